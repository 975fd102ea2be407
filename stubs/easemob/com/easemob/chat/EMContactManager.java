/*
 * Stand-in for com.easemob.chat.EMContactManager (chat service SDK): each user's blacklist, kept
 * in memory for the process. Changes need a logged-in user.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** A new list holding the logged-in user's blacklist. */
    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        String user = currentUser();
        synchronized (this) {
            return new ArrayList<String>(blackList(user));
        }
    }

    /** both is not used by this stand-in. */
    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        String user = currentUser();
        synchronized (this) {
            List<String> list = blackList(user);
            if (!list.contains(username)) {
                list.add(username);
            }
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        String user = currentUser();
        synchronized (this) {
            blackList(user).remove(username);
        }
    }

    /** Whether owner has put other on the blacklist. */
    synchronized boolean blocks(String owner, String other) {
        List<String> list = blackLists.get(owner);
        return list != null && list.contains(other);
    }

    private String currentUser() throws EaseMobException {
        // 先取当前用户再加锁，锁的顺序总是 EMChatManager 在前
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        return user;
    }

    private List<String> blackList(String user) {
        List<String> list = blackLists.get(user);
        if (list == null) {
            list = new ArrayList<String>();
            blackLists.put(user, list);
        }
        return list;
    }
}
