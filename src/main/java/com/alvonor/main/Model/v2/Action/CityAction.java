/*
 * Declares one Retrofit call that fetches the hot-city list as an RxJava Observable.
 */
package com.alvonor.main.Model.v2.Action;

import com.alvonor.main.Model.v2.Response.HotCity;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;

public interface CityAction {

    @GET("/cities/hot")
    Observable<List<HotCity>> getHotCity();

}
