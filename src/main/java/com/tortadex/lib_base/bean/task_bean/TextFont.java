/*
 * Describes how one piece of text is styled, with the size, box and position values each held as a
 * landscape (16x9) and a portrait (9x16) variant. JsonToModel and ModelToJson convert to and from
 * org.json objects using the same key names. The nested SizeBean and FontSizeBean do the same for
 * their two orientation keys. Each class also implements Parcelable, where the write method and
 * the Parcel constructor must agree on field order. The @SerializedName annotations map the
 * orientation keys for Gson, separately from the hand-written JSON code.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class TextFont implements Parcelable {

    /**
     * When JsonToModel is given a non-null object, this field and the two SizeBean fields below
     * are never null, since the nested parsers return an empty bean for a missing key.
     */
    private FontSizeBean font_size;
    private SizeBean box_text_size;
    private SizeBean position;//位置
    private String font_family;//字库
    private String font_style;
    private String fill_color;//字颜色
    private boolean faux_bold = false;//加粗
    private boolean faux_italic = false;//倾斜
    private int tracking = 0;//字间距
    private boolean center = false;//居中
    private String text_align;
    private String writing_mode;

    public FontSizeBean getFont_size() {
        return font_size;
    }

    public void setFont_size(FontSizeBean font_size) {
        this.font_size = font_size;
    }

    public SizeBean getBox_text_size() {
        return box_text_size;
    }

    public void setBox_text_size(SizeBean box_text_size) {
        this.box_text_size = box_text_size;
    }

    public SizeBean getPosition() {
        return position;
    }

    public void setPosition(SizeBean position) {
        this.position = position;
    }

    public String getFont_family() {
        return font_family;
    }

    public void setFont_family(String font_family) {
        this.font_family = font_family;
    }

    public String getFont_style() {
        return font_style;
    }

    public void setFont_style(String font_style) {
        this.font_style = font_style;
    }

    public String getFill_color() {
        return fill_color;
    }

    public void setFill_color(String fill_color) {
        this.fill_color = fill_color;
    }

    public boolean isFaux_bold() {
        return faux_bold;
    }

    public void setFaux_bold(boolean faux_bold) {
        this.faux_bold = faux_bold;
    }

    public boolean isFaux_italic() {
        return faux_italic;
    }

    public void setFaux_italic(boolean faux_italic) {
        this.faux_italic = faux_italic;
    }

    public int getTracking() {
        return tracking;
    }

    public void setTracking(int tracking) {
        this.tracking = tracking;
    }

    public boolean isCenter() {
        return center;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public String getText_align() {
        return text_align;
    }

    public void setText_align(String text_align) {
        this.text_align = text_align;
    }

    public String getWriting_mode() {
        return writing_mode;
    }

    public void setWriting_mode(String writing_mode) {
        this.writing_mode = writing_mode;
    }

    /**
     * Never returns null. A null input gives null strings, false flags, tracking 0 and null nested
     * beans. A non-null input always gets three nested beans, empty ones if their keys are absent,
     * and missing string keys become "" through optString.
     */
    public static TextFont JsonToModel(JSONObject jsonObject){
        TextFont textFont = new TextFont();
        if (jsonObject!=null){
            textFont.setFont_size(FontSizeBean.JsonToModel(jsonObject.optJSONObject("font_size")));
            textFont.setBox_text_size(SizeBean.JsonToModel(jsonObject.optJSONObject("box_text_size")));
            textFont.setPosition(SizeBean.JsonToModel(jsonObject.optJSONObject("position")));
            textFont.setFont_family(jsonObject.optString("font_family"));
            textFont.setFont_style(jsonObject.optString("font_style"));
            textFont.setFill_color(jsonObject.optString("fill_color"));
            textFont.setFaux_bold(jsonObject.optBoolean("faux_bold"));
            textFont.setFaux_italic(jsonObject.optBoolean("faux_italic"));
            textFont.setTracking(jsonObject.optInt("tracking"));
            textFont.setCenter(jsonObject.optBoolean("center"));
            textFont.setText_align(jsonObject.optString("text_align"));
            textFont.setWriting_mode(jsonObject.optString("writing_mode"));
        }

        return textFont;
    }

    /**
     * Nested beans are written only when non-null. The string fields are put directly, and
     * org.json drops a key whose value is null, so a TextFont built from a null input serializes
     * without those keys. The flags and tracking are always present.
     */
    public JSONObject ModelToJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            if (font_size!=null) {
                jsonObject.put("font_size", font_size.ModelToJson());
            }
            if (box_text_size!=null) {
                jsonObject.put("box_text_size", box_text_size.ModelToJson());
            }
            if (position!=null) {
                jsonObject.put("position", position.ModelToJson());
            }

            jsonObject.put("font_family",  font_family);
            jsonObject.put("font_style", font_style);
            jsonObject.put("fill_color",  fill_color);
            jsonObject.put("faux_bold", faux_bold);
            jsonObject.put("faux_italic", faux_italic);
            jsonObject.put("tracking", tracking);
            jsonObject.put("center",  center);
            jsonObject.put("text_align", text_align);
            jsonObject.put("writing_mode", writing_mode);

        } catch (JSONException e) {
            // The exception is only logged, and the method still returns whatever keys were added
            // before it was thrown.
            e.printStackTrace();
        }

        return jsonObject;
    }

    public TextFont() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and flags are written first and the three nested beans last, not in declaration
        // order; TextFont(Parcel) must read in this same order or every later field is misread.
        dest.writeString(this.font_family);
        dest.writeString(this.font_style);
        dest.writeString(this.fill_color);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.faux_bold ? (byte) 1 : (byte) 0);
        dest.writeByte(this.faux_italic ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tracking);
        dest.writeByte(this.center ? (byte) 1 : (byte) 0);
        dest.writeString(this.text_align);
        dest.writeString(this.writing_mode);
        // writeParcelable records each bean's class so readParcelable can rebuild it, and writes a
        // null marker when the field is null.
        dest.writeParcelable(this.font_size, flags);
        dest.writeParcelable(this.box_text_size, flags);
        dest.writeParcelable(this.position, flags);
    }

    protected TextFont(Parcel in) {
        this.font_family = in.readString();
        this.font_style = in.readString();
        this.fill_color = in.readString();
        this.faux_bold = in.readByte() != 0;
        this.faux_italic = in.readByte() != 0;
        this.tracking = in.readInt();
        this.center = in.readByte() != 0;
        this.text_align = in.readString();
        this.writing_mode = in.readString();
        // Each nested bean is rebuilt with its own type's class loader; box_text_size and position
        // both use SizeBean's.
        this.font_size = in.readParcelable(FontSizeBean.class.getClassLoader());
        this.box_text_size = in.readParcelable(SizeBean.class.getClassLoader());
        this.position = in.readParcelable(SizeBean.class.getClassLoader());
    }

    public static final Creator<TextFont> CREATOR = new Creator<TextFont>() {
        @Override
        public TextFont createFromParcel(Parcel source) {
            return new TextFont(source);
        }

        @Override
        public TextFont[] newArray(int size) {
            return new TextFont[size];
        }
    };
    public static class SizeBean implements Parcelable {

        @SerializedName("16x9")
        private String landscapeSize;//横屏
        @SerializedName("9x16")
        private  String portraitSize;//竖屏


        public String getLandscapeSize() {
            return landscapeSize;
        }

        public void setLandscapeSize(String landscapeSize) {
            this.landscapeSize = landscapeSize;
        }

        public String getPortraitSize() {
            return portraitSize;
        }

        public void setPortraitSize(String portraitSize) {
            this.portraitSize = portraitSize;
        }

        /**
         * Returns a bean and never null. With a null input both sizes stay null; with an object
         * that lacks a key, that size becomes "", so a JSON object holding only 16x9 leaves
         * portraitSize as "".
         */
        public static SizeBean JsonToModel(JSONObject jsonObject){
            SizeBean sizeBean = new SizeBean();
            if (jsonObject!=null){

                sizeBean.setPortraitSize(jsonObject.optString("9x16"));
                sizeBean.setLandscapeSize(jsonObject.optString("16x9"));
            }

            return sizeBean;
        }

        /**
         * A null size is left out of the result, because org.json drops null values.
         */
        public JSONObject ModelToJson(){
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("9x16", portraitSize);
                jsonObject.put("16x9", landscapeSize);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        public SizeBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Landscape is written before portrait, matching the order SizeBean(Parcel) reads them
            // back.
            dest.writeString(this.landscapeSize);
            dest.writeString(this.portraitSize);
        }

        protected SizeBean(Parcel in) {

            this.landscapeSize = in.readString();
            this.portraitSize = in.readString();
        }

        public static final Creator<SizeBean> CREATOR = new Creator<SizeBean>() {
            @Override
            public SizeBean createFromParcel(Parcel source) {
                return new SizeBean(source);
            }

            @Override
            public SizeBean[] newArray(int size) {
                return new SizeBean[size];
            }
        };
    }

    /**
     * Holds an integer font size per orientation; unlike SizeBean, a missing value reads as 0
     * rather than "".
     */
    public static class FontSizeBean implements Parcelable {

        @SerializedName("16x9")
        private  int landscapeFontSize;//横屏
        @SerializedName("9x16")
        private  int portraitFontSize;//竖屏


        public int getLandscapeFontSize() {
            return landscapeFontSize;
        }

        public void setLandscapeFontSize(int landscapeFontSize) {
            this.landscapeFontSize = landscapeFontSize;
        }

        public int getPortraitFontSize() {
            return portraitFontSize;
        }

        public void setPortraitFontSize(int portraitFontSize) {
            this.portraitFontSize = portraitFontSize;
        }

        /**
         * Never returns null. For example, {"16x9": 40} gives landscapeFontSize 40 and
         * portraitFontSize 0, and a null input gives 0 for both.
         */
        public static FontSizeBean JsonToModel(JSONObject jsonObject){
            FontSizeBean fontSizeBean = new FontSizeBean();
            if (jsonObject!=null){

                fontSizeBean.setPortraitFontSize(jsonObject.optInt("9x16"));
                fontSizeBean.setLandscapeFontSize(jsonObject.optInt("16x9"));
            }

            return fontSizeBean;
        }

        /**
         * Both keys are always written, since int fields cannot be null, so an unset size appears
         * as 0.
         */
        public JSONObject ModelToJson(){
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("9x16", portraitFontSize);
                jsonObject.put("16x9", landscapeFontSize);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Landscape is written before portrait, and FontSizeBean(Parcel) reads them back in
            // that order.
            dest.writeInt(this.landscapeFontSize);
            dest.writeInt(this.portraitFontSize);
        }

        public FontSizeBean() {
        }

        protected FontSizeBean(Parcel in) {


            this.landscapeFontSize = in.readInt();
            this.portraitFontSize = in.readInt();
        }

        public static final Creator<FontSizeBean> CREATOR = new Creator<FontSizeBean>() {
            @Override
            public FontSizeBean createFromParcel(Parcel source) {
                return new FontSizeBean(source);
            }

            @Override
            public FontSizeBean[] newArray(int size) {
                return new FontSizeBean[size];
            }
        };
    }
}
