/*
 * greenDAO data access object for ChatRecord. createTable builds the table, bindValues writes an
 * entity into insert or update statements, and readEntity builds entities back from query rows.
 * The framework calls these methods, and the key hooks, around each save and load.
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
 * Maps ChatRecord, one row per conversation (package and sender), to the CHAT_RECORD table with a Long
 * key. The column order 0–7 in Properties and in createTable must match the cursor offsets and bind
 * indices below.
 */
public class ChatRecordDao extends AbstractDao<ChatRecord, Long> {

    /**
     * Name the framework uses to find this table.
     */
    public static final String TABLENAME = "CHAT_RECORD";

    /**
     * Properties of entity ChatRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column's ordinal; the key property's column is
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PkgName = new Property(1, String.class, "pkgName", false, "PKG_NAME");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(4, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property UtcTime = new Property(6, Long.class, "utcTime", false, "UTC_TIME");
        /**
         * A primitive int, so the column is NOT NULL and is always bound and read without a null
         * check.
         */
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
    }


    public ChatRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone; with false, a second create
        // throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PKG_NAME\" TEXT ," + // 1: pkgName
                "\"APP_NAME\" TEXT ," + // 2: appName
                "\"TITLE\" TEXT ," + // 3: title
                "\"SUB_TITLE\" TEXT ," + // 4: subTitle
                "\"CONTENT\" TEXT ," + // 5: content
                "\"UTC_TIME\" INTEGER ," + // 6: utcTime
                "\"STATUS\" INTEGER NOT NULL );"); // 7: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Reads the primary key at the given cursor offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor; it is not zero when the row is
        // joined with other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Returns the entity's primary key, or null for a null entity.
     */
    @Override
    public Long getKey(ChatRecord entity) {
        // A new, unsaved entity has a null id, so getKey and hasKey report that it has no key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(ChatRecord entity) {
        return getKey(entity) != null;
    }

    /**
     * Stores the generated row id as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChatRecord entity, long rowId) {
        // Writing the row id back lets a later update or delete of the same object find its row.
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
    protected final void bindValues(SQLiteStatement stmt, ChatRecord entity) {
        // The statement is reused between entities. Clearing it first stops a value from an
        // earlier entity filling a column that this one leaves null, because unbound parameters
        // are written as NULL.
        stmt.clearBindings();

        // Bind indices are the ordinal plus one, because statement parameters count from 1: id
        // goes to 1 and status to 8.
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(2, pkgName);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(5, subTitle);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        // utcTime is a boxed Long, so a missing time stays NULL rather than becoming 0.
        Long utcTime = entity.getUtcTime();
        if (utcTime != null) {
            stmt.bindLong(7, utcTime);
        }

        // Always bound, matching the NOT NULL column.
        stmt.bindLong(8, entity.getStatus());
    }

    /**
     * Binds the entity's columns to the statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatRecord entity) {
        // Same indices as the SQLiteStatement overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(2, pkgName);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(5, subTitle);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        Long utcTime = entity.getUtcTime();
        if (utcTime != null) {
            stmt.bindLong(7, utcTime);
        }

        stmt.bindLong(8, entity.getStatus());
    }

    /**
     * Builds an entity from the cursor row at the given offset.
     */
    @Override
    public ChatRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, and each offset is the column's ordinal.
        // Nullable columns come back as null rather than 0.
        ChatRecord entity = new ChatRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pkgName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subTitle
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // utcTime
                cursor.getInt(offset + 7) // status
        );
        return entity;
    }

    /**
     * Only refresh reads into an existing entity, and nothing calls it.
     */
    @Override
    protected void readEntity(Cursor cursor, ChatRecord entity, int offset) {
        throw new UnsupportedOperationException();
    }

}
