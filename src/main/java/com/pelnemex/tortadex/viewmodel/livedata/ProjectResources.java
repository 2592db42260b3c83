/*
 * Holds a project's resource lists: one userself entry, a list of official entries and an array of
 * resource ids. It is built from JSON and passed as a Parcelable. fromJson fills only userself and
 * official, so resourceIds stays null unless it arrives through a parcel.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectResources implements Parcelable {
    private long[] resourceIds;
    private ResourcesUserself userself;
    private List<ResourcesOffical> official;

    public ProjectResources() {

    }

    public void setUserself(ResourcesUserself userself) {
        this.userself = userself;
    }

    public ResourcesUserself getUserself() {
        return userself;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(this.resourceIds);
        dest.writeParcelable(this.userself, flags);
        dest.writeList(this.official);
    }

    protected ProjectResources(Parcel in) {
        this.resourceIds = in.createLongArray();
        this.userself = in.readParcelable(ResourcesUserself.class.getClassLoader());
        this.official = new ArrayList<>();
        in.readList(this.official, ResourcesOffical.class.getClassLoader());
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

    public void setOfficial(List<ResourcesOffical> official) {
        this.official = official;
    }

    /**
     * Null input leaves every field null. A missing or non-array "official" gives an empty list.
     * An element that is not an object still reaches ResourcesOffical.fromJson, as null.
     */
    public static ProjectResources fromJson(JSONObject data) {
        ProjectResources projectResources = new ProjectResources();
        if (data != null) {
            projectResources.setUserself(ResourcesUserself.fromJson(data.optJSONObject("userself")));

            JSONArray jOfficial = data.optJSONArray("official");
            List<ResourcesOffical> official = new ArrayList<>();
            for (int i = 0; jOfficial != null && i < jOfficial.length(); i++) {
                official.add(ResourcesOffical.fromJson(jOfficial.optJSONObject(i)));
            }
            projectResources.setOfficial(official);
        }
        return projectResources;
    }
}
