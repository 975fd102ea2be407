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
    private final Type type;
    private String from;
    private String to;
    private long msgTime;
    private MessageBody body;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
    }

    /** A message from the logged-in user; setReceipt names the other user. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** A message to the logged-in user; setFrom names the other user. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    EMMessage copyFor(Direct direct) {
        EMMessage copy = new EMMessage(type, direct);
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

    public Type getType() {
        return type;
    }

    public void setReceipt(String username) {
        to = username;
    }

    public void setFrom(String username) {
        from = username;
    }

    void setTo(String username) {
        to = username;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
