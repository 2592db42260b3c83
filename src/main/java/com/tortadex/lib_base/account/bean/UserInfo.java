/*
 * Parses an account response into tokens plus a User, accepting the user object under either the
 * "user" or the "userInfo" key. parse2Bean keeps a rewritten copy of the raw text in
 * original_data. addLicenseInfo merges a license_info object into that copy, and getShowName picks
 * a display label from the parsed User.
 */
package com.tortadex.lib_base.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String api_token;
    private String as_api_token;
    private String identity_token;
    private User user;
    /**
     * Raw response text with each "user": rewritten to "userInfo":. After parsing, only
     * addLicenseInfo and the setter change it.
     */
    private String original_data;
    private int is_new;

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getAs_api_token() {
        return as_api_token;
    }

    public void setAs_api_token(String as_api_token) {
        this.as_api_token = as_api_token;
    }

    public String getIdentity_token() {
        return identity_token;
    }

    public void setIdentity_token(String identity_token) {
        this.identity_token = identity_token;
    }

    /**
     * Returns the same object as getUser.
     */
    public User getUserInfo() {
        return user;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getOriginal_data() {
        return original_data;
    }

    public void setOriginal_data(String original_data) {
        this.original_data = original_data;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }


    public static UserInfo parse2Bean(String originStr) {
        if(TextUtils.isEmpty(originStr)){
            return null;
        }
        try {
            // Rewrites every "userInfo": occurrence, nested ones included, so fastjson binds that
            // object to the user field. For example, {"userInfo":{"nickname":"n"}} becomes
            // {"user":{"nickname":"n"}}.
            String parseText = originStr.replace("\"userInfo\":","\"user\":");//兼容user和userInfo字段问题
            // The stored copy is rewritten the other way, so original_data spells the key userInfo
            // whichever form arrived.
            String newText = originStr.replace("\"user\":","\"userInfo\":");//兼容user和userInfo字段问题
            UserInfo userInfo = JSON.parseObject(parseText, UserInfo.class); 
            userInfo.setOriginal_data(newText);
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addLicenseInfo(String licenseInfo){
        try {
            // A failure to parse original_data or licenseInfo is printed and leaves original_data
            // unchanged. An existing license_info key is replaced.
            JSONObject jsonObject = new JSONObject(original_data);
            JSONObject license = new JSONObject(licenseInfo);
            jsonObject.putOpt("license_info",license);
            setOriginal_data(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-empty value of email, telephone and nickname, in that order, or ""
     * when none is set or user is null.
     */
    public String getShowName(){
        if(user != null){
            String email = user.getEmail();
            if(!TextUtils.isEmpty(email)){
                return email;
            }

            String telephone = user.getTelephone();
            if(!TextUtils.isEmpty(telephone)){
                return telephone;
            }

            String nickname = user.getNickname();
            if(!TextUtils.isEmpty(nickname)){
                return nickname;
            }
        }
        return "";
    }
}
