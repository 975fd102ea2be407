/*
 * Holds a post's author name, avatar, rank, content and ordered images, and serves as the post
 * embedded in SellListItem. It has no constructor, so content and images stay null until they are
 * set. Images must be a LinkedList, so callers holding another List type have to convert it first.
 */
package com.alvonor.main.Model.HandChoose;

import java.util.LinkedList;

public class NewPost {

    private String user_name;
    private String author_avatar;
    private int user_rank;
    private NewPostContent content;
    private LinkedList<NewPostImage> images;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(int user_rank) {
        this.user_rank = user_rank;
    }

    public NewPostContent getContent() {
        return content;
    }

    public void setContent(NewPostContent content) {
        this.content = content;
    }

    public LinkedList<NewPostImage> getImages() {
        return images;
    }

    public void setImages(LinkedList<NewPostImage> images) {
        this.images = images;
    }
}
