// Bridge: greenDAO's open helper under the shrunk name org.greenrobot.a.a.b. An Android
// SQLiteOpenHelper whose database is handed out as the Database bridge org.greenrobot.a.a.a.
package org.greenrobot.a.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class b extends SQLiteOpenHelper {

    public b(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * onCreate.
     */
    public abstract void a(a db);

    /**
     * onUpgrade.
     */
    public abstract void a(a db, int oldVersion, int newVersion);

    /**
     * The writable database.
     */
    public a a() {
        return new a(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        a(new a(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        a(new a(db), oldVersion, newVersion);
    }
}
