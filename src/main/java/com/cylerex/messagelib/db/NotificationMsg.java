/*
 * Holds one stored notification: package and app name, title, subtitle, content, a Long time value
 * and three nullable flags for read, collection and remind state. MessageDbHelper writes it
 * through NotificationMsgDao, checks for an exact duplicate before storing, pages and counts it by
 * package and title, counts entries whose read flag is false and searches its title and content.
 */
package com.cylerex.messagelib.db;

public class NotificationMsg {

    private Long id;

    private String pkgName;

    private String appName;

    private String title;

    private String subTitle;

    private String content;

    private Long utcTime;

    /**
     * The three flags are boxed Boolean and start as null after the no-argument constructor;
     * assigning a null from a getter to a boolean throws NullPointerException.
     */
    private Boolean isRead;

    private Boolean isCollection;

    private Boolean isRemind;

    public NotificationMsg() {
    }

    /**
     * Arguments follow the field order; the three Boolean flags come last and are easy to swap
     * without a compile error.
     */
    public NotificationMsg(Long id, String pkgName, String appName, String title, String subTitle, String content,
                           Long utcTime, Boolean isRead, Boolean isCollection, Boolean isRemind) {
        this.id = id;
        this.pkgName = pkgName;
        this.appName = appName;
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
        this.utcTime = utcTime;
        this.isRead = isRead;
        this.isCollection = isCollection;
        this.isRemind = isRemind;
    }

    public Long getId() {
        return id;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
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

    public void setIsCollection(Boolean isCollection) {
        this.isCollection = isCollection;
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

    public void setIsRemind(Boolean isRemind) {
        this.isRemind = isRemind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Long getUtcTime() {
        return utcTime;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public Boolean getIsCollection() {
        return isCollection;
    }

    public Boolean getIsRemind() {
        return isRemind;
    }

    @Override
    public String toString() {
        // Lists every field except subTitle, with String values in single quotes and null fields
        // printed as null.
        return "NotificationMsg{" +
                "id=" + id +
                ", pkgName='" + pkgName + '\'' +
                ", appName='" + appName + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", utcTime=" + utcTime +
                ", isRead=" + isRead +
                ", isCollection=" + isCollection +
                ", isRemind=" + isRemind +
                '}';
    }
}
