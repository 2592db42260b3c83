/*
 * Holds a combined user-and-VIP response, bound field by field with Gson from JSON whose keys
 * match the field names exactly, such as is_vip or team_expiration_time. The outer objectFromData
 * parses a whole response with user and vip sections, while UserBean and VipBean each have their
 * own objectFromData for parsing one section alone. Keys absent from the JSON leave fields at
 * their defaults (0, false or null), so a zero limit may also mean the value was not sent. None of
 * these parsers catch exceptions, so malformed JSON reaches the caller as a Gson exception, unlike
 * the parse2Bean methods of the other beans, which return null.
 */
package com.tortadex.lib_base.account.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserVipInfo implements Serializable {

    /**
     * Bound from the "user" key of the response.
     */
    private UserBean user;
    /**
     * Bound from the "vip" key; it stays null when the response has no such section.
     */
    private VipBean vip;

    /**
     * Builds a new Gson on each call; no instance is cached or shared between parses.
     */
    public static UserVipInfo objectFromData(String str) {

        return new Gson().fromJson(str, UserVipInfo.class);
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * User section of the response. Being static, it can be created and parsed without an outer
     * UserVipInfo.
     */
    public static class UserBean  implements Serializable{

        private int uid;
        private String nickname;
        private String syn_login_hash;
        private String task_complete_to_email;
        private String api_token;
        /**
         * Also present on VipBean. The two are bound independently, and nothing here keeps them in
         * agreement.
         */
        private boolean is_vip;
        private int has_show_tutorials;
        private int user_tags;

        private int user_role;
        private int team_id;
        /**
         * A long, as is vip_expired_at in VipBean, while the counters beside it are ints.
         */
        private long team_expiration_time;

        public static UserBean objectFromData(String str) {

            return new Gson().fromJson(str, UserBean.class);
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSyn_login_hash() {
            return syn_login_hash;
        }

        public void setSyn_login_hash(String syn_login_hash) {
            this.syn_login_hash = syn_login_hash;
        }

        public String getTask_complete_to_email() {
            return task_complete_to_email;
        }

        public void setTask_complete_to_email(String task_complete_to_email) {
            this.task_complete_to_email = task_complete_to_email;
        }

        public String getApi_token() {
            return api_token;
        }

        public void setApi_token(String api_token) {
            this.api_token = api_token;
        }

        public boolean isIs_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public int getHas_show_tutorials() {
            return has_show_tutorials;
        }

        public void setHas_show_tutorials(int has_show_tutorials) {
            this.has_show_tutorials = has_show_tutorials;
        }

        public int getUser_tags() {
            return user_tags;
        }

        public void setUser_tags(int user_tags) {
            this.user_tags = user_tags;
        }

        public int getUser_role() {
            return user_role;
        }

        public void setUser_role(int user_role) {
            this.user_role = user_role;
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
    }

    /**
     * VIP section, holding an is_vip flag, an expiry value and per-feature counts. It mirrors
     * VipInfo, but uses int counters where VipInfo uses long, and adds down_limit_num, which
     * VipInfo lacks.
     */
    public static class VipBean implements Serializable {

        private boolean is_vip;
        private int hd_num;
        private long vip_expired_at;
        private int mv_coin;
        private int priority_make_num;
        private int material_limit_num;
        private int video_limit_num;
        private int task_limit_num;
        /**
         * VipInfo has no field of this name, so this value is dropped if the vip section is parsed
         * through VipInfo.parse2Bean instead.
         */
        private int down_limit_num;

        public static VipBean objectFromData(String str) {

            return new Gson().fromJson(str, VipBean.class);
        }

        public boolean isIs_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public int getHd_num() {
            return hd_num;
        }

        public void setHd_num(int hd_num) {
            this.hd_num = hd_num;
        }

        public long getVip_expired_at() {
            return vip_expired_at;
        }

        public void setVip_expired_at(long vip_expired_at) {
            this.vip_expired_at = vip_expired_at;
        }

        public int getMv_coin() {
            return mv_coin;
        }

        public void setMv_coin(int mv_coin) {
            this.mv_coin = mv_coin;
        }

        public int getPriority_make_num() {
            return priority_make_num;
        }

        public void setPriority_make_num(int priority_make_num) {
            this.priority_make_num = priority_make_num;
        }

        public int getMaterial_limit_num() {
            return material_limit_num;
        }

        public void setMaterial_limit_num(int material_limit_num) {
            this.material_limit_num = material_limit_num;
        }

        public int getVideo_limit_num() {
            return video_limit_num;
        }

        public void setVideo_limit_num(int video_limit_num) {
            this.video_limit_num = video_limit_num;
        }

        public int getTask_limit_num() {
            return task_limit_num;
        }

        public void setTask_limit_num(int task_limit_num) {
            this.task_limit_num = task_limit_num;
        }

        public int getDown_limit_num() {
            return down_limit_num;
        }

        public void setDown_limit_num(int down_limit_num) {
            this.down_limit_num = down_limit_num;
        }
    }
}
