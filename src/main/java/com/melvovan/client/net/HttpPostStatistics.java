/*
 * Posts one session's runtime record as JSON to the collection URL from SupportConfig with a
 * blocking call, returning true only for a status "200" reply.
 */
package com.melvovan.client.net;

import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.melvovan.client.data.PostData;
import com.melvovan.client.facade.SupportConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.Response;

import org.json.JSONObject;

public class HttpPostStatistics {
    private static String TAG = HttpPostStatistics.class.getSimpleName();

    public static boolean postRuntimeData(long[] time) {
        try {
            // time holds the start and the run length in millis, as from getLastRunTime; the end
            // is their sum, so start 1,000,000 and run 45,000 give end 1,045,000. A shorter array
            // throws and is caught below as false.
            String data = PostData.getReportData(time[0], time[0] + time[1]);
            if(TextUtils.isEmpty(data)){
                return false;
            }

            PostStringBuilder postStringBuilder = OkHttpUtils.postString();
            postStringBuilder.url(SupportConfig.getCollectionUrl());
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


    /**
     * A body that is not JSON is logged and treated as failure.
     */
    private static boolean isSuccess(String responseBody) {
        if (responseBody == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(responseBody);

            String status = json.optString("status");
            return status.equals("200");
        } catch (Exception e) {
            Logger.e(TAG, "isSuccess");
        }
        return false;
    }
}
