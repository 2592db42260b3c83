/*
 * Holds the text-length limit of a creation-center unit as one nested
 * ScenesUnitConstraintMaxLength, and moves it to and from JSON and Parcel form. ToJsonObject nests
 * the child's JSON under "text_max_length", and JsonToModel reads it back through the child's own
 * loader. isEmpty reports whether either language limit is blank.
 */
package com.tortadex.lib_base.bean.unit_bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创作中心基本单元约束字段；包含最大长度、
 */
public class ScenesUnitConstraint implements Parcelable {
    //文字单元最大限制字数INF
    public ScenesUnitConstraintMaxLength text_max_length;

    public ScenesUnitConstraint(){
        // The default constructor fills the field at once, so the JSON methods and isEmpty can use
        // the child without a null check on objects built this way.
        text_max_length=new ScenesUnitConstraintMaxLength();
    }

    public JSONObject ToJsonObject(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("text_max_length",text_max_length.ToJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }



    /**
     * Returns false only for a null argument. An object without a "text_max_length" key still
     * returns true, and that field falls back to its defaults because the nested loader rejects null.
     */
    public boolean JsonToModel(JSONObject json){
        if(json!=null){
            // optJSONObject gives null for a missing or non-object key, the child then returns
            // false, and a fresh instance with limits "20" and "20" replaces any partly set one.
            if(!text_max_length.JsonToModel(json.optJSONObject("text_max_length"))){
                text_max_length=new ScenesUnitConstraintMaxLength();//补充，如果加载失败，恢复默认值
            };
            return true;
        }else {
            return false;
        }
    }

    /*
    根据字段，判断是否为空
     */
    public boolean isEmpty(){
        // Either blank language counts as empty. For example, loading
        // {"text_max_length":{"zh":"30"}} leaves en as "", so this returns true.
        if(TextUtils.isEmpty(text_max_length.en)||TextUtils.isEmpty(text_max_length.zh)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The child is written as a nested Parcelable. Its class loader is passed when reading so
        // that the same type can be rebuilt.
        dest.writeParcelable(this.text_max_length, flags);
    }

    protected ScenesUnitConstraint(Parcel in) {
        this.text_max_length = in.readParcelable(ScenesUnitConstraintMaxLength.class.getClassLoader());
    }

    public static final Creator<ScenesUnitConstraint> CREATOR = new Creator<ScenesUnitConstraint>() {
        @Override
        public ScenesUnitConstraint createFromParcel(Parcel source) {
            return new ScenesUnitConstraint(source);
        }

        @Override
        public ScenesUnitConstraint[] newArray(int size) {
            return new ScenesUnitConstraint[size];
        }
    };
}
