/*
 * Holds license state decoded from a response that carries a "license_info" object and an optional
 * "user_info" object. parse2Bean pulls the license part out as text, lets fastjson bind it to this
 * class by field name through the setters, then copies the uid from the user part, since that
 * value lives outside the license object. Every failure path ends in a null result rather than an
 * exception.
 */
package com.pelnemex.tortadex.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 用户授权信息数据实体类
 */
public class LicenseInfo implements Serializable {

    /**
     * Fixed so Java serialization of stored instances does not depend on a computed class hash.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Declared as int while the other license fields are text, so a value fastjson cannot turn
     * into an int makes parse2Bean return null.
     */
    private int activated_date;
    private String expire_date;
    private String is_activated;
    private String is_login;
    private String login_times;
    private String max_online_num;
    private String no_trial;
    private String passport_license_type;
    private String product_license_type;
    private String remain_days;
    private String will_expire;
    private int uid;


    /**
     * Returns null for null or empty input, for text that is not JSON, and when "license_info" is
     * absent or empty; a missing "user_info" leaves uid at 0.
     */
    public static LicenseInfo parse2Bean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        LicenseInfo object = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject userJson = jsonObject.getJSONObject("user_info");
            // getString hands back the nested object serialized as text, which is then bound to
            // this class in a second parse.
            String licenseJson = jsonObject.getString("license_info");
            if (!TextUtils.isEmpty(licenseJson)) {
                object = JSON.parseObject(licenseJson, LicenseInfo.class);
                if (userJson != null) {
                    // getIntValue yields 0 when "uid" is missing, so callers see 0 for an unknown
                    // user either way.
                    object.setUid(userJson.getIntValue("uid"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    public int getActivated_date() {
        return activated_date;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getIs_activated() {
        return is_activated;
    }

    public String getIs_login() {
        return is_login;
    }

    public String getLogin_times() {
        return login_times;
    }

    public String getMax_online_num() {
        return max_online_num;
    }

    public String getNo_trial() {
        return no_trial;
    }

    public String getPassport_license_type() {
        return passport_license_type;
    }

    public String getProduct_license_type() {
        return product_license_type;
    }

    public String getRemain_days() {
        return remain_days;
    }

    public int getUid() {
        return uid;
    }

    public String getWill_expire() {
        return will_expire;
    }

    public void setActivated_date(int activated_date) {
        this.activated_date = activated_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public void setIs_activated(String is_activated) {
        this.is_activated = is_activated;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public void setLogin_times(String login_times) {
        this.login_times = login_times;
    }

    public void setMax_online_num(String max_online_num) {
        this.max_online_num = max_online_num;
    }

    public void setNo_trial(String no_trial) {
        this.no_trial = no_trial;
    }

    public void setPassport_license_type(String passport_license_type) {
        this.passport_license_type = passport_license_type;
    }

    public void setProduct_license_type(String product_license_type) {
        this.product_license_type = product_license_type;
    }

    public void setRemain_days(String remain_days) {
        this.remain_days = remain_days;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWill_expire(String will_expire) {
        this.will_expire = will_expire;
    }
}
