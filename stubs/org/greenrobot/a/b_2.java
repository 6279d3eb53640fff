// Bridge: greenDAO's DAO master under the shrunk name org.greenrobot.a.b_2. It builds a real
// org.greenrobot.greendao.internal.DaoConfig 3.3.0 for each registered DAO class.
package org.greenrobot.a;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the database and one config per registered DAO class, as greenDAO's AbstractDaoMaster does.
 * The schema version is the open helper's concern; nothing here reads it.
 */
public abstract class b_2 {

    protected final org.greenrobot.a.a.a a;

    protected final Map<Class<? extends a_2<?, ?>>, org.greenrobot.a.c.a> c;

    public b_2(org.greenrobot.a.a.a db, int schemaVersion) {
        a = db;
        c = new HashMap<Class<? extends a_2<?, ?>>, org.greenrobot.a.c.a>();
    }

    /**
     * registerDaoClass: greenDAO's DaoConfig reads the class's TABLENAME and Properties.
     */
    protected void a(Class<? extends a_2<?, ?>> daoClass) {
        c.put(daoClass, new org.greenrobot.a.c.a(new DaoConfig(a, daoClass)));
    }
}
