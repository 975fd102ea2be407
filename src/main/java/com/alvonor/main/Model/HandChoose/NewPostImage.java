/*
 * One image URL of a trade post, read from JSON.
 */
package com.alvonor.main.Model.HandChoose;

public class NewPostImage {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
