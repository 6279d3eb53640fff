/*
 * Holds one search-result message as plain fields behind getters and setters. The fields cover the
 * app and package names, title, subtitle, content, id, collection flag and UTC time.
 */
package com.cylerex.messagebox.bean;

/**
 * search messages entity
 */
public class SearchMsg {

    private String appName;
    /**
     * Boxed Boolean, so an unset flag is null rather than false.
     */
    private Boolean isCollection;
    private String content;
    /**
     * Primitive long, so an unset id reads as 0.
     */
    private long id;
    private String packageName;
    private String subTitle;
    private String title;
    /**
     * Boxed Long, null when unset. SearchAdapter skips the time display in that case; otherwise it
     * formats the value as epoch milliseconds.
     */
    private Long utcTime;


    public String getAppName() {
        return appName;
    }

    public Boolean getCollection() {
        return isCollection;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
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

    public void setCollection(Boolean collection) {
        isCollection = collection;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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
