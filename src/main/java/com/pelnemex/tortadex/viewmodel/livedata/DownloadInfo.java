/*
 * Describes one download option of a product, parsed from JSON by fromJson: its definition, paid
 * status, coin price, original price and render status. The Parcel carries all nine fields in a
 * fixed order. getResolution and getDefinition return the same value, and so do getCoinPrice and
 * getPrice.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DownloadInfo implements Parcelable {
    private String name;
    private int status;
    private int progress;
    private int total;
    /**
     * A download option of a product (download_info of the download-info answer): definition
     * ("1080", "720", "720-water"), whether it is paid for, and its coin price.
     */
    private String definition;
    private int payStatus;
    private int price;
    private int originalPrice;
    private int renderStatus;

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public DownloadInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the protected Parcel constructor field for field, because
        // values are read back by position.
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeInt(this.progress);
        dest.writeInt(this.total);
        dest.writeString(this.definition);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.price);
        dest.writeInt(this.originalPrice);
        dest.writeInt(this.renderStatus);
    }

    protected DownloadInfo(Parcel in) {
        this.name = in.readString();
        this.status = in.readInt();
        this.progress = in.readInt();
        this.total = in.readInt();
        this.definition = in.readString();
        this.payStatus = in.readInt();
        this.price = in.readInt();
        this.originalPrice = in.readInt();
        this.renderStatus = in.readInt();
    }

    /**
     * A download option from its JSON; null when it names no definition.
     */
    public static DownloadInfo fromJson(JSONObject jsonObject) {
        // With the "" fallback, a missing or empty output_type makes the result null; for example
        // {"is_paid":1} alone yields null, so callers must handle a null option.
        if (jsonObject == null || jsonObject.optString("output_type", "").isEmpty()) {
            return null;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.definition = jsonObject.optString("output_type");
        // Missing numeric keys default to 0 through optInt, so an option without is_paid has
        // payStatus 0 and one without is_rendered has renderStatus 0.
        downloadInfo.payStatus = jsonObject.optInt("is_paid");
        downloadInfo.price = jsonObject.optInt("mv_coin_price");
        downloadInfo.originalPrice = jsonObject.optInt("original_mv_coin_price");
        downloadInfo.renderStatus = jsonObject.optInt("is_rendered");
        return downloadInfo;
    }

    public String getDefinition() {
        return definition;
    }

    /**
     * The definition, as the resolution picker shows it.
     */
    public String getResolution() {
        return definition;
    }

    /**
     * Same value as getPrice; both come from mv_coin_price.
     */
    public int getCoinPrice() {
        return price;
    }

    /**
     * 1 when this definition is already rendered, 0 when it still has to be.
     */
    public int getRenderStatus() {
        return renderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Comes from original_mv_coin_price; 0 when absent.
     */
    public int getOriginalPrice() {
        return originalPrice;
    }
}
