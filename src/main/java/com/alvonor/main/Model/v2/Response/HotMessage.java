/*
 * Holds a single tag name as parsed from JSON, with a getter only.
 */
package com.alvonor.main.Model.v2.Response;

public class HotMessage {

    private String tag_name;

    public String getTag_name() {
        return tag_name;
    }
}
