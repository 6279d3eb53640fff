/*
 * Immutable value object: the constructor sets all four fields and only getters follow.
 */
package com.cylerex.messagelib.bean;

/**
 * A messaging app the box can capture. id orders the apps and iconId picks their icons.
 */
public class AppBean {

    private int id;

    /**
     * Package name; AppPagerAdapter passes it to each page.
     */
    private String pkgName;

    private String appName;

    private int iconId;

    public AppBean(int id, String pkgName, String appName, int iconId) {
        this.id = id;
        this.pkgName = pkgName;
        this.appName = appName;
        this.iconId = iconId;
    }

    public int getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public int getIconId() {
        return iconId;
    }
}
