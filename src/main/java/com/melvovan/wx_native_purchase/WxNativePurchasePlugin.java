/*
 * Bridges the Flutter channel "wx_native_purchase" to a native payment library. A
 * "purchaseProduct" call stores its Result, re-registers the pay listeners, and starts a China or
 * an overseas payment depending on the isCN flag. With no payType the payment goes through a
 * builder that receives the activity's fragment manager; with a payType it goes straight to a
 * per-provider logic class. Outcomes come back asynchronously, either through PayCallback
 * listeners that post to the main thread and answer the stored Result, or through an EventBus
 * RegisterEvent. Because the stored Result and the weak activity reference are shared, a purchase
 * needs an attached FragmentActivity, and only the latest call's Result is answered.
 */
package com.melvovan.wx_native_purchase;

import static com.melvovan.wx_native_purchase.Constant.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.payment.api.ChinaPay;
import com.pelnemex.payment.api.OverseaPay;
import com.pelnemex.payment.api.callback.PayCallback;
import com.pelnemex.payment.logic.AliPayLogic;
import com.pelnemex.payment.logic.GooglePayLogic;
import com.pelnemex.payment.logic.PayPalPayLogic;
import com.pelnemex.payment.logic.WeChatPayLogic;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WxNativePurchasePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {
    private static final String TAG = "WxNativePurchasePlugin";
    private static final String PLUGIN_NAME = "wx_native_purchase";
    private MethodChannel channel;
    private Application mApplication;
    /**
     * Weak, so the plugin does not keep the activity alive. It is set on attach, cleared on
     * detach, and read by every path that launches a payment.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Pending reply for the latest purchaseProduct call. Each new call overwrites it, and the pay
     * helpers and onRegisterCallback answer whichever Result is stored at the moment they run.
     */
    MethodChannel.Result result = null;
    /**
     * Bound to the main looper, so Result methods run on the platform thread, as Flutter requires,
     * whatever thread the pay listener was called on.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding pluginBinding) {
        // The EventBus registration here is paired with unregister in onDetachedFromEngine. It is
        // what lets onRegisterCallback receive RegisterEvent posts.
        channel = new MethodChannel(pluginBinding.getBinaryMessenger(), PLUGIN_NAME);
        channel.setMethodCallHandler(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        switch (method) {
            case "purchaseProduct":
                try {
                    // Stored before anything is launched, so listeners that fire during the launch
                    // already see the pending Result.
                    this.result = result;
                    // A native page (VIP, top-up) may have taken the pay listeners since the last purchase.
                    registerCallback();
                    // Arguments arrive as a list whose first element is the parameter map. A
                    // missing isCN throws on unboxing, and any exception from parsing or launching
                    // is only logged in the catch below.
                    List arguments = (List) call.arguments();
                    Map<String, Object> params = (Map<String, Object>) arguments.get(0);
                    boolean isCN = (boolean) params.get(KEY_IS_CN);
                    if (isCN) {
                        purchaseProductChina(params);
                    } else {
                        purchaseProductOversea(params);
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                    e.printStackTrace();
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Overseas path: productId is the Google SKU and paypalId is the PayPal SKU. Payment extras
     * come from the optional extends map.
     */
    private void purchaseProductOversea(Map<String, Object> params) {
        String productId = (String) params.get(KEY_PRODUCT_ID);
        String idToken = (String) params.get(KEY_ID_TOKEN);
        String appId = (String) params.get(KEY_APP_ID);
        // price must arrive as a Double; a Dart int arrives as an Integer and throws
        // ClassCastException, which ends in onMethodCall's catch.
        double price = (double) params.get(KEY_PRICE);
        Map<String, Object> extendsParams = (Map<String, Object>) params.get(KEY_EXTENDS);

        String payType = null;
        String paypalName = null, paypalId = null, couponCode, taskId, outputType;
        Map<String, String> customParams = null;
        if (extendsParams != null) {
            payType = (String) extendsParams.get(KEY_PAY_TYPE);
            paypalName = (String) extendsParams.get(KEY_PAY_PAL_NAME);
            paypalId = (String) extendsParams.get(KEY_PAY_PAL_ID);
            couponCode = (String) extendsParams.get(KEY_COUPON_CODE);
            taskId = (String) extendsParams.get(KEY_TASK_ID);
            outputType = (String) extendsParams.get(KEY_OUTPUT_TYPE);

            // customParams is built only when taskId or outputType is non-empty, with both values
            // nested as a JSON string under "extends". For example, "t1" and "o1" give
            // {"task_id":"t1","output_type":"o1"}, and JSONObject.put leaves out a null value.
            if (!TextUtils.isEmpty(taskId) || !TextUtils.isEmpty(outputType)) {
                customParams = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(KEY_TASK_ID, taskId);
                    jsonObject.put(KEY_OUTPUT_TYPE, outputType);
                    customParams.put(KEY_EXTENDS, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no payType, both SKUs are needed; if either is null, only an error is logged and no
        // payment starts.
        if (payType == null) {
            if (paypalId != null && productId != null) {
                String buildInAppType = AppConfig.meta().getBuildInAppType();
                // PayPal is hidden from the builder when the build type equals "chn-googleplay".
                boolean isChoGoogle = "chn-googleplay".equals(buildInAppType);

                OverseaPay.PayBuilder payBuilder = new OverseaPay.PayBuilder();
                // The price is sent as the text of the Double, so 4.99 becomes "4.99" and 5
                // becomes "5.0".
                payBuilder.setToken(idToken)
                        .setUseNewGooglePay(true)
                        .setCustomParams(customParams)
                        .setGoogleSku(productId)
                        .setShowPrice(price + "");

                // The cast needs the attached activity to be a FragmentActivity. After
                // onDetachedFromActivity, mActivity is null, so this throws into onMethodCall's
                // catch.
                payBuilder.setPayPalSku(paypalId)
                        .setHidePayPal(isChoGoogle)
                        .setCustomParams(customParams)
                        .build().pay2(((FragmentActivity) mActivity.get()).getSupportFragmentManager());
            } else {
                Log.e("PayOverseaActivity", "paypalId:" + paypalId + " googleId:" + productId);
            }
        } else if (PAY_TYPE_GOOGLE.equals(payType)) {
            GooglePayLogic mGooglePayLogic = new GooglePayLogic(mActivity.get());
            mGooglePayLogic.pay(idToken, productId, customParams);
        } else if (PAY_TYPE_PAYPAL.equals(payType)) {
            PayPalPayLogic payPalPayLogic = new PayPalPayLogic(mActivity.get());
            payPalPayLogic.pay(idToken, paypalId, customParams);
        }
    }

    /**
     * China path: it reads the same top-level keys as the overseas path and passes appId on to the
     * China builder and to WeChat. The extras are all null when extends is absent.
     */
    private void purchaseProductChina(Map<String, Object> params) {
        String productId = (String) params.get(KEY_PRODUCT_ID);
        String idToken = (String) params.get(KEY_ID_TOKEN);
        String appId = (String) params.get(KEY_APP_ID);
        double price = (double) params.get(KEY_PRICE);
        Map<String, Object> extendsParams = (Map<String, Object>) params.get(KEY_EXTENDS);

        String payType = null;
        String couponCode, taskId, outputType;
        if (extendsParams != null) {
            payType = (String) extendsParams.get(KEY_PAY_TYPE);
            couponCode = (String) extendsParams.get(KEY_COUPON_CODE);
            taskId = (String) extendsParams.get(KEY_TASK_ID);
            outputType = (String) extendsParams.get(KEY_OUTPUT_TYPE);
        } else {
            couponCode = null;
            taskId = null;
            outputType = null;
        }

        // The template is picked by which extras are non-null. All three use coupon_payInfo;
        // taskId and outputType without a coupon use payInfo; a coupon alone uses the coupon
        // template. Any other mix, such as a coupon with only taskId, falls back to the plain
        // product template.
        if (payType == null) {
            String productJson;
            if (couponCode != null && taskId != null && outputType != null) {
                productJson = String.format(Constant.template_productJson_coupon_payInfo, productId, couponCode, taskId, outputType);
            } else if (couponCode == null && taskId != null && outputType != null) {
                productJson = String.format(Constant.template_productJson_payInfo, productId, taskId, outputType);
            } else if (couponCode != null && taskId == null && outputType == null) {
                productJson = String.format(Constant.template_productJson_coupon, productId, couponCode);
            } else {
                productJson = String.format(Constant.template_productJson, productId);
            }

            ChinaPay.PayBuilder payBuilder = new ChinaPay.PayBuilder();
            // The payment account is WX_ACCOUNT, and the price text follows the same
            // Double-to-string rule as the overseas builder.
            payBuilder.setToken(idToken)
                    .setProductJson(productJson)
                    .setPaymentAccount(Constant.WX_ACCOUNT)
                    .setAppId(appId)
                    .setShowPrice(price + "")
                    .build().pay2(((FragmentActivity) mActivity.get()).getSupportFragmentManager());
        } else {
            // Direct payments carry only productId and the coupon; taskId and outputType are not
            // put into this JSON.
            String productJson;
            if (couponCode != null) {
                productJson = String.format(Constant.template_productJson_coupon, productId, couponCode);
            } else {
                productJson = String.format(Constant.template_productJson, productId);
            }

            // Alipay and WeChat are the only payType values handled here; any other value launches
            // nothing.
            if (PAY_TYPE_ALIPAY.equals(payType)) {
                AliPayLogic aliPayLogic = new AliPayLogic(mActivity.get());
                aliPayLogic.pay(idToken, productJson, true);
            } else if (PAY_TYPE_WECHAT.equals(payType)) {
                WeChatPayLogic weChatPayLogic = new WeChatPayLogic(mActivity.get());
                weChatPayLogic.pay(idToken, productJson, Constant.WX_ACCOUNT, appId);
            }
        }
    }


    /**
     * EventBus runs this on the main thread. On success it answers the pending Result with the
     * event's message; otherwise it sends an error whose code is getCode() as a string. It then
     * clears result, so later pay helpers find no pending Result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterCallback(RegisterEvent registerEvent) {
        Logger.d(TAG, "onRegisterCallback" + registerEvent.toString() + " result:" + result);
        try {
            if (result != null) {
                if (registerEvent.isSuc()) {
                    result.success(registerEvent.getMsg());
                } else {
                    result.error(registerEvent.getCode() + "", registerEvent.getMsg(), registerEvent.getMsg());
                }
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Mirrors the registration in onAttachedToEngine; without it this instance would stay
        // subscribed after the engine is gone.
        EventBus.getDefault().unregister(this);
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        mActivity = new WeakReference<>(binding.getActivity());
        // The listener is registered, but onActivityResult returns false, so no activity result is
        // consumed here.
        binding.addActivityResultListener(this);
        // Pay listeners are registered here and again with each purchaseProduct.
        registerCallback();
        Log.d(TAG, "onAttachedToActivity mActivity:" + mActivity.get().toString());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
        // From here on, a purchase throws at mActivity.get() until an activity attaches again.
        mActivity = null;
        Log.d(TAG, "onDetachedFromActivity mActivity: null");
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Used by registerWith. It only stores the channel, application and activity; EventBus is set up
     * only in the FlutterPlugin path.
     */
    public WxNativePurchasePlugin initPlugin(MethodChannel channel, PluginRegistry.Registrar registrar) {
        this.channel = channel;
        mApplication = (Application) registrar.context().getApplicationContext();
        mActivity = new WeakReference<>(registrar.activity());
        Log.d(TAG, "initPlugin mActivity:" + mActivity.get().toString());
        return this;
    }

    // Registration through the legacy Registrar API.
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // initPlugin returns the same instance, which becomes the channel's handler.
        MethodChannel channel = new MethodChannel(registrar.messenger(), PLUGIN_NAME);
        final WxNativePurchasePlugin plugin = new WxNativePurchasePlugin();
        channel.setMethodCallHandler(plugin.initPlugin(channel, registrar));
    }

    /**
     * Registers one listener per provider on the PayCallback singleton. Each maps its outcome to
     * onPayStartFail, onPaySuccess, onPayCancel or onPayFail, passing a method label that Flutter
     * sees in the reply map.
     */
    private void registerCallback() {
        PayCallback.getInstance().registerAliPay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
                Logger.d(TAG, "AliPay onStart");
            }

            @Override
            public void onStartFail() {
                Logger.d(TAG, "AliPay onStartFail");
                onPayStartFail("AliPay");
            }

            @Override
            public void onSuccess(String orderId) {
                Logger.d(TAG, "AliPay onSuccess " + orderId);
                onPaySuccess(orderId, "AliPay");
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "AliPay onCancel");
                onPayCancel("AliPay");
            }

            @Override
            public void onFail(String orderId, String msg) {
                Logger.d(TAG, "AliPay onFail " + orderId);
                onPayFail(orderId, msg, "AliPay");
            }
        });
        PayCallback.getInstance().registerWeChatPay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
                Logger.d(TAG, "WeChatPay onStart");
            }

            @Override
            public void onStartFail() {
                Logger.d(TAG, "WeChatPay onStartFail");
                // WeChat replies carry the label "weChat" with a lowercase w.
                onPayStartFail("weChat");
            }

            @Override
            public void onSuccess(String orderId) {
                Logger.d(TAG, "WeChatPay onSuccess " + orderId);
                onPaySuccess(orderId, "weChat");

            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "WeChatPay onCancel");
                onPayCancel("weChat");

            }

            @Override
            public void onFail(String orderId, String msg) {
                Logger.d(TAG, "WeChatPay onFail " + orderId);
                onPayFail(orderId, msg, "weChat");
            }
        });

        PayCallback.getInstance().registerGooglePay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStartFail() {
                // Google replies are labelled "GooglePlay", except on success where the label is
                // "GooglePay", so code that matches the method string sees both.
                onPayStartFail("GooglePlay");
            }

            @Override
            public void onSuccess(String orderId) {
                onPaySuccess(orderId, "GooglePay");
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "GooglePay onCancel");
                onPayCancel("GooglePlay");
            }

            @Override
            public void onFail(String orderId, String msg) {
                Logger.d(TAG, "GooglePay onFail " + orderId);
                onPayFail(orderId, msg, "GooglePlay");
            }
        });
        PayCallback.getInstance().registerPayPal(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
                Logger.d(TAG, "PayPal onStart");
            }

            @Override
            public void onStartFail() {
                // A PayPal start failure is only logged; it posts no reply.
                Logger.d(TAG, "PayPal onStartFail");
            }

            @Override
            public void onSuccess(String orderId) {
                onPaySuccess(orderId, "PayPal");
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "PayPal onCancel");
                onPayCancel("PayPal");
            }

            @Override
            public void onFail(String orderId, String msg) {
                onPayFail(orderId, msg, "PayPal");
            }
        });
    }

    /**
     * Each onPay helper reads result when its Runnable runs, not when the listener fires. A start
     * failure is sent as error code "-1" with message "onStartFail" and details {method: label}.
     */
    private void onPayStartFail(final String payMethod) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The catch absorbs the exception Flutter throws when a Result that was already
                // answered is answered again.
                try {
                    if (result != null) {
                        Map<String, String> map=new HashMap<String, String>();
                        map.put("method",payMethod);
                        result.error(Constant.ERROR_CODE_START_FAIL+"", "onStartFail",map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A cancel is reported as a Flutter error with code "0", message "onCancel" and details
     * {method: label}.
     */
    private void onPayCancel(final String payMethod) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (result != null) {
                        Map<String, String> map=new HashMap<String, String>();
                        map.put("method",payMethod);
                        result.error(Constant.ERROR_CODE_CANCEL+"", "onCancel",map);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The only success reply from the pay listeners: a map such as {method: "PayPal",
     * transactionId: orderId}.
     */
    private void onPaySuccess(final String orderId, final String payMethod) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (result != null) {
                        Map<String, String> map=new HashMap<String, String>();
                        map.put("method",payMethod);
                        map.put("transactionId",orderId);
                        result.success(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A failure carries code "-2", message "onPayFail" and details with method, transactionId and
     * errMsg; a null orderId or msg is stored as null in the map.
     */
    private void onPayFail(final String orderId, final String msg, final String payMethod) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (result != null) {
                        Map<String, String> map=new HashMap<String, String>();
                        map.put("method",payMethod);
                        map.put("transactionId",orderId);
                        map.put("errMsg",msg);
                        result.error(Constant.ERROR_CODE_FAIL+"", "onPayFail",map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
