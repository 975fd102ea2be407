/*
 * Stand-in for com.easemob.chat.MessageBody (chat service SDK): the content of a chat message.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
