/*
 * Sends the app's payment-server requests: store products, transaction creation and update,
 * subscription and order lookups, and provider-specific orders for Alipay, WeChat, Google Play,
 * PayPal and Alipay agreements. Each response is parsed with Gson into a bean. Every call builds
 * its URL through getPaymentUrl and adds a Bearer Authorization header. Most calls also pass the
 * JSON body through WXGateway.encrypt with an X-Encrypt header and decrypt the response text
 * before parsing. Creation bodies first go through add* helpers that parse the JSON, fill in
 * channel, language, test flag, track info, custom params or product id, and serialize it again.
 * Requests run on the calling thread via execute(); most failures are logged and become null, but
 * getProducts throws.
 */
package com.pelnemex.payment.helper;

import android.text.TextUtils;

import com.pelnemex.common.DeviceUtil;
import com.tortadex.lib_base.util.LanguageUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.cache.CommonTestConfig;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.payment.PaymentApplication;
import com.pelnemex.payment.bean.AliPayBean;
import com.pelnemex.payment.bean.AlipayAgreementTransactionBean;
import com.pelnemex.payment.bean.ExperienceProductBean;
import com.pelnemex.payment.bean.ExperienceProductStatus;
import com.pelnemex.payment.bean.GooglePostInfo;
import com.pelnemex.payment.bean.OrderBean;
import com.pelnemex.payment.bean.PayPalTransactionBean;
import com.pelnemex.payment.bean.ProductBean;
import com.pelnemex.payment.bean.SubscriptionBean;
import com.pelnemex.payment.bean.TransactionBean;
import com.pelnemex.payment.bean.TransactionResult;
import com.pelnemex.payment.bean.WechatPayBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state of its own; environment, app id, channel and
 * custom params are read from PaymentApplication, AppConfig and CommonTestConfig on each call.
 */
public class OrderApiHelper {
    private static String TAG = "OrderApiHelper";
    private static final boolean isEncrypt = true;

    /**
     * getPaymentUrl picks one of these four bases from two flags (test vs production, mainland vs
     * overseas) and appends an endpoint path such as "/transactions/".
     */
    private static final String ORDER_INFO_ENDPOINT_TEST_OVERSEA = "https://test-oversea.payment-gateway.example/base/payment";
    private static final String ORDER_INFO_ENDPOINT_TEST_MAINLAND = "https://test-mainland.payment-gateway.example/base/payment";
    private static final String ORDER_INFO_ENDPOINT_OVERSEA = "https://oversea.payment-gateway.example/base/payment";
    private static final String ORDER_INFO_ENDPOINT_MAINLAND = "https://mainland.payment-gateway.example/base/payment";

    /**
     * 获取支付接口链接，优先使用测试配置中的地址
     *
     * @return
     */
    private static String getPaymentUrl(String part) {
        // A non-empty host from the test config overrides every built-in base and is joined to
        // part as is. For example, part "/transactions/abc" gives that host followed by
        // "/transactions/abc".
        String paymentHost = CommonTestConfig.urlPrefix().getPaymentUrl();
        if (!TextUtils.isEmpty(paymentHost)) {
            return paymentHost + part;
        }

        String url;
        // Test env with mainland distribution gives the test mainland base, test env otherwise
        // gives the test oversea base, and production chooses between the mainland and oversea
        // bases the same way.
        if (PaymentApplication.getInstance().isTestEnv()) {
            if (AppConfig.distribution().isMainland()) {
                url = ORDER_INFO_ENDPOINT_TEST_MAINLAND;
            } else {
                //海外灰度
                url = ORDER_INFO_ENDPOINT_TEST_OVERSEA;
            }
        } else {
            //大陆正式服
            if (AppConfig.distribution().isMainland()) {
                url = ORDER_INFO_ENDPOINT_MAINLAND;
                //海外正式
            } else {
                url = ORDER_INFO_ENDPOINT_OVERSEA;
            }
        }
        return url + part;
    }

    /**
     * 添加 Authorization header 内容
     */
    private static String addBearer(String token) {
        // The token is concatenated unchanged, so a null token yields the header value "Bearer
        // null".
        return "Bearer " + token;
    }

    /**
     * 添加 Authorization header
     */
    private static void addAuthorization(GetBuilder b, String token) {
        // One overload per builder kind used here: GET, POST-string and PUT requests all get the
        // same header.
        b.addHeader("Authorization", addBearer(token));
    }

    /**
     * 添加 Authorization header
     */
    private static void addAuthorization(PostStringBuilder b, String token) {
        b.addHeader("Authorization", addBearer(token));
    }

    /**
     * 添加 Authorization header
     */
    private static void addAuthorization(OtherRequestBuilder b, String token) {
        b.addHeader("Authorization", addBearer(token));
    }

    /**
     * 添加加密数据
     */
    private static void addEncryptData(PostStringBuilder b, String url, String content) {
        // The plain JSON is replaced by WXGateway.encrypt's output, and the X-Encrypt value is
        // computed from the URL, the method "POST" and that exact ciphertext. The body must
        // therefore not be changed after this call. Content-Type is text/plain because the body is
        // no longer JSON.
        String ciphertext = WXGateway.encrypt(content);
        String sign = WXGateway.getHttpEncryptHeader(url, "POST", ciphertext);
        b.addHeader("Content-Type", "text/plain");
        b.addHeader("X-Encrypt", sign);
        b.content(ciphertext);
    }

    /**
     * 添加加密数据
     */
    private static void addEncryptData(OtherRequestBuilder b, String url, String content) {
        String ciphertext = WXGateway.encrypt(content);
        // Same as the POST variant, but the signed method is "PUT" and the ciphertext goes in
        // through requestBody. The method string has to match the builder's real method.
        String sign = WXGateway.getHttpEncryptHeader(url, "PUT", ciphertext);
        b.addHeader("Content-Type", "text/plain");
        b.addHeader("X-Encrypt", sign);
        b.requestBody(ciphertext);
    }

    /**
     * 添加加密数据且为获取
     */
    private static void addEncryptData(GetBuilder b, String url) {
        // A GET has no body, so the header is computed over an empty string; only the header is
        // added and the request stays unencrypted otherwise.
        String sign = WXGateway.getHttpEncryptHeader(url, "GET", "");
        b.addHeader("Content-Type", "text/plain");
        b.addHeader("X-Encrypt", sign);
    }

    /**
     * 解密数据
     */
    private static String decryptData(String content) {
        // Applied to the response text of every call that used addEncryptData; getProducts,
        // getSubscriptionInfo and checkProductExperienceStatus skip both steps and parse the raw
        // body.
        return WXGateway.decrypt(content);
    }

    /**
     * 添加渠道信息
     * @param productJson
     * @return
     */
    private static String addChannelInfo(String productJson) {
        // apptype is kept when the caller already set it, but is_test is always overwritten with
        // "1" or "0". For example, {"product":[...]} in a test env becomes
        // {"product":[...],"apptype":<channel>,"is_test":"1","track_info":{"device_hash":...,"attribution_id":...}}.
        // If the input is not a JSON object, the exception is logged and the input string comes
        // back unchanged.
        String channelInfo = PaymentApplication.getInstance().getAppChannel();
        String attributionInfo = PaymentApplication.getInstance().getSelfAttributionId();
        try {
            JSONObject obj = new JSONObject(productJson);
            if (!obj.has("apptype")) {
                obj.put("apptype", channelInfo);
                productJson = obj.toString();
            }
            //添加是否为测试环境
            obj.put("is_test", PaymentApplication.getInstance().isTestEnv() ? "1" : "0");
            // addTrackInfo edits obj in place and returns the nested track_info object. It returns
            // null if the device id lookup throws first, and attribution_id is then skipped.
            JSONObject remarkObj = addTrackInfo(obj);
            if (remarkObj != null) {
                remarkObj.put("attribution_id", attributionInfo);
            }
            // Serialized again so the is_test and track_info changes made after the apptype check
            // reach the returned string.
            productJson = obj.toString();
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addChannelInfo ex:");
        }
        return productJson;
    }

    /**
     * An existing track_info object is reused, so caller fields inside it survive while
     * device_hash is overwritten. If track_info is present but not an object, optJSONObject gives
     * null and a new object replaces it.
     */
    private static JSONObject addTrackInfo(JSONObject obj) {
        JSONObject remarkObj = null;
        try {
            String deviceId = DeviceUtil.getNewDeviceId(PaymentApplication.getContext());
            remarkObj = obj.optJSONObject("track_info");
            if (remarkObj == null) {
                remarkObj = new JSONObject();
                obj.put("track_info", remarkObj);
            }
            remarkObj.put("device_hash", deviceId);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addTrackInfo ex:");
        }
        return remarkObj;
    }

    /**
     * 添加语言信息
     * @param productJson
     * @return
     */
    private static String addLanguageInfo(String productJson) {
        // Adds the query language only when the caller sent no "language" key; an unparsable input
        // is returned unchanged.
        String languageInfo = LanguageUtil.getQueryLanguage();
        try {
            JSONObject obj = new JSONObject(productJson);
            if (!obj.has("language")) {
                obj.put("language", languageInfo);
                productJson = obj.toString();
            }
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addLanguageInfo ex:");
        }
        return productJson;
    }

    /**
     * 添加自定义参数信息
     * @param productJson
     * @return
     */
    private static String addCustomInfo(String productJson) {
        // A null or empty custom map returns the string untouched, without parsing it.
        Map<String, String> customMap = PaymentApplication.getInstance().getCustomParams();
        if (customMap != null && customMap.size() != 0) {
            productJson = addCustomInfo(productJson, customMap);
        }
        return productJson;
    }

    /**
     * 此方法用户自定义参数提供
     * @param productJson
     * @param customMap
     * @return
     */
    public static String addCustomInfo(String productJson, Map<String, String> customMap) {
        // Public string form: parses, merges through the JSONObject overload and serializes. On a
        // parse failure it logs and returns the original string.
        try {
            JSONObject obj = new JSONObject(productJson);
            obj = addCustomInfo(obj, customMap);
            productJson = obj.toString();
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addCustomInfo ex:");
        }
        return productJson;
    }

    /**
     * 插入自定义信息
     * @param obj
     * @param customMap
     * @return
     */
    public static JSONObject addCustomInfo(JSONObject obj, Map<String, String> customMap) {
        // Keys already in obj are never overwritten. Each value is first tried as JSON object
        // text, so "{\"a\":1}" becomes a nested object. "abc" or "[1,2]" fails that parse and is
        // stored as a plain string. The same object is returned, edited in place.
        try {
            if (obj != null && customMap != null && customMap.size() > 0) {
                for (Map.Entry<String, String> entry : customMap.entrySet()) {
                    if (!obj.has(entry.getKey())) {
                        try {
                            JSONObject jsonEntity = new JSONObject(entry.getValue());
                            obj.put(entry.getKey(), jsonEntity);
                        } catch (Exception ignore) {
                            //put as String type
                            obj.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addCustomInfo ex:");
        }
        return obj;
    }

    private static String addProductId(String productJson) {
        // Fills pro_id with the app id only if absent.
        String productId = PaymentApplication.getInstance().getAppId();
        try {
            JSONObject obj = new JSONObject(productJson);
            if (!obj.has("pro_id")) {
                obj.put("pro_id", productId);
                productJson = obj.toString();
            }
        } catch (Exception ex) {
            Logger.e(ex, TAG + " add product id ex:");
        }
        return productJson;
    }

    /**
     * PayPal variant: does all enrichment in one parse. apptype and pro_id are skipped when their
     * values are empty, language is filled only if absent, and use_sandbox comes from the PayPal
     * sandbox flag. It adds device_hash to track_info but no attribution_id.
     */
    private static String addPayPalChannelInfo(String productJson) {
        String channelInfo = PaymentApplication.getInstance().getAppChannel();
        String appId = PaymentApplication.getInstance().getAppId();
        try {
            JSONObject obj = new JSONObject(productJson);
            if (!TextUtils.isEmpty(channelInfo) && !obj.has("apptype")) {
                obj.put("apptype", channelInfo);
            }
            if (!TextUtils.isEmpty(appId) && !obj.has("pro_id")) {
                obj.put("pro_id", appId);
            }
            if (!obj.has("language")) {
                obj.put("language", LanguageUtil.getQueryLanguage());
            }

            //添加是否为测试环境
            obj.put("is_test", PaymentApplication.getInstance().isTestEnv() ? "1" : "0");
            obj.put("use_sandbox", PaymentApplication.getInstance().isPayPalSandbox() ? "1" : "0");
            addTrackInfo(obj);
            productJson = obj.toString();
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addPayPalChannelInfo ex:");
        }
        return productJson;
    }

    /**
     * Alipay agreement variant: unlike the other helpers it overwrites language unconditionally
     * and always sets the fixed values provider_type "1" and device "app".
     */
    private static String addAlipayAgreementChannelInfo(String productJson) {
        String channelInfo = PaymentApplication.getInstance().getAppChannel();
        String appId = PaymentApplication.getInstance().getAppId();
        try {
            JSONObject obj = new JSONObject(productJson);

            /** 三方协议签约没有product参数，所以要自己取出来 **/
            JSONArray array = obj.optJSONArray("product");
            // The first product entry is copied to the top level, and the product array itself
            // stays in place. For example, {"product":[{"product_id":"p1","quantity":2}]} also
            // gains "product_id":"p1","quantity":2. An empty or missing array adds neither key.
            if (array != null) {
                if (array.length() > 0) {
                    // If the first element is not an object, product is null and the next line
                    // throws; the outer catch then returns the input unchanged.
                    JSONObject product = array.optJSONObject(0);
                    obj.put("product_id", product.opt("product_id"));
                    obj.put("quantity", product.opt("quantity"));
                }
            }

            if (!TextUtils.isEmpty(channelInfo) && !obj.has("apptype")) {
                obj.put("apptype", channelInfo);
            }
            if (!TextUtils.isEmpty(appId) && !obj.has("pro_id")) {
                obj.put("pro_id", appId);
            }

            //添加是否为测试环境
            obj.put("is_test", PaymentApplication.getInstance().isTestEnv() ? "1" : "0");
            obj.put("language", LanguageUtil.getQueryLanguage());

            obj.put("provider_type", "1");
            obj.put("device", "app");

            addTrackInfo(obj);
            productJson = obj.toString();
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addAlipayAgreementChannelInfo ex:");
        }
        return productJson;
    }

    /**
     * Uses the current query language; a blank one is also replaced inside the overload.
     */
    public static ProductBean getProducts() throws Exception {
        return getProducts(LanguageUtil.getQueryLanguage());
    }

    /**
     * Plain, unauthenticated GET with language, country_code and version as query params. No
     * encryption or decryption is applied, and network or parse exceptions propagate to the caller
     * instead of becoming null.
     */
    public static ProductBean getProducts(String language) throws Exception {
        String url = getPaymentUrl("/products/" + PaymentApplication.getInstance().getAppId() + "/store-products");
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getQueryLanguage();
        }
        GetBuilder b = OkHttpUtils.get().url(url);
        b.addParams("language", language);
        b.addParams("country_code", LocalEnvUtil.getCountry());
        b.addParams("version", "" + DeviceUtil.getVersionName(PaymentApplication.getContext()));
        String json = b
                .build()
                .execute()
                .body()
                .string();
        return new Gson().fromJson(json, ProductBean.class);
    }

    /**
     * 创建交易记录
     *
     * @param token
     * @param productJson
     * @return
     */
    public static TransactionBean createTransaction(String token, String productJson) {
        // Enrichment order decides precedence, since these helpers only fill missing keys. Custom
        // params run after channel and language, so a custom "apptype" or "language" is ignored.
        // They run before addProductId, so a custom "pro_id" wins over the app id.
        productJson = addChannelInfo(productJson);
        productJson = addLanguageInfo(productJson);
        productJson = addCustomInfo(productJson);
        productJson = addProductId(productJson);

        Logger.d(TAG, "createTransaction productJson:" + productJson);
        String url = getPaymentUrl("/transactions/");
        PostStringBuilder b = OkHttpUtils.postString().url(url);
        addAuthorization(b, token);
        addEncryptData(b, url, productJson);
        try {
            // Any network, decryption or Gson failure is logged and ends in null below, so callers
            // must handle a null result.
            String json = decryptData(b.build().execute().body().string());
            return new Gson().fromJson(json, TransactionBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " createTransaction ex: " + ex.toString());
        }
        return null;
    }

    public static SubscriptionBean getSubscriptionInfo(String token, String user_id) {
        // Plain GET without encryption; user_id goes into the path unchanged.
        String url = getPaymentUrl("/users/" + user_id + "/subscription");
        Logger.d(TAG, "getSubscriptionInfo url = " + url);
        GetBuilder b = OkHttpUtils.get().url(url);
        addAuthorization(b, token);
        String json = null;
        try {
            json = b.build().execute().body().string();
            return new Gson().fromJson(json, SubscriptionBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " getOrderInfo ex: " + json);
        }
        return null;
    }

    // 获取订单信息
    public static OrderBean getOrderInfo(String token, String transactionId) {
        // Encrypted GET: only the X-Encrypt header is added, and the response is decrypted before
        // parsing.
        String url = getPaymentUrl("/transactions/" + transactionId);
        Logger.d(TAG, "getOrderInfo url = " + url);
        GetBuilder b = OkHttpUtils.get().url(url);
        addAuthorization(b, token);
        addEncryptData(b, url);
        String json = null;
        try {
            json = b.build().execute().body().string();
            json = decryptData(json);
            return new Gson().fromJson(json, OrderBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " getOrderInfo ex: " + json);
        }
        return null;
    }

    public static AliPayBean getAliOrderInfo(String token, String transactionId) {
        // Alipay order body uses payment_method "app" and the transaction id; it gets no channel,
        // language or custom enrichment.
        String orderJson = String.format("{\"payment_method\":\"app\",\"transaction_id\":\"%s\"}", transactionId);
        Logger.d(TAG, "getAliOrderInfo orderJson = " + orderJson);
        return getAliOrderInfo(token, transactionId, orderJson);
    }

    private static AliPayBean getAliOrderInfo(String token, String transactionId, String orderJson) {
        String url = getPaymentUrl("/providers/alipay/transactions");
        PostStringBuilder b = OkHttpUtils.postString().url(url);
        addAuthorization(b, token);
        addEncryptData(b, url, orderJson);
        String json = null;
        try {
            json = b.build().execute().body().string();
            json = decryptData(json);
            return new Gson().fromJson(json, AliPayBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " getAliOrderInfo ex: " + json);
        }
        return null;
    }

    /**
     * Any put failure is ignored and the object is sent with whatever fields were set; app_id
     * comes from apptypeId.
     */
    public static WechatPayBean getWechatPayOrderInfo(String token, String paymentAccount, String transactionId, String apptypeId) {
        JSONObject orderObject = new JSONObject();
        try {
            orderObject.put("paymentAccount", paymentAccount);
            orderObject.put("payment_method", "app");
            orderObject.put("transaction_id", transactionId);
            orderObject.put("app_id", apptypeId);
        } catch (Exception ignore) {
        }
        String orderJson = orderObject.toString();
        Logger.d(TAG, "getWechatPayOrderInfo orderJson = " + orderJson);
        return getWechatPayOrderInfo(token, orderJson);
    }

    private static WechatPayBean getWechatPayOrderInfo(String token, String orderJson) {
        String url = getPaymentUrl("/providers/wechat/transactions");
        PostStringBuilder b = OkHttpUtils.postString().url(url);
        addAuthorization(b, token);
        addEncryptData(b, url, orderJson);
        String json = null;
        try {
            json = b.build().execute().body().string();
            json = decryptData(json);
            return new Gson().fromJson(json, WechatPayBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " getWechatPayOrderInfo ex: " + json);
        }
        return null;
    }

    // 提交交易记录
    public static TransactionResult putTransactions(String token, String transactionId, String productJson) {
        // The PUT sends productJson as given, without any of the add* enrichment used by the
        // creation calls.
        String url = getPaymentUrl("/transactions/" + transactionId);
        OtherRequestBuilder b = OkHttpUtils
                .put()
                .url(url);
        addAuthorization(b, token);
        addEncryptData(b, url, productJson);
        String json = null;
        try {
            Response response = b.build()
                    .execute();
            json = response.body().string();
            json = decryptData(json);
            Logger.d(TAG, "putTransactions response code: " + response.code() + ",body" + json);
            return new Gson().fromJson(json, TransactionResult.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " putTransactions ex: " + json);
        }
        return null;
    }

    /**
     * Same enrichment as createTransaction minus the product id; the HTTP status is only logged,
     * and the parsed body is returned on any status.
     */
    public static TransactionResult postGooglePayTransactions(String token, String productJson) {
        productJson = addChannelInfo(productJson);
        productJson = addLanguageInfo(productJson);
        productJson = addCustomInfo(productJson);

        String url = getPaymentUrl("/providers/googleplay/transactions");
        PostStringBuilder b = OkHttpUtils.postString().url(url);
        addAuthorization(b, token);
        addEncryptData(b, url, productJson);
        String json = null;
        try {
            Response response = b.build().execute();
            json = response.body().string();
            json = decryptData(json);
            Logger.d(TAG, "postGooglePayTransactions response code: " + response.code() + ",body" + json);
            return new Gson().fromJson(json, TransactionResult.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " postGooglePayTransactions ex: " + json);
        }
        return null;
    }

    /**
     * Never returns null: errorCode holds the HTTP status, and errorMsg first holds the raw,
     * still-encrypted body. If anything throws, errorMsg is replaced by the exception message, and
     * the result stays unset when the failure comes before setResult.
     */
    public static GooglePostInfo postGooglePayTransactionResult(String token, String productJson) {
        GooglePostInfo postInfo = new GooglePostInfo();
        String json = "";
        try {
            productJson = addChannelInfo(productJson);
            productJson = addLanguageInfo(productJson);
            productJson = addCustomInfo(productJson);

            String url = getPaymentUrl("/providers/googleplay/transactions");
            PostStringBuilder b = OkHttpUtils.postString().url(url);
            addAuthorization(b, token);
            addEncryptData(b, url, productJson);
            Response response = b.build().execute();
            int code = response.code();
            postInfo.setErrorCode(code);
            json = response.body().string();
            postInfo.setErrorMsg(json);
            json = decryptData(json);

            Logger.d(TAG, "postGooglePayTransactions response code: " + code + ", body: " + json);

            TransactionResult result = new Gson().fromJson(json, TransactionResult.class);
            postInfo.setResult(result);
        } catch (Exception ex) {
            postInfo.setErrorMsg(ex.getMessage());
            Logger.e(ex, TAG + " postGooglePayTransactions ex: " + ex.getMessage());
        }
        return postInfo;
    }

    /**
     * Same enrichment and response handling as postGooglePayTransactions, against the PayPal
     * endpoint.
     */
    public static TransactionResult postPayPalTransactions(String token, String productJson) {
        productJson = addChannelInfo(productJson);
        productJson = addLanguageInfo(productJson);
        productJson = addCustomInfo(productJson);

        String url = getPaymentUrl("/providers/paypal/transactions");
        PostStringBuilder b = OkHttpUtils.postString().url(url);
        addAuthorization(b, token);
        addEncryptData(b, url, productJson);
        String json = null;
        try {
            Response response = b.build().execute();
            json = response.body().string();
            json = decryptData(json);
            Logger.d(TAG, "postPayPalTransactions response code: " + response.code() + ",body" + json);
            return new Gson().fromJson(json, TransactionResult.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " postPayPalTransactions ex: " + json);
        }
        return null;
    }


    public static PayPalTransactionBean createPayPalTransaction(String token, String productJson) {
        // PayPal channel info is added before custom params, so custom keys cannot replace
        // apptype, pro_id, language, is_test, use_sandbox or track_info.
        productJson = addCustomInfo(addPayPalChannelInfo(productJson));

        Logger.d(TAG, "createPayPalTransaction productJson:" + productJson);
        String url = getPaymentUrl("/providers/paypal/android/transactions");
        PostStringBuilder b = OkHttpUtils.postString().url(url);
        addAuthorization(b, token);
        addEncryptData(b, url, productJson);
        try {
            String json = decryptData(b.build().execute().body().string());
            return new Gson().fromJson(json, PayPalTransactionBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " createPayPalTransaction ex: " + ex.toString());
        }
        return null;
    }

    /**
     * 创建支付宝三方协议预付短信校验
     */
    public static AlipayAgreementTransactionBean createAlipayAgreementTransaction(String token, String productJson) {
        // Agreement fields are added first, then custom params, so the custom map cannot override
        // product_id, quantity, language or the other fixed keys.
        productJson = addCustomInfo(addAlipayAgreementChannelInfo(productJson));

        Logger.d(TAG, "createAlipayAgreementTransaction productJson:" + productJson);
        String url = getPaymentUrl("/transactions/alipayagreement");
        PostStringBuilder b = OkHttpUtils.postString().url(url);
        addAuthorization(b, token);
        addEncryptData(b, url, productJson);
        try {
            String json = decryptData(b.build().execute().body().string());
            return new Gson().fromJson(json, AlipayAgreementTransactionBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " createAlipayAgreementTransaction ex: " + ex.toString());
        }
        return null;
    }

    public static ExperienceProductStatus checkProductExperienceStatus(String token) {
        // Plain authenticated GET without encryption that returns only the bean's data field. A
        // body that parses to null throws on getData and is logged, and the method returns null.
        String url = getPaymentUrl("/users/experience/" + PaymentApplication.getInstance().getAppId());
        GetBuilder b = OkHttpUtils.get().url(url);
        addAuthorization(b, token);
        try {
            String json = b.build().execute().body().string();
            ExperienceProductBean statusBean = new Gson().fromJson(json, ExperienceProductBean.class);
            return statusBean.getData();
        } catch (Exception ex) {
            Logger.e(TAG, "Check experience product status error: " + ex.getMessage());
        }
        return null;
    }
}
