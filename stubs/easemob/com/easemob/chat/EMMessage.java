/*
 * Stand-in for com.easemob.chat.EMMessage (chat service SDK): one chat message, sent by the
 * logged-in user or received from another user.
 */
package com.easemob.chat;

public class EMMessage {

    public enum Type {
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /** SEND for the logged-in user's own messages, RECEIVE for the other side's. */
    public Direct direct;
    String from;
    String to;
    private long msgTime;
    private MessageBody body;

    private EMMessage(Direct direct) {
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
    }

    /** A message from the logged-in user; setReceipt names the other user. Text is the one type. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** For tests, with EMChatManager.receiveMessage: a message to the logged-in user. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(Direct.RECEIVE);
        message.to = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    EMMessage copyFor(Direct direct) {
        EMMessage copy = new EMMessage(direct);
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.body = body;
        return copy;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String username) {
        to = username;
    }

    /** For tests: the sender of a message made by createReceiveMessage. */
    public void setFrom(String username) {
        from = username;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
