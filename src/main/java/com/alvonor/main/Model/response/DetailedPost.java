/*
 * Response of the post detail call: everything Postv2 holds plus the author description, city and
 * follow state, along with calls to fetch and delete a post.
 */
package com.alvonor.main.Model.response;

import com.alvonor.main.Model.v2.Response.Postv2;
import com.google.gson.JsonElement;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * 帖子详情：列表里的帖子（Postv2）加上作者简介、城市和是否已关注作者
 */
public class DetailedPost extends Postv2 {

    private String author_description;
    private String city_name;
    private boolean is_follow;

    public String getAuthor_description() {
        return author_description;
    }

    public String getCity_name() {
        return city_name;
    }

    /**
     * Boolean-style alias that returns Postv2's getIs_like, so both names read the same value.
     */
    public boolean isIs_like() {
        return getIs_like();
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Primitive int queries are always sent, so a post opened normally requests
     * reply_id=0&at_id=0&like_id=0.
     */
    public interface Action {
        /**
         * 帖子详情；reply_id、at_id、like_id 非 0 时表示从对应的消息打开，服务器将其标为已读
         */
        @GET("/posts/{post_id}")
        Observable<DetailedPost> getDetailedCard(@Path("post_id") int post_id, @Query("reply_id") int reply_id,
                                                 @Query("at_id") int at_id, @Query("like_id") int like_id);

        /**
         * The response is left as raw JSON.
         */
        @DELETE("/posts/{post_id}")
        Observable<JsonElement> deleteCard(@Path("post_id") int post_id);
    }
}
