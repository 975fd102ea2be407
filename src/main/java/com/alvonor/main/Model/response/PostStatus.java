/*
 * Comment and like counts of a post, with setters so the counts can be changed on the parsed
 * object without fetching it again.
 */
package com.alvonor.main.Model.response;

public class PostStatus {

    private int comment_count;
    private int like_count;

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }
}
