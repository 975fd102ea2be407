/*
 * One post image: URL, size, width and height as sent by the server.
 */
package com.alvonor.main.Model.response;

public class PostImage {

    private String image_url;
    private long size;
    private int width;
    private int height;

    public String getImage_url() {
        return image_url;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
