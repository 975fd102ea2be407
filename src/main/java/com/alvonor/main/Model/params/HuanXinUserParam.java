/*
 * Request body carrying a list of chat user names, serialized as the names array.
 */
package com.alvonor.main.Model.params;

import java.util.List;

public class HuanXinUserParam {

    private List<String> names;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
