/*
 * Describes a crop rectangle (x, y, width and height as doubles) plus a natural width and height
 * as ints, and copies it through JSON, Parcel and clone. The no-argument constructor leaves every
 * field at -999, while JsonToModel fills absent keys with NaN or 0. ModelToJson writes camelCase
 * keys that JsonToModel reads back, and writeToParcel and the Parcel constructor share one field
 * order.
 */
package com.tortadex.lib_base.bean.unit_bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCrop implements Parcelable, Cloneable {
    /**
     * These defaults hold only for the no-argument constructor; the JSON and Parcel paths
     * overwrite all six fields.
     */
    private double x = -999;
    private double y = -999;
    private double width = -999;
    private double height = -999;
    private int naturalWidth = -999;
    private int naturalHeight = -999;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }


    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getNaturalWidth() {
        return naturalWidth;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public int getNaturalHeight() {
        return naturalHeight;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public JSONObject ModelToJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("x", x);
            obj.put("y", y);
            obj.put("width", width);
            obj.put("height", height);
            // At this point obj holds only x, y, width and height, so has returns false and the
            // else branch writes "naturalWidth" and "naturalHeight", the keys JsonToModel reads.
            if (obj.has("natural_width")) {
                obj.put("natural_width", naturalWidth);
                obj.put("natural_height", naturalHeight);
            } else {
                obj.put("naturalWidth", naturalWidth);
                obj.put("naturalHeight", naturalHeight);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Null input returns null. optDouble gives NaN for a missing or non-numeric key and optInt
     * gives 0, so {"x":5} yields x 5.0, NaN for y, width and height, and 0 for both natural sizes.
     */
    public static ImageCrop JsonToModel(JSONObject obj) {
        if (obj != null) {
            ImageCrop item = new ImageCrop();
            item.x = obj.optDouble("x");
            item.y = obj.optDouble("y");
            item.width = obj.optDouble("width");
            item.height = obj.optDouble("height");
            item.naturalWidth = obj.optInt("naturalWidth");
            item.naturalHeight = obj.optInt("naturalHeight");
            return item;
        } else return null;

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageCrop) {
            ImageCrop item = (ImageCrop) obj;
            // Uses ==, so any field holding NaN makes the result false even against an identical
            // copy, while -0.0 and 0.0 count as equal.
            return item.getX() == x &&
                    item.getY() == y &&
                    item.getHeight() == height &&
                    item.getWidth() == width &&
                    item.getNaturalHeight() == naturalHeight &&
                    item.getNaturalWidth() == naturalWidth;
        } else {
            return false;
        }
    }

    @Override
    public Object clone() {
        ImageCrop item = null;
        try {
            // A shallow copy is enough because all six fields are primitives; Cloneable is
            // implemented, so the null fallback is not reached.
            item = (ImageCrop) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is x, y, width, height, naturalWidth, naturalHeight: four doubles, then two ints.
        // The Parcel constructor reads the same sequence, and changing one side without the other
        // mixes up the values.
        parcel.writeDouble(x);
        parcel.writeDouble(y);
        parcel.writeDouble(width);
        parcel.writeDouble(height);
        parcel.writeInt(naturalWidth);
        parcel.writeInt(naturalHeight);
    }

    /**
     * Lets Android recreate crops from a Parcel through the protected constructor.
     */
    public static final Creator<ImageCrop> CREATOR = new Creator<ImageCrop>() {
        @Override
        public ImageCrop createFromParcel(Parcel in) {
            return new ImageCrop(in);
        }

        @Override
        public ImageCrop[] newArray(int size) {
            return new ImageCrop[size];
        }
    };

    protected ImageCrop(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
        width = in.readDouble();
        height = in.readDouble();
        naturalWidth = in.readInt();
        naturalHeight = in.readInt();
    }

    /**
     * Leaves every field at its -999 default.
     */
    public ImageCrop() {
    }
}
