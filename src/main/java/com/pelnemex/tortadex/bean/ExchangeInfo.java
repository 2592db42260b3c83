/*
 * Carries an int status and three strings (mag, exchange_type, exchange_content) between Android
 * components by writing them into a Parcel and rebuilding them through CREATOR. The getters and
 * setters read and write each field directly, with no checks.
 */
package com.pelnemex.tortadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeInfo implements Parcelable {

    private int status;
    private String mag;
    /**
     * The "99" initializer runs before the Parcel constructor body, which then replaces it with
     * the parceled value, so the default never survives unmarshalling.
     */
    private String exchange_type = "99";
    private String exchange_content;


    public String getExchange_content() {
        return exchange_content;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public String getMag() {
        return mag;
    }

    public int getStatus() {
        return status;
    }

    public void setExchange_content(String exchange_content) {
        this.exchange_content = exchange_content;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public void setMag(String mag) {
        this.mag = mag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor exactly: status first,
        // then mag, exchange_type and exchange_content. Reordering one side puts the strings into
        // the wrong fields.
        dest.writeInt(this.status);
        dest.writeString(this.mag);
        dest.writeString(this.exchange_type);
        dest.writeString(this.exchange_content);
    }

    protected ExchangeInfo(Parcel in) {
        this.status = in.readInt();
        this.mag = in.readString();
        this.exchange_type = in.readString();
        this.exchange_content = in.readString();
    }

    public static final Creator<ExchangeInfo> CREATOR = new Creator<ExchangeInfo>() {
        @Override
        public ExchangeInfo createFromParcel(Parcel source) {
            return new ExchangeInfo(source);
        }

        @Override
        public ExchangeInfo[] newArray(int size) {
            return new ExchangeInfo[size];
        }
    };
}
