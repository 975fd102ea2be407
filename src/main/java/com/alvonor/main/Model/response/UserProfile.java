/*
 * Holds a user's public profile as parsed from JSON, and declares two Retrofit calls. One fetches
 * a profile by user name, and the other sends a batch of chat account names in a HuanXinUserParam
 * body and gets back display names and avatars. Counts are ints, but mileage and integration
 * arrive as strings, so any arithmetic on them needs parsing first.
 */
package com.alvonor.main.Model.response;

import com.alvonor.main.Model.params.HuanXinUserParam;
import com.google.gson.JsonObject;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public class UserProfile {

    private String name;
    private String avatar;
    private int gender;
    private String user_description;
    private int user_rank;
    private int level;
    private String mileage;
    private String integration;
    private int post_count;
    private int riding_count;
    private int followers_count;
    private int friends_count;
    private int favourites_count;
    private String phone_number;
    private boolean is_follow;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    /**
     * gender is the only mutable field, so it is the one value callers can overwrite after
     * parsing.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUser_description() {
        return user_description;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public int getLevel() {
        return level;
    }

    public String getMileage() {
        return mileage;
    }

    public String getIntegration() {
        return integration;
    }

    public int getPost_count() {
        return post_count;
    }

    public int getRiding_count() {
        return riding_count;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public int getFriends_count() {
        return friends_count;
    }

    public int getFavourites_count() {
        return favourites_count;
    }

    public String getPhone_number() {
        return phone_number;
    }

    /**
     * The getter name is the is_follow field with the usual boolean "is" prefix added.
     */
    public boolean isIs_follow() {
        return is_follow;
    }

    public interface Action {
        /**
         * user_name is placed into the path segment, so it selects whose profile is returned.
         */
        @GET("/users/{user_name}/profile")
        Observable<UserProfile> getUserMessage(@Path("user_name") String user_name);
    }

    public interface GetHuanXinNameAction {
        /**
         * 由聊天账号名查用户：返回以聊天账号名为键的对象，每个值为 {name, avatar}
         */
        @POST("/users/huanxin_names")
        Observable<JsonObject> getHuanXinName(@Body HuanXinUserParam huanXinUserParam);
    }
}
