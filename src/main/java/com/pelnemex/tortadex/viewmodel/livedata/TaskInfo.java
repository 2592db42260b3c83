/*
 * Models one video task: its ids, resolution, title, author, payment flags, email settings,
 * project file, supported resolutions, theme and resources. fromJson builds it from a server task
 * object and toJson writes it back under the same keys. The Parcel constructor and writeToParcel
 * move it between components. The lookup methods near the end search
 * resources.getUserself().getTasks() by resource id for one value of the matching entry, so they
 * need resources, which fromJson assigns from the "resources" key.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnemex.tortadex.bean.TemplateInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo implements Parcelable {

    private String taskId;
    private int themeId;
    private String resolution;
    private String author;
    private String title;
    private int status;
    private ProjectFile projectFile;
    private String taskCompleteToEmail;
    private int completeSendEmail;
    private List<String> supportResolution;
    private TemplateInfoBean template;
    private ProjectResources resources;
    private String pageVersion;
    /**
     * These hold the is_paid_720 and is_paid_1080 integers as sent; nothing here narrows them to 0
     * or 1.
     */
    private int paid720 = 0;
    private int paid1080 = 0;
    /**
     * Null unless the task JSON has an "extra" value; toJson leaves the key out while this is
     * null.
     */
    private String extraInfo;


    public void setProjectFile(ProjectFile projectFile) {
        this.projectFile = projectFile;
    }

    public void setPaid1080(int paid1080) {
        this.paid1080 = paid1080;
    }

    public void setPaid720(int paid720) {
        this.paid720 = paid720;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setPageVersion(String version) {
        this.pageVersion = version;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTaskCompleteToEmail(String taskCompleteToEmail) {
        this.taskCompleteToEmail = taskCompleteToEmail;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * completeSendEmail starts at 1 here, but fromJson replaces it with optInt, which gives 0 when
     * complete_send_email is absent. supportResolution, template, resources, projectFile and
     * extraInfo stay null.
     */
    public TaskInfo() {
        this.taskId = "";
        this.themeId = 0;
        this.resolution = "";
        this.author = "";
        this.title = "";
        this.status = 0;
        this.paid720 = 0;
        this.paid1080 = 0;
        this.taskCompleteToEmail = "";
        this.completeSendEmail = 1;
        this.pageVersion = "";
    }

    public String getPageVersion() {
        return pageVersion;
    }

    public ProjectFile getProjectFile() {
        return projectFile;
    }

    public String getResolution() {
        return resolution;
    }

    public ProjectResources getResources() {
        return resources;
    }

    public String getTaskId() {
        return taskId;
    }


    public TemplateInfoBean getTemplate() {
        return template;
    }

    /**
     * Accepts data only when task_id, project_file and theme_id are all present, and returns null
     * otherwise. Every other key is optional and falls back to "", 0 or null. data itself must not
     * be null.
     */
    public static TaskInfo fromJson(JSONObject data) {
        TaskInfo taskInfo = new TaskInfo();
        if (data.has("task_id") && data.has("project_file") && data.has("theme_id")) {
            taskInfo.setTaskId(data.optString("task_id"));
            taskInfo.setThemeId(data.optInt("theme_id"));
            taskInfo.setResolution(data.optString("resolution"));
            taskInfo.setAuthor(data.optString("author"));
            taskInfo.setTitle(data.optString("title"));
            taskInfo.setStatus(data.optInt("status"));
            taskInfo.setPageVersion(data.optString("page_version"));
            taskInfo.setPaid720(data.optInt("is_paid_720"));
            taskInfo.setPaid1080(data.optInt("is_paid_1080"));
            // The explicit null fallback keeps extraInfo null, rather than "", when the key is
            // absent.
            taskInfo.extraInfo = data.optString("extra", null);

            //project_file 也可能是字符串形式的JSON
            JSONObject obj = data.optJSONObject("project_file");
            // When project_file is a string, it is parsed as JSON text, so the string "{\"a\":1}"
            // works like the object. If parsing fails, the exception is printed and
            // ProjectFile.fromJson receives null.
            if (obj == null) {
                String str = data.optString("project_file");
                try {
                    obj = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ProjectFile file = ProjectFile.fromJson(obj);
            taskInfo.setProjectFile(file);
            taskInfo.setTaskCompleteToEmail(data.optString("task_complete_to_email"));
            taskInfo.setCompleteSendEmail(data.optInt("complete_send_email"));
            //支持的分辨率
            JSONArray array = data.optJSONArray("support_resolution");
            // supportResolution is set only when the key holds an array. Otherwise it stays null,
            // and toJson then leaves the key out.
            if (array != null) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    if (array.optString(i) == null) {
                        continue;
                    }
                    list.add(array.optString(i));
                }
                taskInfo.setSupportResolution(list);
            }

            //模板
            TemplateInfoBean bean = TemplateInfoBean.JsonToModels(data.optJSONObject("theme"));
            // The template keeps its previous value (null on a new instance) when JsonToModels
            // returns null. resources, by contrast, is assigned even when
            // ProjectResources.fromJson returns null.
            if (bean != null) {
                taskInfo.setTemplate(bean);
            }

            //资源
            ProjectResources resources = ProjectResources.fromJson(data.optJSONObject("resources"));
            taskInfo.setResources(resources);


        } else {
            return null;
        }
        return taskInfo;
    }

    public void setTemplate(TemplateInfoBean bean) {
        this.template = bean;
    }


    public void setSupportResolution(List<String> supportResolution) {
        this.supportResolution = supportResolution;
    }

    public void setResources(ProjectResources resources) {
        this.resources = resources;
    }

    public void setAuthor(String author) {
        this.author = author;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.themeId);
        dest.writeString(this.resolution);
        dest.writeString(this.author);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeParcelable(this.projectFile, flags);
        dest.writeString(this.taskCompleteToEmail);
        dest.writeInt(this.completeSendEmail);
        dest.writeInt(this.paid720);
        dest.writeInt(this.paid1080);
        dest.writeStringList(this.supportResolution);
        dest.writeParcelable(this.template, flags);
        dest.writeParcelable(this.resources, flags);
        dest.writeString(this.pageVersion);
        dest.writeString(this.extraInfo);
    }

    protected TaskInfo(Parcel in) {
        this.taskId = in.readString();
        this.themeId = in.readInt();
        this.resolution = in.readString();
        this.author = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
        this.projectFile = in.readParcelable(ProjectFile.class.getClassLoader());
        this.taskCompleteToEmail = in.readString();
        this.completeSendEmail = in.readInt();
        this.paid720 = in.readInt();
        this.paid1080 = in.readInt();
        this.supportResolution = in.createStringArrayList();
        this.template = in.readParcelable(TemplateInfoBean.class.getClassLoader());
        this.resources = in.readParcelable(ProjectResources.class.getClassLoader());
        this.pageVersion = in.readString();
        this.extraInfo = in.readString();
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

    public int getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public void setCompleteSendEmail(int completeSendEmail) {
        this.completeSendEmail = completeSendEmail;
    }

    /**
     * Scans the whole list and keeps the last entry whose resource id equals resourceId, returning
     * its imageUrl; with no match the result is "". Example: entries with ids a, b, a return the
     * image of the third entry.
     */
    public String getTaskResource(String resourceId) {
        List<ResourcesTask> list = resources.getUserself().getTasks();
        String imagePath = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getResourceId().equals(resourceId)) {
                imagePath = list.get(i).imageUrl;
            }
        }
        return imagePath;
    }

    //获取视频时长
    public long getTaskValue(String resourceId) {
        ResourcesUserself resourcesUserself = resources.getUserself();
        if (resourcesUserself == null)
            return 0;
        List<ResourcesTask> list = resourcesUserself.getTasks();
        long duration = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getResourceId().equals(resourceId)) {
                duration = list.get(i).getDuration();
            }
        }
        return duration;
    }

    /**
     * Returns the video URL of the last matching entry, "" when nothing matches, and null when
     * userself is null.
     */
    public String getTaskName(String resourceId) {
        ResourcesUserself  resourcesUserself = resources.getUserself();
        if(resourcesUserself == null){
            return null;
        }
        List<ResourcesTask> list = resourcesUserself.getTasks();
        String videoUrl = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getResourceId().equals(resourceId)) {
                videoUrl = list.get(i).getVideoUrl();
            }
        }
        return videoUrl;
    }

    /**
     * Returns the thumbnail URL of the last matching entry, "" when nothing matches, and null when
     * userself is null.
     */
    public String getTaskLabel(String resourceId) {
        if (resources.getUserself() == null) {
            return null;
        }
        List<ResourcesTask> list = resources.getUserself().getTasks();
        String label = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getResourceId().equals(resourceId)) {
                label = list.get(i).getImageThumbUrl();
            }
        }
        return label;
    }

    /**
     * The task as the content API sends it (the keys fromJson reads), so that screens can hand it
     * to the base library's task bean (TaskInfo.JsonToModel of lib_base).
     */
    public JSONObject toJson() {
        // Every put sits in one try block, so a JSONException stops the remaining puts and the
        // object built so far is returned. task_id, theme_id and project_file are always written,
        // so the output passes fromJson's key check as long as taskId is not null, since org.json
        // drops a key that is put with a null value.
        JSONObject data = new JSONObject();
        try {
            data.put("task_id", taskId);
            data.put("theme_id", themeId);
            data.put("resolution", resolution);
            data.put("author", author);
            data.put("title", title);
            data.put("status", status);
            data.put("page_version", pageVersion);
            data.put("is_paid_720", paid720);
            data.put("is_paid_1080", paid1080);
            // A missing projectFile becomes an empty object, so the project_file key that fromJson
            // requires is still present.
            data.put("project_file", projectFile == null ? new JSONObject() : projectFile.toJson());
            data.put("task_complete_to_email", taskCompleteToEmail);
            data.put("complete_send_email", completeSendEmail);
            if (extraInfo != null) {
                data.put("extra", extraInfo);
            }
            if (supportResolution != null) {
                data.put("support_resolution", new JSONArray(supportResolution));
            }
            if (template != null) {
                // the theme's own fields under their JSON names (its ModelToJson writes none)
                data.put("theme", new JSONObject(new com.google.gson.Gson().toJson(template)));
            }
            if (resources != null && resources.getUserself() != null) {
                // under the keys fromJson reads (resource_id, image_url, ...; userself's "task" and "global")
                data.put("resources", new JSONObject(new com.google.gson.GsonBuilder()
                        .setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(resources)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /** The "extra" text the task was created with (ProductApi.createTask), or null. */
    public String getExtraInfo() {
        return extraInfo;
    }
}
