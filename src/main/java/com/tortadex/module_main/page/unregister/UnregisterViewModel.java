/*
 * Drives account deletion through confirmation, a server request and an optional password prompt.
 * unregisterCommand opens a confirm dialog only when a context exists and agreeChecked is set.
 * doUnregister sends the user id, the password and the API token, and routes both success bodies
 * and 4xx error bodies into handleUnregisterResult. That method reads the JSON "status". "200"
 * clears the local account state and opens the main page. "-228" opens a PasswordDialog whose
 * callback calls doUnregister again with the entered password. "-205" reports a wrong password.
 * The dialog field is shared between the prompt and later results so a finished request can
 * dismiss it.
 */
package com.tortadex.module_main.page.unregister;

import android.app.Application;
import android.content.Context;

import androidx.databinding.ObservableBoolean;

import com.pelnemex.account.logic.AccountLogic;
import com.pelnemex.common.logger.AppLogger;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.event.EventBusHelper;
import com.pelnemex.tortadex.manager.MaterialLimitManager;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.util.ToastUtil;
import com.melvovan.module_main.R;
import com.tortadex.module_main.dialog.PasswordDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.SPUtils;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterViewModel extends BaseViewModel {
    private static final String logTag = UnregisterViewModel.class.getSimpleName();
    /**
     * Written by the activity's checkbox listener; while false, unregisterCommand does nothing.
     */
    public ObservableBoolean agreeChecked = new ObservableBoolean(false);

    public BindingCommand backCommand = new BindingCommand<>(this::finish);


    public BindingCommand unregisterCommand = new BindingCommand<>(() -> {
        Context context = getContext();

        if (context != null && agreeChecked.get()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(context, new UnregisterConfirmListener(this));
            confirmDialog.setMessage(context.getString(R.string.key_unregister_confirm_final));
            confirmDialog.setConfirmText(context.getString(R.string.sure));
            confirmDialog.setCancelText(context.getString(R.string.dialog_cancel));
            confirmDialog.show();
        }

    });

    /**
     * Non-null only while a password prompt opened by a "-228" result may still be showing.
     */
    private PasswordDialog dialog;

    public UnregisterViewModel(Application application) {
        super(application);
    }

    /**
     * A null password means none has been entered yet; handleUnregisterResult uses that to decide
     * whether to prompt for one.
     */
    void doUnregister(String password) {
        // Returns silently when nobody is logged in, so no request or toast happens.
        if (!LoginManager.getInstance().isLogon() || LoginManager.getInstance().getUserInfo() == null) {
            return;
        }
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        AccountLogic.deleteAccount(userInfo.getUser().getUser_id(), password, userInfo.getApi_token(), new StringCallback() {
            // onError receives no response, so the status code and a 4xx body are kept here for
            // later. statusCode stays 0 if no response arrived.
            private int statusCode;
            private String errorBody;

            @Override
            public boolean validateReponse(Response response, int id) {
                statusCode = response.code();
                if (statusCode >= 400 && statusCode < 500) {
                    try {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            errorBody = responseBody.string();
                        }
                    } catch (Exception e1) {
                        AppLogger.logException(e1, logTag + " doUnregisterRequest validateReponse: " + e1.toString());
                    }
                }
                return super.validateReponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLogger.logException(e, logTag + " doUnregisterRequest onError: " + statusCode);
                // A 4xx body carries the same JSON status as a success body and is parsed the same
                // way. Other codes, and 0 when no response came, get the generic failure toast.
                if (statusCode >= 400 && statusCode < 500) {
                    handleUnregisterResult(errorBody, password);
                } else {
                    ToastUtil.show(GlobalApplication.getAppContext(), R.string.key_unregister_failed);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                handleUnregisterResult(response, password);
            }
        });
    }

    private void handleUnregisterResult(String res, String password) {
        // Null when a 4xx response had no body or reading it threw.
        if (res == null) {
            ToastUtil.show(GlobalApplication.getAppContext(), R.string.key_unregister_failed);
            return;
        }
        Context context = getContext();
        try {
            JSONObject jsonObject = new JSONObject(res);
            // optString yields an empty string when "status" is missing; no branch matches then
            // and nothing is shown.
            String status = jsonObject.optString("status");

            if ("200".equals(status)) {
                LogRecorder.getInstance().record("accountDeletedSuccessfully");
                ToastUtil.show(GlobalApplication.getAppContext(), R.string.key_unregister_succeed);
                SPUtils.getInstance().put("key_get_coupon", true);
                // Login, material limits, VIP info and the event bus are all cleared before
                // navigating, so the main page starts without the deleted account's data.
                LoginManager.getInstance().clearUserInfo();
                MaterialLimitManager.getInstance().clear();
                VipManager.getInstance().clearVipInfo();
                EventBusHelper.getInstance(GlobalApplication.getAppContext()).clear();
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                RouterInstance.go("/main/mainPage");

            } else if ("-228".equals(status)) {
                // ask for the password, then retry with it
                if (password == null && context != null) {
                    dialog = new PasswordDialog(context, this::doUnregister);
                    dialog.show();
                }
            } else if ("-205".equals(status)) {
                // The prompt is closed after a wrong password, so a retry has to start again from
                // the unregister button.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                ToastUtil.show(GlobalApplication.getAppContext(), R.string.key_enter_password_error);
            }
        } catch (JSONException e1) {
            // Malformed JSON ends in the same generic failure toast as a missing body.
            AppLogger.logError(logTag, e1.toString());
            ToastUtil.show(GlobalApplication.getAppContext(), R.string.key_unregister_failed);
        }
    }
}
