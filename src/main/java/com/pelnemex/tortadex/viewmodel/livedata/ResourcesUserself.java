/*
 * Groups a user's resources into a task list and a global list. The lists are filled by the manual
 * JSON parser fromJson, by Gson through the @SerializedName keys "task" and "global", or from a
 * Parcel. The Parcel holds the two lists in order, tasks first, and the Parcel constructor reads
 * them back into new ArrayLists.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourcesUserself implements Parcelable {
    @SerializedName("task")
    private List<ResourcesTask> tasks;
    @SerializedName("global")
    private List<ResourcesGlobal> globals;

    public void setGlobals(List<ResourcesGlobal> globals) {
        this.globals = globals;
    }

    public void setTasks(List<ResourcesTask> tasks) {
        this.tasks = tasks;
    }

    public ResourcesUserself() {
    }

    public List<ResourcesTask> getTasks() {
        return tasks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.tasks);
        dest.writeList(this.globals);
    }

    /**
     * Always produces non-null lists here, whereas fromJson leaves a list null when its key is
     * absent from the JSON.
     */
    protected ResourcesUserself(Parcel in) {
        this.tasks = new ArrayList<ResourcesTask>();
        in.readList(this.tasks, ResourcesTask.class.getClassLoader());
        this.globals = new ArrayList<ResourcesGlobal>();
        in.readList(this.globals, ResourcesGlobal.class.getClassLoader());

    }

    public static final Parcelable.Creator<ResourcesUserself> CREATOR = new Parcelable.Creator<ResourcesUserself>() {
        @Override
        public ResourcesUserself createFromParcel(Parcel source) {
            return new ResourcesUserself(source);
        }

        @Override
        public ResourcesUserself[] newArray(int size) {
            return new ResourcesUserself[size];
        }
    };

    /**
     * Expects a non-null object, since it calls has on it directly, and expects each key that is
     * present to hold an array. Each element is parsed by the element type's fromJson. For tasks,
     * an element that is not an object reaches ResourcesTask.fromJson as null and is still added
     * as an all-default task.
     */
    public static ResourcesUserself fromJson(JSONObject jsonObject) {
        ResourcesUserself userself = new ResourcesUserself();
        if (jsonObject.has("task")) {
            JSONArray jsonArrayT = jsonObject.optJSONArray("task");
            List<ResourcesTask> tasksT = new ArrayList<>();
            for (int i = 0; i < jsonArrayT.length(); i++) {
                ResourcesTask resourcesTask = ResourcesTask.fromJson(jsonArrayT.optJSONObject(i));
                tasksT.add(resourcesTask);
            }
            userself.setTasks(tasksT);
        }
        if (jsonObject.has("global")) {
            JSONArray jsonArray = jsonObject.optJSONArray("global");
            List<ResourcesGlobal> globals = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                ResourcesGlobal resourcesGlobal = ResourcesGlobal.fromJson(jsonArray.optJSONObject(i));
                globals.add(resourcesGlobal);
            }
            userself.setGlobals(globals);
        }
        return userself;
    }
}
