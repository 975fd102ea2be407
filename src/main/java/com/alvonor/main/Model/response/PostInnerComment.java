package com.alvonor.main.Model.response;

import com.alvonor.main.Model.params.CommentParam;
import com.google.gson.JsonElement;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class PostInnerComment {

    private int inner_comment_id;
    private String author;
    private String author_avatar;
    private int user_rank;
    private String replied_user_name;
    private String text;
    private String created_at;

    public int getInner_comment_id() {
        return inner_comment_id;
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

    public interface Action {
        /**楼中楼回复（JSON 数组），inner_comment_id 为上一页最后一条的 id，第一页为 0**/
        @GET("/comments/{comment_id}/inner_comments")
        Observable<JsonElement> getInnerComment(@Path("comment_id") int comment_id, @Query("inner_comment_id") int inner_comment_id);

        @POST("/comments/{comment_id}/inner_comments")
        Observable<JsonElement> publishInnerComment(@Path("comment_id") int comment_id, @Body CommentParam commentParam);
    }
}
