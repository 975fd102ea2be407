/*
 * Holds one liker's author name and avatar, parsed from JSON, with getters only.
 */
package com.alvonor.main.Model.v2.Response;

public class RecentLikedPeople {

    private String author;
    private String avatar;

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }
}
