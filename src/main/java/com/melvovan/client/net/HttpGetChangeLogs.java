/*
 * Fetches the change log for a version with a blocking GET and returns its lines, or null when the
 * request, the status or the parsing fails.
 */
package com.melvovan.client.net;

import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

public class HttpGetChangeLogs {
    public static String UPDATE_CHANGE_URL = "https://gw.aoscdn.com/base/support/client/change-logs/";

    private final static String TAG = "YYY";

    public static List<String> getUpdateChangeLogs(String currentVersion, String proVersion) {
        try {
            // The current version is appended to the URL path and the pro version goes as a query
            // parameter; execute() blocks the calling thread.
            GetBuilder builder = OkHttpUtils.get().url(UPDATE_CHANGE_URL + currentVersion);
            builder.addParams("pro_version", proVersion);
            Response response = builder.build().execute();
            if (response == null) {
                return null;
            }
            String responseBody = response.body().string();

            return parseChangeLogs(responseBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static List<String> parseChangeLogs(String responseBody) {
        if (responseBody == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(responseBody);

            // Only a status of "200" counts; the "data" field is read as text and parsed again as
            // an object holding "change_log".
            String status = json.optString("status");
            if (status != null && status.equals("200")) {
                String data = json.optString("data");
                JSONObject jsonData = new JSONObject(data);
                String changeLog = jsonData.optString("change_log");
                if (!TextUtils.isEmpty(changeLog)) {
                    // Lines are split on CRLF only, so "Fixed crash\r\nFaster load" gives two
                    // entries; the list from Arrays.asList has a fixed size.
                    String[] s = changeLog.split("\\r\\n");
                    return Arrays.asList(s);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        return null;
    }
}
