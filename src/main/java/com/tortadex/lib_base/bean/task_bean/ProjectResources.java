/*
 * Holds a project's resources: a userself object, a list named offical and a long array named
 * _time. It converts them to and from JSON and Parcels. JSON input may use either "official" or
 * "offical" for the list, but output always writes "offical" and also writes _time.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectResources implements Parcelable {
    private long[] _time;
    private ResourcesUserself userself;
    private List<ResourcesOffical> offical;

    public long[] get_time() {
        return _time;
    }

    public void set_time(long[] _time) {
        this._time = _time;
    }

    public ResourcesUserself getUserself() {
        return userself;
    }

    public void setUserself(ResourcesUserself userself) {
        this.userself = userself;
    }

    public List<ResourcesOffical> getOffical() {
        return offical;
    }

    public void setOffical(List<ResourcesOffical> offical) {
        this.offical = offical;
    }

    /**
     * Reads the array under "official", or under "offical" when that is absent. _time is not read from JSON, so it stays null.
     */
    public static ProjectResources JsonToModel(JSONObject json) {
        ProjectResources resources = new ProjectResources();
        if (json != null) {
            resources.setUserself(ResourcesUserself.JsonToModel(json.optJSONObject("userself")));
            JSONArray offical = json.optJSONArray("official");
            if (offical == null) {
                offical = json.optJSONArray("offical");
            }
            List<ResourcesOffical> officalList = new ArrayList<>();
            // The null check in the loop condition leaves an empty list when neither key holds an
            // array.
            for (int i = 0; offical != null && i < offical.length(); i++) {
                officalList.add(ResourcesOffical.JsonToModel(offical.optJSONObject(i)));
            }
            resources.setOffical(officalList);
        }
        return resources;
    }

    public JSONObject ModelToJson() {
        JSONObject jsonObject = new JSONObject();
        // userself is left out when null. The lists below are written as empty arrays when null,
        // so their keys are always present.
        if (this.userself != null) {
            try {
                jsonObject.put("userself", this.userself.ModelToJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray offical = new JSONArray();
        if (this.offical != null) {
            for (int i = 0; i < this.offical.size(); i++) {
                offical.put(this.offical.get(i).ModelToJson());
            }
        }
        // Each put has its own try, so a failure on one key does not stop the later keys from
        // being written.
        try {
            jsonObject.put("offical", offical);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray _time = new JSONArray();
        if (this._time != null) {
            for (int i = 0; i < this._time.length; i++) {
                _time.put(this._time[i]);
            }
        }
        try {
            jsonObject.put("_time", _time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static final Creator<ProjectResources> CREATOR = new Creator<ProjectResources>() {
        @Override
        public ProjectResources createFromParcel(Parcel source) {
            return new ProjectResources(source);
        }

        @Override
        public ProjectResources[] newArray(int size) {
            return new ProjectResources[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor: _time, userself, then the list.
        dest.writeLongArray(this._time);
        dest.writeParcelable(this.userself, flags);
        dest.writeList(this.offical);
    }

    public ProjectResources() {
    }

    protected ProjectResources(Parcel in) {
        // Reads _time, userself and the list in the order writeToParcel writes them, filling a new
        // list.
        this._time = in.createLongArray();
        this.userself = in.readParcelable(ResourcesUserself.class.getClassLoader());
        this.offical = new ArrayList<>();
        in.readList(this.offical, ResourcesOffical.class.getClassLoader());
    }
}
