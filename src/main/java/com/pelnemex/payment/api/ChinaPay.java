/*
 * Shows the domestic payment bottom sheet for an order built with PayBuilder. pay and pay2 each
 * create their own dialog on first use and reuse it afterwards. Before showing it under the tag
 * "PayBottomDialog", each marks it as not overseas and hands it the builder. dismissDialog and
 * dismissDialog2 close the matching dialog. Only pay2 passes on the listener from
 * setOnDismissListener, so that listener has to be set before pay2 is called.
 */
package com.pelnemex.payment.api;

import androidx.fragment.app.FragmentManager;

import com.pelnemex.payment.ui.dialog.OnDialogDismissListener;
import com.pelnemex.payment.ui.dialog.PayBottomDialog;
import com.pelnemex.payment.ui.dialog.PayBottomDialogFragment;

/**
 * <p>描述：中国的支付弹框  </p>
 */
public class ChinaPay {

    private PayBuilder builder;
    private OnDialogDismissListener mDismissListener;

    private ChinaPay(PayBuilder builder) {
        this.builder = builder;
    }

    private PayBottomDialog mPayBottomDialog = null;
    private PayBottomDialogFragment mPayBottomDialogFragment = null;

    public void pay(FragmentManager manager) {
        if (mPayBottomDialog == null) {
            mPayBottomDialog = new PayBottomDialog();
        }
        // Skips the show while the dialog is already visible, so a second call while it is shown
        // does nothing.
        if (!mPayBottomDialog.isVisible()) {
            mPayBottomDialog.setOversea(false);
            mPayBottomDialog.setChinaPayBuilder(this.builder);

            mPayBottomDialog.show(manager, "PayBottomDialog");
        }
    }

    public void pay2(FragmentManager manager) {
        if (mPayBottomDialogFragment == null) {
            mPayBottomDialogFragment = new PayBottomDialogFragment();
        }
        if (!mPayBottomDialogFragment.isVisible()) {
            mPayBottomDialogFragment.setOversea(false);
            mPayBottomDialogFragment.setChinaPayBuilder(this.builder);
            // The listener is read at call time; setting it later reaches the fragment only on the
            // next pay2.
            mPayBottomDialogFragment.setOnDialogDismissListener(mDismissListener);
            mPayBottomDialogFragment.show(manager, "PayBottomDialog");
        }
    }

    public ChinaPay setOnDismissListener(OnDialogDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    /**
     * Does nothing if pay has never run.
     */
    public void dismissDialog() {
        if (mPayBottomDialog != null) {
            mPayBottomDialog.dismiss();
        }
    }

    public void dismissDialog2() {
        if (mPayBottomDialogFragment != null) {
            mPayBottomDialogFragment.dismiss();
        }
    }

    /**
     * Collects order values; build hands this same builder object to the new ChinaPay, so later
     * setter calls still change what the dialog receives.
     */
    public static class PayBuilder {
        private String token;
        private String productJson;
        private String paymentAccount;
        private String appId;
        private boolean subscription;
        private String showPrice;

        public ChinaPay build() {
            return new ChinaPay(this);
        }

        public String getToken() {
            return token;
        }

        public PayBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public String getProductJson() {
            return productJson;
        }

        public PayBuilder setProductId(String productId) {
            // Wraps one product with quantity 1, so the id "p1" gives
            // {"product":[{"product_id":"p1","quantity":1}]}; this overwrites any earlier
            // setProductJson value.
            this.productJson = "{\"product\":[{\"product_id\":\""+productId+"\",\"quantity\":1}]}";
            return this;
        }

        /**
         * Stores the whole product JSON as given, replacing a value from setProductId; whichever
         * setter is called last wins.
         */
        public PayBuilder setProductJson(String productJson) {
            this.productJson = productJson;
            return this;
        }

        public String getPaymentAccount() {
            return paymentAccount;
        }

        public PayBuilder setPaymentAccount(String paymentAccount) {
            this.paymentAccount = paymentAccount;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public PayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public PayBuilder setShowPrice(String showPrice) {
            this.showPrice = showPrice;
            return this;
        }

        public boolean isSubscription() {
            return subscription;
        }

        public PayBuilder setSubscription(boolean subscription) {
            this.subscription = subscription;
            return this;
        }
    }
}
