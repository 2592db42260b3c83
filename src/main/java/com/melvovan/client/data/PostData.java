/*
 * Builds request payloads from the static AppBean: a usage report and a feedback message as JSON
 * strings, and update-check parameters as an ordered map. The bean starts empty with all fields
 * null and is replaced by initData, so payloads built before ServerFacadeApplication.init carry
 * null ids and names. Language fields are read from the device locale on every call.
 */
package com.melvovan.client.data;

import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.common.LanguageMap;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.date.DateShowUtil;
import com.melvovan.ServerFacadeApplication;
import com.melvovan.client.facade.AppNameMap;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostData {

    public static class AppBean {
        public String deviceId;
        public String appId;
        public String appName;
        public String appVersionName;
        public String appBuildDate;
        public String osVersion;
        public String osResolution;

        public AppBean() {
        }

        public AppBean(String deviceId, String appId, String appVersionName, String appBuildDate, String osResolution) {
            this.deviceId = deviceId;
            this.appId = appId;
            // Looked up once at construction: an id not yet registered in AppNameMap leaves
            // appName null, and a mapping added later does not change this bean.
            this.appName = AppNameMap.getAppName(appId);
            this.appVersionName = appVersionName;
            this.appBuildDate = appBuildDate;
            // Stored with the "Android " prefix, so release "13" becomes "Android 13".
            this.osVersion = "Android " + Build.VERSION.RELEASE;
            this.osResolution = osResolution;
        }
    }

    private static AppBean mAppBean = new AppBean();

    public static void initData(AppBean appBean) {
        mAppBean = appBean;
    }

    public static AppBean getAppBean() {
        return mAppBean;
    }

    public static String getReportData(long startTime, long endTime) {
        try {
            long stamp = System.currentTimeMillis();
            String ds_startTime = DateShowUtil.formatMillisecond(startTime);
            String ds_endTime = DateShowUtil.formatMillisecond(endTime);
            JSONObject json = new JSONObject();
            json.put("brand", "Pelnemex");
            json.put("platform", "android");
            json.put("product_id", mAppBean.appId);
            json.put("product_name", mAppBean.appName);
            json.put("old_device_hash", mAppBean.deviceId);
            // Both hash fields carry the same current device id.
            json.put("new_device_hash", mAppBean.deviceId);
            json.put("user_id", 0);
            json.put("email", "");
            json.put("app_type", ServerFacadeApplication.getInstance().getAppType());
            // Version and build date are joined without a separator: version "1.2" and build "B7"
            // give "v1.2B7".
            json.put("app_version", "v" + mAppBean.appVersionName + mAppBean.appBuildDate);
            json.put("start_time", ds_startTime);
            json.put("end_time", ds_endTime);
            // Integer division truncates: a 2500 ms span reports 2; the value is negative if
            // endTime precedes startTime.
            json.put("elapse_seconds", (endTime - startTime) / 1000);
            json.put("os_version", mAppBean.osVersion);
            json.put("os_language", LocalEnvUtil.getLocalLanguageCountry());
            json.put("os_64bit", "1");
            json.put("ui_language_code", LanguageMap.androidLCToServerLC(LocalEnvUtil.getLocalLanguageCountry()));
            // Seconds rather than milliseconds, in step with elapse_seconds.
            json.put("time_stamp", stamp / 1000);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers must handle null.
        return null;
    }

    public static String getFeedbackData(String email, String content, String logUrl, boolean hasLog) {
        try {
            String local = Locale.getDefault().getLanguage();
            String localLanguage = LanguageMap.getLangName(local);
            JSONObject json = new JSONObject();
            json.put("pro_id", mAppBean.appId);
            json.put("pro_name", mAppBean.appName);
            json.put("pro_version", "v" + mAppBean.appVersionName + mAppBean.appBuildDate);
            json.put("pro_language", localLanguage);
            json.put("os_version", mAppBean.osVersion);
            json.put("os_language", LocalEnvUtil.getLocalLanguageCountry());
            json.put("os_resolution", mAppBean.osResolution);
            json.put("contact", email);
            // 0：表示可以提供用户 log 日志；1：表示没有
            json.put("type", hasLog ? 0 : 1);
            json.put("description", content);
            // The key is omitted entirely for a null or empty URL instead of being sent blank.
            if (!TextUtils.isEmpty(logUrl)) {
                json.put("log_file_url", logUrl);
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, String> getUpdateData() {
        // LinkedHashMap keeps the insertion order, so iteration yields keys in the order they are
        // put below.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("pro_id", mAppBean.appId);
        map.put("pro_name", mAppBean.appName);
        map.put("pro_type", ServerFacadeApplication.getInstance().getAppType());
        String proLanguage = LanguageMap.androidLCToServerLC(LocalEnvUtil.getLocalLanguageCountry());
        map.put("pro_language", proLanguage);
        // Unlike the JSON payloads, this version has no "v" prefix and no build date.
        map.put("pro_version", mAppBean.appVersionName);
        map.put("platform", "android");
        map.put("protocol_version", String.valueOf(2));
        return map;
    }

}
