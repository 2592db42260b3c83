/*
 * Starts a WeChat payment and reports through PayCallback's WeChat listener. pay calls onStart on
 * the caller's thread. A pooled task then creates the transaction and fetches the prepay order,
 * and posts sendPayReq to the main handler. sendPayReq builds the PayReq and hands it to the
 * WeChat SDK; no success callback is sent from this class.
 */
package com.pelnemex.payment.logic;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.payment.api.callback.PayCallback;
import com.pelnemex.payment.bean.TransactionBean;
import com.pelnemex.payment.bean.WechatPayBean;
import com.pelnemex.payment.helper.OrderApiHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * <p>描述：微信支付 </p>
 * Creates the transaction and the WeChat prepay order on the payment gateway and hands the signed
 * request to WeChat. WeChat would hand its answer to a <package>.wxapi.WXPayEntryActivity, which this
 * app does not have; a request that WeChat does not take ends in onFail.
 */
public class WeChatPayLogic {
    private static final String TAG = "WeChatPayLogic";

    private final Activity activity;

    public WeChatPayLogic(Activity activity) {
        this.activity = activity;
    }

    public void pay(String token, String productJson, String paymentAccount, String appId) {
        PayCallback.IPayListener listener = PayCallback.getInstance().getWeChatPayListener();
        if (listener != null) {
            listener.onStart();
        }
        ThreadManager.getSinglePool(TAG).execute(new Runnable() {
            @Override
            public void run() {
                // Both stay null unless the gateway calls succeed; a 200 reply with no data also
                // leaves order null.
                WechatPayBean.Data order = null;
                String transactionId = null;
                // The prepay request needs the transaction id, so it is sent only after creation
                // returned 200 with data.
                TransactionBean transaction = OrderApiHelper.createTransaction(token, productJson);
                if (transaction != null && transaction.getStatus() == 200 && transaction.getData() != null) {
                    transactionId = transaction.getData().getTransaction_id();
                    WechatPayBean bean = OrderApiHelper.getWechatPayOrderInfo(token, paymentAccount, transactionId, appId);
                    if (bean != null && bean.getStatus() == 200) {
                        order = bean.getData();
                    }
                }
                // A missing prepayid is treated like no order at all and ends in onStartFail.
                if (order == null || TextUtils.isEmpty(order.getPrepayid())) {
                    Logger.e(TAG, "Create wechat order failed, transactionId: " + transactionId);
                    HandlerUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            PayCallback.IPayListener l = PayCallback.getInstance().getWeChatPayListener();
                            if (l != null) {
                                l.onStartFail();
                            }
                        }
                    });
                    return;
                }
                // Final copies are needed because order and transactionId are reassigned above,
                // and an anonymous class may capture only effectively final locals.
                final WechatPayBean.Data payOrder = order;
                final String payTransactionId = transactionId;
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sendPayReq(appId, payOrder, payTransactionId);
                    }
                });
            }
        });
    }

    private void sendPayReq(String appId, WechatPayBean.Data order, String transactionId) {
        // The app id from the gateway reply wins; the caller's appId is used only when that one is
        // empty.
        String wxAppId = TextUtils.isEmpty(order.getAppid()) ? appId : order.getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId);
        // The app id is registered with WeChat before each send, on every payment.
        api.registerApp(wxAppId);
        PayReq req = new PayReq();
        req.appId = wxAppId;
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        // extData carries the gateway transaction id along with the request.
        req.extData = transactionId;
        // This already runs on the main thread, so onFail is called directly instead of posted.
        if (!api.sendReq(req)) {
            PayCallback.IPayListener listener = PayCallback.getInstance().getWeChatPayListener();
            if (listener != null) {
                listener.onFail(transactionId, PayCallback.ErrMsg.PAYING_ERROR);
            }
        }
    }
}
