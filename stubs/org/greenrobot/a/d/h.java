// Bridge: greenDAO's QueryBuilder under the shrunk API (the type org.greenrobot.a.a_2.f() returns).
// It hands each call on to a real org.greenrobot.greendao.query.QueryBuilder 3.3.0.
package org.greenrobot.a.d;

import org.greenrobot.a.g;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class h<T> {

    private final QueryBuilder<T> builder;

    public h(QueryBuilder<T> builder) {
        this.builder = builder;
    }

    /**
     * where.
     */
    public h<T> a(i cond, i... condMore) {
        builder.where(cond, condMore);
        return this;
    }

    /**
     * whereOr.
     */
    public h<T> a(i cond1, i cond2, i... condMore) {
        builder.whereOr(cond1, cond2, condMore);
        return this;
    }

    /**
     * limit.
     */
    public h<T> a(int limit) {
        builder.limit(limit);
        return this;
    }

    /**
     * offset.
     */
    public h<T> b(int offset) {
        builder.offset(offset);
        return this;
    }

    /**
     * orderAsc.
     */
    public h<T> a(g... properties) {
        builder.orderAsc(properties);
        return this;
    }

    /**
     * orderDesc.
     */
    public h<T> b(g... properties) {
        builder.orderDesc(properties);
        return this;
    }

    /**
     * list.
     */
    public List<T> c() {
        return builder.list();
    }

    /**
     * count.
     */
    public long d() {
        return builder.count();
    }
}
