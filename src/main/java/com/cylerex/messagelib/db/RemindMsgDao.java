package com.cylerex.messagelib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.a.a_2;

/**
 * Maps RemindMsg to the REMIND_MSG table, which holds only the "_id" key column.
 */
public class RemindMsgDao extends a_2<RemindMsg, Long> {

    public static final String TABLENAME = "REMIND_MSG";

    /**
     * Properties of entity RemindMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static org.greenrobot.a.g Id = new org.greenrobot.a.g(0, Long.class, "id", true, "_id");
    }


    public RemindMsgDao(org.greenrobot.a.c.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.a.a.a db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"REMIND_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.a.a.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND_MSG\"";
        db.a(sql);
    }

    /**
     * Reads the primary key at the given cursor offset.
     */
    @Override
    public Long c(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Returns the entity's primary key, or null for a null entity.
     */
    @Override
    public Long a(RemindMsg entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Stores the generated row id as the entity's key.
     */
    @Override
    protected final Long a(RemindMsg entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * The table has a primary key.
     */
    @Override
    protected final boolean a() {
        return true;
    }

    /**
     * Binds the entity's columns to the statement.
     */
    @Override
    protected final void a(SQLiteStatement stmt, RemindMsg entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Binds the entity's columns to the statement.
     */
    @Override
    protected final void a(org.greenrobot.a.a.c stmt, RemindMsg entity) {
        // Same indices as the SQLiteStatement overload.
        stmt.c();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
    }

    /**
     * Builds an entity from the cursor row at the given offset.
     */
    @Override
    public RemindMsg d(Cursor cursor, int offset) {
        RemindMsg entity = new RemindMsg(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

}
