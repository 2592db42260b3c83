/*
 * Holds one scene slot of a template, either a media unit or a text unit, and converts it between
 * JSON, an Android Parcel and in-memory copies. JsonToModel fills the fields from a JSON object
 * and hands the constraints, args and text overlays to ScenesUnitConstraint, ScenesUnitArgs and
 * UnitAddObject. ToJsonObject writes the unit back in one of two shapes, chosen by is_fix. The
 * Parcel constructor and writeToParcel must read and write the fields in the same order. equals,
 * hashCode and clone identify and copy units using keys that depend on the unit's type.
 */
package com.tortadex.lib_base.bean.unit_bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnemex.tortadex.viewmodel.livedata.UnitAddObject;

import com.tortadex.lib_base.util.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnit implements Parcelable ,Cloneable{

    /**
     * type : image
     * default_value : footages/template_000/scene_001/image.jpg
     * value : sss.jpg
     * filename : abc.png
     * duration : 9
     * preview_url :
     * cover :
     */
    //*****必要属性*****
    public String type = "";
    public String default_value = "";
    public String value = "";
    public String filename = "";
    /**
     * Null until JsonToModel sees a "resource_resolution" key or a setter is called, and
     * ToJsonObject writes it only when it is non-null.
     */
    public HashMap<String, String> resource_resolution;
    public int duration = 0;
    public String preview_url = "";
    public String cover = "";
    /**
     * JsonToModel replaces this map on every call, with an empty map when the key is absent, so it
     * is never null after parsing.
     */
    public HashMap<String, String> cover_list;
    public HashMap<String, String> cover_list_url;
    /**
     * getTextConstraint reads only the first element of this list.
     */
    public List<ScenesUnitConstraint> constraints = new ArrayList<>();
    /**
     * Stays null after JsonToModel when "args" is missing or holds no JSON objects; the non-fixed
     * branch of ToJsonObject then writes default args instead.
     */
    public ScenesUnitArgs args;

    public String videoUrl = "";
    /**
     * JsonToModel recomputes this flag, so a parsed unit has it set only for an image whose crop
     * differs from a default ImageCrop.
     */
    public boolean isScale;     //表示是否修改过尺寸 （视频：截取内容，图像：缩放）
    public String mValuePath = "";
    /**
     * JsonToModel appends to this list rather than replacing it, so parsing twice into the same
     * instance keeps the earlier overlays as well.
     */
    public List<UnitAddObject> text = new ArrayList<>();
    public boolean empty = false;

    /**
     * Selects the JSON shape in ToJsonObject and the comparison key for text units in equals;
     * JsonToModel never sets it, so it keeps whatever value the caller gave it.
     */
    public boolean is_fix;  //固定部分
    public int scenesNum = -1;
    /**
     * Goes into the Parcel but not into JSON; equals uses it to tell non-text units apart.
     */
    public String Date = "";
    public boolean isSelected; //是否静音，是否关闭

    public int videoState;
    public int mDuration;

    public String mEditTextStr = "";
    public boolean bNetResource;
    /**
     * Only accessors and the Parcel touch this value; JSON conversion skips it.
     */
    private int mIsReplaceMaterial = 0;
    public String bindUrl = "";

    public boolean bInvalid = false;


    public boolean isbInvalid() {
        return bInvalid;
    }

    public void setbInvalid(boolean bInvalid) {
        this.bInvalid = bInvalid;
    }

    public int getmIsReplaceMaterial() {
        return mIsReplaceMaterial;
    }

    public void setmIsReplaceMaterial(int mIsReplaceMaterial) {
        this.mIsReplaceMaterial = mIsReplaceMaterial;
    }

    /**
     * With at least one constraint, the first constraint's zh limit is used for query languages
     * cn, tw, hk and ja, and the en limit for every other language. The limit string is parsed
     * with Integer.parseInt, so a non-numeric value throws NumberFormatException. An empty list
     * gives 20.
     */
    public int getTextConstraint() {
        if (constraints.size() != 0) {
            if ((LanguageUtil.getQueryLanguage().equals("cn")) || (LanguageUtil.getQueryLanguage().equals("tw")) || (LanguageUtil.getQueryLanguage().equals("hk")) || (LanguageUtil.getQueryLanguage().equals("ja"))) {
                return Integer.parseInt(constraints.get(0).text_max_length.zh);
            } else {
                return Integer.parseInt(constraints.get(0).text_max_length.en);
            }
        }
        return 20;
    }

    public HashMap<String, String> getResource_resolution() {
        return resource_resolution;
    }

    public void setResource_resolution(HashMap<String, String> resource_resolution) {
        this.resource_resolution = resource_resolution;
    }

    public boolean isAdvanceContrast;

    public ScenesUnit(){
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<UnitAddObject> getText() {
        return text;
    }

    public void setText(List<UnitAddObject> text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public HashMap<String, String> getCover_list() {
        return cover_list;
    }

    public void setCover_list(HashMap<String, String> cover_list) {
        this.cover_list = cover_list;
    }

    public HashMap<String, String> getCover_list_url() {
        return cover_list_url;
    }

    public void setCover_list_url(HashMap<String, String> cover_list_url) {
        this.cover_list_url = cover_list_url;
    }

    public List<ScenesUnitConstraint> getConstraints() {
        return constraints;
    }

    public void setConstraints(List<ScenesUnitConstraint> constraints) {
        this.constraints = constraints;
    }

    public String getmValuePath() {
        return mValuePath;
    }

    public void setmValuePath(String mValuePath) {
        this.mValuePath = mValuePath;
    }

    public ScenesUnitArgs getArgs() {
        return args;
    }

    public void setArgs(ScenesUnitArgs args) {
        this.args = args;
    }

    public boolean getEmpty() { return empty; }

    public void setEmpty(boolean empty) { this.empty = empty; }

    public String getmEditTextStr() {
        return mEditTextStr;
    }

    public void setmEditTextStr(String editTextStr) {
        this.mEditTextStr = editTextStr;
    }


    /**
     * Builds the JSON form of the unit. The fixed form always writes type, duration and
     * constraints. The non-fixed form is written only when both type and value are non-empty, and
     * otherwise returns null. In both forms, empty strings and null maps are left out.
     */
    public JSONObject ToJsonObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.is_fix) {
                jsonObject.put("type",this.type);

                // TextUtils.isEmpty treats null and "" alike, so neither value is written.
                if (!TextUtils.isEmpty(default_value))
                    jsonObject.put("default_value",this.default_value);
                if (!TextUtils.isEmpty(value))
                    jsonObject.put("value",this.value);
                if (!TextUtils.isEmpty(filename))
                    jsonObject.put("filename",this.filename);
                if (resource_resolution != null){
                    JSONObject params = new JSONObject();
                    for (String key : resource_resolution.keySet()) {
                        params.put(key, resource_resolution.get(key));
                    }
                    jsonObject.put("resource_resolution",params);
                }


                jsonObject.put("duration",this.duration);
                if (!TextUtils.isEmpty(preview_url))
                    jsonObject.put("preview_url",this.preview_url);
                if (!TextUtils.isEmpty(cover))
                    jsonObject.put("cover",this.cover);
                // The constraints array is written even when it is empty, so fixed units always
                // carry the key.
                JSONArray constraintArray = new JSONArray();
                for (ScenesUnitConstraint scenesUnitConstraint: this.constraints) {
                    constraintArray.put(scenesUnitConstraint.ToJsonObject());
                }
                jsonObject.put("constraints",constraintArray);

                // Fixed units keep args out of the output when it is null; the non-fixed branch
                // below does not.
                if (args != null)
                    jsonObject.put("args",args.ModelToJson(type));
                if (cover_list != null){
                    JSONObject params = new JSONObject();
                    for (String key : cover_list.keySet()) {
                        params.put(key, cover_list.get(key));
                    }
                    jsonObject.put("cover_list",params);
                }
                if (cover_list_url != null){
                    JSONObject params = new JSONObject();
                    for (String key : cover_list_url.keySet()) {
                        params.put(key, cover_list_url.get(key));
                    }
                    jsonObject.put("cover_list_url",params);
                }
                // The "empty" flag is meaningful only for text units, so other types leave it out.
                if (this.type.equals("text")) {
                    jsonObject.put("empty", this.empty);
                }
                return jsonObject;
            } else {
                // For example, type "image" with value "" returns null, so callers must expect a
                // null result from this path.
                if (!TextUtils.isEmpty(this.type) && !TextUtils.isEmpty(this.value)) {
                    jsonObject.put("type",this.type);
                    jsonObject.put("value",this.value);

                    if (!TextUtils.isEmpty(default_value))
                        jsonObject.put("default_value",this.default_value);
                    if (!TextUtils.isEmpty(filename))
                        jsonObject.put("filename",this.filename);
                    if (resource_resolution != null){
                        JSONObject params = new JSONObject();
                        for (String key : resource_resolution.keySet()) {
                            params.put(key, resource_resolution.get(key));
                        }
                        jsonObject.put("resource_resolution",params);
                    }
                    // A duration of 0 is left out here, while the fixed branch always writes it.
                    if (this.duration != 0)
                        jsonObject.put("duration",this.duration);
                    if (!TextUtils.isEmpty(preview_url))
                        jsonObject.put("preview_url",this.preview_url);
                    if (!TextUtils.isEmpty(cover))
                        jsonObject.put("cover",this.cover);

                    // A fresh ScenesUnitArgs still has a video crop and an audio volume, so a
                    // "video" unit gets both entries even when it has no args of its own.
                    if (args != null)
                        jsonObject.put("args",args.ModelToJson(type));
                    else
                        jsonObject.put("args",new ScenesUnitArgs().ModelToJson(type));

                    JSONArray textArray = new JSONArray();
                    for (int i = 0; i < text.size(); i++) {
                        textArray.put(text.get(i).toJson());
                    }
                    // The "text" key appears only when at least one overlay exists.
                    if (textArray.length() != 0) {
                        jsonObject.put("text", textArray);
                    }
                    if ("text".equals(this.type)) {
                        jsonObject.put("empty", this.empty);
                    }

                    return jsonObject;
                }
                return null;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException, so the caller gets whatever fields were
        // written before the failure.
        return jsonObject;
    }

    /**
     * Returns false only for null input and true otherwise. Missing string keys become "" through
     * optString, and a missing duration becomes 0. Constraints are rebuilt from scratch, keeping
     * only those whose own JsonToModel succeeds.
     */
    public boolean JsonToModel(JSONObject jsonObject){
        if (jsonObject != null){
            this.setType(jsonObject.optString("type"));
            this.setDefault_value(jsonObject.optString("default_value"));
            this.setCover(jsonObject.optString("cover"));
            this.setDuration(jsonObject.optInt("duration"));

            List<ScenesUnitConstraint> scenesUnitConstraints = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("constraints");
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    ScenesUnitConstraint constraint = new ScenesUnitConstraint();
                    if (constraint.JsonToModel(jsonArray.optJSONObject(i))){
                        scenesUnitConstraints.add(constraint);
                    }
                }
            }
            this.setConstraints(scenesUnitConstraints);

            this.setPreview_url(jsonObject.optString("preview_url"));
            // ScenesUnitArgs.JsonToModel returns null for a missing or object-free array, so args
            // can become null here.
            this.setArgs(ScenesUnitArgs.JsonToModel(jsonObject.optJSONArray("args")));
            this.setValue(jsonObject.optString("value"));
            this.setFilename(jsonObject.optString("filename"));
            // Example: type "image" with an image_crop that differs from new ImageCrop() sets
            // isScale to true. A "video" unit, or an image with no crop or a default crop, sets it
            // to false.
            if (this.type.equals("image") && this.args != null && this.args.getImage_crop() != null && !this.args.getImage_crop().equals(new ImageCrop())) {
                this.isScale = true;
            } else {
                this.isScale = false;
            }

            // New overlays are added after those already in the list, and entries that
            // UnitAddObject.fromJson cannot parse are skipped.
            if (jsonObject.has("text")) {    //判断是否有字段
                jsonArray = jsonObject.optJSONArray("text");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UnitAddObject addText = UnitAddObject.fromJson(jsonArray.optJSONObject(i));
                        if (addText != null)
                            text.add(addText);
                    }
                }
            }

            HashMap<String, String> coverList = new HashMap<>();
            JSONObject coverListObject = jsonObject.optJSONObject("cover_list");
            if (coverListObject != null){
                Iterator<String> it = coverListObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    coverList.put(key,coverListObject.optString(key));
                }
            }
            this.setCover_list(coverList);

            // Unlike the cover maps, the existing resolution map is kept when the key is absent.
            if (jsonObject.has("resource_resolution")) {    //判断是否有字段
                HashMap<String, String> resolution = new HashMap<>();
                JSONObject resolutionObject = jsonObject.optJSONObject("resource_resolution");
                if (resolutionObject != null){
                    Iterator<String> it = resolutionObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        resolution.put(key,resolutionObject.optString(key));
                    }
                }
                this.setResource_resolution(resolution);
            }

            HashMap<String, String> coverListURL = new HashMap<>();
            JSONObject coverListUrlObject = jsonObject.optJSONObject("cover_list_url");
            if (coverListUrlObject != null){
                Iterator<String> it = coverListUrlObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    coverListURL.put(key,coverListUrlObject.optString(key));
                }
            }
            this.setCover_list_url(coverListURL);

            //新增空标记
            if (jsonObject.has("empty")) {    //判断是否有字段
                // When "empty" is absent, the previous value stays.
                this.setEmpty(jsonObject.optBoolean("empty"));
            }

            return true;
        }
        return false;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
     * means changing both methods the same way. The HashMap fields travel as Serializable, and
     * args is restored through its own Parcelable creator.
     */
    protected ScenesUnit(Parcel in) {
        is_fix = in.readByte() != 0;
        scenesNum = in.readInt();
        Date = in.readString();
        isSelected = in.readByte() != 0;
        videoState = in.readInt();
        mDuration = in.readInt();
        type = in.readString();
        default_value = in.readString();
        value = in.readString();
        filename = in.readString();
        resource_resolution = (HashMap<String, String>)in.readSerializable();
        duration = in.readInt();
        preview_url = in.readString();
        cover = in.readString();
        constraints = in.createTypedArrayList(ScenesUnitConstraint.CREATOR);
        args = in.readParcelable(ScenesUnitArgs.class.getClassLoader());
        videoUrl = in.readString();
        isScale = in.readByte() != 0;
        mValuePath = in.readString();
        text = in.createTypedArrayList(UnitAddObject.CREATOR);
        empty = in.readByte() != 0;
        mEditTextStr = in.readString();
        mIsReplaceMaterial = in.readInt();
        bNetResource = in.readByte() != 0;
        bInvalid = in.readByte() != 0;
        cover_list = (HashMap<String, String>)in.readSerializable();
        cover_list_url = (HashMap<String, String>)in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this write order without matching the Parcel constructor shifts every later
        // field on read.
        dest.writeByte(is_fix ? (byte) 1 : (byte) 0);
        dest.writeInt(scenesNum);
        dest.writeString(Date);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(videoState);
        dest.writeInt(mDuration);
        dest.writeString(type);
        dest.writeString(default_value);
        dest.writeString(value);
        dest.writeString(filename);
        dest.writeSerializable(resource_resolution);
        dest.writeInt(duration);
        dest.writeString(preview_url);
        dest.writeString(cover);
        dest.writeTypedList(constraints);
        dest.writeParcelable(args, flags);
        dest.writeString(videoUrl);
        dest.writeByte(isScale ? (byte) 1 : (byte) 0);
        dest.writeString(mValuePath);
        dest.writeTypedList(text);
        dest.writeByte(empty ? (byte) 1 : (byte) 0);
        dest.writeString(mEditTextStr);
        dest.writeInt(mIsReplaceMaterial);
        dest.writeByte(bNetResource ? (byte) 1 : (byte) 0);
        dest.writeByte(bInvalid ? (byte) 1 : (byte) 0);
        dest.writeSerializable(cover_list);
        dest.writeSerializable(cover_list_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent code rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<ScenesUnit> CREATOR = new Creator<ScenesUnit>() {
        @Override
        public ScenesUnit createFromParcel(Parcel in) {
            return new ScenesUnit(in);
        }

        @Override
        public ScenesUnit[] newArray(int size) {
            return new ScenesUnit[size];
        }
    };

    /**
     * 按场景类型比较两个ScenesUnit是否表示同一个场景单元。
     * @param obj 要比较的对象
     * @return 返回true为相同，否之则不同。
     */
    @Override
    public boolean equals(Object obj) {
        // Text units compare by preview_url when this unit is fixed, and otherwise by Date and
        // value. Other units compare by filename and value when both Dates are empty, and by value
        // and Date when both are non-empty. If one Date is empty and the other is not, the result
        // is false, for example Date "" against Date "x".
        if (obj instanceof ScenesUnit) {
            if ("text".equals(this.type)) {        //增加文字判断
                if (this.is_fix)        //固定场景
                    return this.preview_url.equals(((ScenesUnit) obj).preview_url);
                else {        //一些互动场景
                    return (this.Date.equals(((ScenesUnit) obj).Date) && ((ScenesUnit) obj).value.equals(this.value));
                }
            } else {
                if (TextUtils.isEmpty(this.Date)) {
                    if (TextUtils.isEmpty(((ScenesUnit) obj).Date)) {
                        return (this.Date.equals(((ScenesUnit) obj).Date) && this.filename.equals(((ScenesUnit) obj).filename) && (((ScenesUnit) obj).value.equals(this.value)));
                    }
                }
                if (!TextUtils.isEmpty(this.Date)) {
                    if (!TextUtils.isEmpty(((ScenesUnit) obj).Date)) {
                        return (this.value.equals(((ScenesUnit) obj).value) && this.Date.equals(((ScenesUnit) obj).Date));
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Follows the same keys as equals: a fixed text unit hashes its preview_url, and every
        // other unit hashes its value, with 0 for null.
        if ("text".equals(this.type) && this.is_fix) {
            return preview_url == null ? 0 : preview_url.hashCode();
        }
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public Object clone() {
        ScenesUnit scenesUnit = null;
        try{
            // super.clone copies primitives and references, so the steps below give the copy its
            // own args, lists and maps.
            scenesUnit = (ScenesUnit)super.clone();
            // The args are cloned deeply through ScenesUnitArgs.clone, which also copies the crop
            // and volume objects.
            if (args != null) {
                scenesUnit.setArgs((ScenesUnitArgs) args.clone());
            }
            if (constraints != null) {
                // Only the list container is new; the copy and the original still share the
                // ScenesUnitConstraint and UnitAddObject elements.
                scenesUnit.setConstraints(new ArrayList<>(constraints));
            }
            if (text != null) {
                scenesUnit.setText(new ArrayList<>(text));
            }
            if (resource_resolution != null) {
                scenesUnit.setResource_resolution(new HashMap<>(resource_resolution));
            }
            if (cover_list != null) {
                scenesUnit.setCover_list(new HashMap<>(cover_list));
            }
            if (cover_list_url != null) {
                scenesUnit.setCover_list_url(new HashMap<>(cover_list_url));
            }
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Null only if super.clone threw.
        return scenesUnit;
    }
}
