package com.cylerex.messagelib.db;

import java.util.Map;

import org.greenrobot.a.a_2;
import org.greenrobot.a.c_2;

// 管理所有Dao，有获取Dao对象的方法
public class DaoSession extends c_2 {

    private final ChatRecordDao chatRecordDao;
    private final org.greenrobot.a.c.a chatRecordConfig;

    private final CollectionMsgDao collectionMsgDao;
    private final org.greenrobot.a.c.a collectionMsgConfig;

    private final NotificationMsgDao notificationMsgDao;
    private final org.greenrobot.a.c.a notificationMsgConfig;

    private final RemindMsgDao remindMsgDao;
    private final org.greenrobot.a.c.a remindMsgConfig;

    private final SelectedAppDao selectedAppDao;
    private final org.greenrobot.a.c.a selectedAppConfig;

    /**
     * daoConfigMap must hold an entry for each of the five DAO classes. A missing one makes get
     * return null, and the following a() call throws NullPointerException.
     */
    public DaoSession(org.greenrobot.a.a.a db, org.greenrobot.a.b.d identityScopeType, Map<Class<? extends a_2<?, ?>>, org.greenrobot.a.c.a>
    daoConfigMap) {
        super(db);

        // Every config gets identityScopeType before any DAO is built from it.
        chatRecordConfig = daoConfigMap.get(ChatRecordDao.class).a();
        chatRecordConfig.a(identityScopeType);

        collectionMsgConfig = daoConfigMap.get(CollectionMsgDao.class).a();
        collectionMsgConfig.a(identityScopeType);

        notificationMsgConfig = daoConfigMap.get(NotificationMsgDao.class).a();
        notificationMsgConfig.a(identityScopeType);

        remindMsgConfig = daoConfigMap.get(RemindMsgDao.class).a();
        remindMsgConfig.a(identityScopeType);

        selectedAppConfig = daoConfigMap.get(SelectedAppDao.class).a();
        selectedAppConfig.a(identityScopeType);

        // Each DAO receives its own config and this session.
        chatRecordDao = new ChatRecordDao(chatRecordConfig, this);
        collectionMsgDao = new CollectionMsgDao(collectionMsgConfig, this);
        notificationMsgDao = new NotificationMsgDao(notificationMsgConfig, this);
        remindMsgDao = new RemindMsgDao(remindMsgConfig, this);
        selectedAppDao = new SelectedAppDao(selectedAppConfig, this);

        // Entity classes are paired with their DAOs in the same order as above. A new entity needs
        // a config, a DAO and an entry here.
        a(ChatRecord.class, chatRecordDao);
        a(CollectionMsg.class, collectionMsgDao);
        a(NotificationMsg.class, notificationMsgDao);
        a(RemindMsg.class, remindMsgDao);
        a(SelectedApp.class, selectedAppDao);
    }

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
