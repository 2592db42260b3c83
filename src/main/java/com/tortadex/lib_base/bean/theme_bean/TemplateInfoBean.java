/*
 * Describes one theme template built from a server JSON object: media URLs, title, coin prices,
 * supported resolutions, media counts, tab tags and scene details. JsonToModels is the full
 * parser. It rejects objects without theme_id or theme_type, fills missing keys with defaults and
 * builds nested TagNameBean and SceneDetailBean lists. The bean then travels between Android
 * components as a Parcelable, with its fields written and read back in one fixed order. Equality
 * and hashing use theme_id alone, so two beans for the same template match in sets and lists even
 * when other fields differ.
 */
package com.tortadex.lib_base.bean.theme_bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateInfoBean implements Parcelable,Cloneable {

    private String video_url;
    private String low_video_url;
    private String cover_url;
    private String cover_thumb_url;
    private String title = null;
    private String description;
    /**
    * type of templates
    * 主题类型
    */
    private String theme_type;
    /**
    * 多媒体元素个数 image / text / video / audio
    */
    private HashMap<String,Integer>  statistics;
    /*
    * 时长
      */
    private int  duration;
    /**
     * 免费
    */
    private int  is_free;
    private int  is_hot;
    /*
    * 当前模板支持的分辨率
    * */
    private String[] support_resolution;
    /*
    * 分辨率
    * */
    private String resolution = null;
    /**
     * Coin prices copied from the coin_720 and coin_1080 keys; 0 when a key is missing.
     */
    private int coin_720;
    private int coin_1080;
    /**
     * -1 marks a bean that never received an id. Because equals and hashCode use this value, all
     * such beans compare equal to one another.
     */
    private int theme_id = -1;
    /*
    * 模板tab标签
    * */
    private List<TagNameBean> tag_name = new ArrayList<>();
    /**
     * 模板最佳图片个数
     *
     */
    private String best_unit_num;
    /**
     * Taken from the android key of the best_resolution JSON object; null if that object is
     * absent.
     */
    private String best_resolution;
    /*
    *模板的标签 主题模板tab
    * */
    private String[] scene;
    /**
     * Like tag_name, this starts as an empty list, and JsonToModels only replaces it when the JSON
     * array has items. Beans built from JSON therefore never hold null here.
     */
    private List<SceneDetailBean> scene_detail = new ArrayList<>();
    /**
     * Maps each preview key to a two-entry map with cover_url and video_url; null when the JSON
     * had no preview_resolution object.
     */
    private HashMap<String, HashMap<String, String>> preview_resolution;

    public TemplateInfoBean(){

    }
    /**
     * Reads fields in the exact sequence writeToParcel writes them. A field added to one method
     * must go at the same position in the other, or every later value is read from the wrong slot.
     * Java serialization carries both HashMaps, hence the unchecked casts.
     */
    protected TemplateInfoBean(Parcel in) {
        theme_id = in.readInt();
        theme_type = in.readString();
        duration = in.readInt();
        description = in.readString();
        title = in.readString();
        is_hot = in.readInt();
        is_free = in.readInt();
        coin_720 = in.readInt();
        coin_1080 = in.readInt();
        support_resolution = in.createStringArray();
        statistics = (HashMap<String, Integer>) in.readSerializable();

         cover_url = in.readString();
         cover_thumb_url = in.readString();
         video_url = in.readString();
         low_video_url = in.readString();
         scene = in.createStringArray();
         resolution = in.readString();
         preview_resolution = (HashMap<String, HashMap<String, String>>) in.readSerializable();
         best_unit_num = in.readString();
         tag_name = in.createTypedArrayList(TagNameBean.CREATOR);
         best_resolution = in.readString();
         scene_detail = in.createTypedArrayList(SceneDetailBean.CREATOR);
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

    /**
     * Sets only theme_id, title, cover_url and video_url when present; everything else keeps its
     * default, and theme_id stays -1 without the key. A JSONException is only logged, so fields
     * set before it stay and later ones remain unset.
     */
    public TemplateInfoBean(JSONObject json) {
        try {
            if (json.has("theme_id"))
                this.theme_id = json.optInt("theme_id");
            if (json.has("title"))
                this.title = json.getString("title");
            if (json.has("cover_url"))
                this.cover_url = json.getString("cover_url");
            if (json.has("video_url"))
                this.video_url = json.getString("video_url");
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

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public String[] getSupport_resolution() {
        return support_resolution;
    }

    public void setSupport_resolution(String[] support_resolution) {
        this.support_resolution = support_resolution;
    }

    public String getCover_thumb_url() {
        return cover_thumb_url;
    }

    public void setCover_thumb_url(String cover_thumb_url) {
        this.cover_thumb_url = cover_thumb_url;
    }

    public String getLow_video_url() {
        return low_video_url;
    }

    public void setLow_video_url(String low_video_url) {
        this.low_video_url = low_video_url;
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

    public HashMap<String, Integer> getStatistics() {
        return statistics;
    }

    public void setStatistics(HashMap<String, Integer> statistics) {
        this.statistics = statistics;
    }

    public List<TagNameBean> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<TagNameBean> tag_name) {
        this.tag_name = tag_name;
    }

    public String[] getScene() {
        return scene;
    }

    public List<SceneDetailBean> getScene_detail() {
        return scene_detail;
    }

    public void setScene_detail(List<SceneDetailBean> scene_detail) {
        this.scene_detail = scene_detail;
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

    public HashMap<String, HashMap<String, String>> getPreview_resolution() {
        return preview_resolution;
    }

    public void setPreview_resolution(HashMap<String, HashMap<String, String>> preview_resolution) {
        this.preview_resolution = preview_resolution;
    }

    public String getBest_unit_num() {
        return best_unit_num;
    }

    public void setBest_unit_num(String best_unit_num) {
        this.best_unit_num = best_unit_num;
    }

    public String getBest_resolution() {
        return best_resolution;
    }

    public void setBest_resolution(String best_resolution) {
        this.best_resolution = best_resolution;
    }

    public JSONObject ModelToJson() {
        JSONObject json = new JSONObject();

        return json;
    }

    /**
     * Returns null for a null object or one missing theme_id or theme_type, so callers must check
     * the result. Other keys are optional: through the opt accessors, missing strings become empty
     * strings and missing numbers become 0.
     */
    public static TemplateInfoBean JsonToModels(JSONObject object) {
        if (object == null) {
            return null;
        }
        TemplateInfoBean t = new TemplateInfoBean();
        //theme_id
        if (!object.has("theme_id") || !object.has("theme_type")) {
            return null;
        }
        // optInt coerces numeric strings and gives 0 for a value that is not a number, so the id
        // is never left at -1 here.
        t.setTheme_id(object.optInt("theme_id"));
        t.setTheme_type(object.optString("theme_type"));
        t.setDuration(object.optInt("duration"));
        t.setDescription(object.optString("description"));//theme description
        t.setTitle(object.optString("title"));
        t.setIs_hot(object.optInt("is_hot"));
        t.setIs_free(object.optInt("is_free"));
        t.setCoin_720(object.optInt("coin_720"));
        t.setCoin_1080(object.optInt("coin_1080"));
        /*
            一个模版会存在多种分辨率，此属性存放当前模板所支持的全部分辨率列表
         */
        JSONArray supportarr = object.optJSONArray("support_resolution");
        // A missing or non-array support_resolution yields a zero-length array, so beans built
        // here never have a null support_resolution.
        if (supportarr == null) supportarr = new JSONArray();
        String[] supportresolution = new String[supportarr.length()];
        for (int i = 0; i < supportarr.length(); i++) {
            supportresolution[i] = supportarr.optString(i);
        }
        t.setSupport_resolution(supportresolution);

        JSONArray sceneArr = object.optJSONArray("scene");
        // Unlike support_resolution, scene stays null when the array is absent or empty.
        if (sceneArr != null && sceneArr.length() > 0) {
            String[] scene = new String[sceneArr.length()];
            for (int i = 0; i < sceneArr.length(); i++) {
                scene[i] = sceneArr.optString(i);
            }
            t.setScene(scene);
        }

        t.setResolution(object.optString("resolution"));
        //分辨率列表
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        JSONObject preview_resolution_json = object.optJSONObject("preview_resolution");
        // Only entries whose value is a JSON object are kept. For example, key 720 holding
        // cover_url a, plus key x holding 1, gives the single entry 720 mapped to cover_url a and
        // an empty video_url, and drops x. The map is stored even when empty, as long as the
        // object exists.
        if (null != preview_resolution_json) {
            for (Iterator<String> iterator = preview_resolution_json.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                JSONObject item = preview_resolution_json.optJSONObject(key);
                if (null != item) {
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("cover_url", item.optString("cover_url"));
                    map1.put("video_url", item.optString("video_url"));
                    map.put(key, map1);
                }
            }
            t.setPreview_resolution(map);
        }
        //最佳图片个数
        t.setBest_unit_num(object.optString("best_unit_num"));
        // best_resolution is an object keyed by platform; only its android value is used.
        JSONObject bestResolution = object.optJSONObject("best_resolution");
        if (null != bestResolution) {
            t.setBest_resolution(bestResolution.optString("android"));
        }
        //tab name
        List<TagNameBean> tagNames = new ArrayList<>();
        JSONArray jsonTagName = object.optJSONArray("tag_name");
        // Tags are added in array order, and tag_name keeps its initial empty list when the array
        // is absent or empty. A missing first_tag_id or secend_tag_id leaves 0.
        if (jsonTagName != null && jsonTagName.length() > 0) {
            for (int i = 0; i < jsonTagName.length(); i++) {
                JSONObject tag_obj = jsonTagName.optJSONObject(i);
                TagNameBean tag = new TagNameBean();
                if (tag_obj.has("first_tag_id")) {
                    tag.setFirst_tag_id(tag_obj.optInt("first_tag_id"));
                }
                tag.setSecend_tag_id(tag_obj.optInt("secend_tag_id"));
                tag.setTag(tag_obj.optString("tag"));
                tagNames.add(tag);
            }
            t.setTag_name(tagNames);
        }

        List<SceneDetailBean> sceneDetails = new ArrayList<SceneDetailBean>();
        JSONArray jsonSceneDetail = object.optJSONArray("scene_detail");
        if (jsonSceneDetail != null && jsonSceneDetail.length() > 0) {
            for (int i = 0; i < jsonSceneDetail.length(); i++) {
                // Each scene field is set only when its key exists. A missing scene or scene_color
                // therefore stays null instead of becoming an empty string, and a missing
                // scene_style stays 0.
                JSONObject scene_obj = jsonSceneDetail.optJSONObject(i);
                SceneDetailBean scene = new SceneDetailBean();
                if (scene_obj.has("scene")) {
                    scene.setScene(scene_obj.optString("scene"));
                }
                if (scene_obj.has("scene_color")) {
                    scene.setScene_color(scene_obj.optString("scene_color"));
                }
                if (scene_obj.has("scene_style")) {
                    scene.setScene_style(scene_obj.optInt("scene_style"));
                }
                sceneDetails.add(scene);
            }
            t.setScene_detail(sceneDetails);
        }

        JSONObject jsonStatistics = object.optJSONObject("statistics");
        // The map always gets all four keys. For example, statistics holding only image 5 becomes
        // image=5, audio=0, text=0, video=0, and a missing statistics object gives four zeros.
        if (jsonStatistics == null) jsonStatistics = new JSONObject();
        HashMap<String, Integer> mapStatistics = new HashMap<>();
        //图片个数
        mapStatistics.put("image", jsonStatistics.optInt("image"));
        //音频个数
        mapStatistics.put("audio", jsonStatistics.optInt("audio"));
        //文本个数
        mapStatistics.put("text", jsonStatistics.optInt("text"));
        //视频个数
        mapStatistics.put("video", jsonStatistics.optInt("video"));
        t.setStatistics(mapStatistics);
        //封面原图
        t.setCover_url(object.optString("cover_url"));
        //封面缩略图
        t.setCover_thumb_url(object.optString("cover_thumb_url"));
        //预览视频
        t.setVideo_url(object.optString("video_url"));
        // Like the other URLs here, low_video_url becomes an empty string when the key is missing,
        // not null.
        t.setLow_video_url(object.optString("low_video_url"));

        return t;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format shared with the Parcel constructor; keep both in step.
        dest.writeInt(theme_id);
        dest.writeString(theme_type);
        dest.writeInt(duration);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeInt(is_hot);
        dest.writeInt(is_free);
        dest.writeInt(coin_720);
        dest.writeInt(coin_1080);
        // The string arrays and typed lists may be null here. Parcel writes a null marker, and the
        // matching create call on the reading side returns null.
        dest.writeStringArray(support_resolution);
        dest.writeSerializable(statistics);
        dest.writeString(cover_url);
        dest.writeString(cover_thumb_url);
        dest.writeString(video_url);
        dest.writeString(low_video_url);
        dest.writeStringArray(scene);
        dest.writeString(resolution);
        dest.writeSerializable(preview_resolution);
        dest.writeString(best_unit_num);
        dest.writeTypedList(tag_name);
        dest.writeString(best_resolution);
        dest.writeTypedList(scene_detail);
    }

    public static final Creator<TemplateInfoBean> CREATOR = new Creator<TemplateInfoBean>() {
        @Override
        public TemplateInfoBean createFromParcel(Parcel in) {
            return new TemplateInfoBean(in);
        }

        @Override
        public TemplateInfoBean[] newArray(int size) {
            return new TemplateInfoBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Only theme_id is compared; title, URLs and all other fields are ignored, matching
        // hashCode below.
        if (obj instanceof TemplateInfoBean) {
            TemplateInfoBean templateInfoBean = (TemplateInfoBean) obj;
            return templateInfoBean.theme_id == this.theme_id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, since equal ids give equal
        // hashes.
        return theme_id;
    }

    @Override
    public Object clone() {
        TemplateInfoBean copy = null;
        try {
            copy = (TemplateInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
