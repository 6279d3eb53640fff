/*
 * Builds one DaoSession over the database file "message.db" and hands it to MessageDbHelper. init
 * must run before any getInstance call, and later init calls are ignored, so the first Context is
 * kept.
 */
package com.cylerex.messagelib.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

// 创建并持有DaoSession的单例
public class DaoManager {
    private static DaoManager instance;// 单例
    private final DaoSession daoSession;

    private DaoManager(Context context) {
        DaoMaster.OpenHelper openHelper =
                new DaoMaster.DevOpenHelper(context, "message.db") {
                    // The override only delegates, so an upgrade still takes DevOpenHelper's
                    // drop-and-recreate path.
                    @Override
                    public void onUpgrade(Database db, int oldVersion, int newVersion) {
                        super.onUpgrade(db, oldVersion, newVersion);
                    }
                };

        // getWritableDb opens the database in the constructor, creating the tables on first run,
        // so init does this disk work on its calling thread.
        DaoMaster daoMaster = new DaoMaster(openHelper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    static DaoManager getInstance() {
        if (instance == null) {
            // Reached whenever init has not run yet; each MessageDbHelper method goes through
            // here.
            throw new RuntimeException("DaoManager not created");
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DaoManager(context);
        }
    }

    DaoSession getDaoSession() {
        return daoSession;
    }

}
