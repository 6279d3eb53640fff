package com.cylerex.messagelib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.a.a_2;

/**
 * Maps NotificationMsg, one captured message, to the NOTIFICATION_MSG table with a Long key. The
 * column order 0–9 in Properties and in createTable must match the cursor offsets and bind indices
 * below.
 */
public class NotificationMsgDao extends a_2<NotificationMsg, Long> {

    public static final String TABLENAME = "NOTIFICATION_MSG";

    /**
     * Properties of entity NotificationMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static org.greenrobot.a.g Id = new org.greenrobot.a.g(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.a.g PkgName = new org.greenrobot.a.g(1, String.class, "pkgName", false, "PKG_NAME");
        public final static org.greenrobot.a.g AppName = new org.greenrobot.a.g(2, String.class, "appName", false, "APP_NAME");
        public final static org.greenrobot.a.g Title = new org.greenrobot.a.g(3, String.class, "title", false, "TITLE");
        public final static org.greenrobot.a.g SubTitle = new org.greenrobot.a.g(4, String.class, "subTitle", false, "SUB_TITLE");
        public final static org.greenrobot.a.g Content = new org.greenrobot.a.g(5, String.class, "content", false, "CONTENT");
        public final static org.greenrobot.a.g UtcTime = new org.greenrobot.a.g(6, Long.class, "utcTime", false, "UTC_TIME");
        public final static org.greenrobot.a.g IsRead = new org.greenrobot.a.g(7, Boolean.class, "isRead", false, "IS_READ");
        public final static org.greenrobot.a.g IsCollection = new org.greenrobot.a.g(8, Boolean.class, "isCollection", false, "IS_COLLECTION");
        public final static org.greenrobot.a.g IsRemind = new org.greenrobot.a.g(9, Boolean.class, "isRemind", false, "IS_REMIND");
    }


    public NotificationMsgDao(org.greenrobot.a.c.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.a.a.a db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"NOTIFICATION_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PKG_NAME\" TEXT ," + // 1: pkgName
                "\"APP_NAME\" TEXT ," + // 2: appName
                "\"TITLE\" TEXT ," + // 3: title
                "\"SUB_TITLE\" TEXT ," + // 4: subTitle
                "\"CONTENT\" TEXT ," + // 5: content
                "\"UTC_TIME\" INTEGER ," + // 6: utcTime
                "\"IS_READ\" INTEGER ," + // 7: isRead
                "\"IS_COLLECTION\" INTEGER ," + // 8: isCollection
                "\"IS_REMIND\" INTEGER );"); // 9: isRemind
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.a.a.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_MSG\"";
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
    public Long a(NotificationMsg entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Stores the generated row id as the entity's key.
     */
    @Override
    protected final Long a(NotificationMsg entity, long rowId) {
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
    protected final void a(SQLiteStatement stmt, NotificationMsg entity) {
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

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(8, isRead ? 1L : 0L);
        }

        Boolean isCollection = entity.getIsCollection();
        if (isCollection != null) {
            stmt.bindLong(9, isCollection ? 1L : 0L);
        }

        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            stmt.bindLong(10, isRemind ? 1L : 0L);
        }
    }

    /**
     * Binds the entity's columns to the statement.
     */
    @Override
    protected final void a(org.greenrobot.a.a.c stmt, NotificationMsg entity) {
        // Same indices as the SQLiteStatement overload.
        stmt.c();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }

        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.a(2, pkgName);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.a(3, appName);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.a(4, title);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.a(5, subTitle);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.a(6, content);
        }

        Long utcTime = entity.getUtcTime();
        if (utcTime != null) {
            stmt.a(7, utcTime);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.a(8, isRead ? 1L : 0L);
        }

        Boolean isCollection = entity.getIsCollection();
        if (isCollection != null) {
            stmt.a(9, isCollection ? 1L : 0L);
        }

        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            stmt.a(10, isRemind ? 1L : 0L);
        }
    }

    /**
     * Builds an entity from the cursor row at the given offset.
     */
    @Override
    public NotificationMsg d(Cursor cursor, int offset) {
        NotificationMsg entity = new NotificationMsg(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pkgName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subTitle
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // utcTime
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isRead
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isCollection
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isRemind
        );
        return entity;
    }

}
