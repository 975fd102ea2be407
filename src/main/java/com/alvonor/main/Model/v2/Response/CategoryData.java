/*
 * Carries the category response as top and bottom label lists and nests the Retrofit call that
 * fetches it from /categories as an RxJava Observable.
 */
package com.alvonor.main.Model.v2.Response;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;

public class CategoryData {

    /**
     * Both lists hold Categories items and stay null when the response lacks the matching key.
     */
    private List<Categories> category_top_labels;
    private List<Categories> category_bottom_labels;

    public List<Categories> getCategory_top_labels() {
        return category_top_labels;
    }

    public void setCategory_top_labels(List<Categories> category_top_labels) {
        this.category_top_labels = category_top_labels;
    }

    public List<Categories> getCategory_bottom_labels() {
        return category_bottom_labels;
    }

    public void setCategory_bottom_labels(List<Categories> category_bottom_labels) {
        this.category_bottom_labels = category_bottom_labels;
    }

    public interface Action{

        @GET("/categories")
        Observable<CategoryData> getCategoryData();
    }
}
