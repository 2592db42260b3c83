/*
 * Holds one video template's metadata and moves it between server JSON, Android Parcels and
 * collections. JsonToModels is the full parser. It rejects input that lacks theme_id or
 * theme_type, fills the scalar fields with org.json opt defaults, and turns nested arrays and
 * objects into String arrays, HashMaps and TagNameBean/SceneDetailBean lists. The JSONObject
 * constructor is a lighter path that copies only the id, title, cover URL and video URL.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Equality
 * and hashing rest on theme_id alone, so beans for the same template match in sets and maps.
 */
package com.pelnemex.tortadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateInfoBean implements Parcelable, Cloneable {
    /**
     * -1 marks a bean whose id was never set; the JSONObject constructor keeps it when theme_id is
     * absent, and equals treats all such beans as equal to each other.
     */
    private int theme_id = -1;
    private String title = null;
    private int is_hot;
    private String description;
    private String cover_url;
    private String cover_thumb_url;
    private String video_url;
    private String low_video_url;
    private int duration;
    private int is_free;
    /**
     * Left null by JsonToModels when the JSON scene array is missing or empty, unlike
     * support_resolution, which is always at least a zero-length array.
     */
    private String[] scene;
    private String theme_type;
    private String resolution = null;
    //推荐分辨率 android
    private String best_resolution;

    /**
     * Starts as an empty list; JsonToModels replaces it only when tag_name has elements, and the
     * Parcel constructor replaces it with the list read back.
     */
    private List<TagNameBean> tag_name = new ArrayList<>();

    private List<SceneDetailBean> scene_detail = new ArrayList<>();

    /**
     * Keyed by the keys of the JSON preview_resolution object; each inner map holds exactly
     * cover_url and video_url, which are empty strings when missing.
     */
    private HashMap<String, HashMap<String, String>> preview_resolution;

    private String best_unit_num;
    /**
     * Filled by JsonToModels with exactly the keys image, audio, text and video, each 0 when
     * absent from the JSON statistics object.
     */
    private HashMap<String, Integer> statistics;
    private int coin_720;
    private int coin_1080;


    private String[] support_resolution;

    public TemplateInfoBean() {
    }

    /**
     * Returns null for null input or when theme_id or theme_type is absent. Otherwise every scalar
     * field gets a value, because optInt gives 0 and optString gives an empty string for missing
     * keys. For example, {"theme_id":5,"theme_type":"t"} yields theme_id 5, duration 0, title "",
     * a zero-length support_resolution, a null scene, null preview_resolution and best_resolution,
     * and statistics of four zeros.
     */
    public static TemplateInfoBean JsonToModels(JSONObject json) {
        TemplateInfoBean templateBean = new TemplateInfoBean();
        if (json == null) {
            return null;
        }
        if (!json.has("theme_id") || !json.has("theme_type")) {
            return null;
        }
        templateBean.setTheme_id(json.optInt("theme_id"));
        templateBean.setTheme_type(json.optString("theme_type"));
        templateBean.setDuration(json.optInt("duration"));
        templateBean.setDescription(json.optString("description"));
        templateBean.setTitle(json.optString("title"));
        templateBean.setIs_hot(json.optInt("is_hot"));
        templateBean.setIs_free(json.optInt("is_free"));
        templateBean.setCoin_720(json.optInt("coin_720"));
        templateBean.setCoin_1080(json.optInt("coin_1080"));

        // A missing array is replaced by an empty one, so support_resolution is never null after
        // parsing.
        JSONArray support_resolution = json.optJSONArray("support_resolution");
        if (support_resolution == null) {
            support_resolution = new JSONArray();
        }
        String[] supportResolutions = new String[support_resolution.length()];
        for (int j = 0; j < support_resolution.length(); j++) {
            supportResolutions[j] = support_resolution.optString(j);
        }
        templateBean.setSupport_resolution(supportResolutions);


        JSONArray scene = json.optJSONArray("scene");
        if (scene != null && scene.length() > 0) {
            String[] scences = new String[scene.length()];
            for (int j = 0; j < scene.length(); j++) {
                scences[j] = (scene.optString(j));
            }
            templateBean.setScene(scences);
        }
        templateBean.setResolution(json.optString("resolution"));
        HashMap<String, HashMap<String, String>> preview_resolution = new HashMap<>();
        JSONObject preview_resolution_object = json.optJSONObject("preview_resolution");
        if (preview_resolution_object != null) {
            Iterator<String> keys = preview_resolution_object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Entries whose value is not a JSON object are skipped, so the map can have fewer
                // keys than the JSON object.
                JSONObject preview_url = preview_resolution_object.optJSONObject(key);
                if (preview_url != null) {
                    HashMap<String, String> preview = new HashMap<>();
                    preview.put("cover_url", preview_url.optString("cover_url"));
                    preview.put("video_url", preview_url.optString("video_url"));
                    preview_resolution.put(key, preview);
                }
            }
            templateBean.setPreview_resolution(preview_resolution);
        }
        templateBean.setBest_unit_num(json.optString("best_unit_num"));
        // Only the android key of best_resolution is kept; without the object the field stays
        // null.
        JSONObject best_resolution_object = json.optJSONObject("best_resolution");
        if (best_resolution_object != null) {
            String best_resolutions = best_resolution_object.optString("android");
            templateBean.setBest_resolution(best_resolutions);

        }
        List<TagNameBean> tag_name = new ArrayList<>();
        JSONArray tag_name_object_array = json.optJSONArray("tag_name");
        if (tag_name_object_array != null && tag_name_object_array.length() > 0) {
            for (int j = 0; j < tag_name_object_array.length(); j++) {
                JSONObject tag_name_object = tag_name_object_array.optJSONObject(j);
                TagNameBean tagNameBean = new TagNameBean();
                // first_tag_id is set only when present, so an absent key leaves the TagNameBean's
                // own default rather than forcing 0; secend_tag_id and tag always get
                // optInt/optString defaults.
                if (tag_name_object.has("first_tag_id")) {
                    tagNameBean.setFirst_tag_id(tag_name_object.optInt("first_tag_id"));
                }
                tagNameBean.setSecend_tag_id(tag_name_object.optInt("secend_tag_id"));
                tagNameBean.setTag(tag_name_object.optString("tag"));
                tag_name.add(tagNameBean);
            }
            templateBean.setTag_name(tag_name);
        }

        List<SceneDetailBean> scene_detail = new ArrayList<>();
        JSONArray scene_detail_array = json.optJSONArray("scene_detail");

        if (scene_detail_array != null && scene_detail_array.length() > 0) {
            for (int j = 0; j < scene_detail_array.length(); j++) {
                JSONObject sdbj = scene_detail_array.optJSONObject(j);
                SceneDetailBean sceneDetailBean = new SceneDetailBean();
                // Each scene_detail key is copied only if present, otherwise SceneDetailBean's
                // defaults remain; an empty or missing array keeps the field's initial empty list.
                if (sdbj.has("scene")) {
                    sceneDetailBean.setScene(sdbj.optString("scene"));
                }
                if (sdbj.has("scene_color")) {
                    sceneDetailBean.setScene_color(sdbj.optString("scene_color"));
                }
                if (sdbj.has("scene_style")) {
                    sceneDetailBean.setScene_style(sdbj.optInt("scene_style"));
                }
                scene_detail.add(sceneDetailBean);
            }
            templateBean.setScene_detail(scene_detail);
        }

        // A missing statistics object is replaced by an empty one, so the four counts below still
        // come out as 0.
        JSONObject statistics = json.optJSONObject("statistics");
        if (statistics == null) {
            statistics = new JSONObject();
        }
        HashMap<String, Integer> statisticsMap = new HashMap<>();
        statisticsMap.put("image", statistics.optInt("image"));
        statisticsMap.put("audio", statistics.optInt("audio"));
        statisticsMap.put("text", statistics.optInt("text"));
        statisticsMap.put("video", statistics.optInt("video"));
        templateBean.setStatistics(statisticsMap);


        templateBean.setCover_url(json.optString("cover_url"));
        templateBean.setCover_thumb_url(json.optString("cover_thumb_url"));
        templateBean.setVideo_url(json.optString("video_url"));
        templateBean.setLow_video_url(json.optString("low_video_url"));


        return templateBean;
    }

    public JSONObject ModelToJson() {
        JSONObject jsonObject = new JSONObject();


        return jsonObject;
    }

    /**
     * Shallow copy through Object.clone: arrays, maps and lists are shared with the original, so
     * changing them through the copy changes both. If the exception is caught it is only logged,
     * and null is returned.
     */
    @Override
    public Object clone() {
        TemplateInfoBean o = null;
        try {
            o = (TemplateInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;

    }

    /**
     * Two beans are equal when their theme_id values match, whatever their other fields hold;
     * hashCode returns the same id, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TemplateInfoBean) {
            TemplateInfoBean bean = (TemplateInfoBean) obj;
            return this.theme_id == bean.theme_id;

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return theme_id;
    }

    /**
     * Copies only theme_id, title, cover_url and video_url when present; other fields keep their
     * initial values, such as theme_id -1 and title null. All four reads share one try block, so a
     * JSONException from getString skips the remaining assignments and keeps those already made.
     */
    public TemplateInfoBean(JSONObject jsonobj) {
        super();
        try {
            if (jsonobj.has("theme_id")) {
                this.theme_id = jsonobj.optInt("theme_id");
            }
            if (jsonobj.has("title")) {
                this.title = jsonobj.getString("title");
            }
            if (jsonobj.has("cover_url")) {
                this.cover_url = jsonobj.getString("cover_url");
            }
            if (jsonobj.has("video_url")) {
                this.video_url = jsonobj.getString("video_url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public String getTheme_type() {
        return theme_type;
    }

    public void setTheme_type(String theme_type) {
        this.theme_type = theme_type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_thumb_url() {
        return cover_thumb_url;
    }

    public void setCover_thumb_url(String cover_thumb_url) {
        this.cover_thumb_url = cover_thumb_url;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public String[] getScene() {
        return scene;
    }

    public void setScene(String[] scene) {
        this.scene = scene;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public String getLow_video_url() {
        return low_video_url;
    }

    public void setLow_video_url(String low_video_url) {
        this.low_video_url = low_video_url;
    }

    public String getBest_unit_num() {
        return best_unit_num;
    }

    public void setBest_unit_num(String best_unit_num) {
        this.best_unit_num = best_unit_num;
    }


    public HashMap<String, HashMap<String, String>> getPreview_resolution() {
        return preview_resolution;
    }

    public void setPreview_resolution(HashMap<String, HashMap<String, String>> preview_resolution) {
        this.preview_resolution = preview_resolution;
    }

    public String getBest_resolution() {
        return best_resolution;
    }

    public void setBest_resolution(String best_resolution) {
        this.best_resolution = best_resolution;
    }

    public HashMap<String, Integer> getStatistics() {
        return statistics;
    }

    public void setStatistics(HashMap<String, Integer> statistics) {
        this.statistics = statistics;
    }

    public String[] getSupport_resolution() {
        return support_resolution;
    }

    public void setSupport_resolution(String[] support_resolution) {
        this.support_resolution = support_resolution;
    }

    public int getCoin_720() {
        return coin_720;
    }

    public void setCoin_720(int coin_720) {
        this.coin_720 = coin_720;
    }

    public int getCoin_1080() {
        return coin_1080;
    }

    public void setCoin_1080(int coin_1080) {
        this.coin_1080 = coin_1080;
    }

    public List<TagNameBean> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<TagNameBean> tag_name) {
        this.tag_name = tag_name;
    }

    public List<SceneDetailBean> getScene_detail() {
        return scene_detail;
    }

    public void setScene_detail(List<SceneDetailBean> scene_detail) {
        this.scene_detail = scene_detail;
    }


    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format that the Parcel constructor reads back, so adding,
     * removing or reordering a write needs the same change there. statistics and
     * preview_resolution go through Java serialization as HashMaps, and tag_name needs TagNameBean
     * to be Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.theme_id);
        dest.writeString(this.theme_type);
        dest.writeInt(this.duration);
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeInt(this.is_hot);
        dest.writeInt(this.is_free);
        dest.writeInt(this.coin_720);
        dest.writeInt(this.coin_1080);
        dest.writeStringArray(this.support_resolution);
        dest.writeSerializable(this.statistics);
        dest.writeString(this.cover_url);
        dest.writeString(this.cover_thumb_url);
        dest.writeString(this.video_url);
        dest.writeString(this.low_video_url);
        dest.writeStringArray(this.scene);
        dest.writeString(this.resolution);
        dest.writeSerializable(this.preview_resolution);
        dest.writeString(this.best_unit_num);
        dest.writeTypedList(tag_name);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. best_resolution and scene_detail are not in
     * the stream, so they come back as null and as the empty list from the field initializer.
     */
    protected TemplateInfoBean(Parcel in) {
        this.theme_id = in.readInt();
        this.theme_type = in.readString();
        this.duration = in.readInt();
        this.description = in.readString();
        this.title = in.readString();
        this.is_hot = in.readInt();
        this.is_free = in.readInt();
        this.coin_720 = in.readInt();
        this.coin_1080 = in.readInt();
        this.support_resolution = in.createStringArray();
        // These unchecked casts hold because writeToParcel wrote both fields as these HashMap
        // types.
        this.statistics = (HashMap<String, Integer>) in.readSerializable();
        this.cover_url = in.readString();
        this.cover_thumb_url = in.readString();
        this.video_url = in.readString();
        this.low_video_url = in.readString();
        this.scene = in.createStringArray();
        this.resolution = in.readString();
        this.preview_resolution = (HashMap<String, HashMap<String, String>>) in.readSerializable();
        this.best_unit_num = in.readString();
        this.tag_name = in.createTypedArrayList(TagNameBean.CREATOR);
    }

    /**
     * Android uses this to rebuild beans from a Parcel and to size arrays of them.
     */
    public static final Creator<TemplateInfoBean> CREATOR = new Creator<TemplateInfoBean>() {
        @Override
        public TemplateInfoBean createFromParcel(Parcel source) {
            return new TemplateInfoBean(source);
        }

        @Override
        public TemplateInfoBean[] newArray(int size) {
            return new TemplateInfoBean[size];
        }
    };
}
