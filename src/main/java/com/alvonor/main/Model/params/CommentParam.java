/*
 * Request body for a message carrying text, the name of the user being replied to and a list of
 * mentioned users, with the field names used as the JSON keys. The nested FeedBackAction sends the
 * whole object as the body of POST /advises and emits the raw JSON reply.
 */
package com.alvonor.main.Model.params;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public class CommentParam {

    private String replied_user_name;
    private String text;
    private List<AtParam> at;

    public String getReplied_user_name() {
        return replied_user_name;
    }

    public void setReplied_user_name(String replied_user_name) {
        this.replied_user_name = replied_user_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<AtParam> getAt() {
        return at;
    }

    public void setAt(List<AtParam> at) {
        this.at = at;
    }

    public interface FeedBackAction {
        @POST("/advises")
        public Observable<JsonElement> putFeedBackMessage(@Body CommentParam feedbackParam);
    }
}
