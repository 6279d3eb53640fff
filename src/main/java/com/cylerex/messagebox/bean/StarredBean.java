/*
 * Pairs an app name with that app's starred CollectionMsg list, forming one group of the starred
 * list. The fields are public and also have accessors, so they can be set either way.
 */
package com.cylerex.messagebox.bean;

import com.cylerex.messagelib.db.CollectionMsg;

import java.util.List;

public class StarredBean {

    public String appName;
    /**
     * May be null, and StarredAdapter treats a null list as an empty group.
     */
    public List<CollectionMsg> collectionMsgs;


    public String getAppName() {
        return appName;
    }

    public List<CollectionMsg> getCollectionMsgs() {
        return collectionMsgs;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCollectionMsgs(List<CollectionMsg> collectionMsgs) {
        this.collectionMsgs = collectionMsgs;
    }
}
