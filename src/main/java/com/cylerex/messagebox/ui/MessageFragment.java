package com.cylerex.messagebox.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppConstants;
import com.cylerex.messagebox.AppExecutors;
import com.cylerex.messagebox.adapter.MessageAdapter;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.widget.RotateImageView;
import com.cylerex.messagelib.MessageManager;
import com.cylerex.messagelib.db.ChatRecord;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.notification.CallbackManager;
import com.cylerex.messagelib.notification.MessageCallback;
import com.cylerex.messagelib.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The list of one app's conversations, newest first. It is filled by a database query and updated
 * by live notification callbacks and by local refresh broadcasts for the same package.
 */
public class MessageFragment extends Fragment implements View.OnClickListener, MessageAdapter.OnItemClickListener, MessageCallback {
    private String tag = getClass().getSimpleName();
    private String pkgName;
    private RecyclerView recyclerView;
    private RotateImageView loadingView;
    private HashMap<String, ChatRecord> messageCache = new HashMap<>();
    private List<ChatRecord> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private int selectedPosition = -1;
    private RefreshReceiver refreshReceiver;
    private TextView emptyView;
    private MessageQueryTask queryTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pkgName is read here, before any view exists, because initViews and loadMessages both
        // depend on it.
        pkgName = getArguments().getString("pkg_name");
        return inflater.inflate(R.layout.pager_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before loading starts, because onPostExecute and refreshUI use
        // loadingView, emptyView and recyclerView.
        initViews(view);
        loadMessages();
        CallbackManager.getInstance().addListener(this);
    }

    /**
     * Notifications for other packages are ignored. A conversation is matched by title only. Each
     * notification adds one to its unread count, so a conversation with 2 unread shows 3.
     */
    @Override
    public void onMessageReceived(final NotificationMsg msg) {
        Logger.log(tag, "onNotificationPosted-->mPkgName=" + pkgName + "  msgPkgName=" + msg.getPkgName());
        if (msg.getPkgName().equals(pkgName)) {
            ChatRecord chatRecord = null;
            Iterator<ChatRecord> iterator = messages.iterator();
            while (iterator.hasNext()) {
                ChatRecord tmp = iterator.next();
                if (tmp.getTitle().equals(msg.getTitle())) {
                    chatRecord = tmp;
                    // The match is removed here and added back at index 0, so the conversation
                    // moves to the top instead of appearing twice.
                    iterator.remove();
                    break;
                }
            }
            //新的消息推送
            if (chatRecord == null) {
                chatRecord = new ChatRecord();
                chatRecord.setPkgName(msg.getPkgName());
                chatRecord.setAppName(msg.getAppName());
                chatRecord.setTitle(msg.getTitle());
            }
            // A conversation that already exists keeps its pkgName, appName and title; only the
            // time, the content and the unread count change.
            chatRecord.setUtcTime(msg.getUtcTime());
            chatRecord.setContent(msg.getContent());
            //消息未读数
            chatRecord.setStatus(chatRecord.getStatus() + 1);
            messages.add(0, chatRecord);
            refreshUI();
        }
    }

    /**
     * With an empty pkgName nothing is queried and the list stays as it is. A running query is
     * cancelled first, and a cancelled AsyncTask skips onPostExecute, so only the newest query
     * refreshes the UI.
     */
    private void loadMessages() {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (queryTask != null) {
            if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                queryTask.cancel(true);
                queryTask = null;
            }
        }
        queryTask = new MessageQueryTask(pkgName);
        queryTask.executeOnExecutor(AppExecutors.getInstance().getExecutor());
    }

    /**
     * The adapter is created on the first non-empty list; a non-empty list hides the empty view.
     * Once the list is empty again the adapter stays and the empty view is shown over it.
     */
    private void refreshUI() {
        Logger.log(tag, "refreshNotifyDataUI:" + pkgName);
        if (messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new MessageAdapter(AppExecutors.getInstance().getContext(), messages);
                adapter.setOnItemClickListener(this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(messages);
            }
        } else {
            if (adapter != null) {
                adapter.refresh();
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View rootView) {
        loadingView = (RotateImageView) rootView.findViewById(R.id.spin_kit);
        View closeMsgTipLayout = rootView.findViewById(R.id.close_msg_tip);
        TextView closeMsgTipTv = (TextView) rootView.findViewById(R.id.close_msg_tip_tv);
        closeMsgTipTv.setTypeface(MessageUtils.getRegularTypeface());
        //检测当前的包名的通知栏消息是否被关闭了
        List<String> selectedPackages = MessageManager.getInstance().getEnabledPkgs();
        TextView settingNowTv = (TextView) rootView.findViewById(R.id.close_msg_tip_settings);
        settingNowTv.setTypeface(MessageUtils.getBoldTypeface());
        // The warning and its settings link appear only when this package is not among the
        // selected packages.
        if (!selectedPackages.contains(pkgName)) {
            //提示用户应用的通知栏权限未打开
            closeMsgTipLayout.setVisibility(View.VISIBLE);
            settingNowTv.setOnClickListener(this);
            closeMsgTipTv.setText(getString(R.string.close_msg_tip, MessageManager.getInstance().getAppName(pkgName)));
        } else {
            closeMsgTipLayout.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        emptyView = (TextView) rootView.findViewById(R.id.no_msg_view);
        emptyView.setTypeface(MessageUtils.getRegularTypeface());
    }

    @Override
    public void onItemClick(int position) {
        //打开对应应用聊天页面
        if (position < messages.size()) {
            selectedPosition = position;
            ChatRecord chatRecord = messages.get(position);
            Intent newIntent = new Intent(getActivity(), MessageListActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.putExtra("intent_extra_pkgname", pkgName);
            newIntent.putExtra("intent_extra_appname", chatRecord.getAppName());
            newIntent.putExtra("intent_extra_title", chatRecord.getTitle());
            newIntent.putExtra("intent_extra_restart_main", true);
            startActivity(newIntent);
            markAsRead(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the two refresh actions; the receiver is unregistered and cleared in
        // onDestroy().
        refreshReceiver = new RefreshReceiver();
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(AppConstants.INTENT_REFRESH_LIST);
        refreshFilter.addAction(AppConstants.INTENT_REFRESH_COUNT);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, refreshFilter);
    }

    class MessageQueryTask extends AsyncTask<Void, Void, List<ChatRecord>> {

        String pkgName;
        public MessageQueryTask(String pkgName) {
            this.pkgName = pkgName;
        }

        /**
         * Builds a new list of ChatRecord copies, so later status changes to list items do not
         * touch the queried objects. onPostExecute puts it in the shared list on the main thread.
         */
        @Override
        protected List<ChatRecord> doInBackground(Void... voids) {
            Logger.log(tag, "query data:" + pkgName);
            List<ChatRecord> result = new ArrayList<>();
            List<ChatRecord> list = MessageDbHelper.queryChatRecordsByPkg(pkgName);
            if (list != null && list.size() > 0) {
                for (ChatRecord chatRecord : list) {
                    result.add(new ChatRecord(chatRecord.getId(), chatRecord.getPkgName(), chatRecord.getAppName(),
                            chatRecord.getTitle(), chatRecord.getSubTitle(), chatRecord.getContent(),
                            chatRecord.getUtcTime(), chatRecord.getStatus()));
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<ChatRecord> result) {
            messages.clear();
            messages.addAll(result);
            // The spinner is hidden only after a query has finished.
            loadingView.setVisibility(View.GONE);
            refreshUI();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_msg_tip_settings:
                startActivity(new Intent(getActivity(), SelectAppActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }
        CallbackManager.getInstance().removeListener(this);
    }

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String extPackage = intent.getStringExtra("intent_refresh_pkgname");
            // A broadcast applies only when its package extra equals pkgName. A missing extra
            // counts as a mismatch unless pkgName is also null.
            if (!TextUtils.equals(pkgName, extPackage)) {
                return;
            }
            if (AppConstants.INTENT_REFRESH_LIST.equals(intent.getAction())) {
                //刷新Messages列表
                loadMessages();
            } else if (AppConstants.INTENT_REFRESH_COUNT.equals(intent.getAction())) {
                //聊天页面内容更新，需要更新
                String sender = intent.getStringExtra("intent_refresh_title");
                // Without a title nothing is marked. Otherwise only the first conversation with
                // that title is marked as read.
                if (!TextUtils.isEmpty(sender)) {
                    for (int i = 0; i < messages.size(); i++) {
                        if (TextUtils.equals(sender, messages.get(i).getTitle())) {
                            markAsRead(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 将消息置为已读
     * @param position 指定的列表项
     */
    private void markAsRead(int position) {
        // Out-of-range positions and records that are already read (status 0) change nothing. The
        // in-memory record and the UI are updated before the stored copy. Only the first stored
        // record for this package and title is reset to 0.
        if (position < messages.size()) {
            //将消息置为已读状态
            ChatRecord chatRecord = messages.get(position);
            if (chatRecord.getStatus() > 0) {
                chatRecord.setStatus(0);
                refreshUI();
                //同时变更本地存储
                List<ChatRecord> tmp = MessageDbHelper.queryChatRecords(pkgName, chatRecord.getTitle());
                if (tmp != null && tmp.size() > 0) {
                    ChatRecord history = tmp.get(0);
                    history.setStatus(0);
                    MessageDbHelper.updateChatRecord(history);
                }
            }
        }
    }
}
