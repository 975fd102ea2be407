/*
 * Holds one follow flag for a label, parsed from JSON; its setter lets callers change the flag
 * after parsing.
 */
package com.alvonor.main.Model.v2.Response;

public class LabelAuthor {

    private boolean is_follow_label;

    public boolean isIs_follow_label() {
        return is_follow_label;
    }

    public void setIs_follow_label(boolean is_follow_label) {
        this.is_follow_label = is_follow_label;
    }
}
