/*
 * Runs one Google Play purchase, for either a one-time product or a subscription, and reports the
 * outcome through the shared Google pay listener held by PayCallback. startPay stores the order
 * details in fields, builds a fresh billing client and connects. Once the connection is up, it
 * looks up the product details and opens the purchase screen; the result arrives in
 * onPurchasesUpdated. A one-time product is uploaded to the order server and then consumed, while
 * a subscription is acknowledged and then uploaded. The upload, consume and acknowledge steps each
 * get one retry, and an upload that fails both times is kept for later through
 * NewGooglePayOrderManager.
 */
package com.pelnemex.payment.logic;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetWorkUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.payment.PaymentApplication;
import com.pelnemex.payment.R;
import com.pelnemex.payment.api.callback.PayCallback;
import com.pelnemex.payment.api.callback.PayRecord;
import com.pelnemex.payment.bean.GooglePostInfo;
import com.pelnemex.payment.bean.SubscriptionBean;
import com.pelnemex.payment.bean.TransactionResult;
import com.pelnemex.payment.bean.UploadOrderData;
import com.pelnemex.payment.helper.NewGooglePayOrderManager;
import com.pelnemex.payment.helper.OrderApiHelper;
import com.pelnemex.payment.util.PayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as both the purchase-update listener and the connection-state listener of the billing
 * client it builds, so every billing callback comes back to the fields set by the last startPay
 * call.
 */
public class NewGooglePayLogic implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "NewGooglePayLogic";

    /**
     * Static, so one connection is shared by every instance; initBillClient ends any earlier
     * client before it replaces this one.
     */
    private static BillingClient billingClient;

    private final Activity activity;
    private String identityToken;
    private String sku;
    private String userId;
    private boolean isSubscription;
    /**
     * Set only when the purchase screen is opened, and read later by buildPaymentJson, so an
     * upload needs a launched flow before it.
     */
    private SkuDetails skuDetails;

    /**
     * Filled only when the server returns a subscription with both a sku and a purchase token;
     * onPurchasesUpdated uses it to tell an upgrade or downgrade with no purchase list from an
     * ordinary result.
     */
    private SubscriptionBean.SubscriptionData subscriptionData;
    private Map<String, String> customParams;

    public NewGooglePayLogic(Activity activity) {
        this.activity = activity;
    }

    // 启动支付
    public void startPay(String identityToken, String sku, String userId, boolean isSubscription,Map<String, String> customParams) {
        // These fields must be set before any callback fires, because the whole asynchronous chain
        // reads them instead of taking parameters.
        this.sku = sku;
        this.userId = userId;
        this.identityToken = identityToken;
        this.isSubscription = isSubscription;
        this.customParams=customParams;
        PayCallback.getInstance().getGooglePayListener().onStart();
        // A subscription first fetches the user's current subscription off the main thread; a
        // one-time product connects at once.
        if (this.isSubscription) {
            queryUserSubscriptionInfo(identityToken, PaymentApplication.getInstance().getAppId());
        } else {
            initBillClient();
        }
    }

    private void queryUserSubscriptionInfo(String token, String appId) {
        Logger.i(TAG, "请求用户订阅信息.");
        ThreadManager.getSinglePool(TAG).execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the single worker pool named by TAG, since this is a blocking server
                // request.
                SubscriptionBean subscriptionBean = OrderApiHelper.getSubscriptionInfo(token, appId);
                if (subscriptionBean != null) {
                    // Both the sku and the token must be non-empty; otherwise subscriptionData
                    // keeps its old value, for example null on a new instance.
                    if (subscriptionBean.getData() != null && !TextUtils.isEmpty(subscriptionBean.getData().getSku())
                            && !TextUtils.isEmpty(subscriptionBean.getData().getToken())) {
                        subscriptionData = subscriptionBean.getData();
                        Logger.i(TAG, "获取到用户订阅信息， sku: " + subscriptionData.getSku() + ", purchase token: " + subscriptionData.getToken());
                    }
                }
                // Hands control back to the main thread and builds the billing client whether or
                // not subscription data came back.
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        initBillClient();
                    }
                });
            }
        });
    }

    private void initBillClient() {
        // Ends the previous static client first, so a second payment does not leave two
        // connections open.
        disconnectGooglePlay();
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        connectToGooglePlay();
    }

    private void connectToGooglePlay() {
        // Skips the connect request when the client already reports ready, which keeps a reconnect
        // from starting a second connection.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    public void disconnectGooglePlay() {
        if (billingClient != null) {
            billingClient.endConnection();
            Logger.i(TAG, "Disconnect to Google Play.");
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only an OK setup moves on to the product lookup; the product type is "subs" or "inapp",
        // taken from isSubscription.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.e(TAG, "Connect Google Play success. Type: " + (this.isSubscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP));
            querySkuDetailsBySku(this.sku, this.isSubscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP);
        } else {
            Logger.e(TAG, "Google play connection failure.ResponseCode=" + billingResult.getResponseCode()
                    + ", DebugMessage=" + billingResult.getDebugMessage());
            ToastUtil.showSafe(activity, R.string.payment_google_connect_fail);
            // The failure message reaches the listener with an empty first argument, as every
            // onFail call in this class does.
            onCallFail("Connect google failed.");
        }
    }

    /**
     * Null-safe helper used by the connection and product lookup failures to end the flow with one
     * onFail.
     */
    private void onCallFail(String msg) {
        PayCallback.IPayListener googlePayListener = PayCallback.getInstance().getGooglePayListener();
        if (googlePayListener != null) {
            googlePayListener.onFail("", msg);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Closes the dropped client before connectToGooglePlay checks isReady and starts the
        // connection again on the same object.
        billingClient.endConnection();
        Logger.i(TAG, "onBillingServiceDisconnected");
        connectToGooglePlay();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        Logger.e(TAG, "购买回调, purchaseList: " + purchaseList + "， billingResult: " + JSON.toJSONString(billingResult) + ", isSubscription: " + isSubscription);
        PayCallback.IPayListener googlePayListener = PayCallback.getInstance().getGooglePayListener();
        // Only an OK code counts as success; user cancel and every other code end the flow here
        // without touching the purchases.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.e(TAG, "购买成功，message: " + billingResult.getDebugMessage());
            // 订阅没有 purchaseList，在升降级时会返回 billingResponse.OK
            if (purchaseList == null) {
                // A null list with stored subscription data is reported as an upgrade or downgrade
                // success carrying the stored token; with no stored data, nothing is reported.
                if (subscriptionData != null && googlePayListener != null) { // 升降级
                    Logger.e(TAG, "升降级成功。purchaseToke: " + subscriptionData.getToken());
                    PayRecord.onPaySuccessRecord();
                    googlePayListener.onSuccess("Upgrade/Downgrade success. purchaseToke: " + subscriptionData.getToken());
                }
                return;
            }

            Logger.i(TAG, "Purchase list size: " + purchaseList.size());
            // Each purchase in the list is handled on its own, so one callback with two purchases
            // starts two upload chains.
            for (Purchase purchase : purchaseList) {
                if (isSubscription) {
                    //订阅
                    acknowledgePurchasesAsync(purchase, true, true);
                } else {
                    // One-time products are uploaded before they are consumed, so the server
                    // records the order while the purchase token is still unconsumed.
                    processConsumePurchase(purchase);
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (googlePayListener != null) {
                googlePayListener.onCancel();
            }
            Logger.e(TAG, "用户取消购买");
        } else {
            // Any code other than OK or USER_CANCELED, for example a network error, is passed on
            // with the billing debug message.
            if (googlePayListener != null) {
                googlePayListener.onFail("", "sdk paying error." + billingResult.getDebugMessage());
            }
        }
    }

    private void processConsumePurchase(Purchase purchase) {
        // Consuming, and the success callback that follows it, start only after the server has
        // confirmed the upload.
        uploadPaymentInfoAsync(purchase, new UploadOrderToServerListener() {
            @Override
            public void onUploadSuccess(String payment) {
                //内购
                consumePurchaseAsync(purchase, payment, true);
            }
        });
    }

    private void querySkuDetailsBySku(String sku, String skuType) {
        Logger.i(TAG, "querySkuDetailsBySku, sku: " + sku + ", skuType: " + skuType);

        List<String> skuList = new ArrayList<>();
        // Exactly one sku is asked for, so only the first entry of the result list is used.
        skuList.add(sku);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(skuType)
                .build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // An OK response with a null or empty list still ends in failure, since the
                    // sku is unknown to the store for this product type.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        startLaunchBillFlow(skuDetailsList.get(0));
                    } else {
                        Logger.i(TAG, "SkuDetailsList is empty.");
                        ToastUtil.showSafe(activity, R.string.payment_google_sku_empty);
                        onCallFail("The order list is empty.");
                    }
                } else {
                    Logger.e(TAG, "Query SkuDetails error.");
                    ToastUtil.showSafe(activity, R.string.payment_google_sku_fail);
                    onCallFail("Failed to obtain order information.");
                }
            }
        });
    }

    private void startLaunchBillFlow(SkuDetails skuDetails) {
        Logger.i(TAG, "Start Billing flow. sku: " + skuDetails.getSku());
        // Stored here because the upload later sends these product details along with the
        // purchase.
        this.skuDetails = skuDetails;
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(this.identityToken)
                .setSkuDetails(skuDetails);

        // Only the launch result is checked here; a failed launch is logged and no listener method
        // is called from this step.
        BillingResult result = billingClient.launchBillingFlow(this.activity, builder.build());
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.i(TAG, "Launch billing flow success.");
        } else {
            Logger.i(TAG, "Launch billing flow failed: " + result.getDebugMessage());
        }
    }

    private void consumePurchaseAsync(Purchase purchase, String payment, boolean again) {
        Logger.i(TAG, "Consume purchase...");
        // Consuming uses the purchase token and makes a one-time product buyable again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.i(TAG, "Consume purchase success.");
                    PayCallback.IPayListener googlePayListener = PayCallback.getInstance().getGooglePayListener();
                    if (googlePayListener != null) {
                        PayRecord.onPaySuccessRecord();
                        googlePayListener.onSuccess(payment);
                    }
                } else {
                    // The again flag allows exactly one retry: the first failure calls again with
                    // false, and a second failure is only logged.
                    Logger.i(TAG, "Consume purchase failed. again: " + again);
                    if (again) {
                        // 只试一次
                        consumePurchaseAsync(purchase, payment, false);
                    }
                }
            }
        });
    }

    private void acknowledgePurchasesAsync(Purchase purchase, boolean uploadServer, boolean again) {
        Logger.i(TAG, "Acknowledge purchase...");
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.i(TAG, "Acknowledge purchase success.");
                    // The upload runs only after a successful acknowledgement; it passes a null
                    // listener because uploadPaymentInfo itself reports subscription success.
                    if (uploadServer) {
                        uploadPaymentInfoAsync(purchase, null);
                    }
                } else {
                    Logger.i(TAG, "Acknowledge purchase failed. again: " + again);
                    if (again) {
                        // As with consuming, one retry with again set to false, so a second
                        // failure stops the chain.
                        acknowledgePurchasesAsync(purchase, uploadServer, false);
                    }
                }
            }
        });
    }

    private boolean isSubscriptionSupported() {
        // On SERVICE_DISCONNECTED it starts a reconnect but still returns false for this call.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return true;
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            connectToGooglePlay();
        }
        return false;
    }

    private String buildPaymentJson(Purchase purchase,Map<String, String> customParams) {
        // The serialized purchase has JSON strings nested inside it; removing backslashes and the
        // quotes around braces turns a field such as "json":"{\"a\":1}" into "json":{"a":1}, so it
        // parses as an object.
        String status = JSON.toJSONString(purchase);
        status = status.replace("\\", "");
        status = status.replace("\"{", "{");
        status = status.replace("}\"", "}");


        // The same unwrapping is done for the stored product details; this relies on
        // startLaunchBillFlow having set skuDetails.
        String payment = JSON.toJSONString(skuDetails);
        payment = payment.replace("\\", "");
        payment = payment.replace("\"{", "{");
        payment = payment.replace("}\"", "}");

        JSONObject json = new JSONObject();
        // The body has three parts: "payment" from the product details, "status" from the purchase
        // and "custom" from PayUtil; after that, the caller's custom parameters are added by
        // OrderApiHelper.
        try {
            JSONObject jsonObject = new JSONObject(payment);
            json.put("payment", jsonObject);
            json.put("status", new JSONObject(status));
            json.put("custom", PayUtil.buildCustomJson(activity.getApplicationContext(), this.identityToken));
            OrderApiHelper.addCustomInfo(json, customParams);
        } catch (Exception e) {
            // A parse error is only logged, so the caller gets whatever keys were added before the
            // exception, or "{}" if none were.
            Logger.e(TAG, "Build json error: " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * 上传支付信息
     */
    private void uploadPaymentInfoAsync(final Purchase purchase, final UploadOrderToServerListener listener) {
        // Runs on the same single worker pool as the subscription query, so the blocking post
        // stays off the main thread.
        ThreadManager.getSinglePool(TAG).execute(new Runnable() {
            @Override
            public void run() {
                // try again
                if (!uploadPaymentInfo(purchase, true, listener)) {
                    // The second attempt passes firstTry false, which is the only case in which a
                    // failure is reported.
                    uploadPaymentInfo(purchase, false, listener);
                }
            }
        });
    }

    private boolean uploadPaymentInfo(final Purchase purchase, boolean firstTry, final UploadOrderToServerListener listener) {
        // The JSON is built again on each attempt, so a retry sends the same fields read fresh
        // from the current state.
        String payment = buildPaymentJson(purchase,customParams);
        PayCallback.IPayListener googlePayListener = PayCallback.getInstance().getGooglePayListener();
        final GooglePostInfo postInfo = OrderApiHelper.postGooglePayTransactionResult(this.identityToken, payment);
        TransactionResult result = postInfo.getResult();
        if (result != null) {
            // Success needs HTTP status 200 and a transaction with transaction_status equal to 1;
            // any other mix, such as 200 with status 0, counts as a failed attempt.
            if (result.getStatus() == 200) {
                if (result.getData() != null && result.getData().getTransaction() != null &&
                        result.getData().getTransaction().getTransaction_status() == 1) {
                    Logger.i(TAG, "Upload payment info success.");
                    if (googlePayListener != null) {
                        // Only subscriptions report success here, with the server's transaction
                        // id; one-time products report it after consuming, through the listener
                        // below.
                        if (isSubscription) {
                            PayRecord.onPaySuccessRecord();
                            googlePayListener.onSuccess(result.getData().getTransaction().getTransaction_id());
                        }
                    }
                    // For one-time products, this listener is the one from processConsumePurchase
                    // that starts the consume step with the same JSON.
                    if (listener != null) {
                        listener.onUploadSuccess(payment);
                    }
                    return true;
                }
            }
        }
        // A failed first attempt returns quietly so the caller can retry; only the second failure
        // reaches onUploadPaymentFail.
        if (!firstTry) {
            if (googlePayListener != null) {
                onUploadPaymentFail(payment, purchase, postInfo, googlePayListener);
            }
        }
        return false;
    }

    private void onUploadPaymentFail(String payment, Purchase purchase, GooglePostInfo postInfo, PayCallback.IPayListener googlePayListener) {
        //失败，可直接获取ip，保证查问题时可以查询ip地址
        NetWorkUtil.getPublicIpAddress(activity.getApplicationContext(), new NetWorkUtil.IpGetListener() {
            @Override
            public void onIpGet(String ip) {
                // The error report is built only after the public IP lookup calls back, so onFail
                // is delayed until then.
                Map<String, String> errorMap = new HashMap<>();
                errorMap.put("__userIp__", ip);
                // The HTTP error code and message come from the post result, so they describe the
                // last attempt.
                errorMap.put("__httpErrorCode__", postInfo.getErrorCode() + "");
                errorMap.put("__httpErrorMsg__", postInfo.getErrorMsg());
                errorMap.put("__orderid__", purchase.getOrderId());
                errorMap.put("__userid__", userId);
                errorMap.put("__version__", DeviceUtil.getVersionName(activity.getApplicationContext()));
                errorMap.put("__deviceModel__", Build.MODEL);//机型
                JSONObject jsonObject = new JSONObject(errorMap);
                Logger.d("NewGooglePayLogic onPaymentUploadFail jsonObject: " + payment + ", \nerrorJson: " + jsonObject.toString());
                // The failure text contains the whole error map as JSON, so the listener receives
                // the IP, order id, user id, app version and device model.
                googlePayListener.onFail("", "sdk paying error." + jsonObject.toString());
                /** 将订单存起来，避免异常 */
                if (!TextUtils.isEmpty(userId)) {
                    // Saved with the same payment JSON so it can be uploaded later; this is
                    // skipped when userId is empty.
                    NewGooglePayOrderManager googlePayOrderManager = NewGooglePayOrderManager.getInstance(activity.getApplicationContext());
                    googlePayOrderManager.saveUnUploadOrder(new UploadOrderData(userId, purchase.getPurchaseToken(), purchase.getOrderId(), payment));
                }
            }
        });
    }

    /**
     * Called from the upload worker thread with the exact JSON that the server accepted.
     */
    public interface UploadOrderToServerListener {
        void onUploadSuccess(String payment);
    }
}
