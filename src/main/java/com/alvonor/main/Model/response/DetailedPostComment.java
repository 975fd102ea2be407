/*
 * Model of a comment's author, avatar, time and text, with calls to fetch a comment and to delete
 * a comment or one of its inner replies. The fetch call returns raw JSON, which callers can map
 * with Request.toObject.
 */
package com.alvonor.main.Model.response;

import com.google.gson.JsonElement;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class DetailedPostComment {

    private String author;
    private String author_avatar;
    private String created_at;
    private String text;

    public String getAuthor() {
        return author;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getText() {
        return text;
    }

    /**
     * All three int queries are sent even when 0; for example, comment 12 opened normally requests
     * /comments/12?reply_id=0&at_id=0&like_id=0.
     */
    public interface Action {
        /**
         * 评论详情；reply_id、at_id、like_id 非 0 时表示从对应的消息打开
         */
        @GET("/comments/{comment_id}")
        Observable<JsonElement> getDetailedPostComment(@Path("comment_id") int comment_id, @Query("reply_id") int reply_id,
                                                       @Query("at_id") int at_id, @Query("like_id") int like_id);

        @DELETE("/comments/{comment_id}")
        Observable<JsonElement> deleteDetailedPostComment(@Path("comment_id") int comment_id);

        /**
         * Needs both ids: the parent comment first in the path, then the inner reply.
         */
        @DELETE("/comments/{comment_id}/inner_comments/{inner_comment_id}")
        Observable<JsonElement> deleteDetailedPostInnerComment(@Path("comment_id") int comment_id,
                                                               @Path("inner_comment_id") int inner_comment_id);
    }
}
