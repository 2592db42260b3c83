/*
 * Turns a PayBuilder into an overseas payment sheet, shown as one of two bottom dialogs that are
 * each created on first use and reused by the same OverseaPay. pay and dismissDialog drive
 * PayBottomDialog; pay2 and dismissDialog2 drive PayBottomDialogFragment, the only one given the
 * dismiss listener. Callers chain PayBuilder setters, call build, and set the listener before
 * pay2, which reads it at show time.
 */
package com.pelnemex.payment.api;

import androidx.fragment.app.FragmentManager;

import com.pelnemex.payment.ui.dialog.OnDialogDismissListener;
import com.pelnemex.payment.ui.dialog.PayBottomDialog;
import com.pelnemex.payment.ui.dialog.PayBottomDialogFragment;

import java.util.Map;

/**
 * <p>描述：海外的支付弹框 (PayPal / Google Play) </p>
 */
public class OverseaPay {

    /**
     * The builder object that build was called on, not a copy; OverseaPay reads none of its fields
     * and only hands it on.
     */
    private PayBuilder builder;
    private OnDialogDismissListener mDismissListener;

    private OverseaPay(PayBuilder builder) {
        this.builder = builder;
    }

    /**
     * Created by the first pay call and kept, so later calls reuse one dialog; dismissDialog does
     * nothing before that.
     */
    private PayBottomDialog mPayBottomDialog = null;
    private PayBottomDialogFragment mPayBottomDialogFragment = null;

    public void pay(FragmentManager manager) {
        if (mPayBottomDialog == null) {
            mPayBottomDialog = new PayBottomDialog();
        }
        // A repeated pay while the dialog is on screen does nothing.
        if (!mPayBottomDialog.isVisible()) {
            // Oversea mode and the builder are set again on every show.
            mPayBottomDialog.setOversea(true);
            mPayBottomDialog.setOverseaPayBuilder(this.builder);
            // Both methods show under the tag PayBottomDialog, so a tag lookup in the manager
            // cannot tell the two dialogs apart.
            mPayBottomDialog.show(manager, "PayBottomDialog");
        }
    }

    public void pay2(FragmentManager manager) {
        if (mPayBottomDialogFragment == null) {
            mPayBottomDialogFragment = new PayBottomDialogFragment();
        }
        if (!mPayBottomDialogFragment.isVisible()) {
            mPayBottomDialogFragment.setOversea(true);
            mPayBottomDialogFragment.setOverseaPayBuilder(this.builder);
            // Passes the listener held now, or null if none was set; a later setOnDismissListener
            // reaches this dialog only on the next pay2.
            mPayBottomDialogFragment.setOnDialogDismissListener(mDismissListener);
            mPayBottomDialogFragment.show(manager, "PayBottomDialog");
        }
    }

    /**
     * Returns this for chaining after build, e.g.
     * builder.build().setOnDismissListener(l).pay2(manager).
     */
    public OverseaPay setOnDismissListener(OnDialogDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    /**
     * Dismisses only the pay dialog; the instance is kept, so a later pay shows the same one
     * again.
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
     * Holds payment inputs set through chained setters; fields never set stay null or false.
     */
    public static class PayBuilder {
        private String token;
        private String userId;
        private String showPrice;
        /**
         * Stored by reference, not copied.
         */
        private Map<String, String> customParams;

        // google
        private String googleSku;
        private boolean googleSubscription;
        private boolean useNewGooglePay;
        /**
         * Neither hide flag is checked in this file; both travel with the builder to the dialog.
         */
        private boolean hideGooglePay;

        // paypal
        private String payPalName;
        /**
         * Prices are kept as the strings given, with no parsing or currency check.
         */
        private String payPalPrice;
        private String currency;
        private String payPalSku;
        private boolean hidePayPal;

        /**
         * Each call makes a new OverseaPay with its own dialogs but this same builder, so every
         * result sees later setter calls.
         */
        public OverseaPay build() {
            return new OverseaPay(this);
        }

        public String getToken() {
            return token;
        }

        public PayBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public PayBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public PayBuilder setShowPrice(String showPrice) {
            this.showPrice = showPrice;
            return this;
        }

        public Map<String, String> getCustomParams() {
            return customParams;
        }

        public PayBuilder setCustomParams(Map<String, String> customParams) {
            this.customParams = customParams;
            return this;
        }

        public String getGoogleSku() {
            return googleSku;
        }

        public PayBuilder setGoogleSku(String googleSku) {
            this.googleSku = googleSku;
            return this;
        }

        public boolean isGoogleSubscription() {
            return googleSubscription;
        }

        public PayBuilder setGoogleSubscription(boolean googleSubscription) {
            this.googleSubscription = googleSubscription;
            return this;
        }

        public boolean isUseNewGooglePay() {
            return useNewGooglePay;
        }

        public PayBuilder setUseNewGooglePay(boolean useNewGooglePay) {
            this.useNewGooglePay = useNewGooglePay;
            return this;
        }

        public boolean isHideGooglePay() {
            return hideGooglePay;
        }

        public PayBuilder setHideGooglePay(boolean hideGooglePay) {
            this.hideGooglePay = hideGooglePay;
            return this;
        }

        public String getPayPalName() {
            return payPalName;
        }

        public PayBuilder setPayPalName(String payPalName) {
            this.payPalName = payPalName;
            return this;
        }

        public String getPayPalPrice() {
            return payPalPrice;
        }

        public PayBuilder setPayPalPrice(String payPalPrice) {
            this.payPalPrice = payPalPrice;
            return this;
        }

        public String getCurrency() {
            return currency;
        }

        public PayBuilder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public String getPayPalSku() {
            return payPalSku;
        }

        public PayBuilder setPayPalSku(String payPalSku) {
            this.payPalSku = payPalSku;
            return this;
        }

        public boolean isHidePayPal() {
            return hidePayPal;
        }

        public PayBuilder setHidePayPal(boolean hidePayPal) {
            this.hidePayPal = hidePayPal;
            return this;
        }
    }
}
