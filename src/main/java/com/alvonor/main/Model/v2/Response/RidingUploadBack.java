/*
 * Holds a riding record as returned by the server: its riding_id, the author and rank, and the
 * ride content parsed into RidingUpload from the Action package.
 */
package com.alvonor.main.Model.v2.Response;

import com.alvonor.main.Model.v2.Action.RidingUpload;

public class RidingUploadBack {

    private int riding_id;
    private String author;
    private int user_rank;
    private RidingUpload riding_content;

    public int getRiding_id() {
        return riding_id;
    }

    public String getAuthor() {
        return author;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public RidingUpload getRiding_content() {
        return riding_content;
    }
}
