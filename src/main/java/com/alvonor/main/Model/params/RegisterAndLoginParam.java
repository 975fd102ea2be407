/*
 * Request body of name and password that can only be written from Java, since it has setters only.
 */
package com.alvonor.main.Model.params;

public class RegisterAndLoginParam {

    private String name;
    private String password;

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
