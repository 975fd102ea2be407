/*
 * Describes one hot label with its usage count and a few sample posts. It also declares the
 * Retrofit call that pages through labels by the last label name.
 */
package com.alvonor.main.Model.v2.Response;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public class DynamicHotLabel {

    private String label_name;
    private int label_count;
    /**
     * The sample posts reuse the full Postv2 shape.
     */
    private List<Postv2> inner_posts;

    public String getLabel_name() {
        return label_name;
    }

    public int getLabel_count() {
        return label_count;
    }

    public List<Postv2> getInner_posts() {
        return inner_posts;
    }

    public interface Action {
        /**热门标签，每个带几条帖子；label_name 为上一页最后一个标签名，第一页为 "lastest"**/
        @GET("/post_labels")
        Observable<List<DynamicHotLabel>> getDynamicLabelData(@Query("label_name") String label_name);
    }
}
