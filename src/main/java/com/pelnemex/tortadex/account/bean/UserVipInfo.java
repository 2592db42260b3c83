/*
 * Maps a JSON object with "user" and "vip" members into two nested beans using Gson, which binds
 * JSON keys straight to field names, so keys must match names such as "is_vip" and
 * "vip_expired_at" exactly. Each class offers its own objectFromData, so a caller can parse the
 * whole response or just one sub-object. Keys absent from the JSON leave numbers at 0, booleans
 * false and references null. Unlike the fastjson-based parsers beside it, these helpers do not
 * catch malformed-input exceptions.
 */
package com.pelnemex.tortadex.account.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserVipInfo implements Serializable {

    private UserBean user;
    private VipBean vip;

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException on text that is not
     * valid JSON, so callers must handle both.
     */
    public static UserVipInfo objectFromData(String str) {

        return new Gson().fromJson(str, UserVipInfo.class);
    }

    public UserBean getUser() {
        return user;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    /**
     * Account fields from the "user" member; is_vip here is separate from VipBean.is_vip, and this
     * class does not reconcile the two.
     */
    public static class UserBean implements Serializable{

        private int uid;
        private String syn_login_hash;
        private String api_token;
        private String nickname;
        private int user_role;
        private int has_show_tutorials;
        private String task_complete_to_email;
        private int user_tags;
        private int team_id;
        /**
         * Stored as long, so a numeric timestamp beyond int range is kept; a non-numeric value
         * makes Gson fail the whole parse.
         */
        private long team_expiration_time;
        private boolean is_vip;

        /**
         * Parses a standalone user object, not the wrapper; passing the full response leaves every
         * field at its default because the keys sit one level down.
         */
        public static UserBean objectFromData(String str) {

            return new Gson().fromJson(str, UserBean.class);
        }

        public int getUid() {
            return uid;
        }

        public String getSyn_login_hash() {
            return syn_login_hash;
        }

        public String getApi_token() {
            return api_token;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUser_role() {
            return user_role;
        }

        public int getHas_show_tutorials() {
            return has_show_tutorials;
        }

        public String getTask_complete_to_email() {
            return task_complete_to_email;
        }

        public int getUser_tags() {
            return user_tags;
        }

        public int getTeam_id() {
            return team_id;
        }

        public long getTeam_expiration_time() {
            return team_expiration_time;
        }

        public boolean isIs_vip() {
            return is_vip;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setSyn_login_hash(String syn_login_hash) {
            this.syn_login_hash = syn_login_hash;
        }

        public void setApi_token(String api_token) {
            this.api_token = api_token;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUser_role(int user_role) {
            this.user_role = user_role;
        }

        public void setHas_show_tutorials(int has_show_tutorials) {
            this.has_show_tutorials = has_show_tutorials;
        }

        public void setTask_complete_to_email(String task_complete_to_email) {
            this.task_complete_to_email = task_complete_to_email;
        }

        public void setUser_tags(int user_tags) {
            this.user_tags = user_tags;
        }

        public void setTeam_id(int team_id) {
            this.team_id = team_id;
        }

        public void setTeam_expiration_time(long team_expiration_time) {
            this.team_expiration_time = team_expiration_time;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }
    }

    /**
     * Quota and membership fields from the "vip" member; the counters are int here whereas VipInfo
     * holds the same names as long, so values above int range are rejected by Gson here but
     * accepted there.
     */
    public static class VipBean implements Serializable {

        private boolean is_vip;
        private long vip_expired_at;
        private int down_limit_num;
        private int hd_num;
        private int material_limit_num;
        private int mv_coin;
        private int priority_make_num;
        private int task_limit_num;
        private int video_limit_num;

        /**
         * Same contract as the outer objectFromData, but it expects the inner vip object itself
         * rather than the wrapper.
         */
        public static VipBean objectFromData(String str) {

            return new Gson().fromJson(str, VipBean.class);
        }

        public boolean isIs_vip() {
            return is_vip;
        }

        public long getVip_expired_at() {
            return vip_expired_at;
        }

        public int getDown_limit_num() {
            return down_limit_num;
        }

        public int getHd_num() {
            return hd_num;
        }

        public int getMaterial_limit_num() {
            return material_limit_num;
        }

        public int getMv_coin() {
            return mv_coin;
        }

        public int getPriority_make_num() {
            return priority_make_num;
        }

        public int getTask_limit_num() {
            return task_limit_num;
        }

        public int getVideo_limit_num() {
            return video_limit_num;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public void setVip_expired_at(long vip_expired_at) {
            this.vip_expired_at = vip_expired_at;
        }

        public void setDown_limit_num(int down_limit_num) {
            this.down_limit_num = down_limit_num;
        }

        public void setHd_num(int hd_num) {
            this.hd_num = hd_num;
        }

        public void setMaterial_limit_num(int material_limit_num) {
            this.material_limit_num = material_limit_num;
        }

        public void setMv_coin(int mv_coin) {
            this.mv_coin = mv_coin;
        }

        public void setPriority_make_num(int priority_make_num) {
            this.priority_make_num = priority_make_num;
        }

        public void setTask_limit_num(int task_limit_num) {
            this.task_limit_num = task_limit_num;
        }

        public void setVideo_limit_num(int video_limit_num) {
            this.video_limit_num = video_limit_num;
        }
    }
}
