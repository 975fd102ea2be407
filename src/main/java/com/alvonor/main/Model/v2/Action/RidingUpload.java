/*
 * Holds one ride's summary and track points and doubles as the request body for creating a ride,
 * while the nested Action interface declares the ride endpoints. Callers fill the fields through
 * setters, then uploadRidingData passes the whole object as the body, so a Gson converter writes
 * each non-null field under its Java name, such as begin_city or max_speed. getBeatData instead
 * sends ten of the same summary values one by one as query pairs and returns raw JSON. Speeds,
 * distance and times are strings, so any formatting happens before they are set.
 */
package com.alvonor.main.Model.v2.Action;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.alvonor.main.Model.v2.Response.RidingUploadBack;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class RidingUpload {

    private String distance;
    private String time;
    /**
     * This is the only float field, so unlike the String fields it starts at 0 rather than null
     * and is always written into the upload body.
     */
    private float beat;
    /**
     * Track points are kept as map LatLng objects and written into the upload body with the other
     * fields; a null list is left out.
     */
    private List<LatLng> list;
    private String begin_location_name;
    private String end_location_name;
    private String begin_city;
    private String end_city;
    private String thumbnail_map_image_url;
    private String average_speed;
    private String max_speed;
    private String start_time;
    private String end_time;
    private String location_coordinates;
    private String location_coordinates_url;

    public float getBeat() {
        return beat;
    }

    public void setBeat(float beat) {
        this.beat = beat;
    }

    public List<LatLng> getList() {
        return list;
    }

    public void setList(List<LatLng> list) {
        this.list = list;
    }

    public String getBegin_location_name() {
        return begin_location_name;
    }

    public void setBegin_location_name(String begin_location_name) {
        this.begin_location_name = begin_location_name;
    }

    public String getEnd_location_name() {
        return end_location_name;
    }

    public void setEnd_location_name(String end_location_name) {
        this.end_location_name = end_location_name;
    }

    public String getBegin_city() {
        return begin_city;
    }

    public void setBegin_city(String begin_city) {
        this.begin_city = begin_city;
    }

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public String getThumbnail_map_image_url() {
        return thumbnail_map_image_url;
    }

    public void setThumbnail_map_image_url(String thumbnail_map_image_url) {
        this.thumbnail_map_image_url = thumbnail_map_image_url;
    }

    public String getAverage_speed() {
        return average_speed;
    }

    public void setAverage_speed(String average_speed) {
        this.average_speed = average_speed;
    }

    public String getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(String max_speed) {
        this.max_speed = max_speed;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation_coordinates() {
        return location_coordinates;
    }

    public void setLocation_coordinates(String location_coordinates) {
        this.location_coordinates = location_coordinates;
    }

    public String getLocation_coordinates_url() {
        return location_coordinates_url;
    }

    public void setLocation_coordinates_url(String location_coordinates_url) {
        this.location_coordinates_url = location_coordinates_url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Ride endpoints: the POST and both GETs on /ridings map their replies into RidingUploadBack,
     * as one object or as a list.
     */
    public interface Action{

        @POST("/ridings")
        Observable<RidingUploadBack> uploadRidingData(@Body RidingUpload ridingUpload);

        /**
         * The id fills the path, so 7 gives /ridings/7.
         */
        @GET("/ridings/{riding_id}")
        Observable<RidingUploadBack> getTargetRidingData(@Path("riding_id") int riding_id);

        /**
         * riding_id is a primitive and is always sent, even as 0, while a null name is left out.
         */
        @GET("/ridings")
        Observable<List<RidingUploadBack>> getUserRidingData(@Query("name") String name,@Query("riding_id") int riding_id);

        /**
         * Sends the ten summary values as separate query pairs rather than a body, so beat, the
         * track list and the coordinate fields are not sent. Any null value is omitted, and the
         * reply stays untyped JSON.
         */
        @GET("/ridings/beat")
        Observable<JsonElement> getBeatData(@Query("average_speed") String average_speed,@Query("begin_location_name") String begin_location_name,
                                            @Query("end_location_name") String end_location_name,@Query("begin_city") String begin_city,
                                            @Query("end_city") String end_city,@Query("max_speed") String max_speed,@Query("start_time") String start_time,
                                            @Query("end_time") String end_time,@Query("distance") String distance,@Query("time") String time);
    }
}
