/*
 * Carries the parameters of an overseas payment order: the order token and display price, the SKU
 * grouped under Google, and the name, price, currency and SKU grouped under PayPal. A chained
 * builder collects them, each setter returning the builder so calls can be strung together, and
 * build is the only way to create an OverseaPay since its constructor is private.
 */
package com.tortadex.module_topup.page.pay_dialog;

/**
 * 海外
 */
public class OverseaPay {

    private PayBuilder builder;

    /**
     * Stores a reference to the builder, not a copy of its values, so setters called on it after
     * build still change what this object holds.
     */
    private OverseaPay(PayBuilder builder){
        this.builder = builder;
    }

    public static class PayBuilder {
        /**
         * 订单参数
         */
        public String token;
        /**
         * The fields are public, so callers may assign them directly instead of through the
         * setters; each getter just returns its field.
         */
        public String showPrice;

        /**
         * google
         */
        public String googleSku;

        /**
         * paypal
         */
        public String payPalName;
        public String payPalPrice;
        public String currency;
        public String payPalSku;


        public OverseaPay build(){
            return new OverseaPay(this);
        }

        public String getToken() {
            return token;
        }

        public PayBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public PayBuilder setShowPrice(String showPrice) {
            this.showPrice = showPrice;
            return this;
        }

        public String getGoogleSku() {
            return googleSku;
        }

        public PayBuilder setGoogleSku(String googleSku) {
            this.googleSku = googleSku;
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
    }
}
