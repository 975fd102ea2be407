/*
 * Holds an image URL and its author name, parsed from JSON, with getters only.
 */
package com.alvonor.main.Model.v2.Response;

public class Launch {

    private String image_url;
    private String author;

    public String getImage_url() {
        return image_url;
    }

    public String getAuthor() {
        return author;
    }
}
