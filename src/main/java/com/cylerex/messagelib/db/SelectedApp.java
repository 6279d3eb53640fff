/*
 * Holds one chosen app: a Long id, package name, app name and a listenerMsg flag. SelectedAppDao
 * maps it to SELECTED_APP, where PKG_NAME is UNIQUE and APP_NAME is NOT NULL, so appName must be
 * set before insert or binding a null throws.
 */
package com.cylerex.messagelib.db;

public class SelectedApp {

    private Long id;

    private String pkgName;

    private String appName;

    /**
     * Primitive, so it defaults to false and is stored as 1 or 0.
     */
    private boolean listenerMsg;

    public SelectedApp() {
    }

    public SelectedApp(Long id, String pkgName, String appName, boolean listenerMsg) {
        this.id = id;
        this.pkgName = pkgName;
        this.appName = appName;
        this.listenerMsg = listenerMsg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setListenerMsg(boolean listenerMsg) {
        this.listenerMsg = listenerMsg;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isListenerMsg() {
        return listenerMsg;
    }
}
