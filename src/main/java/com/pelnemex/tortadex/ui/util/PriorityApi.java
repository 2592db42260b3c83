package com.pelnemex.tortadex.ui.util;

import com.tortadex.lib_base.account.bean.UserInfo;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Moves a task that waits to render to the front of the queue ("priority make") on the content
 * API, using one of the user's priority makes. Status "1": done; "-127": no priority makes left,
 * with the offer to buy more as a JSON text in "json"; "-101": token invalid; "-102": the task
 * cannot be moved.
 */
public class PriorityApi {

    public static void setPriority(UserInfo userInfo, String taskId, StringCallback callback) {
        PostFormBuilder builder = ProductApi.post("/tasks/" + taskId + "/priority");
        if (userInfo != null && userInfo.getAs_api_token() != null) {
            builder.addHeader("Authorization", "Bearer " + userInfo.getAs_api_token());
        }
        builder.build().execute(callback);
    }
}
