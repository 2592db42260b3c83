/*
 * Drives one Alipay payment in a pooled task and reports back through the Alipay listener held by
 * PayCallback. pay calls onStart on the caller's thread. The task then creates the order and runs
 * the SDK; on SDK success it uploads the SDK result and queries the gateway. Every later callback
 * is posted to the main handler and looks the listener up again when it runs, so a listener
 * cleared in the meantime receives nothing.
 */
package com.pelnemex.payment.logic;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.payment.api.callback.PayCallback;
import com.pelnemex.payment.api.callback.PayRecord;
import com.pelnemex.payment.bean.AliPayBean;
import com.pelnemex.payment.bean.AlipayAgreementTransactionBean;
import com.pelnemex.payment.bean.OrderBean;
import com.pelnemex.payment.bean.TransactionBean;
import com.pelnemex.payment.bean.TransactionResult;
import com.pelnemex.payment.helper.OrderApiHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>描述：支付宝支付 </p>
 * Creates the transaction on the payment gateway, pays it with the Alipay SDK and counts it as paid
 * only when the gateway reports the transaction as paid (transaction_status 1).
 */
public class AliPayLogic {
    private static final String TAG = "AliPayLogic";
    // Alipay SDK resultStatus
    private static final String RESULT_SUCCESS = "9000";
    /**
     * Any resultStatus other than these two, including a null result map, is reported as a payment
     * failure.
     */
    private static final String RESULT_CANCEL = "6001";

    private final Activity activity;

    public AliPayLogic(Activity activity) {
        this.activity = activity;
    }

    /**
     * One-time purchase: the same as the four-argument pay with isSubscription false.
     */
    public void pay(String token, String productJson, boolean showLoading) {
        pay(token, productJson, false, showLoading);
    }

    public void pay(String token, String productJson, boolean isSubscription, boolean showLoading) {
        PayCallback.IPayListener listener = PayCallback.getInstance().getAliPayListener();
        if (listener != null) {
            listener.onStart();
        }
        ThreadManager.getSinglePool(TAG).execute(new Runnable() {
            @Override
            public void run() {
                // Both stay null unless the gateway calls below succeed.
                String transactionId = null;
                String orderInfo = null;
                // A subscription gets the id and the signed order string from one agreement call.
                // A one-time purchase needs a transaction first, then a second call for the order
                // string.
                if (isSubscription) {
                    AlipayAgreementTransactionBean bean = OrderApiHelper.createAlipayAgreementTransaction(token, productJson);
                    if (bean != null && bean.getStatus() == 200 && bean.getData() != null) {
                        transactionId = bean.getData().getTransaction_id();
                        orderInfo = bean.getData().getOrder_info();
                    }
                } else {
                    TransactionBean transaction = OrderApiHelper.createTransaction(token, productJson);
                    if (transaction != null && transaction.getStatus() == 200 && transaction.getData() != null) {
                        transactionId = transaction.getData().getTransaction_id();
                        AliPayBean aliPayBean = OrderApiHelper.getAliOrderInfo(token, transactionId);
                        if (aliPayBean != null && aliPayBean.getStatus() == 200 && aliPayBean.getData() != null) {
                            orderInfo = aliPayBean.getData().getOrder_info();
                        }
                    }
                }
                // A non-200 status or missing data at either step leaves one of these empty and
                // ends in onStartFail.
                if (TextUtils.isEmpty(transactionId) || TextUtils.isEmpty(orderInfo)) {
                    Logger.e(TAG, "Create alipay order failed, transactionId: " + transactionId);
                    notifyStartFail();
                    return;
                }

                // payV2 blocks until the Alipay flow finishes, so it stays inside the pooled task.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, showLoading);
                String resultStatus = result == null ? null : result.get("resultStatus");
                Logger.d(TAG, "Alipay result: " + result);
                if (RESULT_SUCCESS.equals(resultStatus)) {
                    checkTransaction(token, transactionId, result);
                } else if (RESULT_CANCEL.equals(resultStatus)) {
                    notifyCancel();
                } else {
                    // Any other status reports PAYING_ERROR followed by the SDK's memo; a null
                    // result map appends nothing.
                    notifyFail(transactionId, PayCallback.ErrMsg.PAYING_ERROR + (result == null ? "" : result.get("memo")));
                }
            }
        });
    }

    /**
     * Hands the SDK result to the gateway, then asks it whether the transaction is paid.
     */
    private void checkTransaction(String token, String transactionId, Map<String, String> sdkResult) {
        // The whole SDK map, resultStatus and memo included, is sent as one JSON object. Only a
        // null reply stops here; the reply's status is not read.
        TransactionResult putResult = OrderApiHelper.putTransactions(token, transactionId, new JSONObject(sdkResult).toString());
        if (putResult == null) {
            notifyFail(transactionId, PayCallback.ErrMsg.TRANSACTION_UPLOAD_ERROR);
            return;
        }
        OrderBean order = OrderApiHelper.getOrderInfo(token, transactionId);
        // SDK success alone is not enough: the payment counts only when the lookup returns 200
        // with transaction_status 1, and anything else reports TRANSACTION_CHECK_ERROR.
        if (order != null && order.getStatus() == 200 && order.getData() != null
                && order.getData().getTransaction_status() == 1) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    PayCallback.IPayListener listener = PayCallback.getInstance().getAliPayListener();
                    if (listener != null) {
                        // The purchase event is posted only when a listener is still registered at
                        // this moment.
                        PayRecord.onPaySuccessRecord();
                        listener.onSuccess(transactionId);
                    }
                }
            });
        } else {
            notifyFail(transactionId, PayCallback.ErrMsg.TRANSACTION_CHECK_ERROR);
        }
    }

    /**
     * Used when no order could be created, before the SDK was opened.
     */
    private void notifyStartFail() {
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PayCallback.IPayListener listener = PayCallback.getInstance().getAliPayListener();
                if (listener != null) {
                    listener.onStartFail();
                }
            }
        });
    }

    private void notifyCancel() {
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PayCallback.IPayListener listener = PayCallback.getInstance().getAliPayListener();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private void notifyFail(String transactionId, String msg) {
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PayCallback.IPayListener listener = PayCallback.getInstance().getAliPayListener();
                if (listener != null) {
                    listener.onFail(transactionId, msg);
                }
            }
        });
    }
}
