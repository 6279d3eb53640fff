/*
 * Horizontal tab bar that holds caller-supplied views in one LinearLayout. setViewPager must run
 * before a tab is tapped or setOnPageChangeListener is called, because both use pager directly.
 */
package com.cylerex.messagebox.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of caller-made tab views, one per pager page, sharing the width equally. Tapping a tab
 * shows its page. The caller marks the selected tab itself from its page change listener.
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    private ViewPager pager;

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the scroll view's width, so the weighted tabs fill the bar
        // instead of shrinking to their content.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabViews(ArrayList<View> tabViews) {
        // Removes the tabs from any earlier call so they do not pile up.
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabViews.size(); i++) {
            final int position = i;
            View tab = tabViews.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap selects the index captured for that tab.
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share: four tabs get a quarter of the
            // width each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
    }

    /**
     * The listener gets the pager's own page changes, so setViewPager must come first.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }
}
