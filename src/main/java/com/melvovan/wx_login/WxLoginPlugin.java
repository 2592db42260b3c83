/*
 * Bridges a Flutter method channel named wx_login to native account login, installed-app checks
 * and web-page sharing. onMethodCall dispatches each call by name; share calls hand off at once,
 * while login calls keep their Result in loginResult and answer it later from one of two
 * java.util.Observer instances subscribed to the account and cancel notifiers. Login first makes
 * sure region data is fresh, from a cached value or the host activity's view model, then either
 * tries one-key login or opens the login activity, recording the path in isOneKeyLogin. The
 * current Flutter activity is held weakly and swapped on attach and reattach, and app-wide
 * lifecycle callbacks hide the keyboard when the login activity pauses.
 */
package com.melvovan.wx_login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelnemex.account.bean.LocalRegionInfo;
import com.pelnemex.account.manager.AccountCancelListener;
import com.pelnemex.account.manager.AccountListener;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.account.utils.AccountLocalUtilsKt;
import com.pelnemex.account.utils.TestConfig;
import com.pelnemex.account.viewmodel.AccountHostViewModel;
import com.pelnemex.auth.util.AccountStartUtil;
import com.pelnemex.common.GooglePlayUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mvvmframework.model.State;
import com.pelnemex.share.WxShareAction;
import com.pelnemex.share.media.WxShareImage;
import com.pelnemex.share.media.WxShareWeb;
import com.pelnemex.share.platform.WxSharePlatform;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Unit;

import org.json.JSONObject;

public class WxLoginPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware, Application.ActivityLifecycleCallbacks {
    /**
     * Package names checked by the is...Installed channel calls through
     * GooglePlayUtil.isAppInstalled, with the current activity as the context.
     */
    private static final String WeChatPkgName = "com.tencent.mm"; //微信包名

    private static final String QQPkgName = "com.tencent.mobileqq"; //QQ包名

    private static final String QzonePkgName = "com.qzone"; //QQ空间包名

    private static final String DDPkgName = "com.alibaba.android.rimet"; //钉钉包名

    private static final String TwitterPkgName = "com.twitter.android"; //twitter包名

    private static final String FacebookPkgName = "com.facebook.katana"; //facebook包名

    private static final String InstagramPkgName = "com.instagram.android"; //instagram包名

    /**
     * Channel name; the Dart side has to open a channel with this same name, and both registration
     * paths below use it.
     */
    private static final String PLUGIN_NAME = "wx_login";
    private static final String TAG = "WxLoginPlugin";
    private MethodChannel channel;
    /**
     * Held weakly so the plugin does not keep an activity alive; replaced on attach and reattach,
     * and set to null by onDetachedFromActivity.
     */
    private WeakReference<Activity> mActivity;

    /**
     * The Result of the login call still waiting for an answer. Each new login overwrites it, and
     * the observers clear it after replying so a later notification cannot answer the same call
     * twice.
     */
    MethodChannel.Result loginResult;
    /**
     * Set by doLogin's callbacks and by the code 1003 fallback; the cancel observer reads it to
     * decide which cancel notifications end the pending login.
     */
    boolean isOneKeyLogin = false;//是否是一键登录

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), PLUGIN_NAME);
        channel.setMethodCallHandler(this);
        // Registering on the Application delivers lifecycle callbacks for every activity in the
        // process, which is how onActivityPaused sees the login activity.
        Application application = (Application) flutterPluginBinding.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Unknown method names get notImplemented, so the Dart future fails instead of waiting
        // forever.
        switch (call.method) {
            case "login":
                login(call, result, false);
                break;
            case "loginWithIsCN":
                loginWithIsCN(call, result);
                break;
            case "logout":
                // logout does no native work and only replies with an empty string.
                result.success("");
                break;
            case "isWeChatInstalled":
                result.success(GooglePlayUtil.isAppInstalled(mActivity.get(), WeChatPkgName));
                break;
            case "isFacebookInstalled":
                result.success(GooglePlayUtil.isAppInstalled(mActivity.get(), FacebookPkgName));
                break;
            case "isTwitterInstalled":
                result.success(GooglePlayUtil.isAppInstalled(mActivity.get(), TwitterPkgName));
                break;
            case "isInstagramInstalled":
                result.success(GooglePlayUtil.isAppInstalled(mActivity.get(), InstagramPkgName));
                break;
            case "isQQInstalled":
                result.success(GooglePlayUtil.isAppInstalled(mActivity.get(), QQPkgName));
                break;
            case "isDDInstalled":
                result.success(GooglePlayUtil.isAppInstalled(mActivity.get(), DDPkgName));
                break;
            //调用原生方法
            case "shareWebPageWithNative":
                shareWebPage(call,result,ShareType.More);
                break;
            case "shareWebPageToWeChat":
                shareWebPage(call,result,ShareType.WeChat);
                break;
            case "shareWebPageToWeChatCircle":
                shareWebPage(call,result,ShareType.WeChatMoments);
                break;
            case "shareWebPageToQZone":
                shareWebPage(call,result,ShareType.QQZone);
                break;
            case "shareWebPageToQQ":
                shareWebPage(call,result,ShareType.QQ);
                break;
            case "shareWebPageToDD":
                shareWebPage(call,result,ShareType.DD);
                break;
            case "shareWebPageToTwitter":
                shareWebPage(call,result,ShareType.Twitter);
                break;
            case "shareWebPageToFacebook":
                shareWebPage(call,result,ShareType.Facebook);
                break;
            case "shareWebPageToInstagram":
                shareWebPage(call,result,ShareType.Instagram);
                break;
            default:
                result.notImplemented();
        }
    }


    /**
     * Missing title, content or webUrl arguments become empty strings. thumbData is only needed
     * for per-app shares, where a String or a byte[] picks the matching WxShareImage constructor.
     */
    private void shareWebPage(@NonNull MethodCall call, @NonNull Result result,ShareType type){
        String title = call.argument("title");
        String content = call.argument("content");
        String webUrl = call.argument("webUrl");
        Object thumbData = call.argument("thumbData"); // String 图片连接或 byte[]
        if (title == null) title = "";
        if (content == null) content = "";
        if (webUrl == null) webUrl = "";

        // The system chooser path needs no thumbnail; its text joins the three values with
        // newlines, e.g. title "A", content "B", webUrl "u" gives "A\nB\nu".
        if (type == ShareType.More) {//分享给所有app 展示系统分享弹框
            WxLoginPlugin.shareToAll(mActivity.get(), mActivity.get().getPackageName(), title, title + "\n" + content + "\n" + webUrl);
        } else {
            // The error branches return early, so result.success below is reached only after a
            // share was handed to WxShareAction or the chooser was requested.
            if (thumbData == null) {
                result.error("缩略图为null", "", "");
                return;
            }

            if (thumbData instanceof String) {
                new WxShareAction(mActivity.get(), getUmengPlatformWithShareType(type))
                        .share(new WxShareWeb(webUrl, title, content, new WxShareImage(mActivity.get(), (String) thumbData)));
            } else if (thumbData instanceof byte[]) {
                new WxShareAction(mActivity.get(), getUmengPlatformWithShareType(type))
                        .share(new WxShareWeb(webUrl, title, content, new WxShareImage(mActivity.get(), (byte[]) thumbData)));
            } else {
                // The error code ends with the runtime class, e.g. an Integer thumbnail yields a
                // code ending in class java.lang.Integer.
                result.error("错误的缩略图格式" + thumbData.getClass(), "", "");
                return;
            }
        }
        // Success means the share was handed off; nothing here waits for the user to finish
        // sharing.
        result.success(null);
    }

    /**
     * Builds a plain-text ACTION_SEND intent; FLAG_ACTIVITY_NEW_TASK allows starting it from a
     * non-activity context. The second parameter becomes the chooser title and the third
     * EXTRA_SUBJECT.
     */
    public static void shareToAll(Context context, String shareTitle, String subject, String content) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startShareActivity(context, sharingIntent, shareTitle);
    }

    /**
     * Wraps the intent in a chooser; any failure to start it, such as ActivityNotFoundException,
     * is printed and swallowed, so callers get no signal of it.
     */
    public static void startShareActivity(@NonNull Context context, @Nullable Intent sharingIntent, @Nullable String shareTitle) {
        try {
            context.startActivity(Intent.createChooser(sharingIntent, shareTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the channel-level share type to the share library's platform; types without a case,
     * including More, keep the initial WeChat value. shareWebPage handles More before calling
     * this, so that fallback is not reached from there.
     */
    private WxSharePlatform getUmengPlatformWithShareType(ShareType shareType) {
        WxSharePlatform platform = WxSharePlatform.WeChat;
        switch (shareType) {
            case WeChat:
                platform = WxSharePlatform.WeChat;
                break;
            case WeChatMoments:
                platform = WxSharePlatform.WeChatCircle;
                break;
            case QQ:
                platform = WxSharePlatform.QQ;
                break;
            case QQZone:
                platform = WxSharePlatform.QQ;
                break;
            case DD:
                platform = WxSharePlatform.DingTalk;
                break;
            case Twitter:
                platform = WxSharePlatform.Twitter;
                break;
            case Facebook:
                platform = WxSharePlatform.FaceBook;
                break;
            case Instagram:
                platform = WxSharePlatform.Instagram;
                break;
        }
        return platform;
    }


    /**
     * Takes isCN from the last element of the argument list; a non-list, an empty list or a
     * non-Boolean last element throws, is caught, leaves isCn null and ends in the error reply
     * below. Example: arguments [x, true] give isCn true.
     */
    private void loginWithIsCN(@NonNull MethodCall call, @NonNull Result result) {
        Boolean isCn = null;
        try {
            List list = (List) call.arguments;
            isCn = (Boolean) list.get(list.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isCn == null) {
            result.error("参数错误", "\nisCN:" + null + "\ncall.arguments:" + call.arguments, "");
            return;
        }


        // This entry point switches debug model on and passes true to login, which skips both the
        // region cache check and the debug model reset there.
        TestConfig.INSTANCE.setDebugModel(true);
        TestConfig.INSTANCE.setCnModel(isCn);
        login(call, result, true);
    }

    private void login(@NonNull MethodCall call, @NonNull Result result, boolean isLoginWithIsCN) {
        // TestConfig is a single shared instance, so a plain login has to undo a debug flag that
        // an earlier loginWithIsCN left on.
        if (!isLoginWithIsCN) {//如果是登录-> 没传需要置为 debugModel = false
            TestConfig.INSTANCE.setDebugModel(false);
        }
        // Replaces any earlier pending result. java.util.Observable ignores an observer that is
        // already registered, so repeated logins do not add duplicate subscriptions.
        loginResult = result;
        AccountListener.getInstance().addObserver(mLoginObserver);
        AccountCancelListener.getInstance().addObserver(mCancelObserver);
        // onFail falls back to the login page only for code 1003 and ignores other codes. If
        // setting the listener returns false, or the activity is not a FlutterFragmentActivity,
        // the else branch opens the login page directly without the region step.
        boolean isSetSuc = OneKeyLoginUtilExt.setLoginStatusListener(new OneKeyLoginUtilExt.SetLoginStatusListenerHandler() {
            @Override
            void onFail(int code) {
                if (code == 1003) { //错误码1003时改用登录页
                    AccountLoginActivity.Companion.start(mActivity.get(), "", "");
                    isOneKeyLogin = false;
                }
            }
        });
        if (mActivity.get() instanceof FlutterFragmentActivity && isSetSuc) {
            FlutterFragmentActivity owner = (FlutterFragmentActivity) (mActivity.get());
            // A ViewModelProvider scoped to the host activity returns the same view model on every
            // login, which is why the hasObservers guard below holds across calls.
            AccountHostViewModel hostViewModel = new ViewModelProvider(owner).get(AccountHostViewModel.class);
            // Loading and Success states are ignored. Any other state, such as a failed region
            // request, still goes on to doLogin. Nothing happens once the host activity is
            // finishing or destroyed. The observers are added once per host: observers added again
            // on a later login would get the last region at once, re-cache it as new and log in twice.
            if (!hostViewModel.getState().hasObservers()) {
            hostViewModel.getState().observe(owner, state -> {
                if (owner.isFinishing() || owner.isDestroyed()) {
                    Logger.i("");
                    return;
                }
                if (state instanceof State.Loading || state instanceof State.Success) {
                    return;
                }
                doLogin(owner);
            });
            // Each region reply is cached when non-null and login then proceeds, so a fresh region
            // request ends in doLogin through this live data or, for a non-loading, non-success
            // state, through the state observer.
            hostViewModel.getLiveData().observe(owner, localRegionInfo -> {
                if (localRegionInfo != null) {
                    AccountLocalUtilsKt.cacheData(owner, localRegionInfo);
                }
                doLogin(owner);
            });
            }

            // The cache is read from the current activity, but only a plain login uses it.
            LocalRegionInfo localRegionInfo = AccountLocalUtilsKt.getCacheData(mActivity.get());
            if (!isLoginWithIsCN) {//正式登录时 12小时内的地区缓存直接使用，否则重新获取
                // The window is 1000*60*60*12 = 43,200,000 ms, twelve hours. Example: a region
                // cached five hours ago gives 18,000,000 ms, inside the window, so login starts at
                // once; one cached thirteen hours ago triggers getLocalRegion and the observers
                // above carry on.
                if (localRegionInfo != null && System.currentTimeMillis() - localRegionInfo.cacheTime <= 1000 * 60 * 60 * 12) {
                    doLogin(owner);
                } else {
                    hostViewModel.getLocalRegion();
                }
            } else {
                // The loginWithIsCN path skips region lookup entirely.
                doLogin(owner);
            }
        } else {
            AccountLoginActivity.Companion.start(mActivity.get(), "", "");
        }
    }

    /**
     * Picks the login path by environment: in the CN environment it tries one-key login and
     * records whether preparation succeeded; elsewhere it opens the login activity and marks the
     * login-page path.
     */
    private void doLogin(Activity owner) {
        if (LocalEnvUtil.isCN()) {
            AccountStartUtil.INSTANCE.oneKeyLoginTry(owner, () -> {
                        Logger.d("WXOneKeyLoginManager", "loginPrepare onSuccess");
                        isOneKeyLogin = true;
                        return Unit.INSTANCE;
                    }
                    , () -> {
                        Logger.d("WXOneKeyLoginManager", "loginPrepare onFailure");
                        isOneKeyLogin = false;
                        return Unit.INSTANCE;
                    });
        } else {
            AccountLoginActivity.Companion.start(owner, "", "");
            isOneKeyLogin = false;
        }
    }

    /**
     * Turns the account notifier's JSON string into the JSON string the Dart side receives.
     * Missing user fields become empty strings or uid 0 through optString and optLong, but a
     * missing user object or a non-JSON argument throws and the call is answered with an error
     * instead.
     */
    private final Observer mLoginObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (o instanceof AccountListener) {
                // Notifications that arrive with no pending call are dropped.
                if (loginResult != null) {
                    try {
                        JSONObject accountJson = new JSONObject(((String) arg));
                        JSONObject userJson = accountJson.getJSONObject("user");

                        String nickName = userJson.optString("nickname");
                        String apiToken = accountJson.optString("api_token");
                        long uid = userJson.optLong("user_id");
                        String phoneNumber = userJson.optString("telephone");
                        String email = userJson.optString("email");
                        String userAvatar = userJson.optString("avatar");

                        // Example: {"api_token":"t","user":{"user_id":7,"nickname":"n"}} replies
                        // with nickName "n", uid 7, apiToken "t" and empty userAvatar, email and
                        // phoneNumber, in whatever key order JSONObject produces.
                        JSONObject returnJson = new JSONObject();
                        returnJson.put("nickName", nickName);
                        returnJson.put("uid", uid);
                        returnJson.put("userAvatar", userAvatar);
                        returnJson.put("apiToken", apiToken);
                        returnJson.put("email", email);
                        returnJson.put("phoneNumber", phoneNumber);
                        String jsonStr = returnJson.toString();
                        loginResult.success(jsonStr);
                        loginResult = null;
                    } catch (Exception e) {
                        loginResult.error("登录Response解析失败 arg" + arg, "", "");
                        loginResult = null;
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * A cancel ends the pending login only when its source matches the path taken: one not from
     * the login activity during one-key login, or one from the login activity on the login-page
     * path. Other cancels are ignored and the call stays pending; both matching cases reply with
     * code 1.
     */
    private final Observer mCancelObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (o instanceof AccountCancelListener) {
                if ((loginResult != null) && (arg instanceof AccountCancelListener.CancelNotifyModel)) {
                    AccountCancelListener.CancelNotifyModel cancelNotifyModel = (AccountCancelListener.CancelNotifyModel) arg;
                    if (isOneKeyLogin && !cancelNotifyModel.fromLoginActivity) {
                        try {
                            loginResult.error("1", "退出登录", "");
                            loginResult = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!isOneKeyLogin && cancelNotifyModel.fromLoginActivity) {
                        try {
                            loginResult.error("1", "退出登录", "");
                            loginResult = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
        }
    };

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Clearing the handler and removing both observers stops further replies once the engine
        // is gone.
        channel.setMethodCallHandler(null);
        Application application = (Application) binding.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(this);
        AccountListener.getInstance().deleteObserver(mLoginObserver);
        AccountCancelListener.getInstance().deleteObserver(mCancelObserver);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Only a weak reference is kept; onDetachedFromActivity drops it.
        mActivity = new WeakReference<>(binding.getActivity());
    }

    /**
     * The activity reference is replaced when the plugin is reattached after a configuration change.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        mActivity = new WeakReference<>(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivity() {
        mActivity = null;
    }

    /**
     * Used by registerWith: it sets the channel and activity directly, since the engine and
     * activity binding callbacks do not run on that path.
     */
    public WxLoginPlugin initPlugin(MethodChannel methodChannel, PluginRegistry.Registrar registrar) {
        channel = methodChannel;
        mActivity = new WeakReference<>(registrar.activity());
        return this;
    }

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Registration for the older registrar API; unlike onAttachedToEngine it registers no
        // activity lifecycle callbacks, so onActivityPaused is not called on this path.
        MethodChannel methodChannel = new MethodChannel(registrar.messenger(), PLUGIN_NAME);
        methodChannel.setMethodCallHandler(new WxLoginPlugin().initPlugin(methodChannel, registrar));
    }


    /**
     * Hides the soft keyboard using the focused view's window token, or the decor view's when
     * nothing has focus; any failure is printed and ignored.
     */
    private void closeKeyBoard(@NonNull Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View curFocus = activity.getCurrentFocus();
            IBinder token = null;
            if (curFocus != null) {
                token = curFocus.getWindowToken();
            }
            if (token == null) {
                token = activity.getWindow().getDecorView().getWindowToken();
            }
            imm.hideSoftInputFromWindow(token, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Callbacks arrive for every activity in the process; only AccountLoginActivity pausing
        // hides the keyboard, and the other lifecycle callbacks do nothing.
        if (activity instanceof AccountLoginActivity) {
            closeKeyBoard(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
