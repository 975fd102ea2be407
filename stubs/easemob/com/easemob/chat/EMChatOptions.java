/*
 * Stand-in for com.easemob.chat.EMChatOptions (chat service SDK): the chat notification setting.
 */
package com.easemob.chat;

public class EMChatOptions {

    private boolean notifyBySoundAndVibrate = true;

    public void setNotifyBySoundAndVibrate(boolean notify) {
        notifyBySoundAndVibrate = notify;
    }
}
