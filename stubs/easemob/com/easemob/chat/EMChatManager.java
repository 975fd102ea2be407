/*
 * Stand-in for com.easemob.chat.EMChatManager (chat service SDK): login to the chat service and
 * the conversations of each user, kept in memory for the process. Login and sending complete at
 * once, on the calling thread. A message sent to a user also lands, as received and unread, in
 * that user's conversation with the sender, unless the sender is on that user's blacklist.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    /** 每个用户的会话，按对方用户名 */
    private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Any non-empty user name and password log in; the app's server hands them out. */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(-1, "invalid user or password");
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        callback.onSuccess();
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    /** The logged-in chat user name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Conversations stay in memory, so they are always loaded. */
    public void loadAllConversations() {
    }

    /** Nothing here shows the nick (there are no push notifications of chat messages). */
    public void updateCurrentUserNick(String nick) {
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /** The logged-in user's conversation with username, made empty on first use. */
    public synchronized EMConversation getConversation(String username) {
        return conversation(currentUser, username);
    }

    /** The logged-in user's conversations by the other user's name (a copy). */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = conversations.get(currentUser);
        return all == null ? new Hashtable<String, EMConversation>() : new Hashtable<String, EMConversation>(all);
    }

    /** Keeps the message in the conversation with its receipt and delivers it to that user. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        boolean sent;
        synchronized (this) {
            sent = currentUser != null;
            if (sent) {
                conversation(currentUser, message.to).addMessage(message);
                if (!EMContactManager.getInstance().blocks(message.to, currentUser)) {
                    conversation(message.to, currentUser).addMessage(message.copyFor(EMMessage.Direct.RECEIVE));
                }
            }
        }
        if (sent) {
            callback.onSuccess();
        } else {
            callback.onError(-1, "not logged in");
        }
    }

    /**
     * Test hook: delivers a message from another user (setFrom) to the logged-in user, as the
     * service does when that user writes: it joins the conversation with the sender and counts as
     * unread. Nothing arrives from a user on the logged-in user's blacklist.
     */
    public synchronized void receiveMessage(EMMessage message) {
        if (currentUser == null || EMContactManager.getInstance().blocks(currentUser, message.from)) {
            return;
        }
        message.direct = EMMessage.Direct.RECEIVE;
        message.to = currentUser;
        conversation(currentUser, message.from).addMessage(message);
    }

    private EMConversation conversation(String owner, String other) {
        Hashtable<String, EMConversation> all = conversations.get(owner);
        if (all == null) {
            all = new Hashtable<String, EMConversation>();
            conversations.put(owner, all);
        }
        EMConversation conversation = all.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            all.put(other, conversation);
        }
        return conversation;
    }
}
