/*
 * Holds a crop range as start and end times in doubles, defaulting to 0.0 and 5.0. It supports
 * value equality, shallow cloning, and conversion to and from JSONObject and Parcel.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCrop implements Parcelable,Cloneable {
    private double startTime = 0.0;
    private double endTime = 5.0;

    public VideoCrop() {

    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    @Override
    public Object clone() {
        VideoCrop copy = null;
        try{
            copy = (VideoCrop)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Equality compares startTime and endTime, using exact double comparison.
     */
    @Override
    public boolean equals(Object obj) {
        // Double.compare treats NaN as equal to NaN but 0.0 and -0.0 as different, which keeps
        // equals consistent with hashCode.
        if (obj instanceof VideoCrop) {
            return Double.compare(((VideoCrop) obj).startTime, this.startTime) == 0
                    && Double.compare(((VideoCrop) obj).endTime, this.endTime) == 0;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Combines the two bit patterns the way Double.hashCode does, so equal crops hash alike.
        // For a 0.0 to 5.0 crop, start gives 0 and the end bits 0x4014000000000000 fold to
        // 0x40140000, so the hash is 1075052544.
        long s = Double.doubleToLongBits(startTime);
        long e = Double.doubleToLongBits(endTime);
        return 31 * (int) (s ^ (s >>> 32)) + (int) (e ^ (e >>> 32));
    }

    /**
     * JSONObject.put rejects NaN and infinite doubles. If startTime is NaN, the exception is
     * caught here and an empty object comes back.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("start_time", startTime);
            obj.put("end_time", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public double getEndTime() {
        return endTime;
    }

    public double getStartTime() {
        return startTime;
    }

    protected VideoCrop(Parcel in) {
        startTime = in.readDouble();
        endTime = in.readDouble();
    }


    /**
     * Missing keys come back from optDouble as NaN, not as the 0.0 and 5.0 defaults; null input
     * returns null.
     */
    public static VideoCrop fromJson(JSONObject obj) {
        VideoCrop bean = new VideoCrop();
        if (obj != null) {
            bean.startTime = obj.optDouble("start_time");
            bean.endTime = obj.optDouble("end_time");
            return bean;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(startTime);
        dest.writeDouble(endTime);
    }
    public static final Creator<VideoCrop> CREATOR = new Creator<VideoCrop>() {
        @Override
        public VideoCrop createFromParcel(Parcel in) {
            return new VideoCrop(in);
        }

        @Override
        public VideoCrop[] newArray(int size) {
            return new VideoCrop[size];
        }
    };
}
