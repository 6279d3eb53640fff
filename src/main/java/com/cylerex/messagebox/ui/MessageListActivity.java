/*
 * Shows the stored notification messages of one conversation, keyed by the package name and title
 * from the launching intent. It loads them page by page on a background task and lets the user
 * select rows to share, star or unstar, or delete, each with a snackbar undo. handleIntent reads
 * the extras, binds the views and starts a LoadDataTask. The task's rows are appended to the
 * shared messages list on the main thread, and refreshUi hands that same list to the adapter. Star
 * and delete changes hit the in-memory list at once but reach the database only in the snackbar's
 * onConfirm, while onUndo reverses the list change. Reaching the last row loads the next page, and
 * matching messages from the callback manager are inserted at the top.
 */
package com.cylerex.messagebox.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppConstants;
import com.cylerex.messagebox.AppExecutors;
import com.cylerex.messagebox.adapter.MessageAdapter;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.stats.FlurryAnalytics;
import com.cylerex.messagebox.widget.CustomActionBarView;
import com.cylerex.messagebox.widget.RotateImageView;
import com.cylerex.messagebox.widget.RoundImageView;
import com.cylerex.messagebox.widget.recyclerView.PullRefreshRecyclerView;
import com.cylerex.messagelib.MessageManager;
import com.cylerex.messagelib.db.ChatRecord;
import com.cylerex.messagelib.db.CollectionMsg;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.notification.CallbackManager;
import com.cylerex.messagelib.notification.MessageCallback;
import com.cylerex.messagelib.util.ImageCache;
import com.cylerex.messagelib.util.Logger;
import com.transsion.ossdk.dialog.view.TalpaOssdkDialogBtnContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MessageListActivity extends BaseActivity implements View.OnClickListener,MessageAdapter.OnItemClickListener,
        MessageAdapter.ItemChangeListener, MessageAdapter.ScrollItemListener, MessageCallback {
    private String tag = getClass().getSimpleName();
    private PullRefreshRecyclerView recyclerView;
    /**
     * The one list the adapter shows, since refreshUi passes it by reference. Loads append to it,
     * onMessageReceived inserts at index 0, and the delete undo re-sorts it by descending time.
     */
    private List<NotificationMsg> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Built lazily in showMoreMenu and reset to null in handleIntent, so a new conversation gets a
     * menu with its own app label.
     */
    private PopupMenu moreMenu;
    private View actionbarView;
    private TextView headPortraitTv;
    private RoundImageView headPortraitImg;
    private TextView titleView;
    private ImageView appLogo;
    private TextView appNameView;
    private ImageView btnStarred;
    private ImageView btnShare;
    private ImageView btnDelete;
    private ImageView btnMoreMenu;
    private CoordinatorLayout snackbarLayout;
    /**
     * The current load. loadData cancels a running one before replacing it, and onDestroy cancels
     * it.
     */
    private LoadDataTask loadTask;
    private RotateImageView spinKit;
    private TextView noMsgView;
    /**
     * True from the moment a delete is confirmed in the dialog until its snackbar calls onConfirm
     * or onUndo. While true, onScrollItem loads no further pages.
     */
    private boolean deleting;
    /**
     * When scrollContent is non-empty and scrollTime is above zero, LoadDataTask reads the whole
     * conversation instead of a page and then scrolls to the row with that exact content and time.
     */
    private String scrollContent;
    private long scrollTime;
    /**
     * 1000*60*60*24 is evaluated in int (86,400,000 fits), then widened. The 60-day product below
     * is done in long, giving 5,184,000,000 ms, which would not fit in an int.
     */
    private long dayMillis = 1000 * 60 * 60 * 24;
    // messages older than 60 days are removed when loaded
    private long expireMillis = dayMillis*60;
    private boolean restartMain;
    /**
     * Holds "notification_click" when opened from a notification. Back navigation then opens the
     * main screen before finishing.
     */
    private String action;
    /**
     * Set in onResume and used by onStop to report time on screen.
     */
    private long lastResumeTime;

    /**
     * Together with msgTitle this identifies the conversation for every query, delete and
     * broadcast. appLabel is shown in the action bar and is the other half of the avatar cache
     * key.
     */
    private String pkgName;
    private String msgTitle;
    private String appLabel;

    private void showMoreMenu(View moreMenuView) {
        // The menu is built once per conversation (handleIntent drops it) and reused. The app label
        // is appended to the open-app title only at that point.
        if (moreMenu == null) {
            moreMenu = new PopupMenu(this, moreMenuView);
            moreMenu.getMenuInflater().inflate(R.menu.messgelist_more_menu, moreMenu.getMenu());
            MenuItem item = moreMenu.getMenu().findItem(R.id.menu_open_app);
            item.setTitle(item.getTitle() + " " + appLabel);
            Logger.log(tag, "model:" + Build.MODEL);
            // On these two device models the gravity call is skipped, leaving PopupMenu's default
            // placement.
            if (!Build.MODEL.equals("A37f") && !Build.MODEL.equals("SM-J320F")) {
                moreMenu.setGravity(Gravity.END | Gravity.BOTTOM);
            }
            moreMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_open_app:
                            try{
                                // getLaunchIntentForPackage returns null for a package with no
                                // launch entry. The exception from using it, like any failure to
                                // start, is caught and printed, so the menu still dismisses.
                                Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
                                // Starts the app in a task of its own and brings an existing task
                                // to its root, instead of stacking it above this screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                startActivity(intent);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("detail_openapp_packagename", pkgName);
                                FlurryAnalytics.logEvent("detail_openapp", params);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                    }
                    // Every click closes the menu and is reported as handled, so ids other than
                    // open-app simply dismiss it.
                    moreMenu.dismiss();
                    return true;
                }
            });
        }
        moreMenu.show();
    }

    /**
     * The icon id comes from the app bean for pkgName. Id 1 and id 2 select one of two drawables,
     * and any other id leaves the image as laid out.
     */
    private void updateAppIcon(ImageView appLogo) {
        switch (MessageManager.getInstance().getAppBean(pkgName).getIconId()) {
            case 1:
                appLogo.setImageResource(R.drawable.ic_messagelist_whatsapp);
                break;
            case 2:
                appLogo.setImageResource(R.drawable.ic_messagelist_messenger);
                break;
        }
    }


    /**
     * 清除超过时间期限的消息
     */
    private void removeExpired(List<NotificationMsg> notificationMsgList) {
        if (notificationMsgList == null || notificationMsgList.size() <= 0) {
            return;
        }
        // Iterator.remove is used because removing through the list inside a for-each would throw
        // ConcurrentModificationException.
        final Iterator<NotificationMsg> iterator = notificationMsgList.iterator();
        List<NotificationMsg> expiredList = new ArrayList<>();
        while (iterator.hasNext()) {
            NotificationMsg msg = iterator.next();
            if (System.currentTimeMillis() - msg.getUtcTime() > expireMillis) {
                expiredList.add(msg);
                iterator.remove();
            }
        }
        if (expiredList.size() > 0) {
            MessageDbHelper.deleteNotifications(expiredList);
        }

    }

    /**
     * Posts to the shared executor: sets the read flag on every loaded message, writes them back
     * with insertNotifications, then broadcasts ACTION_MESSAGES_READ locally. These are the same
     * objects onPostExecute appends to messages, so the shown rows carry the flag too.
     */
    private void markAsRead(final List<NotificationMsg> loadedMsgs) {
        if (loadedMsgs != null && loadedMsgs.size() > 0) {
            AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<NotificationMsg> list = new ArrayList<NotificationMsg>();
                    for (NotificationMsg msg : loadedMsgs) {
                        msg.setIsRead(true);
                        list.add(msg);
                    }
                    if (list.size() > 0) {
                        MessageDbHelper.insertNotifications(list);
                        final Intent intent = new Intent(AppConstants.ACTION_MESSAGES_READ);
                        LocalBroadcastManager.getInstance(MessageListActivity.this).sendBroadcast(intent);
                    }
                }
            });
        }
    }

    /**
     * Switches the action bar between selection mode (count badge, star and share buttons) and
     * normal mode (avatar, title, app name, logo, more menu). The delete button stays visible in
     * both, and deleteSelected picks between selected and all rows by the adapter's mode.
     * refreshUi then redraws the list.
     */
    private void updateSelectionUi(boolean enterSelectionUi) {
        if (enterSelectionUi) {
            btnMoreMenu.setVisibility(View.GONE);
            btnStarred.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            headPortraitTv.setVisibility(View.VISIBLE);
            // The int count is turned into text by concatenation, e.g. 3 selected rows show "3".
            headPortraitTv.setText(adapter.getSelectedMessages().size() + "");
            headPortraitImg.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            appNameView.setVisibility(View.GONE);
            appLogo.setVisibility(View.GONE);
        } else {
            btnMoreMenu.setVisibility(View.VISIBLE);
            btnStarred.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            headPortraitTv.setVisibility(View.GONE);
            headPortraitImg.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            appNameView.setVisibility(View.VISIBLE);
            appLogo.setVisibility(View.VISIBLE);
        }
        refreshUi();
    }

    /**
     * Called from onCreate and from onNewIntent when the conversation changes. It re-reads all
     * extras, rebinds the views and starts a non-pull load, whose onPreExecute clears the previous
     * conversation's rows.
     */
    private void handleIntent(Intent intent) {
        restartMain = intent.getBooleanExtra("intent_extra_restart_main", false);
        pkgName = intent.getStringExtra("intent_extra_pkgname");
        msgTitle = intent.getStringExtra("intent_extra_title");
        appLabel = intent.getStringExtra("intent_extra_appname");
        scrollTime = intent.getLongExtra("intent_extra_scroll_content_time", 0);
        scrollContent = intent.getStringExtra("intent_extra_scroll_content");
        action = intent.getAction();
        // Dropped so the next showMoreMenu builds a menu whose open-app title carries the new
        // appLabel.
        moreMenu = null;
        if ("notification_click".equals(action)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("detail_via_notibar_packagename", pkgName);
            FlurryAnalytics.logEvent("detail_via_notibar", param);
        }
        initViews();
        // A load starts only when package, title and label are all non-empty; otherwise the screen
        // keeps an empty list.
        if (!TextUtils.isEmpty(pkgName)&&!TextUtils.isEmpty(msgTitle)&&!TextUtils.isEmpty(appLabel)) {
            loadData(false);
        }
    }

    /**
     * Marks each matching in-memory message as starred right away, matching by id and stopping at
     * the first match per entry. The collection rows and updated notifications are written only in
     * onConfirm. onUndo clears the flags again and refreshes the adapter.
     */
    private void starMessages(final List<CollectionMsg> collections) {
        final List<NotificationMsg> updatedMsgs = new ArrayList<>();
        for (CollectionMsg collection : collections) {
            for (NotificationMsg msg : messages) {
                if (collection.getId() == msg.getId()) {
                    msg.setIsCollection(true);
                    updatedMsgs.add(msg);
                    break;
                }
            }
        }
        // The snackbar text takes the number of newly starred messages, collections.size().
        showSnackbar(snackbarLayout, getString(R.string.snackbar_starred, collections.size()), new SnackbarCallback() {
            @Override
            public void onConfirm() {
                MessageDbHelper.insertCollections(collections);
                MessageDbHelper.insertNotifications(updatedMsgs);
            }

            @Override
            public void onUndo() {
                for (CollectionMsg collection : collections) {
                    for (NotificationMsg msg : messages) {
                        if (collection.getId() == msg.getId()) {
                            msg.setIsCollection(false);
                            break;
                        }
                    }
                }
                adapter.refreshData();
            }
        });
        // Selection mode ends right after the snackbar appears. updateSelectionUi(false) also
        // calls refreshUi, which redraws the new star flags.
        adapter.exitSelectionMode();
        updateSelectionUi(false);
    }

    /**
     * cancel(true) on a running task makes AsyncTask call onCancelled instead of onPostExecute, so
     * the superseded result is never appended.
     */
    private void loadData(boolean pullOnLoading) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // The task keeps its own copy of package and title, so it queries the conversation that
        // was current when it started.
        loadTask = new LoadDataTask(pkgName,msgTitle,pullOnLoading);
        // Runs on the app's shared executor, the same one markAsRead posts its write to.
        loadTask.executeOnExecutor(AppExecutors.getInstance().getExecutor());
    }

    /**
     * Mirror of starMessages. It clears the flags and refreshes at once, deletes the collection
     * rows and rewrites the notifications in onConfirm, and restores the flags in onUndo.
     */
    private void unstarMessages(final List<CollectionMsg> collections) {
        final List<NotificationMsg> updatedMsgs = new ArrayList<>();
        for (CollectionMsg collection : collections) {
            for (NotificationMsg msg : messages) {
                if (collection.getId() == msg.getId()) {
                    msg.setIsCollection(false);
                    updatedMsgs.add(msg);
                    break;
                }
            }
        }
        adapter.refreshData();
        showSnackbar(snackbarLayout, getString(R.string.snackbar_unstarred, collections.size()), new SnackbarCallback() {
            @Override
            public void onConfirm() {
                MessageDbHelper.deleteCollections(collections);
                MessageDbHelper.insertNotifications(updatedMsgs);
            }

            @Override
            public void onUndo() {
                for (CollectionMsg collection : collections) {
                    for (NotificationMsg msg : messages) {
                        if (collection.getId() == msg.getId()) {
                            msg.setIsCollection(true);
                            break;
                        }
                    }
                }
                adapter.refreshData();
            }
        });
        adapter.exitSelectionMode();
        updateSelectionUi(false);

    }

    /**
     * Runs on every handleIntent, so a new conversation re-fetches the views and rebinds the
     * action bar. The adapter is not recreated here; refreshUi reuses it.
     */
    private void initViews() {
        spinKit = (RotateImageView) findViewById(R.id.spin_kit);
        snackbarLayout = (CoordinatorLayout) findViewById(R.id.snackbar_content);
        noMsgView = (TextView) findViewById(R.id.no_msg_view);
        noMsgView.setTypeface(MessageUtils.getRegularTypeface());
        recyclerView = (PullRefreshRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        initActionBar();
    }

    /**
     * The back arrow behaves like onBackPressed: it first leaves selection mode, otherwise it
     * finishes, opening the main screen first when launched from a notification. The avatar comes
     * from ImageCache keyed by appLabel and msgTitle, and is only set when a bitmap is found.
     */
    private void initActionBar() {
        CustomActionBarView actionBar = (CustomActionBarView) findViewById(R.id.actionbar);
        actionBar.getBackIvView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.isSelectionMode()) {
                    adapter.exitSelectionMode();
                    updateSelectionUi(adapter.isSelectionMode());
                } else {
                    if ("notification_click".equals(action)) {
                        goToMain();
                    }
                    finish();
                }
            }
        });
        appLogo = actionBar.getAppLogoView();
        updateAppIcon(appLogo);
        headPortraitImg = actionBar.getHeadPortraitImgView();
        headPortraitTv = actionBar.getHeadPortraitTvView();
        // The text view doubles as the selection-count badge on a circle background and stays
        // hidden until selection mode.
        headPortraitTv.setBackgroundResource(R.drawable.messagelist_bg_cicle);
        headPortraitTv.setVisibility(View.GONE);

        titleView = actionBar.getTitleView();
        appNameView = actionBar.getAppNameView();
        Bitmap bitmap = ImageCache.getInstance().loadImage(appLabel, msgTitle);
        if (bitmap != null) {
            headPortraitImg.setImageBitmap(bitmap);
        }
        titleView.setText(msgTitle);
        appNameView.setText(appLabel);
        actionbarView = actionBar.getActionbarView();
        btnDelete = actionBar.getBtnDeleteView();
        btnDelete.setOnClickListener(this);
        btnMoreMenu = actionBar.getBtnMoreMenuView();
        btnMoreMenu.setOnClickListener(this);
        btnShare = actionBar.getBtnShareView();
        btnShare.setOnClickListener(this);
        // Share and star are hidden until updateSelectionUi(true) shows them.
        btnShare.setVisibility(View.GONE);
        btnStarred = actionBar.getBtnStarredView();
        btnStarred.setOnClickListener(this);
        btnStarred.setVisibility(View.GONE);
    }

    /**
     * Broadcasts ACTION_BACK_TO_MAIN locally and then starts MainActivity. Both callers finish
     * this screen right after.
     */
    private void goToMain() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AppConstants.ACTION_BACK_TO_MAIN));
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Asks local receivers to reload the messages of pkgName. One caller runs on a worker thread;
     * LocalBroadcastManager still delivers on the main thread.
     */
    private void sendRefreshBroadcast() {
        final Intent intent = new Intent(AppConstants.ACTION_REFRESH_MESSAGES);
        intent.putExtra("intent_refresh_pkgname", pkgName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Shows the list or the empty placeholder depending on messages. The adapter is created lazily
     * on the first non-empty list and bound to messages itself, so later changes only need
     * refreshData.
     */
    private void refreshUi() {
        Logger.log(tag, "refreshNotifyDataUI");
        if (messages.size() > 0) {
            noMsgView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Until a conversation has at least one row the adapter stays null, which is why most
            // handlers check it first.
            if (adapter == null) {
                adapter = new MessageAdapter(this, messages, 1);
                adapter.setItemChangeListener(this);
                adapter.setOnItemClickListener(this);
                adapter.setScrollItemListener(this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.refreshData();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noMsgView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.refreshData();
            }
        }
    }

    /**
     * Linear search for the first row whose content and exact utcTime both match the target. It
     * scrolls to that index, and does nothing when no row matches.
     */
    private void scrollToScrollContent() {
        if (adapter == null || adapter.getMessageCount() <= 0) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            NotificationMsg msg = messages.get(i);
            if (scrollContent.equals(msg.getContent()) && scrollTime == msg.getUtcTime()) {
                recyclerView.scrollToItem(i);
                break;
            }
        }
    }

    /**
     * Builds one text block with one paragraph per selected message: title, full-width comma,
     * short date-time, full-width colon, then the content in quotes followed by a period.
     * Paragraphs are separated by a blank line, and the app's share tip comes last. It then hands
     * the text to the share helper and leaves selection mode.
     */
    private void shareSelected() {
        if (adapter != null && adapter.isSelectionMode()) {
            List<NotificationMsg> selectedMsgs = adapter.getSelectedMessages();
            if (selectedMsgs.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (NotificationMsg msg : selectedMsgs) {
                    sb.append(msg.getTitle() + "，" + MessageUtils.formatDateTimeShort(msg.getUtcTime()) + "："
                            + "\"" + msg.getContent() + ".\"" + "\n\n");
                }
                sb.append(getString(R.string.share_from_messagebox_tip));
                MessageUtils.shareText(this, sb.toString());
                FlurryAnalytics.logEvent("detail_select_share");
                adapter.exitSelectionMode();
                updateSelectionUi(false);
            }
        }
    }

    /**
     * When any selected message is unstarred, only those are starred and already starred ones are
     * left alone. Only a selection that is all starred is unstarred. Example: 3 selected with 1
     * starred stars the other 2.
     */
    private void starSelected() {
        if (adapter != null && adapter.isSelectionMode()) {
            List<NotificationMsg> selectedMsgs = adapter.getSelectedMessages();
            if (selectedMsgs.size() > 0) {
                List<CollectionMsg> removeCollection = new ArrayList<>();
                List<CollectionMsg> addList = new ArrayList<>();
                for (NotificationMsg msg : selectedMsgs) {
                    if (!msg.getIsCollection()) {
                        // The collection entry reuses the notification id, which is how
                        // starMessages and unstarMessages find the in-memory message again.
                        addList.add(new CollectionMsg(msg.getId(), msg.getPkgName(), msg.getAppName(), msg.getTitle(), msg.getSubTitle(), msg.getContent(), msg.getUtcTime()));
                    } else {
                        removeCollection.add(new CollectionMsg(msg.getId(), msg.getPkgName(), msg.getAppName(), msg.getTitle(), msg.getSubTitle(), msg.getContent(), msg.getUtcTime()));
                    }
                }
                if (addList.size() > 0) {
                    starMessages(addList);
                } else if (removeCollection.size() > 0) {
                    unstarMessages(removeCollection);
                }
            }
            // The star event is logged whenever selection mode is active, even when nothing is
            // selected.
            FlurryAnalytics.logEvent("detail_select_star");
        }
    }

    /**
     * In selection mode with rows selected it deletes those rows. Outside selection mode it
     * deletes the whole conversation. Both paths ask in a dialog first, change the in-memory list
     * at once, and touch the database only in the snackbar's onConfirm.
     */
    private void deleteSelected() {
        if (adapter != null && adapter.isSelectionMode()) {
            final List<NotificationMsg> selectedMsgs = adapter.getSelectedMessages();
            if (selectedMsgs.size() > 0) {
                com.transsion.ossdk.dialog.ContentDialog.showWithButtons(this, null, getString(R.string.dialog_delete_selected_msg)
                        , getString(R.string.dialog_cancel), getString(R.string.dialog_delete),
                        new TalpaOssdkDialogBtnContainer.ButtonConfig() {
                            @Override
                            public boolean onClick() {
                                return false;
                            }
                        }, new TalpaOssdkDialogBtnContainer.ButtonConfig() {
                            @Override
                            public boolean onClick() {
                                deleting = true;
                                // The snackbar callbacks work from this copy, taken before
                                // exitSelectionMode, not from the adapter's selection list.
                                final List<NotificationMsg> copy = new ArrayList<>();
                                copy.addAll(selectedMsgs);
                                showSnackbar(snackbarLayout, getString(R.string.snackbar_delete, selectedMsgs.size()), new SnackbarCallback() {
                                    @Override
                                    public void onConfirm() {
                                        deleting = false;
                                        MessageDbHelper.deleteNotifications(copy);
                                        final List<ChatRecord> chatRecords = MessageDbHelper.queryChatRecords(pkgName,msgTitle);
                                        // After the delete, the chat record takes its preview
                                        // content and time from the first remaining row, the
                                        // newest one, and its status is set to 0. When no rows
                                        // remain, the conversation's chat records are deleted.
                                        if (messages.size() > 0) {
                                            NotificationMsg msg = messages.get(0);
                                            ChatRecord chatRecord = chatRecords.get(0);
                                            chatRecord.setContent(msg.getContent());
                                            chatRecord.setUtcTime(msg.getUtcTime());
                                            chatRecord.setStatus(0);
                                            MessageDbHelper.updateChatRecord(chatRecord);
                                        }else{
                                            MessageDbHelper.deleteChatRecords(chatRecords);
                                        }
                                        sendRefreshBroadcast();
                                    }

                                    @Override
                                    public void onUndo() {
                                        deleting = false;
                                        messages.addAll(copy);
                                        // Restored rows are appended at the end, so the list is
                                        // re-sorted. The reversed arguments to Long.compare give
                                        // newest first, e.g. times 200 and 100 sort as 200, 100.
                                        Collections.sort(messages, new Comparator<NotificationMsg>() {
                                            private int compareByTime(NotificationMsg msg1, NotificationMsg msg2) {
                                                return Long.compare(msg2.getUtcTime(), msg1.getUtcTime());
                                            }

                                            @Override
                                            public int compare(NotificationMsg o1, NotificationMsg o2) {
                                                return compareByTime(o1, o2);
                                            }
                                        });
                                        refreshUi();
                                    }
                                });
                                // The rows leave the list as soon as the snackbar is shown, before
                                // either callback runs. Meanwhile deleting keeps onScrollItem from
                                // paging.
                                messages.removeAll(selectedMsgs);
                                adapter.exitSelectionMode();
                                updateSelectionUi(false);
                                return true;
                            }
                        });
            }
        } else {
            com.transsion.ossdk.dialog.ContentDialog.showWithButtons(this, null, getString(R.string.dialog_delete_all_msg)
                    , getString(R.string.dialog_cancel), getString(R.string.dialog_delete_all),
                    new TalpaOssdkDialogBtnContainer.ButtonConfig() {
                        @Override
                        public boolean onClick() {
                            return false;
                        }
                    }, new TalpaOssdkDialogBtnContainer.ButtonConfig() {
                        @Override
                        public boolean onClick() {
                            deleting = true;
                            final List<NotificationMsg> copy = new ArrayList<>();
                            copy.addAll(messages);
                            showSnackbar(snackbarLayout, getString(R.string.snackbar_delete_all), new SnackbarCallback() {
                                @Override
                                public void onConfirm() {
                                    deleting = false;
                                    // Runs on a new thread and deletes every stored row of the
                                    // conversation, queried again by package and title. This
                                    // covers pages that were never loaded, not just the rows
                                    // shown.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            List<NotificationMsg> notificationMsgList = MessageDbHelper.queryNotifications(pkgName,msgTitle);
                                            MessageDbHelper.deleteNotifications(notificationMsgList);
                                            List<ChatRecord> chatRecords = MessageDbHelper.queryChatRecords(pkgName,msgTitle);
                                            if (chatRecords != null && chatRecords.size() > 0) {
                                                MessageDbHelper.deleteChatRecords(chatRecords);
                                            }
                                            sendRefreshBroadcast();
                                        }
                                    }.start();
                                    FlurryAnalytics.logEvent("detail_clear");
                                }

                                @Override
                                public void onUndo() {
                                    deleting = false;
                                    // The whole list was cleared, so the copy is restored in its
                                    // original order without sorting.
                                    messages.addAll(copy);
                                    refreshUi();
                                }
                            });
                            messages.clear();
                            refreshUi();
                            return true;
                        }
                    });
        }
    }

    /**
     * Called from onDestroy. It sets the first chat record's status to 0 and broadcasts
     * ACTION_REFRESH_CHAT with package and title so listeners can update that conversation.
     */
    private void saveReadState(){
        List<ChatRecord> chatRecords = MessageDbHelper.queryChatRecords(pkgName,msgTitle);
        if(chatRecords != null && chatRecords.size() > 0){
            ChatRecord chatRecord = chatRecords.get(0);
            chatRecord.setStatus(0);
            MessageDbHelper.updateChatRecord(chatRecord);
        }
        Intent intent = new Intent(AppConstants.ACTION_REFRESH_CHAT);
        intent.putExtra("intent_refresh_pkgname", pkgName);
        intent.putExtra("intent_refresh_title", msgTitle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Loads one page, or the whole conversation when a scroll target is set, off the main thread.
     * It drops expired rows and marks the rest read in doInBackground. onPostExecute appends them
     * to messages and refreshes the views.
     */
    class LoadDataTask extends AsyncTask<Void,Void,List<NotificationMsg>>{
        String pkgName;
        String title;
        boolean pullOnLoading;

        public LoadDataTask(String pkgName, String title, boolean pullOnLoading) {
            this.pkgName = pkgName;
            this.title = title;
            this.pullOnLoading = pullOnLoading;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-pull load starts from an empty list, so the next query reads from offset 0. A
            // pull load keeps the rows and appends.
            if(!pullOnLoading){
                messages.clear();
                if (adapter != null) {
                    adapter.refreshData();
                }
            }
        }

        @Override
        protected List<NotificationMsg> doInBackground(Void... notUsed) {
            Logger.log(tag, "LoadDataTask pullOnLoading:" + pullOnLoading);
            List<NotificationMsg> messageList;
            // The page offset is the current row count. Example: with 20 rows loaded, the next
            // call asks for 20 rows starting at offset 20.
            if(TextUtils.isEmpty(scrollContent)  || scrollTime <= 0){
                messageList = MessageDbHelper.queryNotificationPage(pkgName,title,messages.size(),20);
            }else{
                messageList = MessageDbHelper.queryNotifications(pkgName,title);
            }
            // Expired rows are dropped before marking, so they are neither written back as read
            // nor shown.
            removeExpired(messageList);
            markAsRead(messageList);
            return messageList;
        }

        /**
         * The page is appended here, on the main thread, so a cancelled task adds nothing.
         */
        @Override
        protected void onPostExecute(List<NotificationMsg> messageList) {
            if(messageList != null && messageList.size() > 0){
                messages.addAll(messageList);
            }
            // The loading spinner is only needed for the first load and is hidden once any result
            // arrives.
            if (spinKit.isShown()) {
                spinKit.setVisibility(View.GONE);
            }
            recyclerView.refreshComplete();
            refreshUi();

            // A target load has already read the whole conversation, so paging is switched off
            // before scrolling to the target.
            if (!TextUtils.isEmpty(scrollContent) && scrollTime > 0){
                recyclerView.setNoMore();
                scrollToScrollContent();
            }
        }
    }

    @Override
    public void onMessageReceived(NotificationMsg msg) {
        if(pkgName.equals(msg.getPkgName()) && msgTitle.equals(msg.getTitle())) {
            messages.add(0, msg);
            refreshUi();
            recyclerView.scrollToItem(0);
            msg.setIsRead(true);
            MessageDbHelper.updateNotification(msg);
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onSelectionCountChanged(int count) {
        if (adapter.isSelectionMode()) {
            headPortraitTv.setText(adapter.getSelectedMessages().size() + "");
        }
    }

    @Override
    public void onSelectionModeEntered(int position) {
        updateSelectionUi(true);
        headPortraitTv.setText(adapter.getSelectedMessages().size() + "");
    }

    @Override
    public void onScrollItem(int position) {
        Logger.log(tag, "onScrollItem position:" + position + "  mNotificationMsgList:" + messages.size());
        // Paging is only considered when the last row is reached, the list is visible, no-more
        // has not been set and no delete waits for its snackbar (its rows are still stored).
        if (recyclerView.isShown() && adapter.getMessageCount() - 1 <= position) {
            if (!deleting && !recyclerView.isNoMore()) {
                long count = MessageDbHelper.countNotifications(pkgName,msgTitle);
                if (adapter.getMessageCount() - (recyclerView.getFooterView() == null ? 0 : 1) < count) {
                    recyclerView.getFooterView().setState(2);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(true);
                        }
                    }, 500);
                }else{
                    recyclerView.setNoMore();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.exitSelectionMode();
            updateSelectionUi(adapter.isSelectionMode());
        } else {
            if ("notification_click".equals(action)) {
                goToMain();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnDelete) {
            deleteSelected();
        } else if (v == btnMoreMenu) {
            showMoreMenu(v);
        } else if (v == btnShare) {
            shareSelected();
        } else if (v == btnStarred) {
            starSelected();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        handleIntent(intent);
        CallbackManager.getInstance().addListener(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("detail_pageview_packagename",pkgName);
        FlurryAnalytics.logEvent("detail_pageview", params);
    }

    @Override
    protected void onDestroy() {
        saveReadState();
        super.onDestroy();
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask = null;
        }
        CallbackManager.getInstance().removeListener(this);
        if(spinKit!=null){
            spinKit.clearAnimation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String newPkgName = intent.getStringExtra("intent_extra_pkgname");
            String newTitle = intent.getStringExtra("intent_extra_title");
            if (!pkgName.equals(newPkgName) || !msgTitle.equals(newTitle)) {
                handleIntent(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HashMap<String, String> params = new HashMap<>();
        // Reports milliseconds since the last onResume as text. Example: resumed at 10,000 and
        // stopped at 25,000 gives "15000".
        params.put("detail_pageview_stop_time", (System.currentTimeMillis()-lastResumeTime) + "");
        FlurryAnalytics.logEvent("detail_pageview_stop_time", params);
    }

}
