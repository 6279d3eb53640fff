/*
 * Lets greenDAO read and write REMIND_MSG rows as RemindMsg objects. bindValues fills the one
 * parameter of an insert or update, readEntity and readKey turn a cursor row back into an object,
 * and updateKeyAfterInsert gives the new row id to the object. Since the only column is the key, a
 * row carries no data beyond its id.
 */
package com.cylerex.messagelib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps RemindMsg to the REMIND_MSG table, which holds only the "_id" key column.
 */
public class RemindMsgDao extends AbstractDao<RemindMsg, Long> {

    public static final String TABLENAME = "REMIND_MSG";

    /**
     * Properties of entity RemindMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public RemindMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is the SQLite rowid with AUTOINCREMENT, so inserting an entity whose id is null
        // creates a row with a fresh id that never repeats one a deleted row had.
        db.execSQL("CREATE TABLE " + constraint + "\"REMIND_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND_MSG\"";
        db.execSQL(sql);
    }

    /**
     * Reads the primary key at the given cursor offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row; a NULL value gives null,
        // not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Returns the entity's primary key, or null for a null entity.
     */
    @Override
    public Long getKey(RemindMsg entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(RemindMsg entity) {
        return getKey(entity) != null;
    }

    /**
     * Stores the generated row id as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(RemindMsg entity, long rowId) {
        // Example: inserting new RemindMsg(null) stores a row with a new id, say 3, and this
        // writes 3 into the entity so getId() returns it.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * The table has a primary key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds the entity's columns to the statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RemindMsg entity) {
        // Clears the previous entity's binding so that a null id is sent as NULL rather than the
        // old value.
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
    protected final void bindValues(DatabaseStatement stmt, RemindMsg entity) {
        // Same indices as the SQLiteStatement overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Builds an entity from the cursor row at the given offset.
     */
    @Override
    public RemindMsg readEntity(Cursor cursor, int offset) {
        // Only offset + 0 is read; a NULL _id builds a RemindMsg with a null id.
        RemindMsg entity = new RemindMsg(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /**
     * Only refresh reads into an existing entity, and nothing calls it.
     */
    @Override
    protected void readEntity(Cursor cursor, RemindMsg entity, int offset) {
        // Any call throws UnsupportedOperationException, so reloading into an existing RemindMsg
        // fails.
        throw new UnsupportedOperationException();
    }

}
