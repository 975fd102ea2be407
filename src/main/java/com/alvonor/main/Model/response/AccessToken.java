/*
 * Realm entity storing the key and token pair from login, read through getters only.
 */
package com.alvonor.main.Model.response;

import io.realm.RealmObject;

/**
 * 登录后服务器下发的签名凭据，见 User.authorization
 */
public class AccessToken extends RealmObject {

    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
