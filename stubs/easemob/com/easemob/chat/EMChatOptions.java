/*
 * Stand-in for com.easemob.chat.EMChatOptions (chat service SDK): the chat notification setting.
 * This stand-in posts no chat notifications, so the setting changes nothing.
 */
package com.easemob.chat;

public class EMChatOptions {

    public void setNotifyBySoundAndVibrate(boolean notify) {
    }
}
