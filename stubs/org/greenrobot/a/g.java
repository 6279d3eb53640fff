// Bridge: greenDAO's Property under the shrunk name org.greenrobot.a.g. It extends the real
// org.greenrobot.greendao.Property 3.3.0, so DaoConfig finds it in a DAO's Properties.
package org.greenrobot.a;

import org.greenrobot.a.d.i;
import org.greenrobot.greendao.Property;

public class g extends Property {

    public g(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }

    /**
     * eq.
     */
    public i a(Object value) {
        return new i(eq(value));
    }

    /**
     * like.
     */
    public i a(String likeExpr) {
        return new i(like(likeExpr));
    }
}
