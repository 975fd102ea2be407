/*
 * Stand-in for com.easemob.chat.EMGroupManager (chat service SDK). The app has no group chats,
 * so this service keeps no groups and there is nothing to load.
 */
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
    }
}
