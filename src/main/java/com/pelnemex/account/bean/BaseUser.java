package com.pelnemex.account.bean;

import java.io.Serializable;

/**
 * The "user" object of the passport answers (login, register, reset, bind). Listeners get it back
 * as JSON (user_id, nickname, avatar, email, telephone), so the field names are the server's.
 */
public class BaseUser implements Serializable {

    private String user_id;
    private String nickname;
    private String avatar;
    private String email;
    private String telephone;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    @Override
    public String toString() {
        return "BaseUser{" +
            "user_id='" + user_id + '\'' +
            ", nickname='" + nickname + '\'' +
            ", avatar='" + avatar + '\'' +
            ", email='" + email + '\'' +
            ", telephone='" + telephone + '\'' +
            '}';
    }
}
