/*
 * Holds the gateway's reply to creating a transaction. AliPayLogic and WeChatPayLogic take
 * transaction_id from data only when status is 200 and data is non-null.
 */
package com.pelnemex.payment.bean;

/**
 * 创建交易: {status, message, data:{transaction_id}}.
 */
public class TransactionBean {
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

        public String getTransaction_id() {
            return transaction_id;
        }
    }
}
