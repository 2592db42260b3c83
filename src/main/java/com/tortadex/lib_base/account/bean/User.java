/*
 * Serializable user record with one getter and setter per field. No accessor checks or transforms
 * its value.
 */
package com.tortadex.lib_base.account.bean;

import java.io.Serializable;

/**
 * The "user" (or "userInfo") object of the account centre's login reply. fastjson binds the JSON
 * keys to these snake_case names.
 */
public class User implements Serializable {
    /**
     * A fixed version id lets Java serialization keep reading stored objects of this class while
     * the field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Binding follows these names, so renaming a field or its getter/setter pair changes which
     * JSON key fills it.
     */
    private String user_id;
    private String email;
    private String telephone;
    private String nickname;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
