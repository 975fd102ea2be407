/*
 * Request body for removing several posts from favourites in one call, with the Retrofit call that
 * sends it.
 */
package com.alvonor.main.Model.params;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.PUT;

import rx.Observable;

public class Collect {

    /**
     * Serialized as a JSON array of ids under the key post_ids; if left null, Gson omits the key.
     */
    private List<Integer> post_ids;

    public void setPost_ids(List<Integer> post_ids) {
        this.post_ids = post_ids;
    }

    public interface Action {
        /**批量取消收藏**/
        @PUT("/posts/not_keep")
        Observable<JsonElement> putDeleteData(@Body Collect collect);
    }
}
