package com.cylerex.messagelib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps SelectedApp to the SELECTED_APP table with a Long key. The column order 0–3 in Properties
 * and in createTable must match the cursor offsets and bind indices below.
 */
public class SelectedAppDao extends AbstractDao<SelectedApp, Long> {

    public static final String TABLENAME = "SELECTED_APP";

    /**
     * Properties of entity SelectedApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" column. Bind indices are ordinal + 1, and cursor reads use offset
         * + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PkgName = new Property(1, String.class, "pkgName", false, "PKG_NAME");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property ListenerMsg = new Property(3, boolean.class, "listenerMsg", false, "LISTENER_MSG");
    }


    public SelectedAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite's UNIQUE lets several rows hold a NULL PKG_NAME. APP_NAME and LISTENER_MSG must
        // always be set.
        db.execSQL("CREATE TABLE " + constraint + "\"SELECTED_APP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PKG_NAME\" TEXT UNIQUE ," + // 1: pkgName
                "\"APP_NAME\" TEXT NOT NULL ," + // 2: appName
                "\"LISTENER_MSG\" INTEGER NOT NULL );"); // 3: listenerMsg
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELECTED_APP\"";
        db.execSQL(sql);
    }

    /**
     * Reads the primary key at the given cursor offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the same column as the id in the entity reader below, so both must use offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Returns the entity's primary key, or null for a null entity.
     */
    @Override
    public Long getKey(SelectedApp entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(SelectedApp entity) {
        return getKey(entity) != null;
    }

    /**
     * Stores the generated row id as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SelectedApp entity, long rowId) {
        // The row id is written back into the entity as well as returned.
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
    protected final void bindValues(SQLiteStatement stmt, SelectedApp entity) {
        // Clearing first leaves any skipped index NULL instead of keeping a value bound for the
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so AUTOINCREMENT assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(2, pkgName);
        }
        // appName is bound unconditionally. Android's bindString throws IllegalArgumentException
        // on null, which matches the NOT NULL column.
        stmt.bindString(3, entity.getAppName());
        // Stored as 1 or 0. Reading treats any nonzero value as true.
        stmt.bindLong(4, entity.isListenerMsg() ? 1l : 0l);
    }

    /**
     * Binds the entity's columns to the statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SelectedApp entity) {
        // Uses the same indices 1–4 as the SQLiteStatement overload, so keep the two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(2, pkgName);
        }
        stmt.bindString(3, entity.getAppName());
        stmt.bindLong(4, entity.isListenerMsg() ? 1l : 0l);
    }

    /**
     * Builds an entity from the cursor row at the given offset.
     */
    @Override
    public SelectedApp readEntity(Cursor cursor, int offset) {
        // With offset 2, the id comes from column 2, pkgName from column 3 and appName from column
        // 4.
        SelectedApp entity = new SelectedApp(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pkgName
                cursor.getString(offset + 2), // appName
                cursor.getShort(offset + 3) != 0 // listenerMsg
        );
        return entity;
    }

    /**
     * Only refresh reads into an existing entity, and nothing calls it.
     */
    @Override
    protected void readEntity(Cursor cursor, SelectedApp entity, int offset) {
        throw new UnsupportedOperationException();
    }

}
