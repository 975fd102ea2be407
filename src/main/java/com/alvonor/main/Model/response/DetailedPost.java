package com.alvonor.main.Model.response;

import com.alvonor.main.Model.EntityClass.Label;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.google.gson.JsonElement;

import java.util.LinkedList;
import java.util.List;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class DetailedPost {

    private int post_id;
    private int type;
    private String title;
    private String author;
    private String author_avatar;
    private String author_description;
    private int user_rank;
    private String city_name;
    private boolean is_like;
    private boolean is_follow;
    private String created_at;
    private String share_text;
    private String share_url;
    private PostContent content;
    private PostLocation location;
    private PostStatus status;
    private LinkedList<PostImage> images;
    private List<Label> labels;
    private Postv2.Video video;

    public int getPost_id() {
        return post_id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public String getAuthor_description() {
        return author_description;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public String getCity_name() {
        return city_name;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getShare_url() {
        return share_url;
    }

    public PostContent getContent() {
        return content;
    }

    public PostLocation getLocation() {
        return location;
    }

    public PostStatus getStatus() {
        return status;
    }

    public LinkedList<PostImage> getImages() {
        return images;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public Postv2.Video getVideo() {
        return video;
    }

    public interface Action {
        /**
         * 帖子详情；reply_id、at_id、like_id 非 0 时表示从对应的消息打开，服务器将其标为已读
         */
        @GET("/posts/{post_id}")
        Observable<DetailedPost> getDetailedCard(@Path("post_id") int post_id, @Query("reply_id") int reply_id,
                                                 @Query("at_id") int at_id, @Query("like_id") int like_id);

        @DELETE("/posts/{post_id}")
        Observable<JsonElement> deleteCard(@Path("post_id") int post_id);
    }
}
