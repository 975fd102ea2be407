/*
 * Request body for signing in through a third-party account: the account uid, a provider type, a
 * token, and a name and gender.
 */
package com.alvonor.main.Model.params;

public class UserOauthParam {

    private String uid;
    /**
     * Integer code for the provider; the values are defined by the server, not here.
     */
    private int oauth_type;
    private String oauth_token;
    private String name;
    /**
     * name and gender have setters only, so they leave this object only through serialization.
     */
    private int gender;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getOauth_type() {
        return oauth_type;
    }

    public void setOauth_type(int oauth_type) {
        this.oauth_type = oauth_type;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public void setOauth_token(String oauth_token) {
        this.oauth_token = oauth_token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
