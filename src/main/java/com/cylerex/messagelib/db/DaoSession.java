/*
 * Builds and holds one DAO per entity for a single session. For each entity the constructor clones
 * the config registered by DaoMaster, gives the copy an identity scope of the requested type,
 * builds the DAO from it and registers the DAO under its entity class. Cloning first puts the
 * scope on a per-session copy and leaves the shared config map unchanged. Only the getters expose
 * the DAOs, and DaoManager keeps one session for all of MessageDbHelper.
 */
package com.cylerex.messagelib.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

// 管理所有Dao，有获取Dao对象的方法
public class DaoSession extends AbstractDaoSession {

    private final ChatRecordDao chatRecordDao;
    private final DaoConfig chatRecordConfig;

    private final CollectionMsgDao collectionMsgDao;
    private final DaoConfig collectionMsgConfig;

    private final NotificationMsgDao notificationMsgDao;
    private final DaoConfig notificationMsgConfig;

    private final RemindMsgDao remindMsgDao;
    private final DaoConfig remindMsgConfig;

    private final SelectedAppDao selectedAppDao;
    private final DaoConfig selectedAppConfig;

    /**
     * daoConfigMap must hold an entry for each of the five DAO classes. A missing one makes get
     * return null, and the following clone() call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
    daoConfigMap) {
        super(db);

        chatRecordConfig = daoConfigMap.get(ChatRecordDao.class).clone();
        chatRecordConfig.initIdentityScope(identityScopeType);

        collectionMsgConfig = daoConfigMap.get(CollectionMsgDao.class).clone();
        collectionMsgConfig.initIdentityScope(identityScopeType);

        notificationMsgConfig = daoConfigMap.get(NotificationMsgDao.class).clone();
        notificationMsgConfig.initIdentityScope(identityScopeType);

        remindMsgConfig = daoConfigMap.get(RemindMsgDao.class).clone();
        remindMsgConfig.initIdentityScope(identityScopeType);

        selectedAppConfig = daoConfigMap.get(SelectedAppDao.class).clone();
        selectedAppConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after every config has its scope, and each takes this session as its
        // owner.
        chatRecordDao = new ChatRecordDao(chatRecordConfig, this);
        collectionMsgDao = new CollectionMsgDao(collectionMsgConfig, this);
        notificationMsgDao = new NotificationMsgDao(notificationMsgConfig, this);
        remindMsgDao = new RemindMsgDao(remindMsgConfig, this);
        selectedAppDao = new SelectedAppDao(selectedAppConfig, this);

        // registerDao maps each entity class to its DAO, which generic base-session calls such as
        // insert(entity) or load(Class, key) use to find the right DAO.
        registerDao(ChatRecord.class, chatRecordDao);
        registerDao(CollectionMsg.class, collectionMsgDao);
        registerDao(NotificationMsg.class, notificationMsgDao);
        registerDao(RemindMsg.class, remindMsgDao);
        registerDao(SelectedApp.class, selectedAppDao);
    }

    /**
     * Each getter returns the one final DAO built in the constructor, the same instance for the
     * whole session.
     */
    public ChatRecordDao getChatRecordDao() {
        return chatRecordDao;
    }

    public CollectionMsgDao getCollectionMsgDao() {
        return collectionMsgDao;
    }

    public NotificationMsgDao getNotificationMsgDao() {
        return notificationMsgDao;
    }


    public SelectedAppDao getSelectedAppDao() {
        return selectedAppDao;
    }
}
