/*
 * Carries the parameters of a domestic payment order: the order token, product JSON and display
 * price, plus the account and app id grouped under WeChat. The values are set through a chained
 * builder whose setters return the builder itself, and build is the only way to get a ChinaPay
 * because its constructor is private.
 */
package com.tortadex.module_topup.page.pay_dialog;

public class ChinaPay {

    private PayBuilder builder;

    /**
     * Keeps the builder itself rather than its values, so setter calls made on that builder after
     * build still show through this object.
     */
    private ChinaPay(PayBuilder builder){
        this.builder = builder;
    }

    public static class PayBuilder {
        /**
         * 订单参数
         */
        public String token;
        public String productJson;
        public String showPrice;

        /**
         * 微信
         */
        public String paymentAccount;
        public String appId;

        public ChinaPay build(){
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
    }
}
