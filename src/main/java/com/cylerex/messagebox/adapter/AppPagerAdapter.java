/*
 * Pager adapter that turns a list of apps into one MessageFragment page each, passing only the
 * package name to the page.
 */
package com.cylerex.messagebox.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cylerex.messagebox.ui.MessageFragment;
import com.cylerex.messagelib.bean.AppBean;

import java.util.List;

/**
 * One page per app: a MessageFragment for the app's package.
 */
public class AppPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference. FragmentPagerAdapter reuses the fragment already made for a position, so
     * a page keeps its first package even if this list changes.
     */
    private List<AppBean> appBeans;

    public AppPagerAdapter(FragmentManager fm, List<AppBean> appBeans) {
        super(fm);
        this.appBeans = appBeans;
    }

    @Override
    public Fragment getItem(int position) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("pkg_name", appBeans.get(position).getPkgName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return appBeans.size();
    }
}
