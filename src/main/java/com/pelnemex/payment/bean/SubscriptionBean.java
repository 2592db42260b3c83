/*
 * Holds the gateway's reply about the user's current subscription. The sku and purchase token sit
 * under data, which may be null like any unparsed field, so readers check it first.
 */
package com.pelnemex.payment.bean;

/**
 * 用户当前订阅: {status, message, data:{sku, token}}; token is the Google purchase token.
 */
public class SubscriptionBean {
    private int status;
    private String message;
    private SubscriptionData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SubscriptionData getData() {
        return data;
    }

    public static class SubscriptionData {
        private String sku;
        private String token;

        public String getSku() {
            return sku;
        }

        public String getToken() {
            return token;
        }
    }
}
