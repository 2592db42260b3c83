/*
 * Builds a license record from a login-style JSON response. fastjson binds the nested license_info
 * value onto this bean, and the numeric uid is copied in afterwards from the sibling user_info
 * object. Every licence field except uid and activated_date is kept as a string, so callers must
 * interpret the flags and counts themselves. The bean is Serializable, so it can be stored or
 * passed between components as one object.
 */
package com.tortadex.lib_base.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class LicenseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Not filled from license_info. parse2Bean sets it from user_info.uid after binding, and it
     * stays 0 when user_info is absent.
     */
    private int uid;
    private String passport_license_type;
    private String max_online_num;
    private String product_license_type;
    private String expire_date;
    /**
     * The only licence field typed as an int; the other dates, flags and counts are strings.
     */
    private int activated_date;
    private String is_activated;
    private String is_login;
    private String will_expire;
    private String remain_days;
    private String no_trial;
    private String login_times;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPassport_license_type() {
        return passport_license_type;
    }

    public void setPassport_license_type(String passport_license_type) {
        this.passport_license_type = passport_license_type;
    }

    public String getMax_online_num() {
        return max_online_num;
    }

    public void setMax_online_num(String max_online_num) {
        this.max_online_num = max_online_num;
    }

    public String getProduct_license_type() {
        return product_license_type;
    }

    public void setProduct_license_type(String product_license_type) {
        this.product_license_type = product_license_type;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public int getActivated_date() {
        return activated_date;
    }

    public void setActivated_date(int activated_date) {
        this.activated_date = activated_date;
    }

    public String getIs_activated() {
        return is_activated;
    }

    public void setIs_activated(String is_activated) {
        this.is_activated = is_activated;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getWill_expire() {
        return will_expire;
    }

    public void setWill_expire(String will_expire) {
        this.will_expire = will_expire;
    }

    public String getRemain_days() {
        return remain_days;
    }

    public void setRemain_days(String remain_days) {
        this.remain_days = remain_days;
    }

    public String getNo_trial() {
        return no_trial;
    }

    public void setNo_trial(String no_trial) {
        this.no_trial = no_trial;
    }

    public String getLogin_times() {
        return login_times;
    }

    public void setLogin_times(String login_times) {
        this.login_times = login_times;
    }


    /**
     * Returns null for empty input, malformed JSON, or a missing or empty license_info. For
     * example, {"user_info":{"uid":42},"license_info":{"remain_days":"3"}} yields a bean with uid
     * 42 and remain_days "3".
     */
    public static LicenseInfo parse2Bean(String originStr) {
        if(TextUtils.isEmpty(originStr)){
            return null;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(originStr);
            JSONObject userInfoObj = jsonObject.getJSONObject("user_info");
            // license_info is read as text and parsed a second time, so it may arrive as a nested
            // object. An absent key falls through to return null.
            String licenseInfoStr = jsonObject.getString("license_info");
            if (!TextUtils.isEmpty(licenseInfoStr)) {
                LicenseInfo licenseInfo = JSON.parseObject(licenseInfoStr, LicenseInfo.class);
                if (userInfoObj != null) {
                    // getIntValue gives 0 when uid is missing, so a zero uid can mean no uid was
                    // sent.
                    licenseInfo.setUid(userInfoObj.getIntValue("uid"));
                }
                return licenseInfo;
            }
        } catch (Exception e) {
            // Errors are only printed; the caller sees the same null as for empty input.
            e.printStackTrace();
        }
        return null;
    }

}
