/*
 * Builds the signed-in account record from a login response and keeps a copy of that response in
 * original_data. parse2Bean binds a variant where the user object sits under "user", while
 * original_data keeps it under "userInfo"; addLicenseInfo later merges license JSON into that
 * copy.
 */
package com.pelnemex.tortadex.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import com.tortadex.lib_base.account.bean.User;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 账户信息数据实体类
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String api_token;
    private String as_api_token;
    private String identity_token;
    private int is_new;
    //已由原始json转换成新内容的存储
    private String original_data;
    private User user;

    public static UserInfo parse2Bean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // For input {"userInfo":{...}}, json1 becomes {"user":{...}} for binding and json2 stays
        // as is; for {"user":{...}}, json1 is unchanged and json2 gets "userInfo". The plain
        // replace also rewrites these texts anywhere else in the string.
        String json1 = json.replace("\"userInfo\":", "\"user\":");
        String json2 = json.replace("\"user\":", "\"userInfo\":");
        UserInfo object = null;
        try {
            object = JSON.parseObject(json1, UserInfo.class);
            // Any exception, including one from a null parse result here, is printed and turns
            // into a null return.
            object.setOriginal_data(json2);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both original_data and license must parse as JSON objects; otherwise the exception is
     * printed and original_data stays unchanged. An existing "license_info" key is replaced.
     */
    public void addLicenseInfo(String license) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(original_data);
            JSONObject licenseObject = new JSONObject(license);

            jsonObject.putOpt("license_info", licenseObject);

            setOriginal_data(jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getApi_token() {
        return api_token;
    }

    public String getAs_api_token() {
        return as_api_token;
    }

    public String getIdentity_token() {
        return identity_token;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getOriginal_data() {
        return original_data;
    }

    public User getUser() {
        return user;
    }

    /**
     * Takes the first non-empty of email, telephone, nickname, and returns an empty string when
     * none is set or no User is present.
     */
    public String getShowName() {
        if (getUserInfo() != null) {
            String email = getUserInfo().getEmail();
            if (!TextUtils.isEmpty(email)) {
                return email;
            }
            String telephone = getUserInfo().getTelephone();
            if (!TextUtils.isEmpty(telephone)) {
                return telephone;
            }
            String nickName = getUserInfo().getNickname();
            if (!TextUtils.isEmpty(nickName)) {
                return nickName;
            }
        }
        return "";
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public void setAs_api_token(String as_api_token) {
        this.as_api_token = as_api_token;
    }

    public void setIdentity_token(String identity_token) {
        this.identity_token = identity_token;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setOriginal_data(String original_data) {
        this.original_data = original_data;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUserInfo() {
        return user;
    }
}
