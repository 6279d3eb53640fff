// Bridge: greenDAO's DaoConfig under the shrunk name org.greenrobot.a.c.a. It hands each call on
// to a real org.greenrobot.greendao.internal.DaoConfig 3.3.0.
package org.greenrobot.a.c;

import org.greenrobot.a.b.d;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class a {

    /**
     * The real config, which the DAO base class passes to greenDAO.
     */
    public final DaoConfig config;

    public a(DaoConfig config) {
        this.config = config;
    }

    /**
     * clone.
     */
    public a a() {
        return new a(config.clone());
    }

    /**
     * initIdentityScope.
     */
    public void a(d type) {
        config.initIdentityScope(IdentityScopeType.valueOf(type.name()));
    }
}
