// Bridge: greenDAO's DAO session under the shrunk name org.greenrobot.a.c_2. It extends the real
// org.greenrobot.greendao.AbstractDaoSession 3.3.0.
package org.greenrobot.a;

import org.greenrobot.greendao.AbstractDaoSession;

public class c_2 extends AbstractDaoSession {

    public c_2(org.greenrobot.a.a.a db) {
        super(db);
    }

    /**
     * registerDao.
     */
    protected <T> void a(Class<T> entityClass, a_2<T, ?> dao) {
        registerDao(entityClass, dao);
    }
}
