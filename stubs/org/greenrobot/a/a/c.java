// Bridge: greenDAO's statement under the shrunk name org.greenrobot.a.a.c. It hands each call on
// to a real org.greenrobot.greendao.database.DatabaseStatement 3.3.0.
package org.greenrobot.a.a;

import org.greenrobot.greendao.database.DatabaseStatement;

public class c {

    private final DatabaseStatement statement;

    public c(DatabaseStatement statement) {
        this.statement = statement;
    }

    /**
     * clearBindings.
     */
    public void c() {
        statement.clearBindings();
    }

    /**
     * bindLong.
     */
    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    /**
     * bindString.
     */
    public void a(int index, String value) {
        statement.bindString(index, value);
    }
}
