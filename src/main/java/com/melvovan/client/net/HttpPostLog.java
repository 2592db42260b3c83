/*
 * Sends user feedback as JSON to the feedback URL from SupportConfig, optionally after uploading a
 * log file whose returned URL goes along as the log id. Both public methods block on network I/O
 * and report success only when the server's reply has status "200". Every exception or empty reply
 * becomes false.
 */
package com.melvovan.client.net;

import android.content.Context;
import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.melvovan.ServerFacadeApplication;
import com.melvovan.client.data.PostData;
import com.melvovan.client.facade.SupportConfig;
import com.melvovan.client.oss.UploadLogic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.Response;

import org.json.JSONObject;

public class HttpPostLog {
    private static String TAG = HttpPostLog.class.getSimpleName();

    public static boolean postMsg(String email, String content, boolean isZh) {
        return postMsg(email, content, null, isZh);
    }

    private static boolean postMsg(String email, String content, String logId, boolean isZh) {
        try {
            // the feedback's log flag tells whether a log file goes with it
            String data = PostData.getFeedbackData(email, content, logId, !TextUtils.isEmpty(logId));
            // An empty payload from PostData stops the send before any request is made.
            if(TextUtils.isEmpty(data)){
                return false;
            }

            PostStringBuilder postStringBuilder = OkHttpUtils.postString();
            postStringBuilder.url(SupportConfig.getFeedbackUrl());
            postStringBuilder.addHeader("Content-Type", "application/json");
            postStringBuilder.content(data);
            Response response = postStringBuilder.build().execute();
            if (response == null) {
                return false;
            }
            String responseBody = response.body().string();

            return isSuccess(responseBody);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean postMsgAndFile(String email, String content, String filePath, boolean isZh) {
        try {
            Context context = ServerFacadeApplication.getContext();
            UploadLogic uploadLogic = new UploadLogic();
            // A null id from a skipped or failed upload still lets the feedback go out, flagged as
            // having no log.
            String logId = uploadLogic.uploadLogFile(context, filePath);
            return postMsg(email, content, logId, isZh);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private static boolean isSuccess(String responseBody) {
        if (responseBody == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(responseBody);

            String status = json.optString("status");
            // A body without "status" gives an empty string from optString, so it counts as
            // failure.
            return status.equals("200");
        } catch (Exception e) {
            Logger.e(TAG, "isSuccess");
        }
        return false;
    }

}
