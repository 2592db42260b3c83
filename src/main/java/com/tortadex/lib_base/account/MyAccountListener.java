/*
 * Singleton that turns the account SDK's four observable listeners and a "LogRecord" event stream
 * into saved login state and uploaded behavior logs. Account results arrive as strings through
 * mAccountObserver, which routes each one by its source type. A login result is parsed into a
 * UserInfo, exchanged at the "/sessions" endpoint for an api token, and followed by a license
 * request. Each successful step is saved through LoginManager and announced with a "LoginSucceed"
 * event. The isNew value captured during the token exchange is added to later "loginSuccessfully"
 * log uploads. No account result reaches this class until addAccountObserver has been called.
 */
package com.tortadex.lib_base.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.pelnemex.account.bean.LogRecordBean;
import com.pelnemex.account.manager.AccountBindListener;
import com.pelnemex.account.manager.AccountChangePwdListener;
import com.pelnemex.account.manager.AccountListener;
import com.pelnemex.account.manager.AccountRegisterListener;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.interfa.Callback;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.bean.User;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.tortadex.lib_base.account.config.VipUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.melvovan.lib_base.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountListener extends Observable {
    private String TAG = "MyAccountListener";
    /**
     * Set to true by onLoginResult whenever a non-null user is saved; nothing in this class resets
     * it.
     */
    public static boolean hasUserInfoChanged = false;
    private Context mContext;
    private MyAccountListener() {initData();}

    public static MyAccountListener getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class Instance {
        public static final MyAccountListener INSTANCE = new MyAccountListener();
    }

    /** Also the one consumer of the "LogRecord" events, registered once with the instance. */
    private void initData() {
        mContext = GlobalApplication.getContext();
        LiveEventBus.get().with("LogRecord", String.class).myObserveForever(mLogObserver);
    }

    /**
     * The same lambda is registered on all four listeners, so the handler that runs depends only
     * on the observable passed to it.
     */
    public void addAccountObserver() {
        AccountBindListener.getInstance().addObserver(mAccountObserver);
        AccountChangePwdListener.getInstance().addObserver(mAccountObserver);
        AccountListener.getInstance().addObserver(mAccountObserver);
        AccountRegisterListener.getInstance().addObserver(mAccountObserver);
    }

    public void deleteAccountObserver() {
        AccountBindListener.getInstance().deleteObserver(mAccountObserver);
        AccountChangePwdListener.getInstance().deleteObserver(mAccountObserver);
        AccountListener.getInstance().deleteObserver(mAccountObserver);
        AccountRegisterListener.getInstance().deleteObserver(mAccountObserver);
    }

    /**
     * Holds the last "is_new" value read by replaceApiToken; it starts at 0 and keeps its old
     * value when a response lacks the field.
     */
    private int isNew = 0;
    /**
     * Example: event "loginSuccessfully" with content [{id "a", value "b"}] uploads
     * {"a":"b","__isNew__":"0"} if no token exchange has set isNew yet; with duplicate ids, the
     * later value wins.
     */
    private Observer<String> mLogObserver = json -> {
        LogRecordBean bean = new Gson().fromJson(json, LogRecordBean.class);
        Map<String, String> hashMap = new HashMap<>();
        for (LogRecordBean.LogContentBean logContentBean : bean.getLog_content()) {
            hashMap.put(logContentBean.getLog_content_id(), logContentBean.getLog_content_value());
        }
        if (bean.getLog_event_id().equals("loginSuccessfully")) {
            hashMap.put("__isNew__", String.valueOf(isNew));
        }
        WxBehaviorLog.getInstance().uploadLogRecord(bean.getLog_event_id(), hashMap);

    };

    /**
     * Each branch casts arg to String, so every registered listener must notify with a String or
     * null.
     */
    private java.util.Observer mAccountObserver = (o, arg) -> {
        if (o instanceof AccountListener) {
            onLoginResponse((String) arg);
        }

        if (o instanceof AccountRegisterListener) {
            onAccountRegisterResponse((String) arg);
        }

        if (o instanceof AccountBindListener) {
            onBindAccountResponse((String) arg);
        }

        if (o instanceof AccountChangePwdListener) {
            onPwdChangeResponse((String) arg);
        }
    };

    /**
     * Accepts only a non-empty result other than "{}"; otherwise it shows the request-error toast,
     * and malformed JSON is only logged. Both tokens are overwritten, so a response with only
     * api_token "x" stores identity_token as "". The save passes false, unlike the other saves
     * here.
     */
    private void onPwdChangeResponse(String result) {
        Logger.d(TAG, "onLoginData：" + (result == null ? "" : result.length()));
        if (!TextUtils.isEmpty(result) && !result.equals("{}")) {
            try {
                JSONObject jsObj = new JSONObject(result);

                String api_token = jsObj.optString("api_token");
                String identity_token = jsObj.optString("identity_token");

                // The stored user stays untouched only when both tokens are missing.
                if (api_token.isEmpty() && identity_token.isEmpty()) {
                    return;
                }

                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                userInfo.setApi_token(api_token);
                userInfo.setIdentity_token(identity_token);

                LoginManager.getInstance().saveUserInfo(userInfo, false);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(mContext, R.string.account_request_error);
        }
    }

    /**
     * Empty input, unparseable JSON, or a response with neither field is ignored silently.
     * Otherwise both fields are overwritten, so a missing one becomes "".
     */
    private void onBindAccountResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject jObj = new JSONObject(result);
            String telephone = jObj.optString("telephone");
            String email = jObj.optString("email");

            if (telephone.isEmpty() && email.isEmpty()) {
                return;
            }

            User user = LoginManager.getInstance().getUserInfo().getUser();
            user.setTelephone(telephone);
            user.setEmail(email);

            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            userInfo.setUser(user);

            LoginManager.getInstance().saveUserInfo(userInfo, true);

        } catch (Exception e) {
        }
    }

    /**
     * Nothing happens, and the callback is not invoked, unless userInfo and its identity token are
     * non-null. The user is saved before the request, so it persists even if the exchange fails.
     */
    public void exchangeToken(UserInfo userInfo, Callback callback) {
        if (null != userInfo && null != userInfo.getIdentity_token()) {
            LoginManager.getInstance().saveUserInfo(userInfo, true);
            String url = CloudConfig.getTortaDexUrl("/sessions");
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
            postFormBuilder.addParams("identity_token", userInfo.getIdentity_token());
            CloudConfig.addOtherParams(postFormBuilder);
            // On error, onLoginResult(null) saves nothing and the callback is skipped. On a
            // response, the user is saved and "LoginSucceed" is posted even when replaceApiToken
            // returns false.
            postFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(e, TAG + " exchangeToken onError: ");
                    onLoginResult(null);

                }

                @Override
                public void onResponse(String response, int id) {
                    boolean flag = replaceApiToken(userInfo, response);
                    Logger.d(TAG, "replaceApiToken: " + flag);

                    onLoginResult(userInfo);
                    VipUtil.loadVipInfo(userInfo);
                    if (null != callback) {
                        callback.onCallback(null);
                    }
                }
            });
        }
    }

    /**
     * Example: {"status":"1","data":{"user":{"is_new":1,"api_token":"t"}}} sets isNew to 1 and
     * as_api_token to "t", then returns true. A numeric status 1 also matches, because optString
     * turns it into "1". Any other status, a missing data or user object, or an empty token
     * returns false.
     */
    private boolean replaceApiToken(UserInfo userInfo, String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }

        try {
            JSONObject jObj = new JSONObject(response);
            String status = jObj.optString("status");
            if ("1".equals(status)) {
                JSONObject dataObj = jObj.optJSONObject("data");
                if (null != dataObj) {
                    JSONObject userObj = dataObj.optJSONObject("user");
                    if (null != userObj) {
                        if (userObj.has("is_new")) {
                            // This runs before the token check, so isNew can change even when the
                            // method returns false.
                            isNew = userObj.optInt("is_new");
                        }
                        String api_token = userObj.optString("api_token");
                        if (!TextUtils.isEmpty(api_token)) {
                            userInfo.setAs_api_token(api_token);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void onAccountRegisterResponse(String result) {
    }

    /**
     * Empty input or "{}" shows the login-failure toast. The following onLoginResult(null) does
     * nothing.
     */
    private void onLoginResponse(String result) {
        Logger.d(TAG, "onLoginData：" + (result == null ? "" : result.length()));
        if (!TextUtils.isEmpty(result) && !result.equals("{}")) {
            UserInfo userInfo = UserInfo.parse2Bean(result);
            // parse2Bean may return null; exchangeToken's guard then skips the request.
            exchangeToken(userInfo, null);

            if (userInfo != null) {
                // This license request is sent right after the token exchange starts, without
                // waiting for it.
                VipUtil.loadLicenseInfo(userInfo, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        android.util.Log.d(TAG, "loadLicenseInfo onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (null == response) {
                            return;
                        }
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String status = jObj.optString("status");
                            JSONObject dataObj = jObj.optJSONObject("data");
                            if ("1".equals(status) && null != dataObj) {
                                // getString throws if "license_info" is missing. The catch then
                                // skips the save, the event, and the license store.
                                String licenseInfo = dataObj.getString("license_info");
                                userInfo.addLicenseInfo(licenseInfo);
                                // This saves the user and posts "LoginSucceed" a second time for
                                // the same login, after the sessions response has done so.
                                onLoginResult(userInfo);
                                LicenseManager.getInstance().saveLicenseInfo(dataObj.toString());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } else {
            ToastUtil.show(mContext, R.string.login_fail);
            onLoginResult(null);
        }
    }

    /**
     * Null input is a no-op. The event is posted with a null value, so observers learn only that a
     * login happened.
     */
    public void onLoginResult(UserInfo userInfo) {
        if (null != userInfo) {
            LoginManager.getInstance().saveUserInfo(userInfo, true);
            hasUserInfoChanged = true;
            LiveEventBus.get().with("LoginSucceed").postValue(null);
        }
    }

}
