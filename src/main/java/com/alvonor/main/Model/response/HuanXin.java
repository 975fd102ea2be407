/*
 * Realm entity storing the chat login name and password, exposed through getters only.
 */
package com.alvonor.main.Model.response;

import io.realm.RealmObject;

/**
 * 聊天（环信）账号
 */
public class HuanXin extends RealmObject {

    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
