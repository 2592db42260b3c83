/*
 * Holds the keys read from the Flutter purchase arguments, the payType names that the plugin
 * compares against, numeric result codes, and String.format templates that build the product JSON
 * for the China payment path.
 */
package com.melvovan.wx_native_purchase;

public class Constant {
    public static final String WX_ACCOUNT = "melvovan";

    public static final String KEY_EXTENDS = "extends";
    public static final String KEY_OUTPUT_TYPE = "output_type";
    public static final String KEY_TASK_ID = "task_id";
    public static final String KEY_COUPON_CODE = "couponCode";

    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_ID_TOKEN = "idToken";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_IS_CN = "isCN";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PAY_TYPE = "payType";

    public static final String KEY_PAYPAL_CALLBACK = "paypalCallback";
    public static final String KEY_PAY_PAL_NAME = "paypalName";
    public static final String KEY_PAY_PAL_ID = "paypalId";

    /**
     * The plugin's pay callbacks send some of these codes as strings in a Flutter error:
     * ERROR_CODE_FAIL goes out as "-2" and ERROR_CODE_CANCEL as "0".
     */
    public static final int ERROR_CODE_CANCEL = 0;
    public static final int ERROR_CODE_SUC = 1;
    public static final int ERROR_CODE_START_FAIL = -1;
    public static final int ERROR_CODE_FAIL = -2;
    public static final int ERROR_CODE_CONFIG_ERROR = -3;

    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "wechat";
    public static final String PAY_TYPE_PAYPAL = "paypal";
    public static final String PAY_TYPE_GOOGLE = "google";

    /**
     * Placeholders are filled in order: productId, then coupon, then taskId and outputType. With
     * productId "p1" and coupon "c2", the coupon template gives
     * {"product":[{"product_id":"p1","quantity":1}],"coupon":"c2"}.
     */
    public static String template_productJson = "{\"product\":[{\"product_id\":\"%s\",\"quantity\":1}]}";
    public static String template_productJson_coupon = "{\"product\":[{\"product_id\":\"%1s\",\"quantity\":1}],\"coupon\":\"%2s\"}";
    public static String template_productJson_coupon_payInfo = "{\"product\":[{\"product_id\":\"%1s\",\"quantity\":1}],\"coupon\":\"%2s\",\"extends\":{\"task_id\":\"%3s\",\"output_type\":\"%4s\"}}";
    public static String template_productJson_payInfo = "{\"product\":[{\"product_id\":\"%1s\",\"quantity\":1}],\"extends\":{\"task_id\":\"%2s\",\"output_type\":\"%3s\"}}";
}
