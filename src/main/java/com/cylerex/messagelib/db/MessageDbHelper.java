/*
 * Static entry points for reads and writes on the message database. Each method fetches the shared
 * DaoSession from DaoManager, takes the DAO for its entity and runs one greenDAO call or query.
 * DaoManager.init must have run first, or getInstance throws RuntimeException, which only the
 * catching methods swallow. Filters use package name and title, most lists sort by the stored time
 * value, and the InTx methods handle a whole list in one transaction.
 */
package com.cylerex.messagelib.db;

import java.util.List;

public class MessageDbHelper {


    /**
     * 获取所有选择应用
     */
    public static List<SelectedApp> loadAllSelectedApps() {
        SelectedAppDao selectedAppDao = DaoManager.getInstance().getDaoSession().getSelectedAppDao();
        return selectedAppDao.loadAll();
    }

    /**
     * PKG_NAME is UNIQUE in SELECTED_APP, so a non-null pkgName gives at most one element, and an
     * empty list means the app is not stored.
     */
    public static List<SelectedApp> querySelectedAppsByPkg(String pkgName) {
        SelectedAppDao selectedAppDao = DaoManager.getInstance().getDaoSession().getSelectedAppDao();
        return selectedAppDao.queryBuilder()
                .where(SelectedAppDao.Properties.PkgName.eq(pkgName)).list();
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
        // Both conditions in one where call are ANDed, and without orderDesc the rows come back in
        // no defined order, unlike queryChatRecordsByPkg.
        return chatRecordDao.queryBuilder()
                .where(ChatRecordDao.Properties.PkgName.eq(pkg),
                        ChatRecordDao.Properties.Title.eq(t)).list();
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
        // offset() and len to limit(), so callers must pass id third.
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        // SQL sorts before it applies offset and limit, whatever the builder order; for example id
        // 20 and len 10 skip the 20 newest matches and return up to the next 10.
        return msgDao.queryBuilder()
                .where(NotificationMsgDao.Properties.PkgName.eq(pkg),
                        NotificationMsgDao.Properties.Title.eq(t))
                .offset(id).limit(len)
                .orderDesc(NotificationMsgDao.Properties.UtcTime).list();
    }

    /**
     * Plain insert, unlike updateChatRecord, and any exception reaches the caller.
     */
    public static void insertChatRecord(ChatRecord m) {
        DaoManager.getInstance().getDaoSession().getChatRecordDao().insert(m);
    }

    public static void insertCollectionMsg(CollectionMsg m) {
        // Exceptions are caught and only printed, so the caller cannot tell whether the update
        // happened. insertSelectedApp, updateChatRecord and insertCollections behave the same way.
        // The other methods let exceptions through.
        try {
            DaoManager.getInstance().getDaoSession().getCollectionMsgDao().insert(m);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void insertNotification(NotificationMsg msg) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        // insertOrReplace overwrites a row that conflicts on key instead of failing as insert
        // would.
        msgDao.insertOrReplace(msg);
    }

    public static void insertSelectedApp(SelectedApp msg) {
        try {
            SelectedAppDao selectedAppDao = DaoManager.getInstance().getDaoSession().getSelectedAppDao();
            // A pkgName that is already stored breaks the UNIQUE constraint on PKG_NAME, so
            // nothing is inserted.
            selectedAppDao.insert(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertSelectedApps(List<SelectedApp> list) {
        SelectedAppDao selectedAppDao = DaoManager.getInstance().getDaoSession().getSelectedAppDao();
        // Runs INSERT OR REPLACE in one transaction, so an app whose pkgName is already stored
        // replaces that row rather than failing as in insertSelectedApp.
        selectedAppDao.insertOrReplaceInTx(list);
    }

    /**
     * 判断是否已存在相同的通知
     */
    public static boolean hasNotification(String pkg, String t, String content, long utcTime) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        // Chained where calls are ANDed, so all four values must match exactly; the same title and
        // content at another time counts as a new notification.
        return msgDao.queryBuilder()
                .where(NotificationMsgDao.Properties.PkgName.eq(pkg))
                .where(NotificationMsgDao.Properties.Title.eq(t))
                .where(NotificationMsgDao.Properties.Content.eq(content))
                .where(NotificationMsgDao.Properties.UtcTime.eq(utcTime))
                .count() > 0L;
    }

    public static List<ChatRecord> loadChatRecordsSorted() {
        ChatRecordDao chatRecordDao = DaoManager.getInstance().getDaoSession().getChatRecordDao();
        return chatRecordDao.queryBuilder()
                .orderDesc(ChatRecordDao.Properties.UtcTime).list();
    }

    public static void deleteChatRecords(List<ChatRecord> list) {
        ChatRecordDao chatRecordDao = DaoManager.getInstance().getDaoSession().getChatRecordDao();
        // All deletes run in one transaction, each matched by the entity's key.
        chatRecordDao.deleteInTx(list);
    }

    public static List<ChatRecord> queryChatRecordsByPkg(String pkg) {
        ChatRecordDao chatRecordDao = DaoManager.getInstance().getDaoSession().getChatRecordDao();
        return chatRecordDao.queryBuilder()
                .where(ChatRecordDao.Properties.PkgName.eq(pkg))
                .orderDesc(ChatRecordDao.Properties.UtcTime).list();
    }

    public static List<NotificationMsg> queryNotifications(String pkg, String t) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        return msgDao.queryBuilder()
                .where(NotificationMsgDao.Properties.PkgName.eq(pkg),
                        NotificationMsgDao.Properties.Title.eq(t))
                .orderDesc(NotificationMsgDao.Properties.UtcTime).list();
    }

    public static void updateChatRecord(ChatRecord chatRecord) {
        try {
            // insertOrReplace rather than update, so a record whose row is gone is inserted again
            // instead of changing nothing.
            DaoManager.getInstance().getDaoSession().getChatRecordDao().insertOrReplaceInTx(chatRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteCollectionMsg(CollectionMsg m) {
        DaoManager.getInstance().getDaoSession().getCollectionMsgDao().delete(m);
    }

    public static void updateNotification(NotificationMsg m) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        msgDao.update(m);
    }

    public static void updateSelectedApp(SelectedApp m) {
        DaoManager.getInstance().getDaoSession().getSelectedAppDao().update(m);
    }

    public static long countUnreadNotifications() {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        // eq(false) compares with 0, so a row whose read flag is null is not counted as unread.
        return msgDao.queryBuilder()
                .where(NotificationMsgDao.Properties.IsRead.eq(false)).count();
    }

    public static long countNotifications(String pkg, String t) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        // Counts the same rows queryNotifications returns, which gives the total for paging with
        // queryNotificationPage.
        return msgDao.queryBuilder()
                .where(NotificationMsgDao.Properties.PkgName.eq(pkg),
                        NotificationMsgDao.Properties.Title.eq(t)).count();
    }

    public static List<NotificationMsg> searchNotifications(String k) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        // k is wrapped as %k% without escaping, so % and _ in k also act as wildcards and a null k
        // matches the text null; results come oldest first, unlike the other lists.
        return msgDao.queryBuilder()
                .whereOr(NotificationMsgDao.Properties.Title.like("%" + k + "%"), NotificationMsgDao.Properties.Content.like("%" + k + "%"))
                .orderAsc(NotificationMsgDao.Properties.UtcTime).list();
    }

    public static void deleteNotifications(List<NotificationMsg> list) {
        DaoManager.getInstance().getDaoSession().getNotificationMsgDao().deleteInTx(list);
    }

    public static List<CollectionMsg> loadAllCollections() {
        CollectionMsgDao msgDao = DaoManager.getInstance().getDaoSession().getCollectionMsgDao();
        // Unfiltered and in no defined order.
        return msgDao.loadAll();
    }

    public static void insertNotifications(List<NotificationMsg> list) {
        NotificationMsgDao msgDao = DaoManager.getInstance().getDaoSession().getNotificationMsgDao();
        // One transaction for the whole list; rows that conflict on key are replaced.
        msgDao.insertOrReplaceInTx(list);
    }

    public static List<CollectionMsg> searchCollections(String k) {
        CollectionMsgDao msgDao = DaoManager.getInstance().getDaoSession().getCollectionMsgDao();
        // Same %k% matching and oldest-first order as searchNotifications.
        return msgDao.queryBuilder()
                .whereOr(CollectionMsgDao.Properties.Title.like("%" + k + "%"), CollectionMsgDao.Properties.Content.like("%" + k + "%"))
                .orderAsc(CollectionMsgDao.Properties.UtcTime).list();
    }

    public static void insertCollections(List<CollectionMsg> list) {
        try {
            // If any row fails, the transaction is not committed and none of the list is written.
            DaoManager.getInstance().getDaoSession().getCollectionMsgDao().insertOrReplaceInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteCollections(List<CollectionMsg> list) {
        DaoManager.getInstance().getDaoSession().getCollectionMsgDao().deleteInTx(list);
    }
}
