/*
 * Runs a browser-based PayPal payment and reports through PayCallback's PayPal listener. pay calls
 * onStart on the caller's thread. A pooled task then builds the product JSON, creates the
 * transaction, posts the browser launch to the main thread and polls the gateway on the same task.
 * Success, start failure and timeout are each posted to the main handler, where the listener is
 * looked up afresh.
 */
package com.pelnemex.payment.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.payment.api.callback.PayCallback;
import com.pelnemex.payment.api.callback.PayRecord;
import com.pelnemex.payment.bean.OrderBean;
import com.pelnemex.payment.bean.PayPalTransactionBean;
import com.pelnemex.payment.helper.OrderApiHelper;

import java.util.Map;

/**
 * <p>描述：PayPal 网页支付 </p>
 * Creates the PayPal transaction on the payment gateway, opens its approval page in the browser and
 * then asks the gateway for the transaction state until it is paid or the wait runs out.
 */
public class PayPalPayLogic {
    private static final String TAG = "PayPalPayLogic";
    /**
     * Example: sku "pro_1" gives {"product":[{"product_id":"pro_1","quantity":1}]}; quantity is
     * always 1, and the result goes with customParams to addCustomInfo.
     */
    private static final String PRODUCT_JSON = "{\"product\":[{\"product_id\":\"%s\",\"quantity\":1}]}";
    private static final long CHECK_INTERVAL_MS = 5000;
    /**
     * 60 checks 5 s apart wait about 300 s, plus request time, before giving up with
     * TRANSACTION_CHECK_ERROR.
     */
    private static final int CHECK_TIMES = 60;

    private final Activity activity;

    public PayPalPayLogic(Activity activity) {
        this.activity = activity;
    }

    public void pay(String token, String sku, Map<String, String> customParams) {
        PayCallback.IPayListener listener = PayCallback.getInstance().getPayPalListener();
        if (listener != null) {
            listener.onStart();
        }
        ThreadManager.getSinglePool(TAG).execute(new Runnable() {
            @Override
            public void run() {
                String productJson = OrderApiHelper.addCustomInfo(String.format(PRODUCT_JSON, sku), customParams);
                PayPalTransactionBean bean = OrderApiHelper.createPayPalTransaction(token, productJson);
                // An empty approve_url also counts as failure, since there is no page to open.
                if (bean == null || bean.getStatus() != 200 || bean.getData() == null
                        || TextUtils.isEmpty(bean.getData().getApprove_url())) {
                    Logger.e(TAG, "Create paypal transaction failed.");
                    HandlerUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            PayCallback.IPayListener l = PayCallback.getInstance().getPayPalListener();
                            if (l != null) {
                                l.onStartFail();
                            }
                        }
                    });
                    return;
                }
                String transactionId = bean.getData().getTransaction_id();
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getData().getApprove_url()));
                        // Opens the browser in its own task rather than on top of this activity's
                        // task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
                // Polling starts right away on the worker, without waiting for the posted launch
                // to run.
                waitForPayment(token, transactionId);
            }
        });
    }

    private void waitForPayment(String token, String transactionId) {
        for (int i = 0; i < CHECK_TIMES; i++) {
            try {
                // The first lookup happens only after the first 5 s sleep.
                Thread.sleep(CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends polling early and falls through to the failure report below.
                break;
            }
            OrderBean order = OrderApiHelper.getOrderInfo(token, transactionId);
            if (order != null && order.getStatus() == 200 && order.getData() != null
                    && order.getData().getTransaction_status() == 1) {
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PayCallback.IPayListener l = PayCallback.getInstance().getPayPalListener();
                        if (l != null) {
                            PayRecord.onPaySuccessRecord();
                            l.onSuccess(transactionId);
                        }
                    }
                });
                return;
            }
        }
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PayCallback.IPayListener l = PayCallback.getInstance().getPayPalListener();
                if (l != null) {
                    l.onFail(transactionId, PayCallback.ErrMsg.TRANSACTION_CHECK_ERROR);
                }
            }
        });
    }
}
