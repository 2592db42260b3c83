/*
 * Holds five values read from a commit response: an action string, the current and target task
 * limit numbers, a coin price and a current coin count. fromJson fills it, and the Parcel methods
 * move it between components.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TaskFail implements Parcelable {

    private String action;
    private int currentTaskLimitNum;
    private int toTaskLimitNum;
    private int coinPrice;
    private int currentMvCoin;

    public int getCurrentTaskLimitNum() {
        return currentTaskLimitNum;
    }

    /**
     * Returns null only for null input. Absent keys give "" for action and 0 for the numbers, so a
     * present but empty object yields a TaskFail with all counts at 0.
     */
    public static TaskFail fromJson(JSONObject commitData) {
        TaskFail fail = new TaskFail();
        if (commitData != null) {
            fail.action = commitData.optString("action");
            fail.currentTaskLimitNum = commitData.optInt("current_task_limit_num");
            fail.toTaskLimitNum = commitData.optInt("to_task_limit_num");
            fail.coinPrice = commitData.optInt("coin_price");
            fail.currentMvCoin = commitData.optInt("current_mv_coin");
            return fail;
        }
        return null;
    }

    protected TaskFail(Parcel in) {
        this.action = in.readString();
        this.currentTaskLimitNum = in.readInt();
        this.toTaskLimitNum = in.readInt();
        this.coinPrice = in.readInt();
        this.currentMvCoin = in.readInt();
    }

    public static final Creator<TaskFail> CREATOR = new Creator<TaskFail>() {
        @Override
        public TaskFail createFromParcel(Parcel source) {
            return new TaskFail(source);
        }

        @Override
        public TaskFail[] newArray(int size) {
            return new TaskFail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeInt(this.currentTaskLimitNum);
        dest.writeInt(this.toTaskLimitNum);
        dest.writeInt(this.coinPrice);
        dest.writeInt(this.currentMvCoin);
    }

    public TaskFail() {
    }
}
