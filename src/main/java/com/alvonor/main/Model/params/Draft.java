/*
 * Realm-stored draft of a post that has not been sent. It holds the post parameters as one JSON
 * string, plus a post type, a state code and a timestamp. User.logout deletes every Draft row in
 * the same transaction that removes the user.
 */
package com.alvonor.main.Model.params;

import io.realm.RealmObject;

public class Draft extends RealmObject {
    private String post_param_json; //post 参数
    private int post_type;
    private int state;
    private long timestamp; // 时间戳

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPost_param_json() {
        return post_param_json;
    }

    public void setPost_param_json(String post_param_json) {
        this.post_param_json = post_param_json;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
