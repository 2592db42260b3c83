/*
 * Holds the gateway's reply when an Alipay agreement transaction is created. AliPayLogic reads
 * transaction_id and order_info from data only when status is 200 and data is non-null.
 */
package com.pelnemex.payment.bean;

/**
 * 支付宝协议(订阅)交易: {status, message, data:{transaction_id, order_info}}.
 */
public class AlipayAgreementTransactionBean {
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
        private String order_info;

        public String getTransaction_id() {
            return transaction_id;
        }

        public String getOrder_info() {
            return order_info;
        }
    }
}
