/*
 * Represents one video-making task as sent in a server JSON object: fromJson fills the fields,
 * writeToParcel and the Parcel constructor (through CREATOR) pass it between Android components,
 * and the getters feed list display. Display helpers turn raw values into text, with process as a
 * percent or a formatted resource string and createdAt in seconds as a yyyy-MM-dd date. Payment
 * per resolution is judged from the nested PayInfoBean, not from the is_paid flags. position,
 * selected and the cached date formatter are not parceled, so they reset after unparceling.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnemex.tortadex.R;

import com.tortadex.lib_base.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInfo implements Parcelable {

    /**
     * Holds R.drawable.roundtangel, which getRoundCornerRadius returns unchanged.
     */
    private static final int ROUND_CORNER_RADIUS = R.drawable.roundtangel;

    /**
     * Identity of the product: equals compares only this value, and getProductId returns it.
     */
    private String taskId;
    /**
     * List position kept by callers; it is neither read from JSON nor written to the parcel.
     */
    private int position;
    private String resolution;//生成视频的分辨率
    // 关联order id
    private int orderId;
    /**
     * Cached formatter built on first use by getCreatedDate; after unparceling it is null and gets
     * rebuilt.
     */
    SimpleDateFormat dateFormat;
    // 创建时间
    private long createdAt;
    // 更新时间
    private long updatedAt;
    // 任务状态
    private int taskStatus;
    // 整个请求流程经过的比例
    private int process;
    // 标题
    private String title;
    // 模板id
    private int themeId;
    // 模板类型
    private String themeType;
    // 是否完成出片后发送邮件
    private int completeSendEmail;
    // 任务完成邮件接收的邮箱
    private String taskCompleteToEmail;
    // 视频封面
    private String coverUrl;
    // 视频时长
    private int duration;
    // oss存储id
    private String ossResourceId;
    // 输出媒介
    private String mediaType;
    // 是否免费视频
    private int isFree;
    // 是否优先制作
    private int priorityMake;
    private int pornSuggestion;
    // 是否失效
    private int isInvalid;
    // 是否过期
    private int isExpired;
    // 是否已支付720p版本
    private int isPaid720;
    // 是否已支付1080p版本
    private int isPaid1080;
    // 视频列表
    private String[] videoList;

    /**
     * Read from is_360p; 0 makes getRenderProcessText use key_render_process_text_water, any other
     * value key_render_process_text.
     */
    private int is360p;

    /**
     * Read from rend_fail with optString, so it is an empty string when the key is absent.
     */
    private String rendFail;

    // 是否是定制音乐
    private int customizedMusic;

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * fromJson always sets this through PayInfoBean.fromJson, which never returns null, so it is
     * non-null after a parse that passes the key checks; it stays null on an object built with the
     * no-argument constructor.
     */
    private PayInfoBean payInfo;

    private Boolean selected = false;

    public int getOrderId() {
        return orderId;
    }

    public int getPornSuggestion() {
        return pornSuggestion;
    }

    public int getProcess() {
        return process;
    }

    public void setPornSuggestion(int pornSuggestion) {
        this.pornSuggestion = pornSuggestion;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getRendFail() {
        return rendFail;
    }

    public String getRenderProcessText() {
        // The chosen format receives process as its single string argument; e.g. process 42 passes
        // "42".
        int resId = getIs360p() == 0 ? R.string.key_render_process_text_water : R.string.key_render_process_text;
        String format = GlobalApplication.getAppContext().getString(resId);
        return String.format(format, String.valueOf(process));
    }

    /**
     * 返回渲染进度信息
     */
    public String getProgressPercent() {
        return process + "%";
    }

    public String getCreatedDate() {
        // The formatter uses the device's default locale and time zone, so the same timestamp can
        // print a different day on another device.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        // createdAt is in seconds and Date wants milliseconds; e.g. 86400 becomes 86400000, which
        // prints 1970-01-02 in UTC.
        return dateFormat.format(new Date(createdAt * 1000));
    }

    /**
     * The product is the rendered task, so its id is the task id.
     */
    public String getProductId() {
        return taskId;
    }

    /**
     * 1 while the task is still rendering (process below 100), 0 once rendered.
     */
    public int getRenderState() {
        // e.g. process 99 gives 1, while 100 or more gives 0.
        return process < 100 ? 1 : 0;
    }

    /**
     * The definitions already rendered for this product (video_list).
     */
    public String[] getRenderedDefinitions() {
        return videoList;
    }

    public long getCreateTime() {
        return createdAt;
    }

    public int getTemplateId() {
        return themeId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String[] getVideoList() {
        return videoList;
    }

    public void setVideoList(String[] videoList) {
        this.videoList = videoList;
    }


    @Override
    public boolean equals(Object obj) {
        // A null taskId on this side makes equals return false for every argument; otherwise the
        // other object must be a ProductInfo with a non-empty, equal taskId.
        if (taskId == null) {
            return false;
        }
        if (obj instanceof ProductInfo) {
            ProductInfo compareProductInfo = (ProductInfo) obj;
            if (!TextUtils.isEmpty(compareProductInfo.taskId)) {
                return compareProductInfo.taskId.equals(taskId);
            } else {
                return false;
            }
        }
        return false;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getRoundCornerRadius() {
        return ROUND_CORNER_RADIUS;
    }

    public int getIs360p() {
        return is360p;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public int getIsInvalid() {
        return isInvalid;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in ProductInfo(Parcel); a new field
        // has to be added at the same place on both sides.
        dest.writeString(taskId);
        dest.writeString(resolution);
        dest.writeInt(orderId);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeInt(taskStatus);
        dest.writeInt(process);
        dest.writeString(title);
        dest.writeInt(themeId);
        dest.writeString(themeType);
        dest.writeInt(completeSendEmail);
        dest.writeString(taskCompleteToEmail);
        dest.writeString(coverUrl);
        dest.writeInt(duration);
        dest.writeString(ossResourceId);
        dest.writeString(mediaType);
        dest.writeInt(isFree);
        dest.writeInt(priorityMake);
        dest.writeInt(pornSuggestion);
        dest.writeInt(isInvalid);
        dest.writeInt(isExpired);
        dest.writeInt(isPaid720);
        dest.writeInt(isPaid1080);
        // A null array is written so that createStringArray reads it back as null.
        dest.writeStringArray(videoList);
        dest.writeInt(is360p);
        dest.writeString(rendFail);
        dest.writeInt(customizedMusic);
        dest.writeInt(modified);
        dest.writeInt(templateChanged);
        // The boolean travels as 1 or 0 and is read back as true only for 1.
        dest.writeInt(locked ? 1 : 0);
        // writeParcelable stores the class name with the data, so a null payInfo comes back null
        // and a non-null one is rebuilt through PayInfoBean.CREATOR.
        dest.writeParcelable(payInfo, flags);
    }

    public int getIsPaid1080() {
        return isPaid1080;
    }

    public int getIsPaid720() {
        return isPaid720;
    }

    protected ProductInfo(Parcel in) {
        taskId = in.readString();
        resolution=in.readString();
        orderId = in.readInt();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        taskStatus = in.readInt();
        process = in.readInt();
        title = in.readString();
        themeId = in.readInt();
        themeType = in.readString();
        completeSendEmail = in.readInt();
        taskCompleteToEmail = in.readString();
        coverUrl = in.readString();
        duration = in.readInt();
        ossResourceId = in.readString();
        mediaType = in.readString();
        isFree = in.readInt();
        priorityMake = in.readInt();
        pornSuggestion = in.readInt();
        isInvalid = in.readInt();
        isExpired = in.readInt();
        isPaid720 = in.readInt();
        isPaid1080 = in.readInt();
        videoList = in.createStringArray();
        is360p = in.readInt();
        rendFail = in.readString();
        customizedMusic = in.readInt();
        modified = in.readInt();
        templateChanged = in.readInt();
        locked = in.readInt() == 1;
        // The PayInfoBean class loader lets readParcelable resolve the class name stored by
        // writeParcelable.
        payInfo = in.readParcelable(PayInfoBean.class.getClassLoader());
    }

    public ProductInfo() {

    }

    public void setPlaceholderFlag(boolean placeholderFlag) {

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    public String getResolution() {
        return resolution;
    }

    public boolean isResolutionPaid(String resolution) {
        boolean isPaid=false;
        if (payInfo==null){
            return isPaid;
        }
        // Only "1080" and "720" are recognized, and any other string returns false; a null
        // resolution throws NullPointerException because a String switch dereferences its value. A
        // count of 0 or the -1 of an absent key both mean unpaid; e.g. render1080 2 makes "1080"
        // paid.
        switch (resolution){
            case "1080":
                if (payInfo.getRender1080()>0){
                    isPaid=true;
                }
                break;
            case "720":
                if (payInfo.getRender720()>0){
                    isPaid=true;
                }
                break;
        }
        return isPaid;
    }

    /**
     * json 转 model
     */
    public static ProductInfo fromJson(JSONObject jsonObject) {
        ProductInfo productInfo = new ProductInfo();
        try {
            // A missing task_id, created_at, title or cover_url makes the result null; a null
            // jsonObject instead throws here, is caught below, and the method returns a
            // ProductInfo with all default fields.
            if (!jsonObject.has("task_id") || !jsonObject.has("created_at")
                    || !jsonObject.has("title") || !jsonObject.has("cover_url")) {
                return null;
            }
            // The remaining keys are optional: optInt and optLong give 0 and optString gives an
            // empty string when a key is absent.
            productInfo.taskId = jsonObject.optString("task_id", "");
            productInfo.resolution= jsonObject.optString("resolution", "");
            productInfo.orderId = jsonObject.optInt("order_id");
            productInfo.createdAt = jsonObject.optLong("created_at");
            productInfo.updatedAt = jsonObject.optLong("updated_at");
            productInfo.taskStatus = jsonObject.optInt("task_status");
            productInfo.process = jsonObject.optInt("process");
            productInfo.title = jsonObject.optString("title");
            productInfo.themeId = jsonObject.optInt("theme_id");
            productInfo.themeType = jsonObject.optString("theme_type");
            productInfo.completeSendEmail = jsonObject.optInt("complete_send_email");
            productInfo.taskCompleteToEmail = jsonObject.optString("task_complete_to_email");
            productInfo.coverUrl = jsonObject.optString("cover_url");
            productInfo.duration = jsonObject.optInt("duration");
            productInfo.ossResourceId = jsonObject.optString("oss_resource_id");
            productInfo.mediaType = jsonObject.optString("media_type");
            productInfo.isFree = jsonObject.optInt("is_free");
            productInfo.priorityMake = jsonObject.optInt("priority_make");
            productInfo.pornSuggestion = jsonObject.optInt("porn_suggestion");
            productInfo.isInvalid = jsonObject.optInt("is_invalid");
            productInfo.isExpired = jsonObject.optInt("is_expired");
            productInfo.isPaid1080 = jsonObject.optInt("is_paid_1080");
            productInfo.isPaid720 = jsonObject.optInt("is_paid_720");
            productInfo.is360p = jsonObject.optInt("is_360p");
            productInfo.customizedMusic = jsonObject.optInt("is_customized_music");
            productInfo.rendFail = jsonObject.optString("rend_fail");
            productInfo.modified = jsonObject.optInt("is_modified");
            productInfo.templateChanged = jsonObject.optInt("is_template_changed");
            // Only is_locked exactly 1 sets locked; 0, 2 or a missing key leave it false.
            productInfo.locked = jsonObject.optInt("is_locked") == 1;
            // A missing pay_info passes null, which PayInfoBean.fromJson turns into a bean with
            // every value at -1.
            productInfo.setPayInfo(PayInfoBean.fromJson(jsonObject.optJSONObject("pay_info")));

            // If video_list is absent or not an array, optJSONArray returns null and length()
            // throws; the catch then returns the object with every earlier field set and videoList
            // left null.
            JSONArray jsonArray = jsonObject.optJSONArray("video_list");
            String[] strings = new String[jsonArray.length()];
            // Entries are copied with optString, so numeric entries become their string form.
            for (int i = 0; i < jsonArray.length(); i++) {
                strings[i] = jsonArray.optString(i);
            }
            productInfo.setVideoList(strings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productInfo;
    }


    /** 1 when the work was edited after it was rendered (is_modified). */
    private int modified;
    /** 1 when the work's template was changed after it was rendered (is_template_changed). */
    private int templateChanged;
    /** True while the server holds the work locked (is_locked 1); its rows then take no clicks. */
    private boolean locked;

    public int getModified() {
        return modified;
    }

    public int getTemplateChanged() {
        return templateChanged;
    }

    public boolean isLocked() {
        return locked;
    }

    /** 1 when the video uses customized music (is_customized_music). */
    public int getCustomMusic() {
        return customizedMusic;
    }
}
