/*
 * Wraps an OSS PutObjectResult and turns the server callback body it carries into upload fields.
 * The constructor keeps only the callback text. A caller must then run parseReturnBody or
 * parseReturnBodyPDF before the getters hold anything, and the two methods read different JSON
 * layouts into the same fields.
 */
package com.pelnemex.ossupload.api;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传结果
 */
public class WXUploadResult {

    private String serverCallback;

    private String status;

    private String resourceId;

    private String fileName;

    private String fileUrl;

    private String fileType;

    private int fileDuration;

    /**
     * A null result leaves serverCallback null, so both parse methods return at once and every
     * getter stays null or zero.
     */
    public WXUploadResult(PutObjectResult result) {
        if (result != null) {
            this.serverCallback = result.getServerCallbackReturnBody();
        }
    }

    /**
     * Reads the flat layout: when status is the string "1", url and id are taken straight from the
     * data object; any other status sets only status.
     */
    public void parseReturnBodyPDF() {
        if (TextUtils.isEmpty(serverCallback)) {
            return;
        }
        try {
            JSONObject oObject = new JSONObject(serverCallback);
            status = oObject.optString("status");
            if ("1".equals(status)) {
                JSONObject dataObject = oObject.optJSONObject("data");
                if (dataObject != null) {
                    fileUrl = dataObject.optString("url");
                    resourceId = dataObject.optString("id");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the nested layout data.resource, filling id, name, url, type and duration; a malformed
     * body is caught and logged, keeping whatever fields were already set.
     */
    public void parseReturnBody() {
        if (TextUtils.isEmpty(serverCallback)) {
            return;
        }
        try {
            JSONObject oObject = new JSONObject(serverCallback);
            status = oObject.optString("status");
            if ("1".equals(status)) {
                JSONObject dataObject = oObject.optJSONObject("data");
                if (dataObject != null) {
                    JSONObject resObject = dataObject.optJSONObject("resource");
                    if (resObject == null) {
                        // The resource may arrive as a JSON string instead of an object, so it is
                        // parsed a second time; a missing key gives an empty string, which throws
                        // JSONException and is caught below.
                        resObject = new JSONObject(dataObject.optString("resource"));
                    }
                    resourceId = resObject.optString("resource_id");
                    fileName = resObject.optString("filename");
                    fileUrl = resObject.optString("url");
                    fileType = resObject.optString("type");
                    fileDuration = resObject.optInt("duration");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getServerCallback() {
        return serverCallback;
    }

    public void setServerCallback(String serverCallback) {
        this.serverCallback = serverCallback;
    }

    public String getStatus() {
        return status;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public int getFileDuration() {
        return fileDuration;
    }
}
