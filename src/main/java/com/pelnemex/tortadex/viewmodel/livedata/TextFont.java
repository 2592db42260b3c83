/*
 * Holds the styling of one text layer and moves it between JSONObject, with snake_case keys, and
 * Parcel. The styling covers font size, text box size, position, family, style, fill colour, faux
 * bold and italic, tracking, centring, alignment and writing mode. Size, box size and position
 * each keep separate values under the "9x16" and "16x9" keys, through the nested SizeBean and
 * FontSizeBean. fromJson fills every field through the setters, while toJson and writeToParcel
 * read the fields back directly.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class TextFont implements Parcelable {
    public TextFont() {
    }

    /**
     * These three beans stay null on a bare instance, but fromJson always sets all three, even
     * when their keys are missing.
     */
    private FontSizeBean fontSize;
    private SizeBean boxTextSize;
    private String fontFamily;
    private String fontStyle;
    private String fillColor;
    private boolean fauxBold;
    private boolean fauxItalic;
    private int tracking;
    private boolean center;
    private String textAlign;
    private String writingMode;
    private SizeBean position;

    public void setFontSize(FontSizeBean fontSize) {
        this.fontSize = fontSize;
    }

    public void setPosition(SizeBean position) {
        this.position = position;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public void setWritingMode(String writingMode) {
        this.writingMode = writingMode;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // Null nested beans are skipped, but a bean whose values are null still writes an
            // empty object. The plain puts below drop the key when the field is null, because
            // JSONObject.put removes a key given null.
            if (fontSize != null) {
                obj.put("font_size", fontSize.toJson());
            }
            if (boxTextSize != null) {
                obj.put("box_text_size", boxTextSize.toJson());
            }
            if (position != null) {
                obj.put("position", position.toJson());
            }
            obj.put("font_family", fontFamily);
            obj.put("font_style",fontStyle);
            obj.put("fill_color",fillColor);
            obj.put("faux_bold",fauxBold);
            obj.put("faux_italic",fauxItalic);
            obj.put("tracking",tracking);
            obj.put("center", center);
            obj.put("text_align", textAlign);
            obj.put("writing_mode", writingMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Reads in the writeToParcel order: three strings, two flag bytes, tracking, the centre byte,
     * two strings, then the three nested beans.
     */
    protected TextFont(Parcel in) {
        fontFamily = in.readString();
        fontStyle = in.readString();
        fillColor = in.readString();
        fauxBold = in.readByte() != 0;
        fauxItalic = in.readByte() != 0;
        tracking = in.readInt();
        center = in.readByte() != 0;
        textAlign = in.readString();
        writingMode = in.readString();
        // Each nested bean is read with its own class loader so its CREATOR can be found; a null
        // written by writeParcelable comes back as null.
        fontSize = in.readParcelable(FontSizeBean.class.getClassLoader());
        boxTextSize = in.readParcelable(SizeBean.class.getClassLoader());
        position = in.readParcelable(SizeBean.class.getClassLoader());
    }

    public static final Creator<TextFont> CREATOR = new Creator<TextFont>() {
        @Override
        public TextFont createFromParcel(Parcel in) {
            return new TextFont(in);
        }

        @Override
        public TextFont[] newArray(int size) {
            return new TextFont[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBoxTextSize(SizeBean boxTextSize) {
        this.boxTextSize = boxTextSize;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFauxItalic(boolean fauxItalic) {
        this.fauxItalic = fauxItalic;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public void setFauxBold(boolean fauxBold) {
        this.fauxBold = fauxBold;
    }

    public void setTracking(int tracking) {
        this.tracking = tracking;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    /**
     * A null input gives a bare instance whose beans and strings are null. Otherwise missing keys
     * take defaults: strings become empty, flags false, tracking 0, and nested beans are built
     * with null strings or zero sizes. For example, {"font_size":{"9x16":24}} yields size9x16 24
     * and size16x9 0, plus a position SizeBean whose two strings are null.
     */
    public static TextFont fromJson(JSONObject obj) {
        TextFont font = new TextFont();
        if (obj != null) {
            font.setFontSize(FontSizeBean.fromJson(obj.optJSONObject("font_size")));
            font.setBoxTextSize(SizeBean.fromJson(obj.optJSONObject("box_text_size")));
            font.setPosition(SizeBean.fromJson(obj.optJSONObject("position")));
            font.setFontFamily(obj.optString("font_family"));
            font.setFontStyle(obj.optString("font_style"));
            font.setFillColor(obj.optString("fill_color"));
            font.setFauxBold(obj.optBoolean("faux_bold"));
            font.setFauxItalic(obj.optBoolean("faux_italic"));
            font.setTracking(obj.optInt("tracking"));
            font.setCenter(obj.optBoolean("center"));
            font.setTextAlign(obj.optString("text_align"));
            font.setWritingMode(obj.optString("writing_mode"));
        }
        return font;
    }

    /**
     * Keeps one string for each of the keys "9x16" and "16x9"; the SerializedName annotations give
     * Gson the same keys that fromJson and toJson use.
     */
    public static class SizeBean implements Parcelable {
        @SerializedName(value = "9x16")
        private String ratio9x16;
        @SerializedName(value = "16x9")
        private String ratio16x9;

        public static SizeBean fromJson(JSONObject obj) {
            SizeBean bean = new SizeBean();
            // A null object leaves both strings null; a present object turns missing keys into
            // empty strings.
            if (obj != null) {
                bean.ratio9x16 = obj.optString("9x16");
                bean.ratio16x9 = obj.optString("16x9");
            }
            return bean;
        }

        public SizeBean() {
        }

        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("9x16", ratio9x16);
                obj.put("16x9", ratio16x9);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        /**
         * The parcel holds 16x9 before 9x16, the reverse of the JSON order; reader and writer must
         * keep this same order.
         */
        protected SizeBean(Parcel in) {
            ratio16x9 = in.readString();
            ratio9x16 = in.readString();
        }

        public static final Creator<SizeBean> CREATOR = new Creator<SizeBean>() {
            @Override
            public SizeBean createFromParcel(Parcel in) {
                return new SizeBean(in);
            }

            @Override
            public SizeBean[] newArray(int size) {
                return new SizeBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ratio16x9);
            dest.writeString(ratio9x16);
        }
    }

    /**
     * Nested beans go last and must stay in step with the Parcel constructor; writeParcelable
     * records each class name so the reader can rebuild the bean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fontFamily);
        dest.writeString(fontStyle);
        dest.writeString(fillColor);
        dest.writeByte((byte) (fauxBold ? 1 : 0));
        dest.writeByte((byte) (fauxItalic ? 1 : 0));
        dest.writeInt(tracking);
        dest.writeByte((byte) (center ? 1 : 0));
        dest.writeString(textAlign);
        dest.writeString(writingMode);
        dest.writeParcelable(fontSize, flags);
        dest.writeParcelable(boxTextSize, flags);
        dest.writeParcelable(position, flags);
    }

    /**
     * Uses the same two keys as SizeBean but holds ints; a missing key or a null object gives 0.
     */
    public static class FontSizeBean implements Parcelable {
        @SerializedName(value = "9x16")
        private int size9x16;

        @SerializedName(value = "16x9")
        private int size16x9;

        public FontSizeBean() {

        }

        public static FontSizeBean fromJson(JSONObject obj) {
            FontSizeBean bean = new FontSizeBean();
            if (obj != null) {
                bean.size9x16 = obj.optInt("9x16");
                bean.size16x9 = obj.optInt("16x9");
            }
            return bean;
        }

        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("9x16", size9x16);
                obj.put("16x9", size16x9);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        /**
         * Reads 16x9 first, matching writeToParcel.
         */
        protected FontSizeBean(Parcel in) {
            size16x9 = in.readInt();
            size9x16 = in.readInt();
        }

        public static final Creator<FontSizeBean> CREATOR = new Creator<FontSizeBean>() {
            @Override
            public FontSizeBean createFromParcel(Parcel in) {
                return new FontSizeBean(in);
            }

            @Override
            public FontSizeBean[] newArray(int size) {
                return new FontSizeBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(size16x9);
            dest.writeInt(size9x16);
        }
    }
}
