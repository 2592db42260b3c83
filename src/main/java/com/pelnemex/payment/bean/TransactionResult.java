/*
 * Holds the gateway's reply after a transaction result is uploaded. The transaction sits two
 * levels deep under data, so a reader checks both data and transaction for null before reading
 * transaction_status.
 */
package com.pelnemex.payment.bean;

/**
 * 交易提交/上报结果: {status, message, data:{transaction:{transaction_id, transaction_status}}}.
 * transaction_status 1 means the server counts the transaction as paid.
 */
public class TransactionResult {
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
        private Transaction transaction;

        public Transaction getTransaction() {
            return transaction;
        }
    }

    /**
     * Declared directly in TransactionResult, not inside Data, though Data holds one as its
     * transaction field.
     */
    public static class Transaction {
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
