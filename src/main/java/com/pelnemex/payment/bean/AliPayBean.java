package com.pelnemex.payment.bean;

/**
 * 支付宝下单: {status, message, data:{order_info}}; order_info is the signed string for the SDK.
 */
public class AliPayBean {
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
        private String order_info;

        public String getOrder_info() {
            return order_info;
        }
    }
}
