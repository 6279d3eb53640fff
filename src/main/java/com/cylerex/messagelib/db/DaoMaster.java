/*
 * Ties the five entity DAO classes to one database at schema version 1. The constructor registers
 * each class so the base class builds its config, and newSession passes those configs to a
 * DaoSession. createAllTables and dropAllTables run each DAO's DDL in the same order. OpenHelper
 * creates every table for a new database file, and DevOpenHelper adds an upgrade that drops and
 * recreates them.
 */
package com.cylerex.messagelib.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

// 主要管理者，初始化数据库信息，创建数据库，创建DaoSession
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number makes the open helper run onUpgrade on existing databases, which with
     * DevOpenHelper deletes all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatRecordDao.class);
        registerDaoClass(CollectionMsgDao.class);
        registerDaoClass(NotificationMsgDao.class);
        registerDaoClass(RemindMsgDao.class);
        registerDaoClass(SelectedAppDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        ChatRecordDao.createTable(db, ifNotExists);
        CollectionMsgDao.createTable(db, ifNotExists);
        NotificationMsgDao.createTable(db, ifNotExists);
        RemindMsgDao.createTable(db, ifNotExists);
        SelectedAppDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ChatRecordDao.dropTable(db, ifExists);
        CollectionMsgDao.dropTable(db, ifExists);
        NotificationMsgDao.dropTable(db, ifExists);
        RemindMsgDao.dropTable(db, ifExists);
        SelectedAppDao.dropTable(db, ifExists);
    }


    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // With ifNotExists false, an existing SELECTED_APP table makes creation throw;
            // onCreate runs on a fresh file and after dropAllTables, when no table is left.
            createAllTables(db, false);
        }
    }


    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are only logged. Every upgrade drops all tables, then
            // calls onCreate(db) above to recreate them empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoSession newSession() {
        // The session identity scope returns the same cached object for repeated loads of one key
        // within that session.
        return newSession(IdentityScopeType.Session);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Each call makes a separate session on the same database; DaoSession clones the configs,
        // so sessions do not share identity scopes.
        return new DaoSession(db, type, daoConfigMap);
    }

}
