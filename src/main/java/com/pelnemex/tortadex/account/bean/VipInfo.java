/*
 * Reads VIP quotas and expiry from a response that wraps them in a "vip" member, using fastjson to
 * locate the member and Gson to bind it by field name. Every failure comes back as null, so
 * callers treat null as no VIP data.
 */
package com.pelnemex.tortadex.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * VIP信息数据实体类
 */
public class VipInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long hd_num;
    /**
     * The false value also holds after parsing when the key is missing, because Gson keeps field
     * initializers for classes with a no-arg constructor.
     */
    private boolean is_vip = false;
    private long material_limit_num;
    private long mv_coin;
    private long priority_make_num;
    private long task_limit_num;
    private long team_expiration_time;
    private int team_id;
    private long video_limit_num;
    private long vip_expired_at;

    /**
     * Returns null for null or empty input, invalid JSON, or a missing or empty "vip" member;
     * exceptions are printed, not thrown.
     */
    public static VipInfo parse2Bean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        VipInfo object = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // fastjson turns the nested object back into text so Gson can bind it; the keys must
            // equal the snake_case field names, since no name mapping is declared.
            String vipJson = jsonObject.getString("vip");
            if (!TextUtils.isEmpty(vipJson)) {
                object = new Gson().fromJson(vipJson, VipInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    public long getHd_num() {
        return hd_num;
    }

    public long getMaterial_limit_num() {
        return material_limit_num;
    }

    public long getMv_coin() {
        return mv_coin;
    }

    public long getPriority_make_num() {
        return priority_make_num;
    }

    public long getTask_limit_num() {
        return task_limit_num;
    }

    public long getTeam_expiration_time() {
        return team_expiration_time;
    }

    public int getTeam_id() {
        return team_id;
    }

    public long getVideo_limit_num() {
        return video_limit_num;
    }

    public long getVip_expired_at() {
        return vip_expired_at;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setHd_num(long hd_num) {
        this.hd_num = hd_num;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setMaterial_limit_num(long material_limit_num) {
        this.material_limit_num = material_limit_num;
    }

    public void setMv_coin(long mv_coin) {
        this.mv_coin = mv_coin;
    }

    public void setPriority_make_num(long priority_make_num) {
        this.priority_make_num = priority_make_num;
    }

    public void setTask_limit_num(long task_limit_num) {
        this.task_limit_num = task_limit_num;
    }

    public void setTeam_expiration_time(long team_expiration_time) {
        this.team_expiration_time = team_expiration_time;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public void setVideo_limit_num(long video_limit_num) {
        this.video_limit_num = video_limit_num;
    }

    public void setVip_expired_at(long vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }
}
