/*
 * Serializable holder for a login result: the identity token, the API token and the user object,
 * with plain getters and setters and no validation. Java serialization succeeds only if BaseUser
 * is serializable too.
 */
package com.pelnemex.account.bean;

import java.io.Serializable;

public class BaseUserInfo implements Serializable {


    private String identity_token;
    private String api_token;
    private BaseUser user;


    public String getIdentity_token() {
        return identity_token;
    }

    public void setIdentity_token(String identity_token) {
        this.identity_token = identity_token;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public BaseUser getUser() {
        return user;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Prints null for a missing user instead of failing.
        return "BaseUserInfo{" +
            "identity_token='" + identity_token + '\'' +
            ", api_token='" + api_token + '\'' +
            ", user=" + (user == null ? "null" : user.toString()) +
            '}';
    }
}
