/*
 * Process-wide registry holding one payment listener per channel (WeChat, Alipay, Google Pay and
 * PayPal), plus string constants for method names and error messages. Each register call replaces
 * that channel's listener and each unregister clears it to null. Getters return whatever is
 * stored, so callers must check for null before invoking.
 */
package com.pelnemex.payment.api.callback;

/**
 * <p>描述：支付回调 </p>
 */
public class PayCallback {

    /**
     * Holder class that creates the single instance on the first getInstance call; the private
     * constructor keeps other code from making more.
     */
    private static class Instance {
        public static final PayCallback INSTANCE = new PayCallback();
    }

    public static PayCallback getInstance() {
        return Instance.INSTANCE;
    }

    // 支付方式
    public static class PayMethod {
        public static final String PAY_METHOD_WECHAT = "wechat";
        public static final String PAY_METHOD_ALIPAY = "alipay";
        public static final String PAY_METHOD_PAYPAL = "paypal";
        public static final String PAY_METHOD_GOOGLEPAY = "googlepay";
    }

    // 错误信息
    public static class ErrMsg {
        // 信息上报失败
        public static final String TRANSACTION_UPLOAD_ERROR = "transaction upload err.";
        // sdk 支付报错
        public static final String PAYING_ERROR = "sdk paying error.";
        // 本地订单检查报错
        public static final String TRANSACTION_CHECK_ERROR = "transaction check error.";
    }

    private IPayListener mWeChatPayListener;
    private IPayListener mAliPayListener;
    private IPayListener mGooglePayListener;
    private IPayListener mPayPalListener;

    /**
     * Callbacks for one payment attempt: onFail carries an order id and a message, and onSuccess
     * carries a result string.
     */
    public interface IPayListener {
        void onStart();

        void onStartFail();

        void onSuccess(String result);

        void onFail(String orderId, String msg);

        void onCancel();
    }

    private PayCallback() {
    }

    public IPayListener getWeChatPayListener() {
        return mWeChatPayListener;
    }

    /**
     * Only one listener per channel is kept; registering a second drops the first without notice.
     */
    public void registerWeChatPay(IPayListener WeChatPayListener) {
        mWeChatPayListener = WeChatPayListener;
    }

    /**
     * Clears the listener no matter who registered it, so one screen can remove another's
     * listener.
     */
    public void unregisterWeChatPay() {
        mWeChatPayListener = null;
    }

    public IPayListener getAliPayListener() {
        return mAliPayListener;
    }

    public void registerAliPay(IPayListener AliPayListener) {
        mAliPayListener = AliPayListener;
    }

    public void unregisterAliPay() {
        mAliPayListener = null;
    }

    public IPayListener getGooglePayListener() {
        return mGooglePayListener;
    }

    public void registerGooglePay(IPayListener GooglePayListener) {
        mGooglePayListener = GooglePayListener;
    }

    public void unregisterGooglePay() {
        mGooglePayListener = null;
    }

    public IPayListener getPayPalListener() {
        return mPayPalListener;
    }

    public void registerPayPal(IPayListener PayPalListener) {
        mPayPalListener = PayPalListener;
    }

    public void unregisterPayPal() {
        mPayPalListener = null;
    }
}
