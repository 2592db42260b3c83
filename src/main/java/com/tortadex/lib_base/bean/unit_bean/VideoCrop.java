/*
 * Holds the start and end times of a video crop, 0 and 5 by default, with getters and setters. It
 * converts the pair to and from JSON and a Parcel, and can be cloned.
 */
package com.tortadex.lib_base.bean.unit_bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCrop implements Parcelable,Cloneable {
    private double start_time = 0;
    private double end_time = 5;

    public VideoCrop() {
    }

    public double getStart_time() {
        return start_time;
    }

    public void setStart_time(double start_time) {
        this.start_time = start_time;
    }

    public double getEnd_time() {
        return end_time;
    }

    public void setEnd_time(double end_time) {
        this.end_time = end_time;
    }

    public JSONObject ModelToJson(){
        JSONObject jsonObject=new JSONObject();
        try {
            // JSONObject.put rejects NaN or infinite doubles with a JSONException, so such a value
            // leaves its key and any later key out of the result.
            jsonObject.put("start_time",start_time);
            jsonObject.put("end_time",end_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 不能抛异常，所以要处理所有异常
     */
    public static VideoCrop JsonToModel(JSONObject json){
        // Each key falls back separately to the default. For example, {"end_time":8} gives the
        // window 0 to 8, while a null argument gives null rather than a default object.
        VideoCrop videoCrop=new VideoCrop();
        if(json!=null){
            videoCrop.start_time = json.optDouble("start_time", videoCrop.start_time);
            videoCrop.end_time = json.optDouble("end_time", videoCrop.end_time);
        }else{
            return null;
        }
        return videoCrop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The doubles are written start first, then end, and the Parcel constructor must read them
        // in that order.
        dest.writeDouble(this.start_time);
        dest.writeDouble(this.end_time);
    }

    protected VideoCrop(Parcel in) {
        this.start_time = in.readDouble();
        this.end_time = in.readDouble();
    }

    public static final Parcelable.Creator<VideoCrop> CREATOR = new Parcelable.Creator<VideoCrop>() {
        @Override
        public VideoCrop createFromParcel(Parcel source) {
            return new VideoCrop(source);
        }

        @Override
        public VideoCrop[] newArray(int size) {
            return new VideoCrop[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof VideoCrop){
            if(((VideoCrop) obj).start_time==this.start_time){
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public Object clone() {
        VideoCrop o = null;
        try {
            // Because the class implements Cloneable, super.clone does not throw here. Both fields
            // are primitives, so the shallow copy is independent of the source.
            o = (VideoCrop)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
