/*
 * RecyclerView subclass that creates its footer loading view at construction. It tracks whether
 * more rows can be loaded and changes the footer's state whenever that flag changes.
 */
package com.cylerex.messagebox.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * RecyclerView that owns one FooterLoadingView. The adapter shows it as its last row (see
 * MessageAdapter); the screen drives paging through the footer state and the no-more flag.
 */
public class PullRefreshRecyclerView extends RecyclerView {
    private FooterLoadingView footerView;
    /**
     * False until setNoMore is called; refreshComplete resets it.
     */
    private boolean noMore;

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new FooterLoadingView(context);
        // Full width and its own height, so the footer spans the list when it is shown as the last
        // row.
        footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Ends a load: paging is allowed again and the footer shows the "read more" hint.
     */
    public void refreshComplete() {
        noMore = false;
        footerView.setState(0);
    }

    /**
     * Every stored row is shown: the footer says so and paging stops until refreshComplete.
     */
    public void setNoMore() {
        noMore = true;
        footerView.setState(3);
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void scrollToItem(int position) {
        // Jumps straight to the position, without animation.
        scrollToPosition(position);
    }

    public FooterLoadingView getFooterView() {
        return footerView;
    }
}
