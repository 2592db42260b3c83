/*
 * Models one fillable unit of a scene, such as a text or image slot, with its value, file,
 * constraints, arguments and cover maps. fromJson fills an existing instance from a JSON object,
 * and toJson writes it back in one of two shapes chosen by isCustom. The Parcelable methods move
 * the unit between components in a fixed field order. toBaseUnit and fromBaseUnit convert to and
 * from the base library's unit bean by passing the JSON through and copying key, tag, label and
 * maxCount into separate fields. clone copies the unit shallowly apart from args.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tortadex.lib_base.util.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnit implements Parcelable, Cloneable {
    public boolean isCustom;
    /**
     * Starts at -1 and is passed to the base bean as scenesNum by toBaseUnit.
     */
    public int index;
    public String key;
    public boolean isRequired;
    public int minCount;
    public int maxCount;
    public String type;
    public String defaultValue;
    public String value;
    public String filename;
    public String resolution;
    public int duration;
    public String previewUrl;
    public String cover;
    public List<ScenesUnitConstraint> constraints;
    public ScenesUnitArgs args;
    public String label;
    /**
     * Computed only by fromJson, from the type and the image crop in args; toJson does not write
     * it.
     */
    public boolean hasCustomCrop;
    public String tag;
    public List<UnitAddObject> texts;
    /**
     * Written to JSON only when type is "text". fromJson changes it only when the "empty" key is
     * present and otherwise keeps its previous value.
     */
    public boolean empty;
    public String group;
    private int layer;
    public boolean isFixed;
    /**
     * Set to false by both constructors and not part of the Parcel, so an unparcelled unit always
     * has it false.
     */
    public boolean isLocked;
    public boolean isEnabled;
    /**
     * Both cover maps are null until fromJson or a setter assigns them. fromJson always assigns
     * new maps, empty when the key is absent, and only the custom branch of toJson writes them.
     */
    public HashMap<String, String> coverList;
    public HashMap<String, String> coverListUrl;

    /**
     * Every string starts empty and both lists start empty, so the equals and toJson paths that
     * call methods on these fields work on a fresh unit. args and both cover maps stay null.
     */
    public ScenesUnit() {
        this.isCustom = false;
        this.index = -1;
        this.key = "";
        this.isRequired = false;
        this.minCount = 0;
        this.maxCount = 0;
        this.type = "";
        this.defaultValue = "";
        this.value = "";
        this.filename = "";
        this.resolution = "";
        this.duration = 0;
        this.previewUrl = "";
        this.cover = "";
        this.constraints = new ArrayList<>();
        this.label = "";
        this.hasCustomCrop = false;
        this.tag = "";
        this.texts = new ArrayList<>();
        this.empty = false;
        this.group = "";
        this.layer = 0;
        this.isFixed = false;
        this.isLocked = false;
        this.isEnabled = false;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getGroup() {
        return group;
    }

    public int getLayer() {
        return layer;
    }

    public String getTag() {
        return tag;
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * super.clone copies fields by reference, so constraints, texts and the cover maps stay shared
     * between original and copy; only args gets its own copy. If CloneNotSupportedException is
     * thrown, the stack trace is printed and null is returned.
     */
    @Override
    public Object clone() {
        ScenesUnit scenesUnit = null;
        try {
            scenesUnit = (ScenesUnit) super.clone();
            if (args != null) {
                scenesUnit.setArgs((ScenesUnitArgs) args.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return scenesUnit;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Only this unit's type picks the rule, so the other unit's type is not compared. Text units
     * compare previewUrl if custom, else key and value. Other units with both keys empty compare
     * filename and value, and those with both keys set compare key and value. One empty key and
     * one set key always gives false, for example key "a" against key "" with equal values.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScenesUnit) {
            if ("text".equals(type)) {
                if (this.isCustom) {
                    return this.previewUrl.equals(((ScenesUnit) obj).previewUrl);
                } else {
                    return this.key.equals(((ScenesUnit) obj).key) && ((ScenesUnit) obj).value.equals(this.value);
                }
            } else {
                if (TextUtils.isEmpty(this.key) && TextUtils.isEmpty(((ScenesUnit) obj).key)) {
                    return this.key.equals(((ScenesUnit) obj).key) &&
                            this.filename.equals(((ScenesUnit) obj).filename) &&
                            ((ScenesUnit) obj).value.equals(this.value);
                } else if (!TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(((ScenesUnit) obj).key)) {
                    return this.value.equals(((ScenesUnit) obj).value) &&
                            this.key.equals(((ScenesUnit) obj).key);
                }
            }
        }
        return false;
    }

    /**
     * Returns null only in the non-custom branch, when type or value is empty. A JSONException
     * prints its stack trace, and the partly filled object built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Custom units always write type, duration (even 0) and the constraints array (even
            // when empty), plus args and the cover maps when non-null. The remaining string fields
            // are written only when non-empty.
            if (isCustom) {
                jsonObject.put("type", this.type);
                if (!TextUtils.isEmpty(defaultValue)) {
                    jsonObject.put("default_value", this.defaultValue);
                }
                if (!TextUtils.isEmpty(value)) {
                    jsonObject.put("value", this.value);
                }
                if (!TextUtils.isEmpty(filename)) {
                    jsonObject.put("filename", this.filename);
                }
                if (!TextUtils.isEmpty(resolution)) {
                    jsonObject.put("resource_resolution", this.resolution);
                }
                jsonObject.put("duration", this.duration);
                if (!TextUtils.isEmpty(previewUrl)) {
                    jsonObject.put("preview_url", this.previewUrl);
                }
                if (!TextUtils.isEmpty(cover)) {
                    jsonObject.put("cover", this.cover);
                }
                JSONArray constraints = new JSONArray();
                for (ScenesUnitConstraint constraint : this.constraints) {
                    constraints.put(constraint.toJson());
                }
                jsonObject.put("constraints", constraints);
                if (this.args != null) {
                    jsonObject.put("args", args.toJsonArray(this.type));
                }
                if (this.coverList != null) {
                    JSONObject jsonObject1 = new JSONObject();
                    Set<String> keys = this.coverList.keySet();
                    for (String key : keys) {
                        jsonObject1.put(key, this.coverList.get(key));
                    }
                    jsonObject.put("cover_list", jsonObject1);
                }
                if (this.coverListUrl != null) {
                    JSONObject jsonObject1 = new JSONObject();
                    Set<String> keys = this.coverListUrl.keySet();
                    for (String key : keys) {
                        jsonObject1.put(key, this.coverListUrl.get(key));
                    }
                    jsonObject.put("cover_list_url", jsonObject1);
                }
                if (this.type.equals("text")) {
                    jsonObject.put("empty", this.empty);
                }
            } else {
                // Non-custom units need both type and value. For example, a unit with type "image"
                // and an empty value yields null, which toBaseUnit replaces with an empty object.
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
                    return null;
                }
                jsonObject.put("type", this.type);
                jsonObject.put("value", this.value);
                if (!TextUtils.isEmpty(this.defaultValue)) {
                    jsonObject.put("default_value", this.defaultValue);
                }
                if (!TextUtils.isEmpty(filename)) {
                    jsonObject.put("filename", this.filename);
                }
                if (!TextUtils.isEmpty(resolution)) {
                    jsonObject.put("resource_resolution", this.resolution);
                }
                // Unlike in the custom branch, a zero duration is left out here.
                if (duration != 0) {
                    jsonObject.put("duration", this.duration);
                }
                if (!TextUtils.isEmpty(previewUrl)) {
                    jsonObject.put("preview_url", this.previewUrl);
                }
                if (!TextUtils.isEmpty(cover)) {
                    jsonObject.put("cover", this.cover);
                }
                // args is always written here; when the field is null, the array comes from a
                // freshly constructed ScenesUnitArgs for this type.
                if (this.args != null) {
                    jsonObject.put("args", args.toJsonArray(this.type));
                } else {
                    ScenesUnitArgs scenesUnitArgs = new ScenesUnitArgs();
                    jsonObject.put("args", scenesUnitArgs.toJsonArray(this.type));
                }
                JSONArray textArray = new JSONArray();
                for (int i = 0; i < texts.size(); i++) {
                    textArray.put(texts.get(i).toJson());
                }
                // The "text" key appears only when at least one text entry exists. Constraints and
                // cover maps are never written in this branch.
                if (textArray.length() != 0) {
                    jsonObject.put("text", textArray);
                }
                if (this.type.equals("text")) {
                    jsonObject.put("empty", this.empty);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public ScenesUnitArgs getArgs() {
        return args;
    }

    public List<ScenesUnitConstraint> getConstraints() {
        return constraints;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isEmpty() {
        return empty;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isCustom ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
        dest.writeString(this.key);
        dest.writeByte(this.isRequired ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minCount);
        dest.writeInt(this.maxCount);
        dest.writeString(this.type);
        dest.writeString(this.defaultValue);
        dest.writeString(this.value);
        dest.writeString(this.filename);
        dest.writeString(this.resolution);
        dest.writeInt(this.duration);
        dest.writeString(this.previewUrl);
        dest.writeString(this.cover);
        // writeTypedList and writeParcelable let the constructor rebuild the lists with each
        // element's CREATOR and rebuild args with its class loader.
        dest.writeTypedList(this.constraints);
        dest.writeParcelable(this.args, flags);
        dest.writeString(this.label);
        dest.writeByte(this.hasCustomCrop ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeTypedList(this.texts);
        dest.writeByte(this.empty ? (byte) 1 : (byte) 0);
        dest.writeString(this.group);
        dest.writeInt(this.layer);
        dest.writeByte(this.isFixed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.coverList);
        dest.writeSerializable(this.coverListUrl);
    }

    /**
     * Sets the defaults first, then overwrites every field but isLocked from the Parcel, so the
     * defaults survive only for isLocked.
     */
    protected ScenesUnit(Parcel in) {
        this.duration = 0;
        this.previewUrl = "";
        this.cover = "";
        this.constraints = new ArrayList<>();
        this.texts = new ArrayList<>();
        this.empty = false;
        this.hasCustomCrop = false;
        this.tag = "";
        this.index = -1;
        this.key = "";
        this.label = "";
        this.isCustom = false;
        this.isRequired = false;
        this.minCount = 0;
        this.maxCount = 0;
        this.group = "";
        this.layer = 0;
        this.isFixed = false;
        this.isLocked = false;
        this.isEnabled = false;
        this.isCustom = in.readByte() != 0;
        this.index = in.readInt();
        this.key = in.readString();
        this.isRequired = in.readByte() != 0;
        this.minCount = in.readInt();
        this.maxCount = in.readInt();
        this.type = in.readString();
        this.defaultValue = in.readString();
        this.value = in.readString();
        this.filename = in.readString();
        this.resolution = in.readString();
        this.duration = in.readInt();
        this.previewUrl = in.readString();
        this.cover = in.readString();
        this.constraints = in.createTypedArrayList(ScenesUnitConstraint.CREATOR);
        this.args = in.readParcelable(ScenesUnitArgs.class.getClassLoader());
        this.label = in.readString();
        this.hasCustomCrop = in.readByte() != 0;
        this.tag = in.readString();
        this.texts = in.createTypedArrayList(UnitAddObject.CREATOR);
        this.empty = in.readByte() != 0;
        this.group = in.readString();
        this.layer = in.readInt();
        this.isFixed = in.readByte() != 0;
        this.isEnabled = in.readByte() != 0;
        // The cover maps were written with writeSerializable, so they are read back with
        // readSerializable and cast to the map type unchecked.
        this.coverList = (HashMap<String, String>) in.readSerializable();
        this.coverListUrl = (HashMap<String, String>) in.readSerializable();
    }

    public String getFilename() {
        return filename;
    }

    public List<UnitAddObject> getTexts() {
        return texts;
    }

    /**
     * Reads only the first constraint's maxLength and parses the chosen string as an int, so a
     * non-numeric value throws NumberFormatException. With no constraints the limit is 20. For
     * example, zhMaxLength "10" and enMaxLength "30" give 10 when the query language is "ja" and
     * 30 when it is "en".
     */
    public int getMaxLength() {
        if (constraints.size() != 0) {
            // Chinese and Japanese locales use their own length limit
            if (LanguageUtil.getQueryLanguage().equals("cn") || LanguageUtil.getQueryLanguage().equals("tw") || LanguageUtil.getQueryLanguage().equals("hk") || LanguageUtil.getQueryLanguage().equals("ja")) {
                return Integer.parseInt(constraints.get(0).maxLength.zhMaxLength);
            } else {
                return Integer.parseInt(constraints.get(0).maxLength.enMaxLength);
            }
        }
        return 20;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setCoverList(HashMap<String, String> coverList) {
        this.coverList = coverList;
    }

    public void setConstraints(List<ScenesUnitConstraint> constraints) {
        this.constraints = constraints;
    }

    public void setCoverListUrl(HashMap<String, String> coverListUrl) {
        this.coverListUrl = coverListUrl;
    }

    public void setArgs(ScenesUnitArgs args) {
        this.args = args;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public static final Parcelable.Creator<ScenesUnit> CREATOR = new Parcelable.Creator<ScenesUnit>() {
        @Override
        public ScenesUnit createFromParcel(Parcel source) {
            return new ScenesUnit(source);
        }

        @Override
        public ScenesUnit[] newArray(int size) {
            return new ScenesUnit[size];
        }
    };

    /**
     * Fills this existing unit and returns false only for a null object, which leaves the unit
     * untouched. isCustom, index, key, label, tag and resolution are not read from JSON here, so
     * they keep their current values.
     */
    public boolean fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.setType(jsonObject.optString("type"));
            this.setDefaultValue(jsonObject.optString("default_value"));
            this.setCover(jsonObject.optString("cover"));
            this.setDuration(jsonObject.optInt("duration"));
            // Only constraints whose own fromJson returns true are kept, and the new list replaces
            // any earlier one.
            List<ScenesUnitConstraint> constraints = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("constraints");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ScenesUnitConstraint scenesUnitConstraint = new ScenesUnitConstraint();
                    if (scenesUnitConstraint.fromJson(jsonArray.optJSONObject(i))) {
                        constraints.add(scenesUnitConstraint);
                    }
                }
            }
            this.setConstraints(constraints);
            this.setPreviewUrl(jsonObject.optString("preview_url"));
            this.setArgs(ScenesUnitArgs.fromJsonArray(jsonObject.optJSONArray("args")));
            this.setValue(jsonObject.optString("value"));
            this.setFilename(jsonObject.optString("filename"));
            // hasCustomCrop becomes true only for an "image" unit whose args holds an image crop
            // that differs from a default ImageCrop; every other case sets it false.
            if (this.type.equals("image")) {
                if (this.args != null && this.args.getImageCrop() != null && !this.args.getImageCrop().equals(new ImageCrop())) {
                    this.hasCustomCrop = true;
                } else {
                    this.hasCustomCrop = false;
                }
            } else {
                this.hasCustomCrop = false;
            }
            // Text entries are appended to the existing list rather than replacing it, so calling
            // fromJson twice on one unit adds them twice. Entries for which UnitAddObject.fromJson
            // returns null are skipped.
            if (jsonObject.has("text")) {
                JSONArray jsonArray1 = jsonObject.optJSONArray("text");
                if (jsonArray1 != null) {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        UnitAddObject addObject = UnitAddObject.fromJson(jsonArray1.optJSONObject(i));
                        if (addObject != null) {
                            this.texts.add(addObject);
                        }
                    }
                }
            }

            // Each cover map is rebuilt from its JSON object, with values read by optString. The
            // map is replaced even when the key is missing, leaving an empty map.
            HashMap<String, String> coverList = new HashMap<>();
            JSONObject jsonObjectCoverList = jsonObject.optJSONObject("cover_list");
            if (jsonObjectCoverList != null) {
                Iterator<String> iterator = jsonObjectCoverList.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    coverList.put(next, jsonObjectCoverList.optString(next));
                }
            }
            this.setCoverList(coverList);


            HashMap<String, String> coverListP = new HashMap<>();
            JSONObject jsonObjectCoverListP = jsonObject.optJSONObject("cover_list_url");
            if (jsonObjectCoverListP != null) {
                Iterator<String> iterator = jsonObjectCoverListP.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    coverListP.put(next, jsonObjectCoverListP.optString(next));
                }
            }

            this.setCoverListUrl(coverListP);

            if (jsonObject.has("empty")) {
                this.setEmpty(jsonObject.optBoolean("empty"));
            }
            return true;
        }
        return false;
    }

    /**
     * This unit as the base library's unit bean, which module_edit's material picker (the
     * /tortadex/photo screen) takes: the JSON fields, the local file (image: tag, video: label)
     * and the clip length.
     */
    public com.tortadex.lib_base.bean.unit_bean.ScenesUnit toBaseUnit() {
        com.tortadex.lib_base.bean.unit_bean.ScenesUnit base = new com.tortadex.lib_base.bean.unit_bean.ScenesUnit();
        // toJson gives null for a non-custom unit without a type or value, so an empty object is
        // passed instead.
        JSONObject json = toJson();
        base.JsonToModel(json == null ? new JSONObject() : json);
        base.Date = key;
        base.mValuePath = tag;
        base.videoUrl = label;
        // maxCount travels as mDuration, and fromBaseUnit copies it back from there.
        base.mDuration = maxCount;
        // The scene the unit belongs to (index, set by ProjectFile.collectUnits), and fixed-scene units
        // (marked custom there), as lib_base ProjectFile.DisplayToScenes places them.
        base.scenesNum = index;
        base.is_fix = base.is_fix || isCustom;
        return base;
    }

    /** The base library's unit (the picker's answer) as this bean; the counterpart of toBaseUnit. */
    public static ScenesUnit fromBaseUnit(com.tortadex.lib_base.bean.unit_bean.ScenesUnit base) {
        // A null base gives a fresh default unit. Otherwise the JSON goes through fromJson and the
        // four copied fields come back. index and isCustom keep their defaults, since scenesNum
        // and is_fix are not read here.
        ScenesUnit unit = new ScenesUnit();
        if (base == null) {
            return unit;
        }
        unit.fromJson(base.ToJsonObject());
        unit.key = base.Date;
        unit.tag = base.mValuePath;
        unit.label = base.videoUrl;
        unit.maxCount = base.mDuration;
        return unit;
    }
}
