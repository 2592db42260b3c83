/*
 * Holds a rectangular crop (x, y, width and height as doubles) and the image's natural width and
 * height, and moves it between JSON, Android parcels and copies. toJson writes the keys x, y,
 * width, height, naturalWidth and naturalHeight, the same keys fromJson reads, so a crop with
 * finite values survives a JSON round trip. writeToParcel and the Parcel constructor, reached
 * through CREATOR, carry the same six fields in a fixed order. equals and clone work on those same
 * six fields.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCrop implements Parcelable, Cloneable {
    /**
     * All six fields start at -999 and keep that value until a setter, fromJson or the Parcel
     * constructor assigns them.
     */
    private double cropX = -999;
    private double cropY = -999;
    private double cropWidth = -999;
    private double cropHeight = -999;
    private int naturalWidth = -999;
    private int naturalHeight = -999;

    public ImageCrop() {
    }

    public void setHeight(double cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setWidth(double cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setX(double cropX) {
        this.cropX = cropX;
    }

    public void setY(double cropY) {
        this.cropY = cropY;
    }

    public double getHeight() {
        return cropHeight;
    }

    public double getWidth() {
        return cropWidth;
    }

    public double getX() {
        return cropX;
    }

    public double getY() {
        return cropY;
    }

    public int getNaturalHeight() {
        return naturalHeight;
    }

    public int getNaturalWidth() {
        return naturalWidth;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    /**
     * 记录一些位置信息
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // JSONObject.put rejects NaN or infinite doubles with JSONException, and the catch
            // then returns the object holding only the keys put before the failing one.
            json.put("x", cropX);
            json.put("y", cropY);
            json.put("width", cropWidth);
            json.put("height", cropHeight);

            if (json.has("natural_width")) {
                json.put("natural_width", naturalWidth);
                json.put("natural_height", naturalHeight);
            } else {
                json.put("naturalWidth", naturalWidth);
                json.put("naturalHeight", naturalHeight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ImageCrop fromJson(JSONObject json) {
        ImageCrop crop = new ImageCrop();
        // A null argument yields null rather than a default crop, so callers must check the
        // result.
        if (json != null) {
            // optDouble gives NaN and optInt gives 0 for a missing or non-numeric key, so a
            // partial object yields those values instead of -999.
            crop.setX(json.optDouble("x"));
            crop.setY(json.optDouble("y"));
            crop.setWidth(json.optDouble("width"));
            crop.setHeight(json.optDouble("height"));
            crop.setNaturalWidth(json.optInt("naturalWidth"));
            crop.setNaturalHeight(json.optInt("naturalHeight"));
            return crop;
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ImageCrop(Parcel); moving a line on one
        // side shifts every later field.
        dest.writeDouble(cropX);
        dest.writeDouble(cropY);
        dest.writeDouble(cropWidth);
        dest.writeDouble(cropHeight);
        dest.writeInt(naturalWidth);
        dest.writeInt(naturalHeight);
    }

    protected ImageCrop(Parcel in) {
        cropX = in.readDouble();
        cropY = in.readDouble();
        cropWidth = in.readDouble();
        cropHeight = in.readDouble();
        naturalWidth = in.readInt();
        naturalHeight = in.readInt();
    }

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

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageCrop) {
            ImageCrop imageCrop = (ImageCrop) obj;
            // Each double is compared with ==, so two crops are equal only when all four crop
            // values and both natural sizes match exactly.
            return imageCrop.getX() == this.cropX
                    && imageCrop.getY() == this.cropY
                    && imageCrop.getHeight() == this.cropHeight
                    && imageCrop.getWidth() == this.cropWidth
                    && imageCrop.getNaturalHeight() == this.naturalHeight
                    && imageCrop.getNaturalWidth() == this.naturalWidth;
        } else {
            return false;
        }
    }

    @Override
    public Object clone() {
        ImageCrop imageCrop = null;
        try {
            // Object.clone copies the fields, and all six are primitives, so the copy shares no
            // state with the original; the class implements Cloneable, so this call does not throw
            // here.
            imageCrop = (ImageCrop) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return imageCrop;
    }
}
