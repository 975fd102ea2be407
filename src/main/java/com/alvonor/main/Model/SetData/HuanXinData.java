/*
 * Mutable holder that callers fill field by field through setters; it has no base class or
 * annotations.
 */
package com.alvonor.main.Model.SetData;

/**
 * 私信会话列表的一行：对方的名字、头像、最后一条消息和时间
 */
public class HuanXinData {

    private String name;
    private String avatar;
    /**
     * A CharSequence rather than a String, so styled text such as spans can be stored as is.
     */
    private CharSequence details;
    /**
     * A long, wide enough for a millisecond timestamp; nothing here enforces a unit.
     */
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CharSequence getDetails() {
        return details;
    }

    public void setDetails(CharSequence details) {
        this.details = details;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
