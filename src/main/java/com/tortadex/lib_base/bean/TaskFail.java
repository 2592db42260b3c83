/*
 * Holds an action string and four ints: current and target task limit counts, a coin price and a
 * current coin count. It is Parcelable. It can be created empty, rebuilt from a Parcel through
 * CREATOR, or filled from a JSON object by JsonToModel.
 */
package com.tortadex.lib_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TaskFail implements Parcelable {
    private String action;
    private int current_task_limit_num;
    private int to_task_limit_num;
    private int coin_price;
    private int current_mv_coin;

    protected TaskFail(Parcel in) {
        // Reads one string and then four ints, in the order writeToParcel writes them.
        action = in.readString();
        current_task_limit_num = in.readInt();
        to_task_limit_num = in.readInt();
        coin_price = in.readInt();
        current_mv_coin = in.readInt();
    }

    /**
     * Used by JsonToModel, which then assigns the fields directly rather than through the setters.
     */
    public TaskFail() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getCurrent_task_limit_num() {
        return current_task_limit_num;
    }

    public void setCurrent_task_limit_num(int current_task_limit_num) {
        this.current_task_limit_num = current_task_limit_num;
    }

    public int getTo_task_limit_num() {
        return to_task_limit_num;
    }

    public void setTo_task_limit_num(int to_task_limit_num) {
        this.to_task_limit_num = to_task_limit_num;
    }

    public int getCoin_price() {
        return coin_price;
    }

    public void setCoin_price(int coin_price) {
        this.coin_price = coin_price;
    }

    public int getCurrent_mv_coin() {
        return current_mv_coin;
    }

    public void setCurrent_mv_coin(int current_mv_coin) {
        this.current_mv_coin = current_mv_coin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeInt(current_task_limit_num);
        dest.writeInt(to_task_limit_num);
        dest.writeInt(coin_price);
        dest.writeInt(current_mv_coin);
    }

    public static final Creator<TaskFail> CREATOR = new Creator<TaskFail>() {
        @Override
        public TaskFail createFromParcel(Parcel in) {
            return new TaskFail(in);
        }

        @Override
        public TaskFail[] newArray(int size) {
            return new TaskFail[size];
        }
    };

    /**
     * Returns null for a null argument. Otherwise missing keys do not throw: optString gives an
     * empty string and optInt gives 0. Example: {"coin_price":5} yields coin_price 5, an empty
     * action and 0 for the other counts.
     */
    public static TaskFail JsonToModel(JSONObject jsonObject) {
        TaskFail taskFail = new TaskFail();
        if (jsonObject != null) {
            taskFail.action = jsonObject.optString("action");
            taskFail.current_task_limit_num = jsonObject.optInt("current_task_limit_num");
            taskFail.to_task_limit_num = jsonObject.optInt("to_task_limit_num");
            taskFail.coin_price = jsonObject.optInt("coin_price");
            taskFail.current_mv_coin = jsonObject.optInt("current_mv_coin");
        } else {
            return null;
        }

        return taskFail;

    }
}
