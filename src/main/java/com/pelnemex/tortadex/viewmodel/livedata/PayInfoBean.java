/*
 * Holds three integer values read from a pay_info JSON object (watermark, 1080p render and 720p
 * render) and carries them across Android parcels. Each value stays -1 unless fromJson finds its
 * key, so -1 marks a key that was absent; hasRender and ProductInfo.isResolutionPaid read the two
 * render values.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PayInfoBean implements Parcelable {
    private int waterMark = -1;
    private int render1080 = -1;
    private int render720 = -1;

    public PayInfoBean() {
    }

    public void setRender1080(int render1080) {
        this.render1080 = render1080;
    }

    public void setRender720(int render720) {
        this.render720 = render720;
    }

    public void setWaterMark(int waterMark) {
        this.waterMark = waterMark;
    }

    public int getRender1080() {
        return render1080;
    }

    public int getRender720() {
        return render720;
    }

    /**
     * 是否拥有渲染720p或1080p的版本
     */
    public boolean hasRender() {
        // Any value other than -1 counts, so a present key holding 0 still makes this true, while
        // ProductInfo.isResolutionPaid needs a value above 0.
        return render720 != -1 || render1080 != -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order waterMark, render1080, render720 must match the reads in PayInfoBean(Parcel).
        dest.writeInt(waterMark);
        dest.writeInt(render1080);
        dest.writeInt(render720);
    }

    protected PayInfoBean(Parcel in) {
        waterMark = in.readInt();
        render1080 = in.readInt();
        render720 = in.readInt();
    }

    public static final Creator<PayInfoBean> CREATOR = new Creator<PayInfoBean>() {
        @Override
        public PayInfoBean createFromParcel(Parcel in) {
            return new PayInfoBean(in);
        }

        @Override
        public PayInfoBean[] newArray(int size) {
            return new PayInfoBean[size];
        }
    };

    public static PayInfoBean fromJson(JSONObject json) {
        PayInfoBean bean = new PayInfoBean();
        // A null argument returns a bean with all three values at -1, never null.
        if (json != null) {
            //看看是否存在
            if (json.has("task_water_mark")){
                bean.setWaterMark(json.optInt("task_water_mark"));
            }
            if (json.has("task_render_1080")){
                bean.setRender1080(json.optInt("task_render_1080"));
            }
            if (json.has("task_render_720")){
                bean.setRender720(json.optInt("task_render_720"));
            }

        }


        return bean;
    }
}
