/*
 * Describes one entry of the user's system notification feed as filled from JSON, with getters
 * only, and declares the Retrofit call that fetches it one page at a time. The field names must
 * stay equal to the response keys, because the converter matches them by name.
 */
package com.alvonor.main.Model.response;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public class SystemNotification {

    private int notification_id;
    private String author_name;
    private String author_avatar;
    private String message;
    private int redirect_status;
    private String url;
    private String updated_at;

    public int getNotification_id() {
        return notification_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public String getMessage() {
        return message;
    }

    public int getRedirect_status() {
        return redirect_status;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Retrofit generates the implementation, and the request runs when the returned Observable is
     * subscribed.
     */
    public interface Action {
        /**notification_id 为上一页最后一条的 id，第一页为 0**/
        @GET("/users/notifications")
        Observable<List<SystemNotification>> getInformSystemNotification(@Query("notification_id") int notification_id);
    }
}
