/*
 * Wraps a list of label strings for serialization. The list starts empty, so a new instance
 * returns a usable list, and setNormalList replaces it outright.
 */
package com.alvonor.main.Model.v2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近用过的标签（存于 SharedPreferences "label"）
 */
public class NormalLabel {

    private List<String> normalList = new ArrayList<String>();

    public List<String> getNormalList() {
        return normalList;
    }

    public void setNormalList(List<String> normalList) {
        this.normalList = normalList;
    }
}
