/*
 * Describes one like the user received and the post it belongs to, possibly with a comment or
 * inner comment. It also declares two Retrofit calls: one pages through likes by the last like_id,
 * and one marks every like as read on the server. Field names must stay equal to the JSON keys.
 */
package com.alvonor.main.Model.response;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

import rx.Observable;

public class UserLike {

    private int like_id;
    private int post_id;
    private int comment_id;
    private int inner_comment_id;
    private String author_name;
    private String author_avatar;
    private String text;
    private String updated_at;
    private int is_read;

    public int getLike_id() {
        return like_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getComment_id() {
        return comment_id;
    }

    public int getInner_comment_id() {
        return inner_comment_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public String getText() {
        return text;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * This is the only setter, so is_read is the single field the client can change after parsing.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public interface Action {
        /**like_id 为上一页最后一条的 id，第一页为 0**/
        @GET("/users/likes")
        Observable<List<UserLike>> getInformLike(@Query("like_id") int like_id);
    }

    public interface ReadAllAction {
        /**
         * It emits the raw JsonElement body, because no response type is modelled for this PUT.
         */
        @PUT("/users/likes/read_all")
        Observable<JsonElement> setAllRead();
    }
}
