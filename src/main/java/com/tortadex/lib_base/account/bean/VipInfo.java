/*
 * Extracts the "vip" section of a response and binds it onto this bean. fastjson locates the
 * section and returns it as text, then Gson maps its keys onto the fields by name. The counters
 * are all long, and is_vip starts false, so a section without that key reads as not VIP.
 */
package com.tortadex.lib_base.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.Serializable;

public class VipInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean is_vip = false;
    private long vip_expired_at;
    private long hd_num;
    private long mv_coin;
    private long priority_make_num;
    private long material_limit_num;
    private long video_limit_num;
    private long task_limit_num;

    /**
     * The team fields are filled from the same vip section as the counters, not from a user
     * section.
     */
    private int team_id;
    private long team_expiration_time;

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public long getVip_expired_at() {
        return vip_expired_at;
    }

    public void setVip_expired_at(long vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public long getHd_num() {
        return hd_num;
    }

    public void setHd_num(long hd_num) {
        this.hd_num = hd_num;
    }

    public long getMv_coin() {
        return mv_coin;
    }

    public void setMv_coin(long mv_coin) {
        this.mv_coin = mv_coin;
    }

    public long getPriority_make_num() {
        return priority_make_num;
    }

    public void setPriority_make_num(long priority_make_num) {
        this.priority_make_num = priority_make_num;
    }

    public long getMaterial_limit_num() {
        return material_limit_num;
    }

    public void setMaterial_limit_num(long material_limit_num) {
        this.material_limit_num = material_limit_num;
    }

    public long getVideo_limit_num() {
        return video_limit_num;
    }

    public void setVideo_limit_num(long video_limit_num) {
        this.video_limit_num = video_limit_num;
    }

    public long getTask_limit_num() {
        return task_limit_num;
    }

    public void setTask_limit_num(long task_limit_num) {
        this.task_limit_num = task_limit_num;
    }

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public long getTeam_expiration_time() {
        return team_expiration_time;
    }

    public void setTeam_expiration_time(long team_expiration_time) {
        this.team_expiration_time = team_expiration_time;
    }

    /**
     * Returns null for empty input, malformed JSON, or a missing or empty vip value. For example,
     * {"vip":{"is_vip":true,"hd_num":5}} yields is_vip true and hd_num 5, with every other counter
     * 0.
     */
    public static VipInfo parse2Bean(String originStr) {
        if(TextUtils.isEmpty(originStr)){
            return null;
        }
        try {
            JSONObject jSONObject = JSON.parseObject(originStr);
            // The nested object comes back as its JSON text, which Gson then parses again.
            String vipjsonObject = jSONObject.getString("vip");
            if (!TextUtils.isEmpty(vipjsonObject)) {
                VipInfo vipInfo = new Gson().fromJson(vipjsonObject, VipInfo.class);
                return vipInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
