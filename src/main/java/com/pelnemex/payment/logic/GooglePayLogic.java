package com.pelnemex.payment.logic;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：Google Play 内购 (旧接口) </p>
 * In-app purchase of one sku, run by NewGooglePayLogic (server upload before consume); a coupon
 * travels to the server as the "coupon" custom parameter.
 */
public class GooglePayLogic {
    private final Activity activity;

    public GooglePayLogic(Activity activity) {
        this.activity = activity;
    }

    public void pay(String token, String sku, Map<String, String> customParams) {
        pay(token, sku, null, customParams);
    }

    public void pay(String token, String sku, String couponCode, Map<String, String> customParams) {
        Map<String, String> params = customParams;
        if (!TextUtils.isEmpty(couponCode)) {
            params = customParams == null ? new HashMap<>() : new HashMap<>(customParams);
            params.put("coupon", couponCode);
        }
        new NewGooglePayLogic(activity).startPay(token, sku, null, false, params);
    }
}
