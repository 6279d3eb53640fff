/*
 * Shows one starred message and lets the user share it or remove its star. onCreate takes the
 * serialized message from the "data" bundle extra under "collectionmsg" and finds the views.
 * bindData then copies the message fields, fills the custom action bar, time and content views,
 * and wires the back, share and unstar buttons. Unstarring deletes the collection entry, writes
 * the message back as an ordinary notification marked read and not starred, posts the refresh
 * event that StarredMsgActivity listens for, and closes the screen.
 */
package com.cylerex.messagebox.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.stats.FlurryAnalytics;
import com.cylerex.messagebox.widget.CustomActionBarView;
import com.cylerex.messagelib.db.CollectionMsg;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.util.ImageCache;
import com.transsion.ossdk.dialog.view.TalpaOssdkDialogBtnContainer;

import org.greenrobot.eventbus.EventBus;

public class StarredMsgDetailActivity extends BaseActivity {
    private CustomActionBarView actionBarView;
    private TextView contentTv;
    private TextView timeTv;
    private Bundle argsBundle;
    /**
     * Set once in onCreate from the intent; bindData and the unstar handler both rely on it.
     */
    private CollectionMsg message;
    /**
     * Copies of the message fields made in bindData; title, timeText and content feed the share
     * text.
     */
    private Long messageId;
    private String pkgName;
    private String appName;
    private String title;
    private String subTitle;
    private Long utcTime;
    private String content;
    private String timeText;


    private void initViews() {
        actionBarView = (CustomActionBarView) findViewById(R.id.starred_detail_cbv);

        timeTv = (TextView) findViewById(R.id.starred_detail_time_tv);
        timeTv.setTypeface(MessageUtils.getRegularTypeface());
        contentTv = (TextView) findViewById(R.id.starred_detail_content_tv);
        contentTv.setTypeface(MessageUtils.getRegularTypeface());
    }

    private void bindData() {
        // With no message nothing is bound, so the views keep their layout defaults and no button
        // handlers are set.
        if (message != null) {
            messageId = message.getId();
            pkgName = message.getPkgName();
            appName = message.getAppName();
            title = message.getTitle();
            subTitle = message.getSubTitle();
            content = message.getContent();
            utcTime = message.getUtcTime();
            timeText = MessageUtils.formatDateTime(message.getUtcTime());

            // The avatar is looked up by app name and conversation title; on a miss, the default
            // icon is set as the background instead of the image.
            Bitmap bitmap = ImageCache.getInstance().loadImage(appName, title);
            if (bitmap != null) {
                actionBarView.getHeadPortraitImgView().setImageBitmap(bitmap);
            } else {
                actionBarView.getHeadPortraitImgView().setBackgroundResource(R.drawable.default_icon);
            }
            if (title != null) {
                actionBarView.getTitleView().setText(title);
            }
            // Only these two apps get a logo and an app name in the bar; for any other app those
            // views keep what the layout gives them. Matching ignores case and compares against
            // the localized string resources.
            if (appName.equalsIgnoreCase(getString(R.string.whatsapp))) {
                actionBarView.getAppLogoView().setBackgroundResource(R.drawable.whatsapp_unselect);
                actionBarView.getAppNameView().setText(appName);
            } else if (appName.equalsIgnoreCase(getString(R.string.messenger))) {
                actionBarView.getAppLogoView().setBackgroundResource(R.drawable.messenger_unselect);
                actionBarView.getAppNameView().setText(appName);
            }
            actionBarView.getBackIvView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            actionBarView.getBtnShareView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlurryAnalytics.logEvent("star_detail_share");
                    // Example: title Ann, formatted time T and content hi give Ann,T:"hi" followed
                    // by a tab and the share tip.
                    String text = title + "," + timeText + ":" + "\""+ content + "\"" + "\t" + getString(R.string.share_from_messagebox_tip);
                    MessageUtils.shareText(StarredMsgDetailActivity.this, text);
                }
            });
            actionBarView.getBtnStarredView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirm dialog guards the unstar, and the setCanceledOnTouchOutside call
                    // on the returned dialog stops a tap outside it from closing it.
                    com.transsion.ossdk.dialog.ContentDialog.showWithButtons(StarredMsgDetailActivity.this,
                            getString(R.string.unstarred), getString(R.string.unstarred_dialog_content),
                            getString(R.string.unstarred_dialog_cancel),
                            getString(R.string.unstarred_dialog_ensure),
                            new TalpaOssdkDialogBtnContainer.ButtonConfig() {
                                @Override
                                public boolean onClick() {
                                    return false;
                                }
                            },
                            new TalpaOssdkDialogBtnContainer.ButtonConfig() {
                                @Override
                                public boolean onClick() {
                                    FlurryAnalytics.logEvent("star_detail_unstar");
                                    // The collection row is deleted first; then a NotificationMsg
                                    // is built with the same id and fields, its star cleared and
                                    // marked read, and passed to updateNotification.
                                    MessageDbHelper.deleteCollectionMsg(message);
                                    NotificationMsg notificationMsg = new NotificationMsg();
                                    notificationMsg.setId(message.getId());
                                    notificationMsg.setPkgName(message.getPkgName());
                                    notificationMsg.setAppName(message.getAppName());
                                    notificationMsg.setTitle(message.getTitle());
                                    notificationMsg.setSubTitle(message.getSubTitle());
                                    notificationMsg.setContent(message.getContent());
                                    notificationMsg.setUtcTime(message.getUtcTime());
                                    notificationMsg.setIsCollection(false);
                                    notificationMsg.setIsRead(true);
                                    MessageDbHelper.updateNotification(notificationMsg);
                                    // StarredMsgActivity reloads its list when it receives this
                                    // exact string.
                                    EventBus.getDefault().post("starredsearchtorefresh");
                                    finish();
                                    return true;
                                }
                            }).setCanceledOnTouchOutside(false);

                }
            });

            // A null time or content leaves the view's layout text in place.
            if (timeText != null) {
                timeTv.setText(timeText);
            }
            if (content != null) {
                contentTv.setText(content);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_starred_detail);
        argsBundle = getIntent().getBundleExtra("data");
        message = (CollectionMsg) argsBundle.getSerializable("collectionmsg");
        // The views must be found before bindData, which writes into them.
        initViews();
        bindData();
    }
}
