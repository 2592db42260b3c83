/*
 * Reads the product, token, app id, price and optional coupon from the launching intent, shows a
 * domestic payment dialog, and reports the outcome over EventBus as a RegisterEvent. Each resume
 * runs purchaseProductChina, which formats the product JSON, builds and shows the dialog via pay2,
 * then registers AliPay and WeChatPay listeners. Every listener method except onStart posts a
 * status code (1 success, 0 cancel, -1 start failure, -2 payment failure) and closes the dialog
 * through the shared chinaPay field. The dialog's dismiss listener finishes the activity, so the
 * activity lives as long as the dialog.
 */
package com.melvovan.wx_native_purchase;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.payment.api.ChinaPay;
import com.pelnemex.payment.api.callback.PayCallback;
import com.pelnemex.payment.ui.dialog.OnDialogDismissListener;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 国内支付入口Activity
 */
public class PayChinaActivity extends FragmentActivity {

    private static final String TAG = "PayChinaActivity";

    /**
     * Assigned in purchaseProductChina before the listeners are registered; every listener method
     * except onStart dereferences it to close the dialog.
     */
    private ChinaPay chinaPay;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The purchase starts on every resume, so each return to this activity builds and shows a
        // new dialog.
        purchaseProductChina();
    }

    private void purchaseProductChina() {
        Intent intent = getIntent();
        // With no intent there is nothing to buy, so no dialog is shown and the activity is not
        // finished here.
        if (intent == null) {
            return;
        }
        String productId = intent.getStringExtra("productId");
        String idToken = intent.getStringExtra("idToken");
        String appId = intent.getStringExtra("appId");
        String price = intent.getStringExtra("price");
        String couponCode = intent.getStringExtra("couponCode");
        String productJson;
        // The coupon template is filled with two arguments, product id then coupon code; without a
        // coupon only the product id is substituted.
        if (couponCode != null) {
            productJson = String.format(Constant.template_productJson_coupon, productId, couponCode);
        } else {
            productJson = String.format(Constant.template_productJson, productId);
        }

        ChinaPay.PayBuilder builder = new ChinaPay.PayBuilder();
        builder.setToken(idToken)
                .setProductJson(productJson)
                .setPaymentAccount("melvovan")
                .setAppId(appId)
                .setShowPrice(price);
        this.chinaPay = builder.build();
        // Once the dialog reports dismissal the activity finishes, which ends this payment flow.
        chinaPay.setOnDismissListener(new OnDialogDismissListener() {
            @Override
            public void dismiss() {
                Logger.d("dialog-- chinaPay dismiss");
                finish();
            }
        }).pay2(getSupportFragmentManager());

        // Both listeners are registered on the shared PayCallback singleton after the dialog is
        // shown, so they receive results for this purchase.
        registerCallbackChina();
    }

    private void registerCallbackChina() {
        PayCallback.getInstance().registerAliPay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
                Logger.d(TAG, "AliPay onStart");
            }

            @Override
            public void onStartFail() {
                Logger.d(TAG, "AliPay onStartFail");
                // Start failures report -1, cancels 0, payment failures -2 and success 1; the
                // success message is passed through unchanged.
                EventBus.getDefault().post(new RegisterEvent(false, -1, "AliPay onStartFail"));
                chinaPay.dismissDialog2();
            }

            @Override
            public void onSuccess(String msg) {
                Logger.d(TAG, "AliPay onSuccess " + msg);
                EventBus.getDefault().post(new RegisterEvent(true, 1, msg));
                chinaPay.dismissDialog2();
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "AliPay onCancel");
                EventBus.getDefault().post(new RegisterEvent(false, 0, "AliPay onCancel"));
                chinaPay.dismissDialog2();
            }

            @Override
            public void onFail(String orderId, String msg) {
                Logger.d(TAG, "AliPay onFail " + msg);
                EventBus.getDefault().post(new RegisterEvent(false, -2, "AliPay onFail :" + msg));
                chinaPay.dismissDialog2();
            }
        });

        // Mirrors the AliPay listener with the same codes, differing only in the log text and
        // message prefix.
        PayCallback.getInstance().registerWeChatPay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
                Logger.d(TAG, "WeChatPay onStart");

            }

            @Override
            public void onStartFail() {
                Logger.d(TAG, "WeChatPay onStartFail");
                EventBus.getDefault().post(new RegisterEvent(false, -1, "WeChatPay onStartFail"));
                chinaPay.dismissDialog2();
            }

            @Override
            public void onSuccess(String msg) {
                Logger.d(TAG, "WeChatPay onSuccess " + msg);
                EventBus.getDefault().post(new RegisterEvent(true, 1, msg));
                chinaPay.dismissDialog2();
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "WeChatPay onCancel");
                EventBus.getDefault().post(new RegisterEvent(false, 0, "WeChatPay onCancel"));
                chinaPay.dismissDialog2();
            }

            @Override
            public void onFail(String orderId, String msg) {
                Logger.d(TAG, "WeChatPay onFail " + msg);
                EventBus.getDefault().post(new RegisterEvent(false, -2, "WeChatPay onFail:" + msg));
                chinaPay.dismissDialog2();
            }
        });
    }
}
