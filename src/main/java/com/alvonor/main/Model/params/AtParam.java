/*
 * Serializable holder for the name of one user mentioned in a post.
 */
package com.alvonor.main.Model.params;

import java.io.Serializable;

public class AtParam implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
