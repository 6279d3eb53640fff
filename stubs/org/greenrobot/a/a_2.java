// Bridge: greenDAO's DAO base class under the shrunk name org.greenrobot.a.a_2. It extends the
// real org.greenrobot.greendao.AbstractDao 3.3.0 and hands every call on to it.
package org.greenrobot.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.a.d.h;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.List;

/**
 * Base of the generated DAOs. The abstract letter methods are what the DAOs implement; greenDAO
 * reaches them through its own abstract methods, overridden here.
 */
public abstract class a_2<T, K> extends AbstractDao<T, K> {

    public a_2(org.greenrobot.a.c.a config, c_2 session) {
        super(config.config, session);
    }

    /**
     * readKey.
     */
    protected abstract K c(Cursor cursor, int offset);

    /**
     * readEntity.
     */
    protected abstract T d(Cursor cursor, int offset);

    /**
     * getKey.
     */
    protected abstract K a(T entity);

    /**
     * updateKeyAfterInsert.
     */
    protected abstract K a(T entity, long rowId);

    /**
     * isEntityUpdateable.
     */
    protected abstract boolean a();

    /**
     * bindValues for a standard SQLite statement.
     */
    protected abstract void a(SQLiteStatement stmt, T entity);

    /**
     * bindValues for a greenDAO statement.
     */
    protected abstract void a(org.greenrobot.a.a.c stmt, T entity);

    @Override
    protected K readKey(Cursor cursor, int offset) {
        return c(cursor, offset);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        return d(cursor, offset);
    }

    /**
     * The shrunk API has no counterpart. Only refresh(T) reads into an existing entity, and the
     * project never calls it.
     */
    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected K getKey(T entity) {
        return a(entity);
    }

    @Override
    protected boolean hasKey(T entity) {
        return a(entity) != null;
    }

    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        return a(entity, rowId);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return a();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        a(stmt, entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        a(new org.greenrobot.a.a.c(stmt), entity);
    }

    /**
     * loadAll.
     */
    public List<T> e() {
        return loadAll();
    }

    /**
     * queryBuilder.
     */
    public h<T> f() {
        return new h<T>(queryBuilder());
    }

    /**
     * insertOrReplaceInTx.
     */
    public void a(T... entities) {
        insertOrReplaceInTx(entities);
    }

    /**
     * insertOrReplaceInTx.
     */
    public void a(Iterable<T> entities) {
        insertOrReplaceInTx(entities);
    }

    /**
     * insert.
     */
    public long b(T entity) {
        return insert(entity);
    }

    /**
     * deleteInTx.
     */
    public void b(Iterable<T> entities) {
        deleteInTx(entities);
    }

    /**
     * insertOrReplace.
     */
    public long c(T entity) {
        return insertOrReplace(entity);
    }

    /**
     * insertOrReplaceInTx.
     */
    public void c(Iterable<T> entities) {
        insertOrReplaceInTx(entities);
    }

    /**
     * delete.
     */
    public void d(T entity) {
        delete(entity);
    }

    /**
     * update.
     */
    public void f(T entity) {
        update(entity);
    }
}
