package com.pelnemex.payment.bean;

/**
 * PayPal 下单: {status, message, data:{transaction_id, approve_url}}; approve_url is the PayPal page
 * where the buyer approves the payment.
 */
public class PayPalTransactionBean {
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String transaction_id;
        private String approve_url;

        public String getTransaction_id() {
            return transaction_id;
        }

        public String getApprove_url() {
            return approve_url;
        }
    }
}
