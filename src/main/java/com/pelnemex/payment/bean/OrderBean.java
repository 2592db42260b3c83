/*
 * Holds the gateway's reply to a transaction lookup. AliPayLogic and PayPalPayLogic count a
 * payment as done only when status is 200, data is present and transaction_status equals 1.
 */
package com.pelnemex.payment.bean;

/**
 * 订单信息 (GET /transactions/{id}): {status, message, data:{transaction_id, transaction_status}}.
 */
public class OrderBean {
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
        private int transaction_status;

        public String getTransaction_id() {
            return transaction_id;
        }

        public int getTransaction_status() {
            return transaction_status;
        }
    }
}
