/*
 * Holder for a recommended item's user name, content and image URL, filled from JSON.
 */
package com.alvonor.main.Model.response;

public class Recommendation {

    private String username;
    private String content;
    private String image_url;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getImage_url() {
        return image_url;
    }
}
