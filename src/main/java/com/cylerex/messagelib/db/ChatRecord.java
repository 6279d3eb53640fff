/*
 * Mutable holder for one chat row: the sending package and app name, title, subtitle, content, a
 * Long time value and an int status. MessageDbHelper stores and reads it through ChatRecordDao,
 * filtering on package and title and sorting by the time value, newest first.
 */
package com.cylerex.messagelib.db;

public class ChatRecord {

    private Long id;

    private String pkgName;

    private String appName;

    private String title;

    private String subTitle;

    private String content;

    private Long utcTime;

    /**
     * status is a primitive, so the no-argument constructor leaves it at 0, while the boxed id and
     * utcTime start as null.
     */
    private int status;

    public ChatRecord() {
    }

    /**
     * Arguments follow the field order, and five String parameters sit next to each other, so a
     * swapped pair still compiles and stores values in the wrong columns.
     */
    public ChatRecord(Long id, String pkgName, String appName, String title, String subTitle, String content, Long utcTime, int status) {
        this.id = id;
        this.pkgName = pkgName;
        this.appName = appName;
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
        this.utcTime = utcTime;
        this.status = status;
    }


    public Long getId() {
        return id;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setUtcTime(Long utcTime) {
        this.utcTime = utcTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }

    public Long getUtcTime() {
        return utcTime;
    }

    public int getStatus() {
        return status;
    }
}
