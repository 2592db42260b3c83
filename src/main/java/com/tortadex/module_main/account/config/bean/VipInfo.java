/*
 * Holds account membership values parsed from a server JSON reply. parse2Bean reads the whole
 * string with fastjson, takes the "vip" member as text, and maps that text onto the fields with
 * Gson. Gson matches JSON keys to field names, so the snake_case field names are also the wire
 * format. Empty input, a missing or empty "vip" member, and any parse exception all give null, so
 * callers must check for it.
 */
package com.tortadex.module_main.account.config.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole, for example in an Intent or Bundle. The JSON mapping
 * goes through Gson, not through Java serialization.
 */
public class VipInfo implements Serializable {

    /**
     * Keep this value fixed while the field set stays compatible. Otherwise stored or passed
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson sets fields directly, so a reply without this key leaves the default false.
     */
    private boolean is_vip = false;// 是否是VIP
    private long vip_expired_at;// VIP过期时间戳
    private long hd_num;
    private long mv_coin;
    private long priority_make_num;
    private long material_limit_num;
    private long video_limit_num;
    private long task_limit_num;//任务数量限制
    private int    team_id;      //团队ID
    private long   team_expiration_time;//团队到期时间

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
     * Runs in two stages: fastjson locates the "vip" object, and Gson builds the bean from that
     * fragment. Input of the form {"vip":{"is_vip":true,...}} gives a filled bean, while
     * {"vip":null} or {} gives null.
     */
    public static VipInfo parse2Bean(String strResult){
        if(TextUtils.isEmpty(strResult)){
            return null ;
        }

        try {
            // 得到json键值对
            JSONObject jsonObject = JSON.parseObject(strResult);
            // Takes the nested value as a string so that Gson can parse it again on its own.
            String dataJSON = jsonObject.getString("vip");
            if (!TextUtils.isEmpty(dataJSON)){
                Gson gson = new Gson();
                VipInfo info = gson.fromJson(dataJSON, VipInfo.class) ;
                return info ;
            }
        } catch (Exception e) {
           // Any malformed JSON lands here, and the method then falls through to return null.
           e.printStackTrace();
        }
        return null;
    }
    
}
