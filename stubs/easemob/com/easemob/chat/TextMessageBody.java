/*
 * Stand-in for com.easemob.chat.TextMessageBody (chat service SDK): the text of a text message.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
