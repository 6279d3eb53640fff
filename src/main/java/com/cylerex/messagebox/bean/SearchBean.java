/*
 * Groups search results under one app: an app name and the list of matching SearchMsg items, set
 * and read through plain accessors with no copying or checks.
 */
package com.cylerex.messagebox.bean;

import java.util.List;

public class SearchBean {

    private String appName;
    private List<SearchMsg> searchMsgs;

    public String getAppName() {
        return appName;
    }

    public List<SearchMsg> getSearchMsgs() {
        return searchMsgs;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSearchMsgs(List<SearchMsg> searchMsgs) {
        this.searchMsgs = searchMsgs;
    }
}
