/*
 * Model of one mention notice, with calls to page through mentions and mark them all read. Each
 * item points at the post, comment and inner comment where the mention occurred. is_read can be
 * changed locally through its setter.
 */
package com.alvonor.main.Model.response;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

import rx.Observable;

public class AtInfo {

    private int at_id;
    private int post_id;
    private int comment_id;
    /**
     * Gson leaves 0 when the JSON has no value, so a zero here cannot be told apart from an absent
     * id.
     */
    private int inner_comment_id;
    private String author_name;
    private String author_avatar;
    private String from_text;
    private String text;
    private String updated_at;
    /**
     * An integer flag, not a boolean; the setter changes only this object.
     */
    private int is_read;

    public int getAt_id() {
        return at_id;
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

    public String getFrom_text() {
        return from_text;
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

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    /**
     * For example, the first request sends at_id=0; if its last item has at_id 57, the next
     * request sends at_id=57.
     */
    public interface Action {
        /**at_id 为上一页最后一条的 id，第一页为 0**/
        @GET("/users/ats")
        Observable<List<AtInfo>> getInformAt(@Query("at_id") int at_id);
    }

    /**
     * Takes no parameters or body; the request is still signed with whatever body the adapter was
     * built with.
     */
    public interface ReadAllAction {
        @PUT("/users/ats/read_all")
        Observable<JsonElement> setAllRead();
    }
}
