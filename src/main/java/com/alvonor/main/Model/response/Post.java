/*
 * Models a feed post and declares the Retrofit endpoints that read and act on posts. A Post
 * carries the author's data, follow and like state, timestamp strings, and nested content,
 * location, status and an image list. Action fetches Post lists by type and the discover feed, and
 * toggles keep and like through paired PUT calls. UserCardAction and HomeCardShakeAction return
 * Postv2 lists for a user's posts and for the shake feed.
 */
package com.alvonor.main.Model.response;

import com.google.gson.JsonElement;
import com.alvonor.main.Model.v2.Response.Postv2;

import java.util.LinkedList;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class Post  {

    private int post_id;
    private int type;
    private String title;
    private String author;
    private String author_avatar;
    /**
     * These boolean flags are read through getIs_follow and getIs_like, not through isX-style
     * accessors.
     */
    private boolean is_follow;
    private boolean is_like;
    /**
     * Timestamps stay the raw strings received, and nothing in this class parses them.
     */
    private String created_at;
    private String updated_at;

    private PostContent content;
    private PostLocation location;
    private PostStatus status;
    private LinkedList<PostImage> images;

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public boolean getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean getIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public PostContent getContent() {
        return content;
    }

    public void setContent(PostContent content) {
        this.content = content;
    }

    public PostLocation getLocation() {
        return location;
    }

    public void setLocation(PostLocation location) {
        this.location = location;
    }

    public PostStatus getStatus() {
        return status;
    }

    public void setStatus(PostStatus status) {
        this.status = status;
    }

    public LinkedList<PostImage> getImages() {
        return images;
    }

    public void setImages(LinkedList<PostImage> images) {
        this.images = images;
    }

    /**
     * post_id is a String here, while the Action endpoints take an int. In both cases it is sent
     * as a query parameter next to the path.
     */
    public interface UserCardAction {
        @GET("/users/{username}/posts")
        public Observable<List<Postv2>> getUserCards(@Path("username") String username, @Query("post_id") String post_id);
    }

    public interface Action {

        /**
         * Returns Post, while the other list endpoints return Postv2, so results from here and
         * from getDiscover need different handling.
         */
        @GET("/posts")
        public Observable<List<Post>> getCards(@Query("type") int type, @Query("post_id") int post_id);

        @GET("/users/discover")
        public Observable<List<Postv2>> getDiscover(@Query("post_id") int post_id);

        /**
         * Keep and like each use a pair of PUT endpoints instead of a single toggle, so the caller
         * must pick the on or the off call itself.
         */
        @PUT("/posts/{post_id}/keep")
        public Observable<JsonElement> putKeep(@Path("post_id") int post_id);

        @PUT("/posts/{post_id}/not_keep")
        public Observable<JsonElement> putNotKeep(@Path("post_id") int post_id);

        @PUT("/posts/{post_id}/like")
        public Observable<JsonElement> putLike(@Path("post_id") int post_id);

        @PUT("/posts/{post_id}/not_like")
        public Observable<JsonElement> putNotLike(@Path("post_id") int post_id);

        /**
         * Report is a POST with only the post id in the path and no body.
         */
        @POST("/posts/{post_id}/report")
        public Observable<JsonElement> reportCard(@Path("post_id") int post_id);
    }

    public interface HomeCardShakeAction {
        /**
         * Takes no parameters and returns Postv2 items.
         */
        @GET("/posts/shake")
        public Observable<List<Postv2>> getShakeData();
    }
}
