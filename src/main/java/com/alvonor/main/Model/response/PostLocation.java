/*
 * Place name attached to a post, read from JSON.
 */
package com.alvonor.main.Model.response;

public class PostLocation {

    private String name;

    public String getName() {
        return name;
    }
}
