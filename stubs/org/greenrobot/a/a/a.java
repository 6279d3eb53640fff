// Bridge: greenDAO's Database under the shrunk name org.greenrobot.a.a.a. It is the real
// org.greenrobot.greendao.database.StandardDatabase 3.3.0 over an Android SQLiteDatabase.
package org.greenrobot.a.a;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;

public class a extends StandardDatabase {

    public a(SQLiteDatabase database) {
        super(database);
    }

    /**
     * execSQL.
     */
    public void a(String sql) {
        execSQL(sql);
    }
}
