/*
 * Reply within a comment thread, reusing PostComment's fields and adding its own id, with calls to
 * page through and post the replies under one comment.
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

/**
 * 楼中楼的一条回复：字段同 PostComment（comment_id 是它所属评论的 id），另有自己的 inner_comment_id
 */
public class PostInnerComment extends PostComment {

    private int inner_comment_id;

    public int getInner_comment_id() {
        return inner_comment_id;
    }

    /**
     * Paging works as in PostComment: the first page sends inner_comment_id=0, and later pages
     * pass the last reply's inner_comment_id.
     */
    public interface Action {
        /**楼中楼回复（JSON 数组），inner_comment_id 为上一页最后一条的 id，第一页为 0**/
        @GET("/comments/{comment_id}/inner_comments")
        Observable<JsonElement> getInnerComment(@Path("comment_id") int comment_id, @Query("inner_comment_id") int inner_comment_id);

        @POST("/comments/{comment_id}/inner_comments")
        Observable<JsonElement> publishInnerComment(@Path("comment_id") int comment_id, @Body CommentParam commentParam);
    }
}
