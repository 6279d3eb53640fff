/*
 * Keeps one shared list of MessageCallback listeners behind a singleton that init creates lazily.
 * init must run before getInstance, which throws otherwise. Adding, removing and reading a
 * snapshot all lock on the instance, so a notifier can walk its copy while the listeners change.
 */
package com.cylerex.messagelib.notification;

import java.util.ArrayList;

public class CallbackManager {


    private static CallbackManager instance;

    private ArrayList<MessageCallback> listeners = new ArrayList<>();

    private CallbackManager(){}

    public static synchronized void init(){
        if (instance == null)
            instance = new CallbackManager();
    }

    public static CallbackManager getInstance(){
        if (instance == null){
            throw new RuntimeException("ConfigurationManager not created");
        }
        return instance;
    }

    public synchronized void addListener(MessageCallback messageCallback){
        // A listener already present is skipped, so it is called once per message.
        if (listeners.contains(messageCallback)){
            return;
        }
        listeners.add(messageCallback);
    }

    public synchronized void removeListener(MessageCallback messageCallback){
        listeners.remove(messageCallback);
    }

    /**
     * Returns a copy, so a listener may add or remove listeners while the copy is walked.
     */
    public synchronized ArrayList<MessageCallback> getListeners(){
        return new ArrayList<>(listeners);
    }
}
