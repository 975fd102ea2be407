/*
 * One body class serves every profile edit: the caller sets only the fields being changed and
 * names that field in the query parameter. Gson's default settings drop null strings, so unset
 * text fields are not sent.
 */
package com.alvonor.main.Model.params;

import com.google.gson.JsonElement;

import retrofit.http.Body;
import retrofit.http.PUT;
import retrofit.http.Query;

import rx.Observable;

public class UserParam {

    private String avatar;
    private String description;
    /**
     * A primitive, so it is always serialized: an unset gender goes out as 0 even when another
     * field is being edited.
     */
    private int gender;
    private String name;
    private String old_password;
    private String password;
    private String phone_number;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    /**
     * For example, changing the description sends a body of the description plus gender 0, with
     * field=description in the URL.
     */
    public interface Action {
        /**修改个人资料，field 为所改的字段名（avatar、description、gender、password、phone_number）**/
        @PUT("/users/update_profile")
        Observable<JsonElement> putUserMessage(@Body UserParam userParam, @Query("field") String field);
    }
}
