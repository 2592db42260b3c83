/*
 * Carries one crash record as five string fields and converts it to and from JSON under fixed
 * keys. errorToJson builds the records the crash handler writes; getError parses such a string
 * back, returning null when the string is empty or cannot be parsed.
 */
package com.tortadex.lib_base.crasherror;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
    private String errorTime;
    private String errorInfo;
    private String errorPhone;
    /**
     * The crash handler never sets this, so its records carry no type.
     */
    private String errorType;

    private String errorSavePath;

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    /**
     * Both conversions use these key names; changing one stops records written earlier from being
     * read.
     */
    private static final String KEY_ERROR_TIME = "errorTime";
    private static final String KEY_ERROR_PHONE = "errorPhone";
    private static final String KEY_ERROR_INFO = "errorInfo";
    private static final String KEY_ERROR_TYPE = "errorType";
    private static final String KEY_ERROR_PATH = "errorPath";


    public String getErrorPhone() {
        return errorPhone;

    }

    public void setErrorPhone(String errorPhone) {
        this.errorPhone = errorPhone;

    }

    public String getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(String errorTime) {
        this.errorTime = errorTime;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorSavePath() {
        return errorSavePath;
    }

    public void setErrorSavePath(String errorSavePath) {
        this.errorSavePath = errorSavePath;
    }


    public static String errorToJson(ErrorInfo errorInfo) {

        JSONObject jsonObject = new JSONObject();
        // Stays empty if any put throws, so callers get an empty string rather than null.
        String result = "";
        try {
            jsonObject.put(KEY_ERROR_TIME, errorInfo.getErrorTime());
            jsonObject.put(KEY_ERROR_INFO, errorInfo.getErrorInfo());
            jsonObject.put(KEY_ERROR_PHONE, errorInfo.getErrorPhone());
            jsonObject.put(KEY_ERROR_TYPE, errorInfo.getErrorType());
            jsonObject.put(KEY_ERROR_PATH, errorInfo.getErrorSavePath());

            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ErrorInfo getError(String respString) {
        ErrorInfo errorInfo = null;
        // Null or empty input returns null without parsing.
        if (respString != null && respString.length() >= 1) {

            errorInfo = new ErrorInfo();

            try {
                JSONObject jsonObject = new JSONObject(respString);
                // Each key is searched for as plain text anywhere in the string; if it matches but
                // is not a key of the object, getString throws and the whole result becomes null.
                if (respString.contains(KEY_ERROR_TIME))
                    errorInfo.setErrorTime(jsonObject.getString(KEY_ERROR_TIME));
                if (respString.contains(KEY_ERROR_INFO))
                    errorInfo.setErrorInfo(jsonObject.getString(KEY_ERROR_INFO));
                if (respString.contains(KEY_ERROR_PHONE))
                    errorInfo.setErrorPhone(jsonObject.getString(KEY_ERROR_PHONE));
                if (respString.contains(KEY_ERROR_TYPE))
                    errorInfo.setErrorType(jsonObject.getString(KEY_ERROR_TYPE));
                if (respString.contains(KEY_ERROR_PATH))
                    errorInfo.setErrorSavePath(jsonObject.getString(KEY_ERROR_PATH));

            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse or lookup failure discards the partly filled object.
                errorInfo = null;
            }
        }
        return errorInfo;
    }

}
