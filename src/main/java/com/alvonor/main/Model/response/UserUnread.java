/*
 * Response for GET /users/unread. It holds five unread counters, for replies, likes,
 * notifications, mentions and an overall count, each filled from the JSON key of the same name.
 */
package com.alvonor.main.Model.response;

import retrofit.http.GET;

import rx.Observable;

public class UserUnread {

    /**
     * Each counter is an int, so it reads 0 when its key is missing from the response. How
     * unread_count relates to the other counters is left to the server; nothing here adds them up.
     */
    private int unread_reply_count;
    private int unread_count;
    private int unread_like_count;
    private int unread_notification_count;
    private int unread_at_count;

    public int getUnread_like_count() {
        return unread_like_count;
    }

    public void setUnread_like_count(int unread_like_count) {
        this.unread_like_count = unread_like_count;
    }

    public int getUnread_notification_count() {
        return unread_notification_count;
    }

    public void setUnread_notification_count(int unread_notification_count) {
        this.unread_notification_count = unread_notification_count;
    }

    public int getUnread_at_count() {
        return unread_at_count;
    }

    public void setUnread_at_count(int unread_at_count) {
        this.unread_at_count = unread_at_count;
    }

    public int getUnread_reply_count() {
        return unread_reply_count;
    }

    public void setUnread_reply_count(int unread_reply_count) {
        this.unread_reply_count = unread_reply_count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public interface Action {
        @GET("/users/unread")
        public Observable<UserUnread> getUserUnreadCount();
    }
}
