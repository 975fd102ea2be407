/*
 * Plain holder for one user search result (name, avatar and rank), filled by JSON deserialization
 * since it has no setters.
 */
package com.alvonor.main.Model.EntityClass;

public class SearchUser {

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
}
