/*
 * Holds the gateway's WeChat prepay reply. WeChatPayLogic copies each data field into a WeChat
 * PayReq, uses its own app id when appid is empty, and treats a missing prepayid as a failed
 * start.
 */
package com.pelnemex.payment.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单: {status, message, data:{appid, partnerid, prepayid, package, noncestr, timestamp, sign}}.
 */
public class WechatPayBean {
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
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key "package" is a Java keyword, so Gson maps it to packageValue through this
         * annotation; WeChatPayLogic copies it into PayReq.packageValue.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
