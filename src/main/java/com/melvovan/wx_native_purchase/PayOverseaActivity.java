/*
 * Runs the overseas purchase: it reads product id, token, price and PayPal name and id from the
 * launching intent, builds a payment dialog carrying both a Google SKU and PayPal details, and
 * reports the outcome over EventBus as a RegisterEvent. The PayPal background service starts in
 * onCreate and stops in onDestroy. Each resume starts the purchase and registers a Google Pay
 * listener, while PayPal results arrive in onActivityResult and are confirmed by PayPalHelper with
 * the intent's coupon code. Both paths post 1 for success, 0 for cancel and -1 or -2 for failures,
 * then close the dialog through the shared overseaPay field; missing ids post -3 and finish before
 * any dialog exists.
 */
package com.melvovan.wx_native_purchase;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.payment.api.OverseaPay;
import com.pelnemex.payment.api.callback.PayCallback;
import com.pelnemex.payment.helper.PayPalHelper;
import com.pelnemex.payment.ui.dialog.OnDialogDismissListener;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 国外支付入口Activity
 */
public class PayOverseaActivity extends FragmentActivity {

    private static final String TAG = "PayChinaActivity";
    /**
     * Assigned only after both ids pass the check; the result callbacks call dismissDialog2 on it,
     * so they rely on purchaseProductOversea having built it first.
     */
    private OverseaPay overseaPay;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.activity_pay);
        // 启动paypal后台服务
        PayPalHelper.getInstance().startPayPalService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        purchaseProductOversea();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭paypal后台服务
        PayPalHelper.getInstance().stopPayPalService(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The coupon is read from the launching intent because confirmPayResult takes it together
        // with the PayPal request code, result code and data.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String couponCode = intent.getStringExtra("couponCode");
        PayPalHelper.getInstance().confirmPayResult(this, requestCode, resultCode, data, couponCode, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String msg) {
                //paypal支付成功
                Logger.d(TAG, "PayPal onSuccess");
                EventBus.getDefault().post(new RegisterEvent(true, 1, msg));
                overseaPay.dismissDialog2();
            }

            @Override
            public void confirmNetWorkError() {
                //paypal支付失败
                Logger.d(TAG, "PayPal onFail");
                EventBus.getDefault().post(new RegisterEvent(false, -1, "PayPal onFail"));
                overseaPay.dismissDialog2();
            }

            @Override
            public void customerCanceled() {
                //paypal支付取消
                Logger.d(TAG, "PayPal onCancel");
                EventBus.getDefault().post(new RegisterEvent(false, 0, "PayPal onCancel"));
                overseaPay.dismissDialog2();
            }

            // This outcome posts -2 without logging, while the other PayPal outcomes log first.
            @Override
            public void invalidPaymentConfiguration() {
                //paypal支付异常
                EventBus.getDefault().post(new RegisterEvent(false, -2, "PayPal invalidPaymentConfiguration"));
                overseaPay.dismissDialog2();
            }
        });
    }

    private void purchaseProductOversea() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String googleId = intent.getStringExtra("productId");
        String idToken = intent.getStringExtra("idToken");
        String price = intent.getStringExtra("price");
        String paypalName = intent.getStringExtra("paypalName");
        String paypalId = intent.getStringExtra("paypalId");

        // Product id and PayPal id are both required: with paypalId null and productId "sku1" it
        // logs and posts -3 with message "paypalId:null googleId:sku1", then finishes without
        // showing a dialog. Token, price and PayPal name may still be null.
        if (paypalId == null || googleId == null) {
            Log.e("PayOverseaActivity", "paypalId:" + paypalId + " googleId:" + googleId);
            EventBus.getDefault().post(new RegisterEvent(false, -3, "paypalId:" + paypalId + " googleId:" + googleId));
            finish();
            return;
        }

        OverseaPay.PayBuilder builder = new OverseaPay.PayBuilder();
        builder.setToken(idToken)
                .setGoogleSku(googleId)
                .setShowPrice(price);
        // The PayPal price is the display price with its currency symbol removed by SymbolUtil,
        // and the currency comes from CurrencyUtil rather than from the price string.
        builder.setPayPalName(paypalName)
                .setPayPalPrice(SymbolUtil.cleanCurrencySymbol(price))
                .setCurrency(CurrencyUtil.getCurrencyByLanguage())
                .setPayPalSku(paypalId);

        this.overseaPay = builder.build();
        // The dismiss listener finishes the activity, which also triggers onDestroy and stops the
        // PayPal service.
        overseaPay.setOnDismissListener(new OnDialogDismissListener() {
            @Override
            public void dismiss() {
                finish();
            }
        }).pay2(getSupportFragmentManager());

        // Only the Google Pay listener is registered here; PayPal outcomes come through
        // onActivityResult instead.
        registerCallbackGoogle();
    }

    private void registerCallbackGoogle() {
        PayCallback.getInstance().registerGooglePay(new PayCallback.IPayListener() {
            // No event is posted at start; only the terminal outcomes below notify subscribers.
            @Override
            public void onStart() {

            }

            @Override
            public void onStartFail() {
                // Start failures report -1, cancels 0, payment failures -2 and success 1 with its
                // message unchanged.
                EventBus.getDefault().post(new RegisterEvent(false, -1, "Google onStartFail"));
                overseaPay.dismissDialog2();
            }

            @Override
            public void onSuccess(String msg) {
                EventBus.getDefault().post(new RegisterEvent(true, 1, msg));
                overseaPay.dismissDialog2();
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "GooglePay onCancel");
                EventBus.getDefault().post(new RegisterEvent(false, 0, "Google onCancel"));
                overseaPay.dismissDialog2();
            }

            @Override
            public void onFail(String orderId, String msg) {
                Logger.d(TAG, "GooglePay onFail " + msg);
                EventBus.getDefault().post(new RegisterEvent(false, -2, "Google onFail:" + msg));
                overseaPay.dismissDialog2();
            }
        });
    }
}
