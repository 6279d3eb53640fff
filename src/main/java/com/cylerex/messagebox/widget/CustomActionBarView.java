package com.cylerex.messagebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.font.MessageUtils;

/**
 * 自定义actionbar
 *
 */
public class CustomActionBarView extends LinearLayout {
    /**
     * Each getter makes its view VISIBLE before returning it, so a caller shows a part of the bar
     * just by fetching it. Parts that are never fetched keep the visibility set in the layout.
     */
    private View actionbarView;
    private TextView titleTv;
    private ImageView backIv;

    private RoundImageView headPortraitImg;
    private TextView headPortraitTv;
    private TextView titleView;
    private TextView appNameView;
    private ImageView appLogoView;
    private ImageView shareBtn;
    private ImageView starredBtn;
    private ImageView deleteBtn;
    private ImageView searchBtn;
    private ImageView moreMenuBtn;



    /**
     * Only the constructor that takes an AttributeSet inflates the layout. With this one every
     * field stays null, so the getters must not be called.
     */
    public CustomActionBarView(Context context) {
        super(context);
    }

    public CustomActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Because the root is this, the layout is attached to this view and inflate returns this,
        // so actionbarView is the bar itself.
        actionbarView = View.inflate(context, R.layout.custom_actionbar_view, this);
        titleTv = (TextView) actionbarView.findViewById(R.id.actionbar_title_tv);
        titleTv.setTypeface(MessageUtils.getBoldTypeface());
        headPortraitTv = (TextView) actionbarView.findViewById(R.id.actionbar_head_portrait_tv);
        headPortraitTv.setTypeface(MessageUtils.getBoldTypeface());
        titleView = (TextView) actionbarView.findViewById(R.id.actionbar_msg_title);
        titleView.setTypeface(MessageUtils.getBoldTypeface());
        appNameView = (TextView) actionbarView.findViewById(R.id.actionbar_msg_app_name);
        appNameView.setTypeface(MessageUtils.getRegularTypeface());

        backIv = (ImageView) actionbarView.findViewById(R.id.actionbar_back_iv);
        headPortraitImg = (RoundImageView) actionbarView.findViewById(R.id.actionbar_head_portrait_img);
        appLogoView = (ImageView) actionbarView.findViewById(R.id.actionbar_msg_app_logo);
        shareBtn = (ImageView) actionbarView.findViewById(R.id.actionbar_share);
        starredBtn = (ImageView) actionbarView.findViewById(R.id.actionbar_starred);
        deleteBtn = (ImageView) actionbarView.findViewById(R.id.actionbar_delete);
        searchBtn = (ImageView) actionbarView.findViewById(R.id.actionbar_search);
        moreMenuBtn = (ImageView) actionbarView.findViewById(R.id.actionbar_more_menu);
    }

    /**
     * This is the only getter that leaves visibility unchanged.
     */
    public View getActionbarView() {
        return actionbarView;
    }

    public ImageView getAppLogoView() {
        appLogoView.setVisibility(VISIBLE);
        return appLogoView;
    }

    public TextView getAppNameView() {
        appNameView.setVisibility(VISIBLE);
        return appNameView;
    }

    public ImageView getBackIvView() {
        backIv.setVisibility(VISIBLE);
        return backIv;
    }

    public ImageView getBtnDeleteView() {
        deleteBtn.setVisibility(VISIBLE);
        return deleteBtn;
    }

    public ImageView getBtnMoreMenuView() {
        moreMenuBtn.setVisibility(VISIBLE);
        return moreMenuBtn;
    }

    public ImageView getBtnSearchView() {
        searchBtn.setVisibility(VISIBLE);
        return searchBtn;
    }

    public ImageView getBtnShareView() {
        shareBtn.setVisibility(VISIBLE);
        return shareBtn;
    }

    public ImageView getBtnStarredView() {
        starredBtn.setVisibility(VISIBLE);
        return starredBtn;
    }

    public RoundImageView getHeadPortraitImgView() {
        headPortraitImg.setVisibility(VISIBLE);
        return headPortraitImg;
    }

    public TextView getHeadPortraitTvView() {
        headPortraitTv.setVisibility(VISIBLE);
        return headPortraitTv;
    }

    public TextView getTitleTv() {
        titleTv.setVisibility(VISIBLE);
        return titleTv;
    }

    public TextView getTitleView() {
        titleView.setVisibility(VISIBLE);
        return titleView;
    }
}
