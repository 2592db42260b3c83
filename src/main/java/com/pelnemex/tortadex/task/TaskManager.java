/*
 * Keeps one instance, built on the application context, so the callbacks can still show toasts
 * after the calling screen is gone. renew sends the task id and resolution to the server. A failed
 * request, or any reply whose status is not "1", shows the same error toast.
 */
package com.pelnemex.tortadex.task;

import android.content.Context;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Server-side actions on the user's tasks from the works page. renew renders an expired video
 * again; when the server takes it, the works lists are told to refresh (InterfaceRefreshEvent 10).
 */
public class TaskManager {

    private static TaskManager instance;
    private final Context context;

    private TaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    public void renew(String taskId, String resolution) {
        ProductApi.renewTask(taskId, resolution, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(context, R.string.works_refresh_error);
            }

            @Override
            public void onResponse(String response, int id) {
                // status stays null when the body is not a JSON object, and null falls into the
                // error branch below. optString turns a numeric status 1 into "1", so either form
                // counts as success.
                String status = null;
                try {
                    status = new JSONObject(response).optString("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("1".equals(status)) {
                    ToastUtil.show(context, R.string.works_renew_toast);
                    EventBus.getDefault().post(new InterfaceRefreshEvent(10));
                } else {
                    ToastUtil.show(context, R.string.works_refresh_error);
                }
            }
        });
    }
}
