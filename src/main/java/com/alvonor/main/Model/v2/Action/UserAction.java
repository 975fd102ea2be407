/*
 * Declares one Retrofit call that sends a DELETE for the given username's location path and
 * returns the reply as untyped JSON.
 */
package com.alvonor.main.Model.v2.Action;

import com.google.gson.JsonElement;

import retrofit.http.DELETE;
import retrofit.http.Path;

import rx.Observable;

public interface UserAction {

    @DELETE("/user_locations/{username}")
    Observable<JsonElement> deleteUserLocation(@Path("username") String username);

}
