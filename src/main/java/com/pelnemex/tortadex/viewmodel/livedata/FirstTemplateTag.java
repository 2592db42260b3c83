/*
 * Models a top-level template tag with its list of SecondTemplateTag children, defaulting to an
 * "All" tag with id 0 until something is parsed. parseFromJson fills the tag from a JSON object
 * that has tag_id and appends each children_tag element as a child. The Parcel methods carry all
 * seven fields, children first, through the typed-list helpers. sortOrder and selected are not
 * read from JSON and keep their current values.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstTemplateTag implements Parcelable {

    public ArrayList<SecondTemplateTag> children = new ArrayList();
    public int tagId = 0;
    public String tagName = "All";
    public String briefName = "All template";
    public int style = 0;
    public int sortOrder = 0;
    public boolean selected = false;

    public FirstTemplateTag() {

    }

    /**
     * Returns false and leaves the object unchanged when tag_id is absent. Children are appended
     * to the current list rather than replacing it, so parsing into the same instance twice adds
     * the children twice.
     */
    public boolean parseFromJson(JSONObject jso) throws JSONException {
        if (jso.has("tag_id")) {
            this.tagId = jso.optInt("tag_id");
            this.tagName = jso.optString("tag_name");
            this.briefName = jso.optString("brief_name");
            this.style = jso.optInt("style");

            if (jso.has("children_tag")) {
                JSONArray childrens_tags = jso.optJSONArray("children_tag");
                if (childrens_tags != null) {
                    for (int i = 0; i < childrens_tags.length(); ++i) {
                        JSONObject childJso = childrens_tags.optJSONObject(i);

                        SecondTemplateTag tag = new SecondTemplateTag();
                        // A non-object element gives a null childJso, which is still passed to
                        // fromJson, and the resulting tag is added.
                        tag.fromJson(childJso);

                        children.add(tag);
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public int getTagId() {
        return tagId;
    }


    public static final Parcelable.Creator<FirstTemplateTag> CREATOR = new Creator<FirstTemplateTag>() {
        @Override
        public FirstTemplateTag createFromParcel(Parcel parcel) {
            return new FirstTemplateTag(parcel);
        }

        @Override
        public FirstTemplateTag[] newArray(int i) {
            return new FirstTemplateTag[i];
        }
    };


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedList and createTypedArrayList must stay paired and first in order; the scalar
        // fields follow in the same order on both sides.
        parcel.writeTypedList(children);
        parcel.writeInt(tagId);
        parcel.writeString(tagName);
        parcel.writeString(briefName);
        parcel.writeInt(style);
        parcel.writeInt(sortOrder);
        // The boolean is stored as a byte, 1 for true, and read back as true for any nonzero
        // value.
        parcel.writeByte(selected ? (byte) 1 : 0);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected FirstTemplateTag(Parcel in) {
        children = in.createTypedArrayList(SecondTemplateTag.CREATOR);
        tagId = in.readInt();
        tagName = in.readString();
        briefName = in.readString();
        style = in.readInt();
        sortOrder = in.readInt();
        selected = in.readByte() != 0;
    }
}
