/*
 * Static helpers that send AppsFlyer in-app events. Every public method ends in the three-argument
 * trackCustomEvent, which replaces a null map with an empty one before calling logEvent. The
 * first-install event is guarded by a flag in private SharedPreferences, so it goes out once until
 * the app's data is cleared.
 */
package com.pelnemex.tracker.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer 事件上报
 */
public class AppsFlyerUtil {
    /**
     * Preference file and key holding the flag that the first-install event was already sent.
     */
    private static final String SP_NAME = "tracker_apps_flyer";
    private static final String SP_FIRST_INSTALL = "first_install_tracked";

    public static final String EVENT_FIRST_INSTALL = "first_install";
    public static final String EVENT_PURCHASE_PAGE = "purchase_page";

    /**
     * 自定义事件
     */
    public static void trackCustomEvent(Context context, String eventName) {
        trackCustomEvent(context, eventName, new HashMap<>());
    }

    /**
     * 自定义事件
     */
    public static void trackCustomEvent(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues == null ? new HashMap<>() : eventValues);
    }

    /**
     * 首次安装事件，每次安装只上报一次
     */
    public static void trackFirstInstallEvent(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(SP_FIRST_INSTALL, false)) {
            return;
        }
        // The flag is written only after logEvent returns, so if logEvent throws, the flag stays
        // unset and the next call tries again.
        trackCustomEvent(context, EVENT_FIRST_INSTALL);
        sp.edit().putBoolean(SP_FIRST_INSTALL, true).apply();
    }

    /**
     * 进入购买页，来源和触发功能为空时不带
     */
    public static void trackPurchasePageEvent(Context context, String purchaseSource, String startedPurchaseFunc) {
        Map<String, Object> values = new HashMap<>();
        // Null and empty values are both left out. For example, ("banner", "") sends only
        // purchase_source.
        if (!TextUtils.isEmpty(purchaseSource)) {
            values.put("purchase_source", purchaseSource);
        }
        if (!TextUtils.isEmpty(startedPurchaseFunc)) {
            values.put("started_purchase_func", startedPurchaseFunc);
        }
        trackCustomEvent(context, EVENT_PURCHASE_PAGE, values);
    }

    /**
     * 发起支付
     */
    public static void trackCheckoutEvent(Context context, String sku, String currency, float price) {
        Map<String, Object> values = new HashMap<>();
        // Uses the SDK's standard checkout parameter names; price is stored boxed as a Float.
        values.put(AFInAppEventParameterName.CONTENT_ID, sku);
        values.put(AFInAppEventParameterName.CURRENCY, currency);
        values.put(AFInAppEventParameterName.PRICE, price);
        trackCustomEvent(context, AFInAppEventType.INITIATED_CHECKOUT, values);
    }

    /**
     * 支付成功
     */
    public static void trackPurchaseEvent(Context context) {
        trackCustomEvent(context, AFInAppEventType.PURCHASE);
    }

    /**
     * 注册成功
     */
    public static void trackRegisterEvent(Context context) {
        trackCustomEvent(context, AFInAppEventType.COMPLETE_REGISTRATION);
    }
}
