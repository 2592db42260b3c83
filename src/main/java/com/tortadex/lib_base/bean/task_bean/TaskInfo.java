/*
 * Holds one task record parsed from a JSON object and passed between Android components as a
 * Parcelable. JsonToModel fills the scalar fields with org.json defaults and reads project_file
 * whether it arrives as an object or as JSON text. It hands the nested parts to ProjectFile and
 * TemplateInfoBean. The resource list is never filled from JSON: it starts empty and is replaced
 * through setResources, and the lookup methods then scan it by resource id. writeToParcel and the
 * protected Parcel constructor must keep the same field order.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortadex.lib_base.bean.theme_bean.TemplateInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo implements Parcelable {

    private String task_id = "";
    private int task_status;
    private int theme_id = 0;
    private String resolution = "";
    private String author = "";
    private String title = "";
    private ProjectFile project_file;
    private String task_complete_to_email = "";
    /**
     * Starts at 1 for a new object, but JsonToModel overwrites it with optInt, so a JSON object
     * without complete_send_email yields 0.
     */
    private int complete_send_email = 1;
    private int is_paid_720 = 0;
    private int is_paid_1080 = 0;
    /**
     * Stays null unless JsonToModel finds a support_resolution array or the setter is called; a
     * Parcel round trip keeps that null.
     */
    private List<String> support_resolution;
    private TemplateInfoBean theme;
    /**
     * Starts as an empty list that JsonToModel never fills, so the lookup methods return "" or 0
     * until setResources supplies entries.
     */
    private List<ResourceInfo> resourceInfoList = new ArrayList<>();
    private String page_version ="";

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ProjectFile getProject_file() {
        return project_file;
    }

    public void setProject_file(ProjectFile project_file) {
        this.project_file = project_file;
    }

    public String getTask_complete_to_email() {
        return task_complete_to_email;
    }

    public void setTask_complete_to_email(String task_complete_to_email) {
        this.task_complete_to_email = task_complete_to_email;
    }

    public int getComplete_send_email() {
        return complete_send_email;
    }

    public void setComplete_send_email(int complete_send_email) {
        this.complete_send_email = complete_send_email;
    }

    public int getIs_paid_720() {
        return is_paid_720;
    }

    public void setIs_paid_720(int is_paid_720) {
        this.is_paid_720 = is_paid_720;
    }

    public int getIs_paid_1080() {
        return is_paid_1080;
    }

    public void setIs_paid_1080(int is_paid_1080) {
        this.is_paid_1080 = is_paid_1080;
    }

    public List<String> getSupport_resolution() {
        return support_resolution;
    }

    public void setSupport_resolution(List<String> support_resolution) {
        this.support_resolution = support_resolution;
    }

    public TemplateInfoBean getTheme() {
        return theme;
    }

    public void setTheme(TemplateInfoBean theme) {
        this.theme = theme;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in later
     * lookups on this object.
     */
    public List<ResourceInfo> getResources() {
        return resourceInfoList;
    }

    /**
     * Replaces the list reference; passing null makes the URL lookups return null and
     * getVideoDuration return 0 instead of scanning.
     */
    public void setResources(ArrayList<ResourceInfo> resourceInfoList) {
        this.resourceInfoList = resourceInfoList;
    }

    public String getPage_version() {
        return page_version;
    }

    public void setPage_version(String page_version) {
        this.page_version = page_version;
    }

    /**
     * Returns null when any of task_id, project_file or theme_id is absent, tested by key presence
     * only, so a key holding JSON null still passes. The root must be non-null because has is
     * called on it directly. Optional keys that are missing fall back to org.json defaults: "" for
     * strings and 0 for ints.
     */
    public static TaskInfo JsonToModel(JSONObject jsonObjectRoot) {

        TaskInfo taskInfo = new TaskInfo();
        if (!jsonObjectRoot.has("task_id")||!jsonObjectRoot.has("project_file")||!jsonObjectRoot.has("theme_id")){
            return null;
        }
        taskInfo.setTask_id(jsonObjectRoot.optString("task_id"));
        taskInfo.setTheme_id(jsonObjectRoot.optInt("theme_id"));
        taskInfo.setResolution(jsonObjectRoot.optString("resolution"));
        taskInfo.setAuthor(jsonObjectRoot.optString("author"));
        taskInfo.setTitle(jsonObjectRoot.optString("title"));
        // The status comes from the key status, not task_status.
        taskInfo.setTask_status(jsonObjectRoot.optInt("status"));
        taskInfo.setPage_version(jsonObjectRoot.optString("page_version"));
        taskInfo.setIs_paid_720(jsonObjectRoot.optInt("is_paid_720"));
        taskInfo.setIs_paid_1080(jsonObjectRoot.optInt("is_paid_1080"));


        // optJSONObject yields null when the value is a string, which sends control to the text
        // parse below.
        JSONObject project_file_json = jsonObjectRoot.optJSONObject("project_file");
        //有的版本返回的是String
        if (project_file_json == null) {
            String project_file_txt = jsonObjectRoot.optString("project_file");
            try {
                // If the text is not valid JSON, the exception is only logged, project_file_json
                // stays null, and that null is passed on to ProjectFile.JsonToModel.
                project_file_json = new JSONObject(project_file_txt);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        taskInfo.setProject_file(ProjectFile.JsonToModel(project_file_json));
        taskInfo.setTask_complete_to_email(jsonObjectRoot.optString("task_complete_to_email"));
        taskInfo.setComplete_send_email(jsonObjectRoot.optInt("complete_send_email"));
        // When the key is absent or does not hold an array, support_resolution keeps its null
        // default.
        JSONArray support_resolution_json = jsonObjectRoot.optJSONArray("support_resolution");
        if (support_resolution_json != null) {
            List<String> support_resolution_list = new ArrayList<String>();
            for (int i = 0; i < support_resolution_json.length(); i++) {
                if (support_resolution_json.optString(i)!=null) {
                    support_resolution_list.add(support_resolution_json.optString(i));
                }
            }
            taskInfo.setSupport_resolution(support_resolution_list);
        }
        // A theme is stored only when TemplateInfoBean.JsonToModels returns non-null; otherwise
        // the field keeps its null default.
        TemplateInfoBean templateInfoBean = TemplateInfoBean.JsonToModels(jsonObjectRoot.optJSONObject("theme"));
        if (templateInfoBean != null) {
            taskInfo.setTheme(templateInfoBean);
        }

        return taskInfo;
    }

    /**
     * Scans every entry without stopping, so with duplicate ids the last match wins. Returns ""
     * when no entry matches and null when the list is null.
     */
    public String getImageUrl(String resource_id) {
        if (resourceInfoList==null){
            return null;
        }
        String url = "";
        for (int i = 0; i < resourceInfoList.size(); i++) {
            if (resourceInfoList.get(i).getResource_id().equals(resource_id)) {
                url = resourceInfoList.get(i).getImage_url();
            }
        }
        return url;
    }
    /**
     * Same scan as getImageUrl, returning the thumbnail URL of the last matching entry.
     */
    public String getImageThumbUrl(String resource_id) {
        if (resourceInfoList==null){
            return null;
        }
        String url = "";
        for (int i = 0; i < resourceInfoList.size(); i++) {
            if (resourceInfoList.get(i).getResource_id().equals(resource_id)) {
                url = resourceInfoList.get(i).getImage_thumb_url();
            }
        }
        return url;
    }
    /**
     * Same scan as getImageUrl, returning the video URL of the last matching entry.
     */
    public String getVideoUrl(String resource_id) {
        if (resourceInfoList==null){
            return null;
        }
        String url = "";
        for (int i = 0; i < resourceInfoList.size(); i++) {
            if (resourceInfoList.get(i).getResource_id().equals(resource_id)) {
                url = resourceInfoList.get(i).getVideo_url();
            }
        }
        return url;
    }
    /**
     * Same scan as getImageUrl, returning the video_ld URL of the last matching entry.
     */
    public String getVideoLdUrl(String resource_id) {
        if (resourceInfoList==null){
            return null;
        }
        String url = "";
        for (int i = 0; i < resourceInfoList.size(); i++) {
            if (resourceInfoList.get(i).getResource_id().equals(resource_id)) {
                url = resourceInfoList.get(i).getVideo_ld_url();
            }
        }
        return url;
    }

    /**
     * Returns 0 both for a null list and when no id matches, so a caller cannot tell either case
     * apart from a real zero duration.
     */
    public long getVideoDuration(String resource_id) {
        if (resourceInfoList==null){
            return 0;
        }
        long duration = 0;
        for (int i = 0; i < resourceInfoList.size(); i++) {
            if (resourceInfoList.get(i).getResource_id().equals(resource_id)) {
                duration = resourceInfoList.get(i).getDuration();
            }
        }
        return duration;
    }

    public TaskInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.task_id);
        dest.writeInt(this.theme_id);
        dest.writeString(this.resolution);
        dest.writeString(this.author);
        dest.writeString(this.title);
        dest.writeParcelable(this.project_file, flags);
        dest.writeString(this.task_complete_to_email);
        dest.writeInt(this.complete_send_email);
        dest.writeInt(this.is_paid_720);
        dest.writeInt(this.is_paid_1080);
        // A null list is written as a marker, and createStringArrayList reads it back as null.
        dest.writeStringList(this.support_resolution);
        dest.writeParcelable(this.theme, flags);
        dest.writeTypedList(this.resourceInfoList);
        dest.writeInt(this.task_status);
        dest.writeString(this.page_version);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. project_file and theme each use
     * their own class's loader to rebuild the nested Parcelable.
     */
    protected TaskInfo(Parcel in) {
        this.task_id = in.readString();
        this.theme_id = in.readInt();
        this.resolution = in.readString();
        this.author = in.readString();
        this.title = in.readString();
        this.project_file = in.readParcelable(ProjectFile.class.getClassLoader());
        this.task_complete_to_email = in.readString();
        this.complete_send_email = in.readInt();
        this.is_paid_720 = in.readInt();
        this.is_paid_1080 = in.readInt();
        this.support_resolution = in.createStringArrayList();
        this.theme = in.readParcelable(TemplateInfoBean.class.getClassLoader());
        this.resourceInfoList = in.createTypedArrayList(ResourceInfo.CREATOR);
        this.task_status = in.readInt();
        this.page_version = in.readString();
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
