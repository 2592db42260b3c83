/*
 * Groups a user's own resources into two lists, task entries as ResourcesTask and global entries
 * as ResourcesGlobal. Both lists move between JSON and Parcels, and each element is handed to its
 * own class's conversion. JsonToModel leaves a list null when its key is absent, while ModelToJson
 * always writes both keys and uses an empty array for a null list. Parcelling writes the task list
 * before the global list, and the constructor reads them back in that order with the matching
 * class loaders.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesUserself implements Parcelable {

    private List<ResourcesTask> task;
    private List<ResourcesGlobal> global;

    public List<ResourcesTask> getTask() {
        return task;
    }

    public void setTask(List<ResourcesTask> task) {
        this.task = task;
    }

    public List<ResourcesGlobal> getGlobal() {
        return global;
    }

    public void setGlobal(List<ResourcesGlobal> global) {
        this.global = global;
    }

    /**
     * jsonObject must be non-null, because has() is called on it directly. A key whose value is
     * not an array gives an empty list. An element that is not an object still adds a default
     * instance, because both element parsers return defaults for null.
     */
    public static ResourcesUserself JsonToModel(JSONObject jsonObject){
        ResourcesUserself resourcesUserself = new ResourcesUserself();
        if(jsonObject.has("task")){
            JSONArray taskArray = jsonObject.optJSONArray("task");
            List<ResourcesTask> resourcelist = new ArrayList<>();
            for(int i=0;taskArray != null && i<taskArray.length();i++){
                ResourcesTask resources = ResourcesTask.JsonToModel(taskArray.optJSONObject(i));
                resourcelist.add(resources);
            }
            resourcesUserself.setTask(resourcelist);
        }

        if(jsonObject.has("global")){
            JSONArray global = jsonObject.optJSONArray("global");
            List<ResourcesGlobal> globalList = new ArrayList<>();

            for(int i=0;global != null && i<global.length();i++){
                ResourcesGlobal resources = ResourcesGlobal.JsonToModel(global.optJSONObject(i));
                globalList.add(resources);
            }
            resourcesUserself.setGlobal(globalList);
        }

        return resourcesUserself;
    }

    /**
     * Example: a null task list and one global entry with an empty resource_id give
     * {"task":[],"global":[{}]}, because an element's ModelToJson returns {} when it has no id.
     */
    public JSONObject ModelToJson(){
        JSONObject resources = new JSONObject();
        JSONArray taskResources = new JSONArray();
        if(task != null){
            for(int i= 0;i<task.size();i++){
                taskResources.put(task.get(i).ModelToJson());
            }
        }
        try {
            resources.put("task",taskResources);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray globalResources = new JSONArray();
        if(global != null){
            for(int i= 0;i<global.size();i++){
                globalResources.put(global.get(i).ModelToJson());
            }
        }
        try {
            resources.put("global",globalResources);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(task);
        dest.writeList(global);
    }

    public ResourcesUserself() {
    }

    /**
     * A list that was null when written is read back as an empty ArrayList, so after a round trip
     * getTask and getGlobal no longer return null.
     */
    protected ResourcesUserself(Parcel in) {
        task = new ArrayList<>();
        in.readList(task,ResourcesTask.class.getClassLoader());
        global = new ArrayList<>();
        in.readList(global,ResourcesGlobal.class.getClassLoader());
    }

    public static final Creator<ResourcesUserself> CREATOR = new Creator<ResourcesUserself>() {
        @Override
        public ResourcesUserself createFromParcel(Parcel in) {
            return new ResourcesUserself(in);
        }

        @Override
        public ResourcesUserself[] newArray(int size) {
            return new ResourcesUserself[size];
        }
    };
}
