/*
 * Holds the result of a text search as three lists of tags, users and labels, and nests the
 * Retrofit call that fetches it with the search text as the text query value.
 */
package com.alvonor.main.Model.v2.Response;

import com.alvonor.main.Model.EntityClass.SearchUser;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public class SearchInnerData {

    /**
     * Each list maps to the response key of the same name. A key absent from the response leaves
     * its list null, so callers need to check before iterating.
     */
    private List<HotMessage> search_tags;
    private List<SearchUser> search_users;
    private List<HotLabel> search_labels;

    public List<HotMessage> getSearch_tags() {
        return search_tags;
    }

    public void setSearch_tags(List<HotMessage> search_tags) {
        this.search_tags = search_tags;
    }

    public List<SearchUser> getSearch_users() {
        return search_users;
    }

    public void setSearch_users(List<SearchUser> search_users) {
        this.search_users = search_users;
    }

    public List<HotLabel> getSearch_labels() {
        return search_labels;
    }

    public void setSearch_labels(List<HotLabel> search_labels) {
        this.search_labels = search_labels;
    }

    public interface Action{

        @GET("/search")
        Observable<SearchInnerData> getSearchInnerData(@Query("text") String searchText);
    }
}
