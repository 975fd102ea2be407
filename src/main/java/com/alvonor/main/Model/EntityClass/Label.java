/*
 * Holds a post label as a numeric id and a name, and toString prints both as
 * "post_label_id:…,label_name:…". It is Serializable so it can travel in a Bundle, and the
 * one-argument constructor leaves the id at 0.
 */
package com.alvonor.main.Model.EntityClass;

import java.io.Serializable;

public class Label implements Serializable {

    private int post_label_id;
    private String label_name;

    public Label(String label_name) {
        this.label_name = label_name;
    }

    public Label() {
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public int getPost_label_id() {
        return post_label_id;
    }

    public void setPost_label_id(int post_label_id) {
        this.post_label_id = post_label_id;
    }

    @Override
    public String toString() {
        return "post_label_id:" + post_label_id + ",label_name:" + label_name;
    }
}
