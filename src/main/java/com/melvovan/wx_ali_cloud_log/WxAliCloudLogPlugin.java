/*
 * Bridges a Flutter method channel to a behavior-logging SDK that sends records to an Aliyun log
 * store. The channel is created and bound in onAttachedToEngine, or through the older registerWith
 * path. initAliCloudLog configures the shared SDK instance with the application context captured
 * at attach time. Each aliCloudLog call then forwards a key point and a string map to that same
 * instance. The current activity is tracked weakly through the activity lifecycle callbacks.
 */
package com.melvovan.wx_ali_cloud_log;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.pelnemex.wxbehavior.api.WxBehaviorLogException;
import com.pelnemex.wxbehavior.api.WxBehaviorPostLogRequest;
import com.pelnemex.wxbehavior.api.WxBehaviorPostLogResult;
import com.pelnemex.wxbehavior.config.AKSKConfig;
import com.pelnemex.wxbehavior.config.WxBehaviorConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;
import java.util.Map;

public class WxAliCloudLogPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    private static final String TAG = "WxAliCloudLogPlugin";

    /**
     * Channel name used by both registration paths; it must match the name the Dart side opens.
     */
    private static final String PLUGIN_NAME = "wx_ali_cloud_log";
    private MethodChannel channel;
    private Application mApplication;
    private WeakReference<Activity> mActivity;


    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), PLUGIN_NAME);
        // The cast holds because Flutter hands over the application context, which is kept here
        // because SDK init runs later, on a channel call.
        mApplication = (Application) flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(this);
    }


    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        switch (call.method) {
            // Either argument is null when the Dart map lacks it. The reply is sent as soon as the
            // record is handed to the SDK, not when the upload finishes; the upload's outcome only
            // reaches the log callback.
            case "aliCloudLog": {
                String keyPoint = call.argument("keyPoint");
                Map<String, String> dict = call.argument("dict");
                WxBehaviorLog.getInstance().uploadLogRecord(keyPoint, dict);
                result.success("");
                break;
            }
            case "initAliCloudLog": {
                // The store name comes from an Android-specific key, so the Dart side can pass a
                // different store per platform.
                String storeName = call.argument("androidStoreName");
                initAliCloudLog(storeName);
                result.success("");
                break;
            }
            default:
                result.notImplemented();
        }
    }

    /**
     * Builds the config from a fixed endpoint and project plus the given store name, attaches key
     * credentials and a callback, and initializes the shared instance. It relies on mApplication,
     * which is only set once an attach path has run.
     */
    private void initAliCloudLog(String androidStoreName) {
        // initialize
        WxBehaviorConfig wxBehaviorConfig = new WxBehaviorConfig(
                "cn-hongkong.log.aliyuncs.com",
                "wx-user-behavior",
                androidStoreName);
        AKSKConfig akskConfig = new AKSKConfig("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        WxBehaviorLog.getInstance().init(mApplication, wxBehaviorConfig, false)
                .setAkskConfig(akskConfig)
                .setAliyunLogCallback(new WxBehaviorLog.AliyunLogCallback() {
                    @Override
                    public void onSuccess(String key, WxBehaviorPostLogRequest request, WxBehaviorPostLogResult result) {
                        Log.i(TAG, key);
                    }

                    @Override
                    public void onFailure(String key, WxBehaviorPostLogRequest request, WxBehaviorLogException exception) {
                        Log.e(TAG, "key:" + key + "request: " + request.mLogGroupStr + " exception:" + exception.getErrorMessage());
                    }
                });
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        mApplication = (Application) binding.getApplicationContext();
    }


    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Held weakly so the plugin does not keep a destroyed activity alive; it is cleared again
        // in onDetachedFromActivity.
        mActivity = new WeakReference<>(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {
        mActivity = null;

    }


    /**
     * Fills the same fields as onAttachedToEngine, but from a Registrar, and returns this so
     * registerWith can pass the result straight to setMethodCallHandler.
     */
    public WxAliCloudLogPlugin initPlugin(MethodChannel channel, PluginRegistry.Registrar registrar) {
        this.channel = channel;
        mApplication = (Application) registrar.context().getApplicationContext();
        mActivity = new WeakReference<>(registrar.activity());
        return this;
    }

    /**
     * Entry point for the older Registrar-based registration API; it creates its own channel and
     * plugin instance instead of receiving a FlutterPluginBinding.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        MethodChannel channel = new MethodChannel(registrar.messenger(), PLUGIN_NAME);
        WxAliCloudLogPlugin wxAliCloudLogPlugin = new WxAliCloudLogPlugin();
        channel.setMethodCallHandler(wxAliCloudLogPlugin.initPlugin(channel, registrar));
    }

}
