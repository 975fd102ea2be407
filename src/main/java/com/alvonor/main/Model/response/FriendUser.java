/*
 * Model of one friend's name, avatar and rank, with a call that takes no paging parameter and
 * returns the whole list at once.
 */
package com.alvonor.main.Model.response;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;

public class FriendUser {

    private String name;
    private String avatar;
    private int user_rank;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public interface Action {
        /**互相关注的好友（@ 与私信用）**/
        @GET("/users/friends")
        Observable<List<FriendUser>> getFriendUser();
    }
}
