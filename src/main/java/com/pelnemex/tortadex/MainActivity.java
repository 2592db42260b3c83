/*
 * Hosts the Flutter UI and serves its native requests: Dart calls arrive on the general method
 * channel and are dispatched by method name to handlers that either reply at once, reply later
 * from a worker thread or network callback, or open a native page and reply from onActivityResult
 * through MyChannelResult.success. Upload progress flows the other way: EventBus delivers
 * MaterialUploadEvent objects, handleUploadResult maps their states to the codes Dart expects and
 * pushes JSON through the edit event sink, and LiveEventBus keys forward other app events to Dart.
 * mChannel and the two event sinks are filled in configureFlutterEngine and shared by these push
 * paths, while mTaskId tracks the download that onDownloadProgress is showing. Several handlers
 * first copy the login and VIP data Dart sends into the native account managers so the native
 * pages they open see the same user.
 */
package com.pelnemex.tortadex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.pelnemex.account.AccountApplication;
import com.pelnemex.account.logic.AccountConfig;
import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.GooglePlayUtil;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.PermissionsChecker;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.flyer.AppsflyerLogic;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.safe.MD5;
import com.pelnemex.common.storage.PreferenceUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.payment.PaymentApplication;
import com.melvovan.wx_native_purchase.CurrencyUtil;
import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper;
import com.pelnemex.tracker.appsflyer.AppsFlyerUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.MyAccountListener;
import com.tortadex.lib_base.account.UserVipManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.bean.UserVipInfo;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.bean.UploadMaterialBean;
import com.tortadex.lib_base.bean.event.MaterialUploadEvent;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.lib_base.bean.task_bean.ProjectScenes;
import com.tortadex.lib_base.bean.task_bean.ResourceInfo;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.util.JumpUtil;
import com.tortadex.lib_base.util.OpenGalleryUtil;
import com.tortadex.lib_base.util.SettingSpUtil;
import com.tortadex.lib_base.util.StorageUtil;
import com.tortadex.lib_base.util.VibrateUtil;
import com.tortadex.module_edit.model.AudioInfoModel;
import com.tortadex.module_main.manager.UpdateManager;
import com.tortadex.module_main.manager.VideoDownloadManager;
import com.melvovan.ServerFacadeApplication;
import com.melvovan.client.facade.SupportConfig;
import com.melvovan.client.net.HttpPostLog;
import com.melvovan.client.update.UpdateHelper;
import com.melvovan.client.util.FileZip;
import com.melvovan.odbc.model.FileBase;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import flutter.MyChannelResult;
import flutter.UploadChannelHandler;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import manager.MaterialUploadManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a FlutterFragmentActivity it receives configureFlutterEngine, where the four channel names
 * below are bound; the Dart side must open channels with exactly the same names or its calls and
 * events go nowhere.
 */
public class MainActivity extends FlutterFragmentActivity {

    /**
     * Channel names are matched as exact strings by the Dart side, so any change here must be made
     * there too.
     */
    private static final String METHOD_CHANNEL = "tortaDex_flutter";
    private static final String UPLOAD_METHOD_CHANNEL = "tortaDex_flutter_upload";
    private static final String EDIT_EVENT_CHANNEL = "tortaDex_edit_flutter";
    private static final String NOTIFICATION_EVENT_CHANNEL = "tortaDex_notification_flutter";

    private static final String TAG = "MainActivity";

    /**
     * Storage permissions checked and requested together by changeAvatar before the picture picker
     * opens.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Only a denied request carrying this code opens showPermissionDialog; since requestPermission
     * lets Dart pick the code, a Dart request made with 101 that is refused leads to that dialog.
     */
    private static final int PERMISSION_CODE = 101;
    //    用于申请存储读写权限
    private static final int PERMISSION_CODE_STORAGE = 102;

    /**
     * Shares the value 102 with PERMISSION_CODE_STORAGE; the two never collide because one is only
     * seen by onActivityResult and the other only by onRequestPermissionsResult.
     */
    private static final int REQUEST_EDIT_CODE = 102;

    /**
     * Returned by the material picker opened in pickerMaterialForFreeTemplate; onActivityResult
     * answers with the "strMaterialList" extra or null.
     */
    private static final int REQUEST_SELECT_CODE = 103;


    /**
     * The music page must finish with result code 1, not RESULT_OK, for onActivityResult to build
     * the AudioInfoModel reply.
     */
    private static final int REQUEST_MODIFY_BGM_CODE = 104; //修改音乐
    private static final int REQUEST_EDIT_VIDEO_FREE_CODE = 105; //试用免费版编辑视频

    /**
     * Set to true when the user leaves for the system settings screen from showPermissionDialog.
     */
    private boolean isFromPermission = false;

    /**
     * Task id of the download currently shown by VideoDownloadManager; starts empty so the first
     * onDownloadProgress call with a real id resets the manager.
     */
    String mTaskId = "";


    /**
     * Sink of the edit event channel, captured in onListen; null until Dart starts listening, so
     * every sender checks it first.
     */
    private EventChannel.EventSink eventSink;

    /**
     * Sink of the notification event channel; receives a null event when the "download_cancelled"
     * LiveEventBus key fires.
     */
    private EventChannel.EventSink notificationEventSink;

    /**
     * The general method channel, used both to receive Dart calls and to push "startRender",
     * "showVipDialog" and "uploadComplete" back to Dart.
     */
    private MethodChannel mChannel;


    /**
     * Sets up background cache cleanup, the EventBus subscription and the LiveEventBus forwarders
     * that push native events to Dart.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cache and log cleanup touches the file system, so it is kept off the main thread.
        ThreadManager.getShortPool().execute(() -> {
            clearCacheAgingData();
        });
        // Registration enables the @Subscribe method onUploadMaterialEvent; it is paired with the
        // unregister in onDestroy so the bus keeps no reference to a destroyed activity.
        EventBus.getDefault().register(this);
        // The account listener forwards the pages' "LogRecord" events to the behaviour log.
        MyAccountListener.getInstance();

        // Whatever object is posted under "EditEventChannel" is turned into a string with
        // String.valueOf and delivered through MyChannelResult.success.
        LiveEventBus.get().with("EditEventChannel").myObserve(this, (Observer<Object>) o -> {
            MyChannelResult.success(String.valueOf(o));
        });

        // Only String payloads are forwarded; the path is passed to Dart as the argument of
        // "startRender" on mChannel.
        LiveEventBus.get().with("key_start_render").myObserve(this, (Observer<Object>) o -> {
            if (o instanceof String) {
                String path = (String) o;
                Log.d(TAG, "onChanged: " + path);
                mChannel.invokeMethod("startRender", path);
            }
        });


        // The tracking session is reported here only when READ_PHONE_STATE is already granted;
        // otherwise Dart can trigger it later through startTrackingAfterPermission.
        if (!PermissionsChecker.lacksPermissions(MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {//有读取手机状态权限
            AppsflyerLogic.getInstance().reportTrackSession();
        }

        // A cancelled download is signalled to Dart as a null event, and only once Dart is
        // listening on the notification channel.
        LiveEventBus.get().with("download_cancelled").myObserve(this, (Observer<Object>) o -> {
            if (notificationEventSink != null) {
                notificationEventSink.success(null);
            }
        });

    }

    /**
     * Each native page opened for a Dart call returns here and is matched by request code; the
     * matched branch answers the pending call with MyChannelResult.success, and branches whose
     * conditions fail send no answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 answers with null whatever the result code or data.
        if (requestCode == 1) {
            MyChannelResult.success(null);
        }

//        图片选择器返回
        else if (requestCode == 7) {
            // Code 7 comes from the picture page opened by gotoSystemPicture; the chosen file path
            // is read from the "localUrl" extra, and nothing is sent when the page returns no
            // Intent.
            if (data != null) {
                String filepath = data.getStringExtra("localUrl");

                MyChannelResult.success(filepath);
            }

        }

//      编辑界面返回
        else if (requestCode == REQUEST_EDIT_CODE) {
            // Only a RESULT_OK return without data is answered, with "0"; other outcomes of the
            // photo page send nothing from here.
            if (resultCode == Activity.RESULT_OK && data == null) {
                MyChannelResult.success("0");

                Log.d("TAG", "onActivityResult: 没选素材");
            }
        }
//      试用会员选素材返回
        else if (requestCode == REQUEST_SELECT_CODE) {
            // A RESULT_OK return with data answers the selected materials string and returns
            // early; every other outcome falls through and answers null.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String materialStr = data.getStringExtra("strMaterialList");
                MyChannelResult.success(materialStr);
                return;
            }
            Log.d(TAG, "onActivityResult: ");
            MyChannelResult.success(null);
        }
//            修改音乐界面返回
        else if (requestCode == REQUEST_MODIFY_BGM_CODE) {
            // RESULT_OK is -1, so this test needs the music page to finish with the literal result
            // code 1.
            if (resultCode == 1 && data != null) {
                MusicDetailModel music_detail = data.getParcelableExtra("musicDetail");
                // -1 is the fallback when the page did not put the start or end time into the
                // Intent.
                int startTime = data.getIntExtra("startTime", -1);
                int endTime = data.getIntExtra("endTime", -1);
                String musicResourceId = data.getStringExtra("musicOssId");
                String musicFileName = data.getStringExtra("filename");

                AudioInfoModel audioInfoModel = new AudioInfoModel();
                audioInfoModel.setPath(music_detail.getMusic_url());
                // The cast drops any fractional part of the duration before it is stored.
                audioInfoModel.setDuration((int) music_detail.getDuration());
                audioInfoModel.setIs_default(music_detail.getbDefault_music());
                audioInfoModel.setStart_time(startTime);
                audioInfoModel.setEnd_time(endTime);
                audioInfoModel.setMusic_oss_id(musicResourceId);
                audioInfoModel.setFilename(musicFileName);
                Gson gson = new Gson();
                String json = gson.toJson(audioInfoModel);
                MyChannelResult.success(json);
            }
        }
//          试用版编辑返回
        else if (requestCode == REQUEST_EDIT_VIDEO_FREE_CODE) {
            // The edit page's index, data JSON and type are passed back to Dart as one map; a
            // result other than RESULT_OK sends no answer.
            if (resultCode == Activity.RESULT_OK) {
                // index falls back to -1 when the edit page did not return it.
                int position = data.getIntExtra("index", -1);
                String dataJson = data.getStringExtra("dataJson");
                String type = data.getStringExtra("type");
                Map map = new HashMap<>();
                map.put("index", position);
                map.put("dataJson", dataJson);
                map.put("type", type);
                MyChannelResult.success(map);
            }
        }

    }

    /**
     * Binds all channels to the engine's binary messenger: two method channels with separate
     * handlers and two event channels whose sinks are kept in fields for later pushes.
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        mChannel = new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                METHOD_CHANNEL
        );

        // Upload calls use their own channel, served entirely by UploadChannelHandler, so they
        // never reach the switch below.
        MethodChannel uploadMethodChannel = new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                UPLOAD_METHOD_CHANNEL
        );

        //创建处理程序类的实例并设置方法回调
        UploadChannelHandler uploadChannelHandler = new UploadChannelHandler(uploadMethodChannel);
        // The handler receives the same channel object it serves, so it can also invoke methods
        // back on Dart.
        uploadMethodChannel.setMethodCallHandler(uploadChannelHandler);


        // Dispatches by method name; each case must end with a reply, either directly or through
        // the handler it calls, and unknown names fall to notImplemented.
        mChannel.setMethodCallHandler((call, result) -> {
            Log.d("test--", "call.method:" + call.method);
            switch (call.method) {
                case "getUserAgent":
                    getUserAgent(call, result);
                    break;
                case "cancelUpdateMaterial":
                    cancelUpdateMaterial(call, result);
                    break;
                case "pickerMaterialForFreeTemplate":
                    pickerMaterialForFreeTemplate(call, result);
                    break;
                case "pickerBgmForFreeTemplate":
                    pickerBgmForFreeTemplate(call, result);
                    break;
                case "fullScreenMode":
                    fullScreenMode(call, result);
                    break;
                case "editVideo":
                    editVideo(call, result);
                    break;
                //权限检查
                case "permissionCheck":
                    permissionCheck(call, result);
                    break;
                case "requestPermission":
                    requestPermission(call, result);
                    break;
                /**
                 * 同意隐私
                 */
                case "initAfterPermission": {
                    agreePrivacy(call, result);
                    break;
                }
                //检查更新
                case "checkUpdate":
                    checkUpdate(call, result);
                    break;
                //反馈接口
                case "sendFeedback":
                    feedBack(call, result);
                    break;
                case "uploadAvatar":
                    uploadAvatar(call, result);
                    break;
                case "changeAvatar":
                    changeAvatar(call, result);
                    break;
                case "editProduct":
                    editProduct(call, result);
                    break;
                //分享App
                case "shareApp":
                    share(call, result);
                    break;
                //进群接口
                case "enterQQGroup":
                    jumpToQQGroup(result);
                    break;
                //去google play
                case "routeGooglePlay":
                    // Opens this app's own store page using the package name, then replies null
                    // without waiting for the store.
                    GooglePlayUtil.jumpToAppStore(this,getPackageName());
                    result.success(null);
                    break;
                case "routeWebPage":
                    routeWebPage(call, result);
                    break;
                case "requestVideoDuration":
                    requestVideoDuration(call, result);
                    break;
                // Kept as a no-op so Dart's call succeeds with null.
                case "initSharePre":
                    result.success(null);
                    break;
                case "getFileMd5WithAliOssSdk":
                    getFileMd5WithAliOssSdk(call, result);
                    break;
                case "syncIsDebug":
                    syncIsDebug(call, result);
                    break;
                // return here has the same effect as break because nothing follows the switch.
                case "closeAllNativePage": {
                    closeAllNativePage(call, result);
                    return;
                }
                case "startTrackingAfterPermission":
                    startTrackingAfterPermission(call, result);
                    return;
                case "isCn":
                    isCn(call, result);
                    break;
                case "initFirebaseCrashlytics":
                    initFirebaseCrashlytics(call, result);
                    break;
                case "onDownloadProgress":
                    onDownloadProgress(call, result);
                    break;
                case "crashTest":
                    crashTest(call, result);
                    break;
                case "vibrate":
                    vibrate(call, result);
                    break;
                case "openGallery":
                    // The reply is sent from the listener, so Dart waits until the gallery call
                    // reports success or error.
                    OpenGalleryUtil.openGallery(this, new OpenGalleryUtil.OnOpenGalleryListener() {
                        @Override
                        public void onSuccess() {
                            result.success(null);
                        }

                        @Override
                        public void onError(Exception e) {
                            result.error("-1", e.getMessage(), "");
                        }
                    });
                    break;
                case "trackCheckoutEvent": {
                    trackCheckoutEvent(call, result);
                    break;
                }
                case "trackPurchaseEvent": {
                    trackPurchaseEvent(call, result);
                    break;
                }
                case "deviceUUID": {
                    handleGetDeviceUUID(call, result);
                    break;
                }
                case "trackPurchasePageEvent": {
                    trackPurchasePageEvent(call, result);
                    break;
                }

                // Lets Dart tell an unsupported method apart from a failed one.
                default:
                    result.notImplemented();
            }
        });

        //向flutter推送上传状态的事件通道
        new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),
                EDIT_EVENT_CHANNEL).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // Kept so handleUploadResult can push upload status strings; the field keeps its
                // value after onCancel.
                eventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {

            }
        });
        new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),
                NOTIFICATION_EVENT_CHANNEL).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // Kept for the "download_cancelled" forwarder set up in onCreate.
                notificationEventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {

            }
        });
    }


    /**
     * Starts an Intent for this same activity without flags, so whether the native pages above are
     * cleared depends on the launch mode declared for it; true is sent once startActivity returns
     * without throwing.
     */
    private void closeAllNativePage(MethodCall call, MethodChannel.Result result) {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            result.success(true);
        } catch (Exception e) {
            result.error("-1", e.getMessage(), "");
            e.printStackTrace();
        }
    }

    /**
     * Reads "userAgent" from the "config" preference file and replies with an empty string when it
     * was never stored.
     */
    private void getUserAgent(MethodCall call, MethodChannel.Result result) {
        String userAgent = PreferenceUtil.getInstance().getString("config", "userAgent", "");
        result.success(userAgent);
    }

    /**
     * Replies with the video's duration in seconds, read on a worker thread because setDataSource
     * fetches the remote file; an empty or missing url is rejected at once.
     */
    private void requestVideoDuration(MethodCall call, MethodChannel.Result result) {
        String videoUrl = (String) call.argument("url");
        if (TextUtils.isEmpty(videoUrl)) {
            result.error("url is null",null,null);
            return;
        }
        // Both reply paths go through runOnUiThread because Flutter results must be answered on
        // the platform main thread.
        ThreadManager.getLongPool().execute(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                Map<String, String> headers = new HashMap<>();
                // The request carries this fixed User-Agent header when it fetches the video.
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                retriever.setDataSource(videoUrl,headers);
                // The metadata gives milliseconds as text, for example "12345" becomes 12.345; a
                // null value makes parseDouble throw, which goes to the catch and replies with an
                // error.
                double val = Double.parseDouble(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0;
                runOnUiThread(() -> result.success(val));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e.toString());
                runOnUiThread(() -> result.error(e.getMessage(),e.getMessage(),e.toString()));
            }finally {
                // The retriever is released whether or not reading succeeded; release is declared
                // to throw IOException, hence the nested catch.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //初始化
    private void initFirebaseCrashlytics(MethodCall call, MethodChannel.Result result) {
        // Copies each key and value from the Dart map into Crashlytics as strings via
        // String.valueOf; a null or empty map skips straight to the empty-string reply.
        Map<String, String> keyValues = (Map<String, String>) call.arguments();
        if (keyValues != null && !keyValues.isEmpty()) {
            try {
                FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();

                keyValues.forEach((key, value) -> {
                    Log.d(TAG, "初始化参数: " + key + "  " + value);
                    firebaseCrashlytics.setCustomKey(String.valueOf(key), String.valueOf(value));
                });
            } catch (Exception e) {
                e.printStackTrace();
                result.error("-1", e.getMessage(), e);


            }

        }

        result.success("");
    }

    /**
     * Throws an uncaught RuntimeException on a fresh thread, so it reaches that thread's
     * uncaught-exception handler rather than the channel; no reply is sent to Dart.
     */
    private void crashTest(MethodCall call, MethodChannel.Result result) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                //模拟崩溃
                throw new RuntimeException("Test Crash000");
            }
        }).start();


    }


    /**
     * Replies with the id from DeviceUtil.getNewDeviceId for this context.
     */
    private void handleGetDeviceUUID(MethodCall call, MethodChannel.Result result) {
        String uuid = DeviceUtil.getNewDeviceId(this);
        result.success(uuid);
    }


    /**
     * Runs in this order: storage paths are set up first, then the privacy hook is released, then
     * the deferred application init runs and the uploads left unfinished resume (once a start).
     */
    private void agreePrivacy(MethodCall call, MethodChannel.Result result) {
        StorageUtil.init();

        AsmPrivacyHookHelper.INSTANCE.agreePrivacy();


        Log.d(TAG, "agreePrivacy: ");
        GlobalApplication.getInstance().initAfterAgreePrivacy();
        MaterialUploadManager.getInstance(GlobalApplication.getContext()).uploadUnfinishedTask(false);

        // The reply comes only after every init step above has returned, so Dart can treat success
        // as init being done.
        result.success(null);

    }

    /**
     * Copies the Dart user into the native login and VIP stores, then opens one of two video edit
     * pages with request code 105; the reply is sent later by the REQUEST_EDIT_VIDEO_FREE_CODE
     * branch of onActivityResult.
     */
    private void editVideo(MethodCall call, MethodChannel.Result result) {
        MyChannelResult.saveChannelResult(result);
        // The casts unbox the arguments, so a missing "index" or "isMg" throws a
        // NullPointerException before anything is saved.
        int index = (int) call.argument("index");
        String resolution = (String) call.argument("resolution");
        String dataJson = call.argument("dataJson");
        String userInfoJson = call.argument("userInfo");
        boolean isMg = (boolean) call.argument("isMg");
        Gson gson = new Gson();
        // The same api token is stored as both the as_api_token and the identity token, and the
        // raw JSON is also saved to VipManager.
        UserVipInfo userVipInfo = gson.fromJson(userInfoJson, UserVipInfo.class);
        UserInfo userInfo = new UserInfo();
        userInfo.setAs_api_token(userVipInfo.getUser().getApi_token());
        userInfo.setIdentity_token(userVipInfo.getUser().getApi_token());
        LoginManager.getInstance().saveUserInfo(userInfo, false);
        UserVipManager.getInstance().saveUserVipInfo(userVipInfo, false);
        VipManager.getInstance().saveVipInfo(userInfoJson);

        String info = String.format("editVideo index:%d,type:%s,dataJson:%s", index, resolution, dataJson);
        Log.d(TAG, info);

        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("type", resolution);
        bundle.putString("dataJson", dataJson);
        bundle.putBoolean("isMg", isMg);

        // isMg picks the route; both routes get the same bundle, transition and request code.
        if (isMg) {
            ARouter.getInstance().
                    build("/product/mg_video_edit_new")
                    .with(bundle)
                    .withTransition(R.anim.alpha_in,
                            R.anim.no_change).navigation(this, REQUEST_EDIT_VIDEO_FREE_CODE);
        } else {
            //试用会员进入编辑页
            ARouter.getInstance().
                    build("/product/free_video_edit_new")
                    .with(bundle)
                    .withTransition(R.anim.alpha_in,
                            R.anim.no_change).navigation(this, REQUEST_EDIT_VIDEO_FREE_CODE);
        }
    }

//    试用会员音乐
    private void pickerBgmForFreeTemplate(MethodCall call, MethodChannel.Result result) {
        // Opens the music detail page for a theme, task and tag; the chosen music comes back
        // through the REQUEST_MODIFY_BGM_CODE branch of onActivityResult.
        int themeId = (int) call.argument("themeId");
        String taskId = (String) call.argument("taskId");
        int tagId = (int) call.argument("tagId");
        String type = (String) call.argument("musicTitle");
        String as_api_token = (String) call.argument("apiToken");

        // With no stored user a new one holding only the api token is saved; otherwise the token
        // is set on the existing user object.
        if (LoginManager.getInstance().getUserInfo() == null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setAs_api_token(as_api_token);
            LoginManager.getInstance().saveUserInfo(userInfo, false);
        } else {
            LoginManager.getInstance().getUserInfo().setAs_api_token(as_api_token);
        }

        // The result is stored before navigation so the page's return can answer it.
        MyChannelResult.saveChannelResult(result);
        Bundle bundle = new Bundle();
        bundle.putInt("music_theme_id", themeId);
        bundle.putString("music_task_id", taskId);
        bundle.putString("music_type", type);
        bundle.putInt("music_tag_id", tagId);
        ARouter.getInstance()
                .build("/product/music_detail")
                .with(bundle)
                .withTransition(R.anim.translate_right_in, R.anim.no_change)
                .navigation(this, REQUEST_MODIFY_BGM_CODE);
    }


    /**
     * Vibrates for the "duration" value, which must be present because the cast unboxes it, then
     * replies with an empty string.
     */
    private void vibrate(MethodCall call, MethodChannel.Result result) {
        int time = (int) call.argument("duration");

        VibrateUtil.vibrate(this, time);
        result.success("");
    }


    /**
     * 同步是否为测试环境
     */

    private void syncIsDebug(MethodCall call, MethodChannel.Result result) {
        // Pushes one debug flag into the account, cloud config, support config and payment modules
        // so all of them use the same environment.
        boolean isDebug = false;
        try {
            isDebug = (boolean) call.argument("isDebug");
            AccountApplication.getInstance().setbTestEnvironment((isDebug));
            CloudConfig.setDebugEnvironment(isDebug);
            SupportConfig.isDebug = isDebug;

//            设置支付环境
            PaymentApplication.getInstance().setTestEnv(isDebug);

            // Logs the account URL built for "/method", which shows which environment the account
            // module now uses.
            Log.d("当前环境下url:", "syncIsDebug: " + AccountConfig.getAccountUrl("/method"));
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing "isDebug" throws during unboxing and ends up here, replying false;
            // settings applied before the failure stay in place.
            result.success(false);
        }

    }

    //是否是国内地区
    private void isCn(MethodCall call, MethodChannel.Result result) {
        // Replies with the isMainland flag of the distribution config.
        result.success(AppConfig.distribution().isMainland());
    }

    /**
     * Saves the TortaDex token to the login store, then runs the nickname and avatar update and
     * replies with its JSON or null.
     */
    private void uploadAvatar(MethodCall call, MethodChannel.Result result) {
        String avatarPath = (String) call.argument("avatarUrl");
        String nickName = (String) call.argument("nickName");
        String TortaDexApiToken = (String) call.argument("TortaDexApiToken");
        String api_token = (String) call.argument("apiToken");
        // toString accepts a number or a string from Dart; a missing "userid" throws a
        // NullPointerException here.
        String userId = call.argument("userid").toString();


        /**
         * 重新对账号中心请求保存api_token
         */
        UserInfo userInfo = new UserInfo();
        // The TortaDex token is saved before updateBaseInfo runs. The account update itself is
        // authorised with apiToken.
        userInfo.setAs_api_token(TortaDexApiToken);
        LoginManager.getInstance().saveUserInfo(userInfo, true);


        // updateBaseInfo calls the callback exactly once on every path, so the Dart call always
        // gets a reply.
        updateBaseInfo(avatarPath, nickName, api_token, userId, new MyUpdateCallback() {
            @Override
            public void result(String json) {
                result.success(json);
            }

        });
    }

    /**
     * 付费页面打点
     *
     * @param call
     * @param result
     */
    private void trackPurchasePageEvent(MethodCall call, MethodChannel.Result result) {
        // Reports the purchase page event with null extra values, then replies null.
        AppsflyerLogic.trackPurchasePageEvent(this, null, null);

        result.success(null);
    }

    /**
     * Takes the currency from the device language, strips currency symbols from the Dart price
     * text and reports the checkout event with the parsed float.
     */
    private void trackCheckoutEvent(MethodCall call, MethodChannel.Result result) {
        String currency = CurrencyUtil.getCurrencyByLanguage();

        String contentId = (String) call.argument("contentId");
        String price = (String) call.argument("price");


        // For example "NT$120.50" becomes "120.50" and then 120.5f; a leftover character such as a
        // comma makes Float.parseFloat throw.
        AppsflyerLogic.trackCheckoutEvent(this, contentId, currency, Float.parseFloat(cleanCurrencySymbol(price)));

        result.success(null);
    }

    /**
     * Replies null once AppsFlyerUtil.trackPurchaseEvent has been called with this activity.
     */
    private void trackPurchaseEvent(MethodCall call, MethodChannel.Result result) {

        String contentId = (String) call.argument("contentId");
        String currency = CurrencyUtil.getCurrencyByLanguage();
        String revenue = (String) call.argument("revenue");


        AppsFlyerUtil.trackPurchaseEvent(this);

        result.success(null);
    }


    /**
     * Each character in the class is removed on its own wherever it appears, including the letters
     * N and T, so "€9.99" gives "9.99" and "NT$45" gives "45".
     */
    public static String cleanCurrencySymbol(String priceStr) {
        // 定义需要移除的货币符号正则表达式
        String regex = "[￥€NT$円]";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(priceStr).replaceAll("");
    }

    /**
     * Shows download progress through VideoDownloadManager; statuses, progress and task id come
     * from Dart, and every path replies null.
     */
    public void onDownloadProgress(MethodCall call, MethodChannel.Result result) {

        // On API 25 (N_MR1) and below the call is accepted and ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            result.success(null);
            return;
        }
        //获取参数
        int downloadStatus = (Integer) call.argument("downloadStatus");
        int progress = (Integer) call.argument("progress");
        String task_id = (String) call.argument("taskId");
        String videoName = (String) call.argument("taskName");
        String videoCover = (String) call.argument("taskCoverUrl");
        String videoUrl = (String) call.argument("fileUri");


        // A new task id resets the manager before tracking starts for that task.
        if (!TextUtils.equals(mTaskId, task_id)) {
            VideoDownloadManager.getInstance(this).release();
            this.mTaskId = task_id;
        }

        // Status 3 releases the manager; any other status updates it.
        if (downloadStatus == 3) {

            VideoDownloadManager.getInstance(this).release();
            result.success(null);
        } else {

            // Status 2 passes setOnGoing as false; every other non-3 status passes true.
            boolean setOnGoing = true;

            if (downloadStatus == 2) {
                setOnGoing = false;
            }


            VideoDownloadManager.getInstance(this).onDownloadProgress(setOnGoing, videoName, videoCover, progress, videoUrl);

            result.success(null);

        }

    }

    /**
     * Re-encodes the image as JPEG, lowering quality by 10 from 100 until the byte count divided
     * by 1024 is no longer above targetSizeKB or quality reaches 0; returns null when the file
     * cannot be decoded or anything throws.
     */
    public static byte[] compressImageToFixedSize(String imagePath, int targetSizeKB) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) return null;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int quality = 100;

            // 第一次尝试高质量压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

            // 如果大于目标大小则逐步降低质量
            while (stream.toByteArray().length / 1024 > targetSizeKB && quality > 0) {
                // Each try starts from an empty stream so only the latest encoding is measured; at
                // most 11 encodings happen, and at quality 0 the result is returned even if still
                // too large.
                stream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }

            // Integer division lets slightly larger outputs through: with 2048 KB, 2,098,000 bytes
            // gives 2048 and is accepted.
            byte[] data = stream.toByteArray();
            stream.close();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs two chained PUT requests: the nickname first, then, only if it succeeded and an avatar
     * path is given, the avatar upload; each failure path and each success path calls
     * myUpdateCallback once, with null or with JSON holding nickname and avatarUrl.
     */
    private void updateBaseInfo(String avatarPath, String nickName, String api_token, String userId, MyUpdateCallback myUpdateCallback) {
        // Collects the values sent back to Dart; avatarUrl stays empty unless the avatar upload
        // returns one.
        Map userData = new HashMap();

        // The nickname request must succeed first because its response decides whether the avatar
        // upload runs at all.
        changeNickname(userId, api_token, nickName, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                myUpdateCallback.result(null);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("status");
                        // optString turns a numeric 200 into "200", so both a number and a string
                        // status pass this test.
                        if ("200".equals(status)) {
                            userData.put("nickname", nickName);
                            userData.put("avatarUrl", "");

                            //上传图片
                            if (avatarPath != null && !avatarPath.isEmpty()) {
                                // Same URL as changeNickname, with every "v1" replaced by "v2".
                                String url = AccountConfig.getAccountUrl("/users/" + userId).replace("v1", "v2");

                                OtherRequestBuilder request = OkHttpUtils.put().url(url);
                                // Images are squeezed towards 2048 KB; if compression fails the
                                // original file is sent unchanged.
                                byte[] compressedImage = compressImageToFixedSize(avatarPath, 2048);
                                RequestBody fileRequestBody;
                                if (compressedImage != null) {
                                    fileRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), compressedImage);
                                } else {
                                    fileRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), new File(avatarPath));
                                }

                                // The full local path is used as the part's file name.
                                MultipartBody formBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("file", avatarPath, fileRequestBody)
                                        .build();
                                request.addHeader("Authorization", AccountConfig.addBearer(api_token));

                                request.requestBody(formBody)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Logger.e(e.getMessage());
                                                myUpdateCallback.result(null);
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                if (!TextUtils.isEmpty(response)) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        String status = jsonObject.optString("status");
                                                        if ("200".equals(status)) {
                                                            JSONObject data = jsonObject.optJSONObject("data");
                                                            if (data != null) {
                                                                // Without a "data" object the reply still succeeds,
                                                                // keeping the empty avatarUrl.
                                                                userData.put("avatarUrl", data.optString("avatar"));
                                                            }
                                                            Gson g = new Gson();
                                                            myUpdateCallback.result(g.toJson(userData));
                                                        } else {
                                                            myUpdateCallback.result(null);
                                                        }
                                                    } catch (JSONException e) {
                                                        Logger.e(e.getMessage());
                                                        myUpdateCallback.result(null);
                                                    }
                                                } else {
                                                    myUpdateCallback.result(null);
                                                }
                                            }
                                        });
                            } else {
                                // No avatar path: the nickname change alone counts as success.
                                Gson g = new Gson();
                                myUpdateCallback.result(g.toJson(userData));
                            }
                        } else {
                            myUpdateCallback.result(null);
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                        myUpdateCallback.result(null);
                    }
                } else {
                    myUpdateCallback.result(null);
                }
            }
        });
    }

    /**
     * Sends a PUT with a form body to the user's account URL, authorised with a bearer header
     * built from accessToken; an empty nickname still sends the request with an empty form.
     */
    public static void changeNickname(String userId, String accessToken, String nickName, Callback callback) {
        // String.replace changes every "v1" in the URL, not only the version segment.
        String url = AccountConfig.getAccountUrl("/users/" + userId).replace("v1", "v2");

        OtherRequestBuilder request = OkHttpUtils.put().url(url);

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // A null or empty nickname leaves the field out of the form.
        if (nickName != null && !TextUtils.isEmpty(nickName)) {
            formBodyBuilder.add("nickname", nickName);
        }

        request.addHeader("Authorization", AccountConfig.addBearer(accessToken));
        request.requestBody(formBodyBuilder.build()).build().execute(callback);
    }

    /**
     * 选择器
     */
    private void changeAvatar(MethodCall call, MethodChannel.Result result) {
        // The reply is deferred: the picture page returns through request code 7 in
        // onActivityResult, either directly or after a granted storage request in
        // onRequestPermissionsResult.
        MyChannelResult.saveChannelResult(result);

        // Without both storage permissions the picker opens only after the grant arrives in
        // onRequestPermissionsResult.
        if (PermissionsChecker.lacksPermissions(MainActivity.this, PERMISSIONS)) {

            requestPermissions(PERMISSIONS, PERMISSION_CODE_STORAGE);
        } else


            gotoSystemPicture();
    }

    /**
     * Opens the in-app web page route with the URL and title from Dart and replies "0" without
     * waiting.
     */
    private void routeWebPage(MethodCall call, MethodChannel.Result result) {

        boolean showNavigationBar = (boolean) call.argument("showTitle");
        String url = (String) call.argument("url");
        String title = (String) call.argument("title");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_LINK_URL", url);
        // The flag stored is the opposite of the Dart "showTitle" value.
        bundle.putBoolean("EXTRA_HAS_NAV", !showNavigationBar);
        bundle.putString("EXTRA_TITLE_STR", title);
        RouterInstance.go("/main/webPage_js", bundle);

        // The transition is applied right after the route is started so it animates that
        // navigation.
        overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
        result.success("0");
    }


    //取消上传
    private void cancelUpdateMaterial(MethodCall call, MethodChannel.Result result) {
        // Reads task_id from the "cancelUpdate" map and cancels that upload; any exception, such
        // as a missing map, replies "-1" instead of an error.
        try {
            Map map = (Map) call.argument("cancelUpdate");
            String taskId = (String) map.get("task_id");
//            调用取消上传
            MaterialUploadManager.getInstance(GlobalApplication.getContext()).cancelUploadTask(taskId);
            result.success("1");
        } catch (Exception e) {
            // Failure is sent as a normal success value so Dart checks the string, not an error.
            result.success("-1");
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, pairing the register in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Copies the Dart user into the native stores and opens one of three product pages depending
     * on whether the work is old, a text-only advance template, or new; the call is answered "0"
     * on bad input and otherwise only if the photo page returns through REQUEST_EDIT_CODE.
     */
    private void editProduct(MethodCall call, MethodChannel.Result result) {
        MyChannelResult.saveChannelResult(result);

        String projectFile = (String) call.argument("projectFile");
        String userInfoJson = (String) call.argument("userInfo");
        String task = (String) call.argument("task");
        String resourceList = (String) call.argument("resourceList");
        // These casts unbox, so any of the four flags missing throws a NullPointerException before
        // anything is saved.
        boolean isNew = (Boolean) call.argument("isNew");
        boolean isSaveDraft = (Boolean) call.argument("isSaveDraft");
        boolean canRepeatEdit = (boolean) call.argument("canRepeatEdit");
        boolean bPayType = (boolean) call.argument("bPayType");
//        保存是否存草稿
        SettingSpUtil.putValue(this, "SAVE_DRAFT", isSaveDraft);
        // Both the task and user JSON must be non-empty; otherwise "0" is sent and no page opens.
        if (!TextUtils.isEmpty(task) && !TextUtils.isEmpty(userInfoJson)) {

            ArrayList<ResourceInfo> resourceInfoList = new ArrayList<>();
            try {
                //更新登录token
                Gson gson = new Gson();
                // Same token copy as editVideo: the api token fills both token fields and the raw
                // JSON goes to VipManager.
                UserVipInfo userVipInfo = gson.fromJson(userInfoJson, UserVipInfo.class);
                UserInfo userInfo = new UserInfo();
                userInfo.setAs_api_token(userVipInfo.getUser().getApi_token());
                userInfo.setIdentity_token(userVipInfo.getUser().getApi_token());
                LoginManager.getInstance().saveUserInfo(userInfo, false);
                UserVipManager.getInstance().saveUserVipInfo(userVipInfo, false);
                VipManager.getInstance().saveVipInfo(userInfoJson);

                JSONObject jsonObject = new JSONObject(task);
                TaskInfo taskInfo = TaskInfo.JsonToModel(jsonObject);
                // Old products rebuild their resource list from the "resourceList" JSON array and
                // open the product editor without a request code.
                if (!isNew) {


//                    旧模板跳转到模板编辑
                    JSONArray jsonArray = new JSONArray(resourceList);
                    // Each array item is converted back to text and parsed by Gson into a
                    // ResourceInfo.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object resourceObject = jsonArray.get(i);
                        ResourceInfo resourceInfo = new Gson().fromJson(resourceObject.toString(), ResourceInfo.class);
                        resourceInfoList.add(resourceInfo);
                    }
                    taskInfo.setResources(resourceInfoList);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("taskinfo", taskInfo);
                    bundle.putParcelableArrayList("resourceInfoList", resourceInfoList);
                    bundle.putBoolean("isOldProduct", true);
                    bundle.putBoolean("canRepeatEdit", canRepeatEdit);
                    bundle.putBoolean("bPayType", bPayType);
                    // Both status values are fixed to 1 for this path.
                    bundle.putInt("taskStatusInfo", 1);
                    bundle.putInt("taskStatus", 1);
                    ARouter.getInstance()
                            .build("/product/product_edit")
                            .with(bundle)
                            .withTransition(R.anim.translate_right_in, R.anim.no_change)
                            .navigation(this);

                } else {
                    // New tasks start with an empty resource list.
                    taskInfo.setResources(resourceInfoList);
                    // Text-only advance templates skip material picking and go straight to the
                    // product editor; others open the photo picker first.
                    if (checkAdvanceTextTempalte(taskInfo)) {


                        Bundle bundle = new Bundle();
                        bundle.putParcelable("taskinfo", taskInfo);
                        bundle.putInt("taskStatus", 1);
                        bundle.putInt("makeLocation", 2);
                        ARouter.getInstance()
                                .build("/product/product_edit")
                                .with(bundle)
                                .withTransition(R.anim.translate_right_in, R.anim.no_change)
                                .navigation(this);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("taskinfo", taskInfo);
                        bundle.putBoolean("newTask", true);

                        // Only this route opens with a request code, so it is the only path here
                        // that can answer the deferred result from onActivityResult.
                        ARouter.getInstance()
                                .build("/tortadex/photo")
                                .with(bundle)
                                .withTransition(R.anim.translate_right_in, R.anim.no_change)
                                .navigation(this, REQUEST_EDIT_CODE);

                    }


                }
            } catch (JSONException e) {
                // A malformed task or resource JSON replies "0"; Gson parse errors are not caught
                // here.
                e.printStackTrace();
                MyChannelResult.success("0");
            }
        } else {
            MyChannelResult.success("0");
        }
    }

    /**
     * Returns true only for a theme typed "advance" whose scenes contain no "image" or "video"
     * unit; a null task or theme gives false.
     */
    private boolean checkAdvanceTextTempalte(TaskInfo taskInfo) {
        if (taskInfo==null||taskInfo.getTheme()==null) {
            return false;
        }
        if("advance".equals(taskInfo.getTheme().getTheme_type()))
        {
            List<ProjectScenes> scenesList = taskInfo.getProject_file().getScenes();
            //遍历scenesList
            boolean hasPictureVideo = false;
            for (ProjectScenes scenes : scenesList) {
                List<ScenesUnit> unitList = scenes.getUnits();
                for (int i = 0; i < unitList.size(); i++) {
                    ScenesUnit currentUnit = unitList.get(i);
                    if (currentUnit.getType().equals("image") || currentUnit.getType().equals("video")) {
                        hasPictureVideo = true;
                        // The break leaves only the unit loop; the outer loop still runs but the
                        // flag can only stay true.
                        break;
                    }
                }
            }
            return !hasPictureVideo;
        }
        return false;
    }


    /**
     * Checks for an app update: no network gives a toast and error at once, and otherwise the
     * update helper's status is mapped to "0", "1" or an error.
     */
    private void checkUpdate(MethodCall call, MethodChannel.Result result) {
        if (!NetWorkUtil.isConnectNet(MainActivity.this)) {
            ToastUtil.show(GlobalApplication.getInstance(),
                    R.string.current_no_net);
            result.error("-1", "", "network error");
            return;
        }
        android.app.Application app = ServerFacadeApplication.getApplication();
        if (app != null && app.getApplicationContext() != null) {
            boolean isCheck = false;
            // autoCheck defaults to false, which means a user-started check that shows the
            // "checking" toast.
            if(call.hasArgument("autoCheck")) {
                isCheck = (boolean) call.argument("autoCheck");
            }

            if (!isCheck) {
                ToastUtil.show(GlobalApplication.getInstance(), R.string.server_update_checking);
            }
            // The manager gets the inverse of autoCheck, so a manual check is marked as such.
            UpdateManager updateManager = new UpdateManager(this, !isCheck);

            updateManager.isUpdate(isCheck, new UpdateHelper.CheckUpdateCallback() {
                @Override
                public void onCheckResult(int status) {
                    // Only statuses 21 and 35 succeed, as "0" and "1"; any other status is an
                    // error.
                    switch (status) {
                        case 21:
                            result.success("0");
                            break;
                        case 35:
                            result.success("1");
                            break;
                        default:
                            result.error("-1", "", null);
                            break;
                    }
                }
            });
        } else {
            result.error("-1", "", "ServerFacadeApplication has no inited");
        }
    }

    /**
     * Replies "200" when JumpUtil.joinQQGroup reports that it started the join, and error "0"
     * otherwise.
     */
    private void jumpToQQGroup(MethodChannel.Result result) {
        if (!JumpUtil.joinQQGroup(this, "YOUR_QQ_GROUP_KEY")) {
            result.error("0", "jump fail", "jump fail");
        } else {
            result.success("200");
        }
    }


    /**
     * Opens the system chooser for a plain-text share of the app's share strings and replies "1"
     * without waiting for the user's choice.
     */
    private void share(
            MethodCall call, MethodChannel.Result result) {
        Intent intent = new Intent(Intent.ACTION_SEND); // 分享的action
        intent.setType("text/plain");

        // 添加分享的主题和内容
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_share));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_share_content));

        // 设置活动标志，确保新的活动不会覆盖当前的任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 确保始终有一个应用可以处理该分享操作
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));

        // 返回结果表示成功处理了该方法
        result.success("1");
    }

    /**
     * Passes the contact email, description and log folder from Dart to upload, which replies when
     * the post finishes.
     */
    private void feedBack(
            MethodCall call, MethodChannel.Result result) {
        String email = (String) call.argument("email");
        String description = (String) call.argument("description");
        String logDir = (String) call.argument("logDirectory");
        upload(email, description, logDir, result);

    }

    /**
     * Zips the logs and posts them with the feedback on a separate thread, since both file and
     * network work would block the UI.
     */
    private void upload(final String contact, final String comment, final String logDir, MethodChannel.Result result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String zipPath = null;
                // Logs are attached only when the given folder exists; otherwise zipPath stays
                // null and the message is posted alone.
                if (new File(logDir).exists()) {
                    String zipName = MD5.getMD5(UUID.randomUUID().toString()) + ".zip";
                    zipPath = StorageUtil.CACHE_DIR + File.separator + zipName;
                    FileZip.zipFiles(new String[]{StorageUtil.LOG_DIR, logDir}, zipPath);
                }
                // The zip bundles both the app's own log directory and the folder Dart named,
                // under a name made from the MD5 of a random UUID.
                final boolean suc = HttpPostLog.postMsgAndFile(contact, comment, zipPath, false);
                // The reply is posted to the main handler because Flutter results must be answered
                // on the platform main thread.
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (suc) {
                            result.success("200");
                        } else {
                            result.error("", "", "");
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Only the first grant result is checked, so for a multi-permission request the first
     * permission alone decides the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(grantResults.length>0) {
            Log.d(TAG,"requestCode:"+requestCode+",grantResults:"+grantResults[0]);

            // Granted with PERMISSION_CODE_STORAGE re-inits the app and opens the picker; denied
            // with PERMISSION_CODE opens the settings dialog; other combinations do nothing here.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (requestCode == PERMISSION_CODE_STORAGE) {
                    GlobalApplication.getInstance().reInit();
                    gotoSystemPicture();
                }
            } else if (requestCode == PERMISSION_CODE) {
                showPermissionDialog();
            }
        }
    }

    //验证权限
    private void permissionCheck(MethodCall call, MethodChannel.Result result) {

        // Reads a single permission name under the key used by the Dart side.
        String permissons = (String) call.argument("permissons");

        if (!TextUtils.isEmpty(permissons)) {
            // The reply is true when the permission is missing, following
            // PermissionsChecker.lacksPermission.
            result.success(PermissionsChecker.lacksPermission(this, permissons));
        }
    }

    //请求权限
    private void requestPermission(MethodCall call, MethodChannel.Result result) {
        // The Dart list is turned into a String array and requested under the code Dart chose, so
        // onRequestPermissionsResult treats 101 and 102 specially.
        List<String> permissionList = call.argument("permissons"); // a Dart list arrives as a List
        String[] permissons = permissionList == null ? null : permissionList.toArray(new String[0]);
        int requestCode = (int) call.argument("requestCode");
        // Runtime requests exist only from API 23 (M); below that, or with an empty list, nothing
        // is requested.
        if (permissons != null && permissons.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissons, requestCode);
        }
        // Replies null at once; the grant outcome is not sent back through this call.
        result.success(null);
    }

    //清空缓存文件
    private void clearCacheAgingData() {
        // Deletes aged cache and log files, then keeps one copy of the system permissions file in
        // the log directory for feedback uploads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ages are in milliseconds: 86,400,000 is 24 hours for the cache and 129,600,000
                // is 36 hours for logs.
                StorageUtil.deleteAgedFileOrDir(new File(StorageUtil.CACHE_DIR), 86400000L); // 1d
                StorageUtil.deleteAgedFileOrDir(new File(StorageUtil.LOG_DIR), 129600000L);// 1.5d
                // copy system "platform.xml" to log dir
                if (!new File(StorageUtil.LOG_DIR, "platform.xml").exists()) {
                    File saveFile = new File("system/etc/permissions/platform.xml");
                    if (saveFile.exists() && saveFile.canRead()) {
                        StorageUtil.copyFile(saveFile.getAbsolutePath(), StorageUtil.LOG_DIR);
                    }
                }
            }
        }).start();
    }

    /**
     * The positive button opens this app's details page in system settings; the negative button
     * finishes the activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("授予权限后才可使用");
        builder.setPositiveButton("去设置权限", (dialog, which) -> {
            isFromPermission = true;
            dialog.dismiss();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        builder.setNegativeButton("退出", (dialog, which) -> {
            finish();
        });
        builder.show();
    }


    //全屏模式
    private void fullScreenMode(MethodCall call, MethodChannel.Result result) {
        // Adds or clears FLAG_FULLSCREEN on the window; "isFullScreen" must be present because the
        // cast unboxes it.
        boolean isFullScreen = (boolean) call.argument("isFullScreen");
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        result.success(null);
    }

    /**
     * Reports the tracking session only when AppsflyerLogic says it still needs that
     * authorisation, then always replies null.
     */
    private void startTrackingAfterPermission(MethodCall call, MethodChannel.Result result) {
        if (AppsflyerLogic.getInstance().isNeedAuthGetIMEI()) {
            AppsflyerLogic.getInstance().reportTrackSession();
        }
        result.success(null);
    }

    /**
     * Opens the material picker with the counts Dart sends; the selection comes back through the
     * REQUEST_SELECT_CODE branch of onActivityResult.
     */
    private void pickerMaterialForFreeTemplate(MethodCall call, MethodChannel.Result result) {

        int totalSelectedCount = (int) call.argument("totalSelectedCount");
        int minMaterialNum = (int) call.argument("minMaterialNum");
        int recommendMaterialNum = (int) call.argument("recommendMaterialNum");
        int maxLeftCount = (int) call.argument("maxLeftCount");
        boolean isNewTask = (boolean) call.argument("isNewTask");
        String type = (String) call.argument("type");
        boolean singleExChange = false;
        // Only the "fromReplace" type turns on single-item exchange.
        if ("fromReplace".equals(type)) {
//            单独更换
            singleExChange = true;
        } //创建试用版会员的token与登录同步
        String userInfoJson = (String) call.argument("userInfo");
        // Without user JSON the call replies null at once and no picker opens.
        if (userInfoJson == null || userInfoJson.isEmpty()) {
            result.success(null);

            return;
        }
        UserVipInfo userVipInfo;

        Gson gson;
        try {
            gson = new Gson();
            userVipInfo = gson.fromJson(userInfoJson, UserVipInfo.class);
        } catch (JsonSyntaxException e) {

            // Unparsable user JSON is logged and answered with null, so the picker never opens
            // without a user.
            Logger.e(TAG, e.getMessage());
            result.success(null);
            //无法生成UserVip
            return;
        }


        // The token copy is the same as in editVideo and editProduct, done before the picker
        // opens.
        UserInfo userInfo = new UserInfo();
        userInfo.setAs_api_token(userVipInfo.getUser().getApi_token());
        userInfo.setIdentity_token(userVipInfo.getUser().getApi_token());
        LoginManager.getInstance().saveUserInfo(userInfo, false);
        //将全部数据保存到登录用户的信息中
        UserVipManager.getInstance().saveUserVipInfo(userVipInfo, false);
        VipManager.getInstance().saveVipInfo(userInfoJson);


        // The result is stored only after all early returns, so those paths never leave a pending
        // result behind.
        MyChannelResult.saveChannelResult(result);
        Bundle bundle = new Bundle();
        bundle.putBoolean("singleExchange", singleExChange);

        bundle.putInt("totalSelectedCount", totalSelectedCount);
        bundle.putInt("maxLeftCount", maxLeftCount);
        bundle.putInt("recommendMaterialNum", recommendMaterialNum);
        bundle.putInt("minMaterialNum", minMaterialNum);
        bundle.putBoolean("newTask", isNewTask);

        ARouter.getInstance()
                .build("/product/new_photo")
                .with(bundle)
                .withTransition(R.anim.translate_right_in, R.anim.no_change)
                .navigation(this, REQUEST_SELECT_CODE);
    }


    /**
     * Opens the picture page in image mode under request code 7, which onActivityResult answers
     * with the "localUrl" path.
     */
    private void gotoSystemPicture() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTrange", true);
        bundle.putString("hasVideo", "image");
        ARouter.getInstance().
                build("/product/picture")
                .with(bundle)
                .withTransition(R.anim.translate_right_in,
                        R.anim.no_change).navigation(this, 7);
    }


    //    使用eventbus监听上传素材的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadMaterialEvent(MaterialUploadEvent event) {
        // Runs on the main thread as set by ThreadMode.MAIN, so the channel and sink calls below
        // happen on the platform thread; events without a bean are only logged.
        UploadMaterialBean uploadMaterialBean = event.getUploadMaterialBean();

        if (uploadMaterialBean != null) {
            handleUploadResult(uploadMaterialBean);
        } else {
            Log.d(TAG, "onUploadMaterialEvent: " + "通知类型出错");
        }

    }

    // 把上传事件的状态转换为flutter端使用的状态
    private void handleUploadResult(UploadMaterialBean uploadMaterialBean) {
        // Maps the upload's raw status to an operateType and status for Dart, sends them with
        // progress and task id as JSON, and for a finished scene-less upload also sends the file
        // lists.
        int operateType;
        int status;
        // Make uploads use one table: 10 gives 20; 13, 23, 33 and 35 give 23; 41 gives 31; 24 and
        // 36 give 13; 32 gives 22; 34 gives 12 with operateType 3; anything else gives 21.
        if (uploadMaterialBean.isMake()) {
            int uploadEventStatus =uploadMaterialBean.getStatus();
            switch (uploadEventStatus) {
                case 10:
                    operateType = 4;
                    status = 20;
                    break;
                case 13:
                case 23:
                case 33:
                case 35:
                    operateType = 4;
                    status = 23;
                    break;
                case 41:
                    operateType = 4;
                    status = 31;
                    break;
                case 24:
                case 36:
                    operateType = 4;
                    status = 13;
                    break;
                case 32:
                    operateType = 4;
                    status = 22;
                    break;
                case 34:
                    // Status 34 also asks Dart to show the VIP dialog before the status event is
                    // sent.
                    operateType = 3;
                    mChannel.invokeMethod("showVipDialog", "");
                    status = 12;
                    break;
                default:
                    operateType = 4;
                    status = 21;
            }
        } else {
            // Non-make uploads: 10 stays 10; 13, 23, 24 and 36 give 13; 22 and 41 give 12;
            // anything else gives 11.
            switch (uploadMaterialBean.getStatus()) {
                case 10:
                    operateType = 4;
                    status = 10;
                    break;
                case 13:
                case 23:
                case 24:
                case 36:
                    operateType = 4;
                    status = 13;
                    break;
                case 22:
                case 41:
                    operateType = 4;
                    status = 12;
                    break;
                default:
                    operateType = 4;
                    status = 11;
            }

        }

        // The JSON carries operateType, progress, taskId, status and isNeedRender; a JSONException
        // from put is only logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("operateType", operateType);
            jsonObject.put("progress", uploadMaterialBean.getProgress());
            jsonObject.put("taskId", uploadMaterialBean.getTaskInfo().getTask_id());
            jsonObject.put("status", status);
            // isNeedRender is true only for make uploads that did not hit the VIP case.
            jsonObject.put("isNeedRender", operateType != 3 && uploadMaterialBean.isMake());


            String uploadStatusStr = jsonObject.toString();
            Log.e("uploadStatusStr", uploadStatusStr);
            // Events sent before Dart listens are dropped.
            if (eventSink != null) {
                eventSink.success(uploadStatusStr);
            }
            // A raw status 12 falls into the default branch, so a scene-less upload first sends
            // status 21 (make) or 11 (other), then the file lists, then a second event with status
            // 12.
            if (!uploadMaterialBean.isShouldUploadScenes() && uploadMaterialBean.getStatus() == 12) {
                List list = new ArrayList();
                List picvidlist = new ArrayList();
                List needRenderType = new ArrayList();
                List taskIdList = new ArrayList();
                // Four lists are built: uploaded file paths, shown unit values, one "1" or "0"
                // render flag, and one task id; Arrays.asList sends them to Dart as a single list
                // of lists.
                for (FileBase model : uploadMaterialBean.getUpLoad()) {
                    list.add(model.mPath);
                }
//                    发送图片道flutter修改状态
                for (ScenesUnit unit : uploadMaterialBean.getShowList()) {
                    picvidlist.add(unit.value);
                }
                needRenderType.add(uploadMaterialBean.isNeedRender() ? "1" : "0");
                taskIdList.add(uploadMaterialBean.getTaskInfo().getTask_id());
//                    把路径返回
                mChannel.invokeMethod("uploadComplete", Arrays.asList(list, picvidlist, needRenderType, taskIdList));
                // The same JSON object is reused, with only the status changed to 12.
                jsonObject.put("status", 12);

                String uploadStatusStr1 = jsonObject.toString();
                if (eventSink != null) {
                    eventSink.success(uploadStatusStr1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


    /**
     * Receives the final JSON from updateBaseInfo, or null on any failure; it is called exactly
     * once per update.
     */
    interface MyUpdateCallback {

        void result(String json);
    }


    /**
     * Hashes a local file with BinaryUtil.calculateMd5Str on a worker thread; checks run in order
     * and fail with codes -1 (no argument), -2 (null path) and -3 (no file), and a read failure
     * gives -4.
     */
    private void getFileMd5WithAliOssSdk(MethodCall call, MethodChannel.Result result) {
        if (!call.hasArgument("filePath")) {
            result.error("-1", "参数错误", "");
            return;
        }
        String filePath = call.argument("filePath");
        if (filePath == null) {
            result.error("-2", "参数错误,filePath is null", "");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            result.error("-3", "文件不存在", "");
            return;
        }
        // The hash reads the whole file, so it runs off the main thread and posts both replies
        // back through the main handler.
        ThreadManager.getShortPool().execute(() -> {
            try {
                long startTime = System.currentTimeMillis();
                String md5 = BinaryUtil.calculateMd5Str(filePath);
                Logger.i(TAG, "(java)md5 = " + md5 + " , spent:" + (System.currentTimeMillis() - startTime) + "ms");
                HandlerUtil.getMainHandler().post(() -> {
                    result.success(md5);
                });
            } catch (IOException e) {
                e.printStackTrace();
                HandlerUtil.getMainHandler().post(() -> {
                    result.error("-4", "Ali Oss SDK获取md5失败", "");
                });
            }

        });

    }
}
