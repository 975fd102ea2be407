/*
 * Models one hot label as an id and a name, and nests the Retrofit call that fetches a list of
 * them.
 */
package com.alvonor.main.Model.v2.Response;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;

public class HotLabel {

    /**
     * This is a primitive int, so a missing id reads as 0.
     */
    private int post_label_id;
    private String label_name;

    public int getPost_label_id() {
        return post_label_id;
    }

    public void setPost_label_id(int post_label_id) {
        this.post_label_id = post_label_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public interface Action{

        @GET("/post_labels/hot")
        Observable<List<HotLabel>> getHotLabelData();
    }
}
