// Bridge: greenDAO's IdentityScopeType under the shrunk name org.greenrobot.a.b.d. Each constant
// stands for the real org.greenrobot.greendao.identityscope.IdentityScopeType 3.3.0 of that name.
package org.greenrobot.a.b;

public enum d {
    Session
}
