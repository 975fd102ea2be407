/*
 * Model of one top-level comment, with the Retrofit calls to page through a post's comments and to
 * add one. PostInnerComment extends it, so inner replies share these fields. Both calls return raw
 * JSON, and the list arrives as a JSON array for the caller to convert.
 */
package com.alvonor.main.Model.response;

import com.alvonor.main.Model.params.CommentParam;
import com.google.gson.JsonElement;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class PostComment {

    private int comment_id;
    private String author;
    private String author_avatar;
    private int user_rank;
    /**
     * Name of the user this comment answers; null when the JSON omits it.
     */
    private String replied_user_name;
    private String text;
    private String created_at;

    public int getComment_id() {
        return comment_id;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public String getReplied_user_name() {
        return replied_user_name;
    }

    public String getText() {
        return text;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * For example, page one of post 8 is /posts/8/comments?comment_id=0; if its last comment has
     * id 40, the next page uses comment_id=40.
     */
    public interface Action {
        /**评论列表（JSON 数组），comment_id 为上一页最后一条的 id，第一页为 0**/
        @GET("/posts/{post_id}/comments")
        Observable<JsonElement> getCardComment(@Path("post_id") int post_id, @Query("comment_id") int comment_id);

        @POST("/posts/{post_id}/comments")
        Observable<JsonElement> publishComment(@Path("post_id") int post_id, @Body CommentParam commentParam);
    }
}
