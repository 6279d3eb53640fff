package com.cylerex.messagelib.db;

import java.util.List;

/**
 * Static wrappers over the DAOs. Every method goes through DaoManager.getInstance(), so each one
 * throws RuntimeException until DaoManager.init has run.
 */
public class MessageDbHelper {


    /**
     * 获取所有选择应用
     */
    public static List<SelectedApp> loadAllSelectedApps() {
        SelectedAppDao selectedAppDao = DaoManager.getInstance().getDaoSession().getSelectedAppDao();
        List<SelectedApp> apps = selectedAppDao.e();
        return apps;
    }

    /**
     * PKG_NAME is UNIQUE, so at most one stored row carries a given non-null package name.
     */
    public static List<SelectedApp> querySelectedAppsByPkg(String pkgName) {
        SelectedAppDao selectedAppDao = DaoManager.getInstance().getDaoSession().getSelectedAppDao();
        List<SelectedApp> apps = selectedAppDao.f()
                .a(SelectedAppDao.Properties.PkgName.a((Object) pkgName), new org.greenrobot.a.d.i[0]).c();
        return apps;
    }


    /**
     * 获取某个消息的所有历史
     *
     * @param pkg 包名
     * @param t   标题
     * @return 返回消息集合
     */
    public static List<ChatRecord> queryChatRecords(String pkg, String t) {
        ChatRecordDao chatRecordDao = DaoManager.getInstance().getDaoSession().getChatRecordDao();
        return chatRecordDao.f()
                .a(ChatRecordDao.Properties.PkgName.a((Object) pkg),
                        new org.greenrobot.a.d.i[]{ChatRecordDao.Properties.Title.a((Object) t)}).c();
    }

    /**
     * 分页获取某个消息的通知
     *
     * @param pkg 包名
     * @param t   通知标题
     * @param len 条目数目
     * @param id  起始位置
     * @return 返回消息集合
     */
    public static List<NotificationMsg> queryNotificationPage(String pkg, String t, int id, int len) {
        // The arguments run (pkg, t, id, len), while the javadoc lists len before id. id goes to
        // b() and len to a(), so callers must pass id third.
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        List<NotificationMsg> result = msgDao.f()
                .a(NotificationMsgDao.Properties.PkgName.a((Object) pkg),
                        new org.greenrobot.a.d.i[]{NotificationMsgDao.Properties.Title.a((Object) t)})
                .b(id).a(len)
                .b(new org.greenrobot.a.g[]{NotificationMsgDao.Properties.UtcTime}).c();
        return result;
    }

    public static void updateChatRecord(ChatRecord m) {
        DaoManager.getInstance().getDaoSession().getChatRecordDao().b(m);
    }

    public static void updateCollectionMsg(CollectionMsg m) {
        // Exceptions are caught and only printed, so the caller cannot tell whether the update
        // happened. updateSelectedApp, insertChatRecord and insertCollections behave the same way.
        // The other methods let exceptions through.
        try {
            DaoManager.getInstance().getDaoSession().getCollectionMsgDao().b(m);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void updateNotification(NotificationMsg msg) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        msgDao.c(msg);
    }

    public static void updateSelectedApp(SelectedApp msg) {
        try {
            SelectedAppDao selectedAppDao = DaoManager.getInstance().getDaoSession().getSelectedAppDao();
            selectedAppDao.b(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A duplicate non-null pkgName, within the list or against a stored row, conflicts with the
     * UNIQUE constraint on PKG_NAME. A null appName makes binding throw.
     */
    public static void insertSelectedApps(List<SelectedApp> list) {
        SelectedAppDao selectedAppDao = DaoManager.getInstance().getDaoSession().getSelectedAppDao();
        selectedAppDao.c(list);
    }

    /**
     * 判断是否已存在相同的通知
     */
    public static boolean hasNotification(String pkg, String t, String content, long utcTime) {
        // All four values, including the exact utcTime, go into the query. Any count above zero
        // returns true.
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        return msgDao.f()
                .a(NotificationMsgDao.Properties.PkgName.a((Object) pkg), new org.greenrobot.a.d.i[0])
                .a(NotificationMsgDao.Properties.Title.a((Object) t), new org.greenrobot.a.d.i[0])
                .a(NotificationMsgDao.Properties.Content.a((Object) content), new org.greenrobot.a.d.i[0])
                .a(NotificationMsgDao.Properties.UtcTime.a(Long.valueOf(utcTime)), new org.greenrobot.a.d.i[0])
                .d() > 0L;
    }

    public static List<ChatRecord> loadChatRecordsSorted() {
        ChatRecordDao chatRecordDao = DaoManager.getInstance().getDaoSession().getChatRecordDao();
        return chatRecordDao.f()
                .b(new org.greenrobot.a.g[]{ChatRecordDao.Properties.UtcTime}).c();
    }

    public static void updateChatRecords(List<ChatRecord> list) {
        ChatRecordDao chatRecordDao = DaoManager.getInstance().getDaoSession().getChatRecordDao();
        chatRecordDao.b(list);
    }

    public static List<ChatRecord> queryChatRecordsByPkg(String pkg) {
        ChatRecordDao chatRecordDao = DaoManager.getInstance().getDaoSession().getChatRecordDao();
        return chatRecordDao.f()
                .a(ChatRecordDao.Properties.PkgName.a((Object) pkg), new org.greenrobot.a.d.i[0])
                .b(new org.greenrobot.a.g[]{ChatRecordDao.Properties.UtcTime}).c();
    }

    public static List<NotificationMsg> queryNotifications(String pkg, String t) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        return msgDao.f()
                .a(NotificationMsgDao.Properties.PkgName.a((Object) pkg),
                        new org.greenrobot.a.d.i[]{NotificationMsgDao.Properties.Title.a((Object) t)})
                .b(new org.greenrobot.a.g[]{NotificationMsgDao.Properties.UtcTime}).c();
    }

    public static void insertChatRecord(ChatRecord chatRecord) {
        try {
            // The single record is passed as a one-element array.
            DaoManager.getInstance().getDaoSession().getChatRecordDao().a(new ChatRecord[]{chatRecord});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteCollectionMsg(CollectionMsg m) {
        DaoManager.getInstance().getDaoSession().getCollectionMsgDao().d(m);
    }

    public static void deleteNotification(NotificationMsg m) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        msgDao.f(m);
    }

    public static void deleteSelectedApp(SelectedApp m) {
        DaoManager.getInstance().getDaoSession().getSelectedAppDao().f(m);
    }

    public static long countUnreadNotifications() {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        return msgDao.f()
                .a(NotificationMsgDao.Properties.IsRead.a(Boolean.valueOf(false)), new org.greenrobot.a.d.i[0]).d();
    }

    public static long countNotifications(String pkg, String t) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        return msgDao.f()
                .a(NotificationMsgDao.Properties.PkgName.a((Object) pkg),
                        new org.greenrobot.a.d.i[]{NotificationMsgDao.Properties.Title.a((Object) t)}).d();
    }

    public static List<NotificationMsg> searchNotifications(String k) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        // k is wrapped as "%" + k + "%", so "ab" becomes "%ab%" and a null k becomes "%null%". Any
        // % or _ inside k is passed through as is.
        return msgDao.f()
                .a(NotificationMsgDao.Properties.Title.a("%" + k + "%"), NotificationMsgDao.Properties.Content.a("%" + k + "%"),
                        new org.greenrobot.a.d.i[0])
                .a(new org.greenrobot.a.g[]{NotificationMsgDao.Properties.UtcTime}).c();
    }

    public static void updateNotifications(List<NotificationMsg> list) {
        DaoManager.getInstance().getDaoSession().getNotificationMsgDao().b(list);
    }

    public static List<CollectionMsg> loadAllCollections() {
        CollectionMsgDao msgDao = DaoManager.getInstance().getDaoSession().getCollectionMsgDao();
        return msgDao.e();
    }

    public static void insertNotifications(List<NotificationMsg> list) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        msgDao.c(list);
    }

    /**
     * Builds the same "%" + k + "%" pattern over Title and Content as searchNotifications.
     */
    public static List<CollectionMsg> searchCollections(String k) {
        CollectionMsgDao msgDao = DaoManager.getInstance().getDaoSession().getCollectionMsgDao();
        return msgDao.f()
                .a(CollectionMsgDao.Properties.Title.a("%" + k + "%"), CollectionMsgDao.Properties.Content.a("%" + k + "%"),
                        new org.greenrobot.a.d.i[0])
                .a(new org.greenrobot.a.g[]{CollectionMsgDao.Properties.UtcTime}).c();
    }

    public static void insertCollections(List<CollectionMsg> list) {
        try {
            DaoManager.getInstance().getDaoSession().getCollectionMsgDao().a(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteCollections(List<CollectionMsg> list) {
        DaoManager.getInstance().getDaoSession().getCollectionMsgDao().b(list);
    }
}
