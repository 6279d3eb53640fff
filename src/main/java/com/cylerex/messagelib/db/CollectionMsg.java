/*
 * Holds one saved message with the same package, app, title, subtitle, content and time fields as
 * a chat row but no status. It implements Serializable so instances can go through Java
 * serialization. MessageDbHelper inserts, lists, searches and deletes it through CollectionMsgDao.
 */
package com.cylerex.messagelib.db;

import java.io.Serializable;

public class CollectionMsg implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized instances readable while field changes stay
     * compatible; changing the value makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and utcTime are boxed and stay null after the no-argument constructor.
     */
    private Long id;
    private String pkgName;
    private String appName;
    private String title;
    private String subTitle;
    private String content;
    private Long utcTime;

    public CollectionMsg() {
    }

    public CollectionMsg(Long id, String pkgName, String appName, String title, String subTitle, String content, Long utcTime) {
        this.id = id;
        this.pkgName = pkgName;
        this.appName = appName;
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
        this.utcTime = utcTime;
    }

    public String getAppName() {
        return appName;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public Long getUtcTime() {
        return utcTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUtcTime(Long utcTime) {
        this.utcTime = utcTime;
    }
}
