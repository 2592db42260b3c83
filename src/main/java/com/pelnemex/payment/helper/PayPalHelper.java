/*
 * Starts and stops the PayPal SDK service and turns the PayPal payment activity's result into one
 * of four callbacks. One shared instance is created on first use. startPayPalService hands the
 * service a configuration built at call time, and stopPayPalService stops the same service class.
 * Whether that configuration targets sandbox or production is read from PaymentApplication each
 * time it is built.
 */
package com.pelnemex.payment.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.payment.PaymentApplication;

/**
 * <p>描述：PayPal SDK 服务与支付结果 </p>
 */
public class PayPalHelper {
    private static final String TAG = "PayPalHelper";

    /**
     * Holder class: the JVM initialises it, and so creates INSTANCE, only on the first getInstance
     * call, and class initialisation runs once even with concurrent callers.
     */
    private static class Instance {
        private static final PayPalHelper INSTANCE = new PayPalHelper();
    }

    public static PayPalHelper getInstance() {
        return Instance.INSTANCE;
    }

    private PayPalHelper() {
    }

    public interface DoResult {
        void confirmSuccess(String msg);

        void confirmNetWorkError();

        void customerCanceled();

        void invalidPaymentConfiguration();
    }

    /**
     * A fresh configuration is built per call, so a change to PaymentApplication's sandbox flag
     * applies to the next service start.
     */
    private PayPalConfiguration getConfiguration() {
        return new PayPalConfiguration().environment(PaymentApplication.getInstance().isPayPalSandbox()
                ? PayPalConfiguration.ENVIRONMENT_SANDBOX : PayPalConfiguration.ENVIRONMENT_PRODUCTION);
    }

    public void startPayPalService(Context context) {
        Intent intent = new Intent(context, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, getConfiguration());
        context.startService(intent);
    }

    public void stopPayPalService(Context context) {
        context.stopService(new Intent(context, PayPalService.class));
    }

    /**
     * Reads the PayPal activity result: a confirmed payment (with the coupon code in the message),
     * a cancel, or an invalid configuration; anything else counts as a network error.
     */
    public void confirmPayResult(Activity activity, int requestCode, int resultCode, Intent data, String couponCode, DoResult doResult) {
        if (resultCode == Activity.RESULT_OK) {
            // A missing Intent or a missing confirmation extra falls through to
            // confirmNetWorkError below.
            PaymentConfirmation confirm = data == null ? null : data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                try {
                    org.json.JSONObject json = confirm.toJSONObject();
                    // An empty coupon string is still added; only null skips it.
                    if (couponCode != null) {
                        json.put("coupon", couponCode);
                    }
                    doResult.confirmSuccess(json.toString());
                    return;
                } catch (Exception e) {
                    Logger.e(e, TAG + " confirmPayResult ex:");
                }
            }
            // Reached when RESULT_OK carries no confirmation or building the JSON threw.
            doResult.confirmNetWorkError();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            doResult.customerCanceled();
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            doResult.invalidPaymentConfiguration();
        } else {
            doResult.confirmNetWorkError();
        }
    }
}
