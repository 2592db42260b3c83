/*
 * Process-wide payment configuration reached through a lazily created singleton. The host app
 * calls applicationOnCreate to store its Application and context in static fields. It then calls
 * init to subscribe to "PaymentShellEgg" bundles, which can switch the test and PayPal sandbox
 * flags at any later time. Setters return the same instance so calls can be chained, and the
 * channel and attribution id are read from AppConfig on each call.
 */
package com.pelnemex.payment;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.payment.helper.WXGateway;

import java.util.Map;

/**
 * <p>描述：支付内部依赖配置 </p>
 */
public class PaymentApplication {
    /**
     * Static, unlike the other settings, though it is only reached through instance methods.
     */
    private static String mAppId;
    private boolean isTestEnv;
    private boolean isPayPalSandbox;
    private Map<String, String> customParams;

    private static Context mContext;
    private static Application mApplication;

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class Instance {
        private static final PaymentApplication INSTANCE = new PaymentApplication();
    }

    public static PaymentApplication getInstance() {
        return Instance.INSTANCE;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * Writes static fields through this; getContext and getApplication return null until this
     * runs.
     */
    public PaymentApplication applicationOnCreate(Application app) {
        this.mContext = app.getApplicationContext();
        this.mApplication = app;
        return this;
    }

    public PaymentApplication init() {
        // 从壳子接受支付信息
        LiveEventBus.get().with("PaymentShellEgg", Bundle.class).myObserveForever(
                bundle -> {
                    // For both test and sandbox, a missing key falls back to the debug flag from
                    // AppConfig.
                    boolean isTest = bundle.getBoolean("isTest", AppConfig.meta().isDebug());
                    setPayPalSandbox(bundle.getBoolean("isSandBox", AppConfig.meta().isDebug()));
                    setTestEnv(isTest);
                }
        );
        return this;
    }

    /**
     * WXGateway is called only when both values are non-empty; otherwise nothing happens.
     */
    public PaymentApplication setGatewaySecret(String gatewayConsumer, String gatewaySecret) {
        if (!TextUtils.isEmpty(gatewayConsumer) && !TextUtils.isEmpty(gatewaySecret)) {
            WXGateway.setConsumer(gatewayConsumer, gatewaySecret);
        }
        return this;
    }

    public PaymentApplication setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public String getAppId() {
        return mAppId;
    }

    public PaymentApplication setTestEnv(boolean testEnv) {
        isTestEnv = testEnv;
        return this;
    }

    public boolean isTestEnv() {
        return isTestEnv;
    }

    public PaymentApplication setPayPalSandbox(boolean payPalSandbox) {
        isPayPalSandbox = payPalSandbox;
        return this;
    }

    public boolean isPayPalSandbox() {
        return isPayPalSandbox;
    }

    public String getAppChannel() {
        return AppConfig.meta().getAppType();
    }

    public String getSelfAttributionId() {
        return AppConfig.meta().getSelfAttributionId();
    }

    public Map<String, String> getCustomParams() {
        return customParams;
    }

    public PaymentApplication setCustomParams(Map<String, String> customParams) {
        this.customParams = customParams;
        return this;
    }
}
