// Stand-in for the payment gateway of OrderApiHelper (orders, transactions, store products, experience
// status); part of StubServer, mounted at /base/payment.
//
// It keeps the orders (transactions) and answers with the {status, message, data} shapes of the
// payment beans (status 200 = done). A request is the user's whose passport api_token
// (StubServer.passport.tokens) it carries as "Authorization: Bearer"; without one the gateway refuses
// (401). Products come from the content API's catalogue (CoinApi), and a paid order is granted there.
//
// Request encryption as WXGateway does it: the signed calls carry an X-Encrypt header
// ("consumer=..,timestamp=..,nonce=..,signature=.."). With a consumer whose secret this server knows
// (consumers), the signature (hex HMAC-SHA256 of "METHOD\nurl\ntimestamp\nnonce\nbody") must match, the
// body is AES/CBC/PKCS5 (key: first 16 bytes of SHA-256(secret), IV in front, Base64) and the answer
// is encrypted the same way. Without a consumer the body travels as it is.
//
// Pay services: a Google Play purchase is paid when Google Play's server knows its token as sold
// (playPurchases; only the tests' Play Store stand-in sells) and no order used it yet; a PayPal SDK
// confirmation can't be verified here, so it stays unpaid, and a PayPal checkout page is never approved.
// An Alipay order is paid when the Alipay result handed back (PUT /transactions/{id}) says 9000 for this
// very trade (out_trade_no and total_amount of the order); the Alipay stand-in answers that only when a
// test makes it.
package host;

import static host.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PaymentApi implements Api {
    public static final int UNPAID = 0;
    public static final int PAID = 1;

    /** One order (transaction). */
    public static class Order {
        public final String id;
        public final String userId;
        public final CoinApi.Product product;
        /** "" until a pay method takes it: alipay, alipay_agreement, wechat, googleplay, paypal. */
        public String provider = "";
        public final String amount;
        public final String coupon;
        /** The request as the app sent it (decrypted). */
        public final JSONObject request;
        public int status = UNPAID;
        /** What the pay method handed back (Alipay result, Google purchase, ...). */
        public String payResult;

        Order(String id, String userId, CoinApi.Product product, String amount, String coupon, JSONObject request) {
            this.id = id;
            this.userId = userId;
            this.product = product;
            this.amount = amount;
            this.coupon = coupon;
            this.request = request;
        }
    }

    /** Orders by transaction id, in creation order. */
    public final Map<String, Order> orders = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * What Google Play's server knows as sold (purchase token → sku); Google purchases are verified
     * against it. Nothing sells here but the tests' Play Store stand-in.
     */
    public final Map<String, String> playPurchases = new ConcurrentHashMap<>();
    /** Gateway consumers this server knows: consumer → secret. */
    public final Map<String, String> consumers = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    /** The user whose passport token the request carries as Bearer, or null. */
    public String userOf(StubServer server, HttpExchange ex) {
        String token = StubServer.bearer(ex);
        return token == null ? null : server.passport.tokens.get(token);
    }

    public List<Order> ordersOf(String userId) {
        List<Order> list = new ArrayList<>();
        synchronized (orders) {
            for (Order o : orders.values()) {
                if (o.userId.equals(userId)) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        String[] seg = path.substring(1).split("/");
        if (method.equals("GET") && seg.length == 3 && seg[0].equals("products") && seg[2].equals("store-products")) {
            storeProducts(server, ex);
            return true;
        }
        if (method.equals("GET") && seg.length == 3 && seg[0].equals("paypal") && seg[1].equals("checkout")) {
            // the PayPal approval page: nobody approves here, the order stays unpaid
            Order order = orders.get(seg[2]);
            send(ex, order == null ? 404 : 200, order == null ? "no such checkout" : "PayPal checkout of " + order.id + ": not approved");
            return true;
        }
        boolean signed = path.startsWith("/transactions") || path.startsWith("/providers/");
        boolean known = signed || (seg.length == 3 && seg[0].equals("users")
                && (seg[2].equals("subscription") || seg[1].equals("experience")));
        if (!known) {
            return false;
        }
        Call call = new Call(server, ex);
        if (signed && !call.open(method, body)) {
            return true;
        }
        String userId = userOf(server, ex);
        if (userId == null) {
            call.answer(401, 401, "not signed in", null);
            return true;
        }
        if (method.equals("POST") && path.equals("/transactions/")) {
            createTransaction(server, call, userId, null);
        } else if (method.equals("POST") && path.equals("/transactions/alipayagreement")) {
            createTransaction(server, call, userId, "alipay_agreement");
        } else if (seg.length == 2 && seg[0].equals("transactions") && method.equals("GET")) {
            Order order = ownOrder(call, userId, seg[1]);
            if (order != null) {
                call.answer(200, 200, "ok", new JSONObject().put("transaction_id", order.id).put("transaction_status", order.status));
            }
        } else if (seg.length == 2 && seg[0].equals("transactions") && method.equals("PUT")) {
            Order order = ownOrder(call, userId, seg[1]);
            if (order != null) {
                order.payResult = call.text;
                if (order.status == UNPAID && alipayPaid(order, call.json)) {
                    order.status = PAID;
                    server.coins.grant(order.userId, order.product);
                    useCoupon(server, order);
                }
                call.answer(200, 200, "ok", transaction(order));
            }
        } else if (method.equals("POST") && path.equals("/providers/alipay/transactions")) {
            alipayOrder(call, userId);
        } else if (method.equals("POST") && path.equals("/providers/wechat/transactions")) {
            wechatOrder(call, userId);
        } else if (method.equals("POST") && (path.equals("/providers/googleplay/transactions") || path.equals("/providers/paypal/transactions"))) {
            storeUpload(server, call, userId, path.contains("googleplay") ? "googleplay" : "paypal");
        } else if (method.equals("POST") && path.equals("/providers/paypal/android/transactions")) {
            paypalCheckout(server, call, userId);
        } else if (method.equals("GET") && seg[0].equals("users") && seg[2].equals("subscription")) {
            subscription(call, userId, seg[1]);
        } else if (method.equals("GET") && seg[0].equals("users") && seg[1].equals("experience")) {
            experience(call, userId);
        } else {
            call.answer(405, 405, "method not allowed", null);
        }
        return true;
    }

    private void createTransaction(StubServer server, Call call, String userId, String provider) throws Exception {
        JSONObject req = call.json;
        String productId = null;
        JSONArray items = req == null ? null : req.optJSONArray("product");
        if (items != null && items.length() > 0) {
            productId = items.optJSONObject(0).optString("product_id", null);
        } else if (req != null) {
            productId = req.optString("product_id", null);
        }
        CoinApi.Product product = productId == null ? null : server.coins.product(productId);
        if (product == null) {
            call.answer(400, 400, "unknown product: " + productId, null);
            return;
        }
        String amount = product.price;
        String couponCode = req.optString("coupon", "").trim();
        if (!couponCode.isEmpty()) {
            CoinApi.Coupon coupon = server.coins.usableCoupon(userId, couponCode);
            if (coupon == null) {
                call.answer(400, 400, "coupon not usable: " + couponCode, null);
                return;
            }
            amount = new BigDecimal(product.price).multiply(new BigDecimal(coupon.amount))
                    .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
        }
        Order order = new Order("T" + (100000 + ids.incrementAndGet()), userId, product, amount,
                couponCode.isEmpty() ? null : couponCode, req);
        orders.put(order.id, order);
        JSONObject data = new JSONObject().put("transaction_id", order.id);
        if (provider != null) {
            order.provider = provider;
            data.put("order_info", alipayOrderInfo(order));
        }
        call.answer(200, 200, "ok", data);
    }

    private Order ownOrder(Call call, String userId, String id) throws Exception {
        Order order = orders.get(id);
        if (order == null || !order.userId.equals(userId)) {
            call.answer(404, 404, "no such transaction: " + id, null);
            return null;
        }
        return order;
    }

    private static JSONObject transaction(Order order) throws Exception {
        return new JSONObject().put("transaction", new JSONObject()
                .put("transaction_id", order.id).put("transaction_status", order.status));
    }

    private void alipayOrder(Call call, String userId) throws Exception {
        Order order = ownOrder(call, userId, call.json == null ? "" : call.json.optString("transaction_id"));
        if (order == null) {
            return;
        }
        if (order.status != UNPAID) {
            call.answer(400, 400, "transaction already paid", null);
            return;
        }
        order.provider = "alipay";
        call.answer(200, 200, "ok", new JSONObject().put("order_info", alipayOrderInfo(order)));
    }

    /** The signed order string that the Alipay SDK gets (app pay). */
    private static String alipayOrderInfo(Order order) throws Exception {
        JSONObject biz = new JSONObject()
                .put("out_trade_no", order.id)
                .put("total_amount", order.amount)
                .put("subject", order.product.id)
                .put("product_code", "QUICK_MSECURITY_PAY");
        String unsigned = "app_id=stub-gateway&biz_content=" + URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
        // The sign here is a bare hex SHA-256 digest of the unsigned string. Alipay instead puts a
        // Base64 RSA-SHA256 signature, made with the merchant's private key, in the sign of an
        // RSA2 order string, so a check that verifies it as RSA2 would not accept this one.
        return unsigned + "&sign=" + hex(MessageDigest.getInstance("SHA-256").digest(unsigned.getBytes(StandardCharsets.UTF_8)));
    }

    /** Alipay's answer for this very trade: 9000 with the order's trade number and amount. */
    private static boolean alipayPaid(Order order, JSONObject sdkResult) {
        if (sdkResult == null || !"9000".equals(sdkResult.optString("resultStatus"))) {
            return false;
        }
        try {
            JSONObject response = new JSONObject(sdkResult.optString("result")).getJSONObject("alipay_trade_app_pay_response");
            return order.id.equals(response.optString("out_trade_no"))
                    && new BigDecimal(order.amount).compareTo(new BigDecimal(response.optString("total_amount", "-1"))) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void useCoupon(StubServer server, Order order) {
        if (order.coupon != null) {
            CoinApi.Coupon coupon = server.coins.usableCoupon(order.userId, order.coupon);
            if (coupon != null) {
                coupon.used = true;
            }
        }
    }

    private void wechatOrder(Call call, String userId) throws Exception {
        JSONObject req = call.json == null ? new JSONObject() : call.json;
        Order order = ownOrder(call, userId, req.optString("transaction_id"));
        if (order == null) {
            return;
        }
        if (order.status != UNPAID) {
            call.answer(400, 400, "transaction already paid", null);
            return;
        }
        order.provider = "wechat";
        String nonce = hex(random(8));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepayId = "wx" + order.id;
        String appId = req.optString("app_id");
        String partnerId = "mch-" + req.optString("paymentAccount");
        // This sign is a plain SHA-256 hex digest of the fields joined in this order. WeChat Pay's
        // app-pay sign is made with the merchant's key (a keyed digest of the sorted key=value
        // pairs, or an RSA signature), not a bare hash.
        String sign = hex(MessageDigest.getInstance("SHA-256").digest((appId + partnerId + prepayId + nonce + timestamp)
                .getBytes(StandardCharsets.UTF_8)));
        call.answer(200, 200, "ok", new JSONObject().put("appid", appId).put("partnerid", partnerId)
                .put("prepayid", prepayId).put("package", "Sign=WXPay").put("noncestr", nonce)
                .put("timestamp", timestamp).put("sign", sign));
    }

    /** A store purchase handed in for verification (Google Play, PayPal SDK); no store answers here. */
    private void storeUpload(StubServer server, Call call, String userId, String provider) throws Exception {
        JSONObject req = call.json == null ? new JSONObject() : call.json;
        JSONObject payment = req.optJSONObject("payment");
        String sku = payment == null ? req.optString("product_id") : payment.optString("productId", payment.optString("sku"));
        CoinApi.Product product = server.coins.product(sku);
        if (product == null) {
            call.answer(400, 400, "unknown product: " + sku, null);
            return;
        }
        Order order = new Order("T" + (100000 + ids.incrementAndGet()), userId, product, product.price, null, req);
        order.provider = provider;
        order.payResult = call.text;
        JSONObject purchase = req.optJSONObject("status");
        String token = purchase == null ? "" : purchase.optString("purchaseToken");
        boolean verified = provider.equals("googleplay") && product.id.equals(playPurchases.get(token)) && !tokenUsed(token);
        orders.put(order.id, order);
        if (verified) {
            order.status = PAID;
            server.coins.grant(userId, product);
        }
        call.answer(200, 200, verified ? "ok" : "purchase not verified by " + provider, transaction(order));
    }

    /** A Google purchase token that already paid an order. */
    private boolean tokenUsed(String token) {
        synchronized (orders) {
            for (Order o : orders.values()) {
                JSONObject purchase = o.status == PAID && o.provider.equals("googleplay") ? o.request.optJSONObject("status") : null;
                if (purchase != null && token.equals(purchase.optString("purchaseToken"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void paypalCheckout(StubServer server, Call call, String userId) throws Exception {
        JSONObject req = call.json;
        JSONArray items = req == null ? null : req.optJSONArray("product");
        String sku = items != null && items.length() > 0 ? items.optJSONObject(0).optString("product_id") : null;
        CoinApi.Product product = sku == null ? null : server.coins.product(sku);
        if (product == null || !product.platform.equals("PayPal")) {
            call.answer(400, 400, "unknown PayPal product: " + sku, null);
            return;
        }
        Order order = new Order("T" + (100000 + ids.incrementAndGet()), userId, product, product.price, null, req);
        order.provider = "paypal";
        orders.put(order.id, order);
        call.answer(200, 200, "ok", new JSONObject().put("transaction_id", order.id)
                .put("approve_url", server.url() + "/base/payment/paypal/checkout/" + order.id));
    }

    private void subscription(Call call, String userId, String pathUser) throws Exception {
        if (!userId.equals(pathUser)) {
            call.answer(403, 403, "not this user's subscription", null);
            return;
        }
        JSONObject data = null;
        for (Order o : ordersOf(userId)) {
            if (o.status == PAID && o.provider.equals("googleplay") && CoinApi.BUY_VIP.equals(o.product.buyType)) {
                JSONObject status = o.request.optJSONObject("status");
                data = new JSONObject().put("sku", o.product.id).put("token", status == null ? "" : status.optString("purchaseToken"));
            }
        }
        call.answer(200, 200, "ok", data);
    }

    /** status 1 = the user may still try a product (has never bought); is_buy 1 = has a paid order. */
    private void experience(Call call, String userId) throws Exception {
        boolean bought = false;
        for (Order o : ordersOf(userId)) {
            bought |= o.status == PAID;
        }
        call.answer(200, 200, "ok", new JSONObject().put("status", bought ? 0 : 1).put("is_buy", bought ? 1 : 0));
    }

    private void storeProducts(StubServer server, HttpExchange ex) throws Exception {
        Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
        String region = "CN".equalsIgnoreCase(q.get("country_code")) ? "mainland" : "oversea";
        JSONArray personal = new JSONArray();
        for (CoinApi.Product p : server.coins.products) {
            if (CoinApi.BUY_VIP.equals(p.buyType) && p.platform.equals(region.equals("mainland") ? "Pelnemex-CN" : "GooglePlay")) {
                personal.put(new JSONObject().put("id", p.id).put("name", p.type).put("price", p.price)
                        .put("currency", p.currency).put("product_ids", new JSONArray().put(new JSONObject()
                                .put("product_id", p.id).put("provider_type", region.equals("mainland") ? 1 : 3)
                                .put("is_subscribe", 1).put("is_experience", 0))));
            }
        }
        JSONObject data = new JSONObject().put("language", String.valueOf(q.get("language"))).put("region", region)
                .put("platforms", new JSONArray().put(region.equals("mainland") ? 1 : 3))
                .put("products", new JSONObject().put("personal", personal));
        send(ex, 200, new JSONObject().put("status", 200).put("message", "ok").put("data", data).toString());
    }

    /** One gateway request: its X-Encrypt header, plain body and the answer in kind. */
    private class Call {
        final StubServer server;
        final HttpExchange ex;
        String secret;
        String text = "";
        JSONObject json;

        Call(StubServer server, HttpExchange ex) {
            this.server = server;
            this.ex = ex;
        }

        /** Checks the X-Encrypt header and opens the body; false when it has answered a refusal. */
        boolean open(String method, byte[] body) throws Exception {
            String header = ex.getRequestHeaders().getFirst("X-Encrypt");
            if (header == null) {
                answer(400, 400, "X-Encrypt header missing", null);
                return false;
            }
            Map<String, String> h = new LinkedHashMap<>();
            for (String part : header.split(",")) {
                int i = part.indexOf('=');
                if (i > 0) {
                    h.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
                }
            }
            String raw = new String(body, StandardCharsets.UTF_8);
            String consumer = h.get("consumer");
            if (consumer != null) {
                String key = consumers.get(consumer);
                String url = server.url() + ex.getRequestURI().getRawPath();
                if (key == null || !hex(hmac(key, method + "\n" + url + "\n" + h.get("timestamp") + "\n" + h.get("nonce") + "\n" + raw))
                        .equals(h.get("signature"))) {
                    answer(401, 401, "signature not valid", null);
                    return false;
                }
                secret = key;
                raw = raw.isEmpty() ? raw : decrypt(key, raw);
            }
            text = raw;
            try {
                json = raw.isEmpty() ? null : new JSONObject(raw);
            } catch (Exception e) {
                json = null;
            }
            return true;
        }

        void answer(int code, int status, String message, Object data) throws Exception {
            JSONObject json = new JSONObject().put("status", status).put("message", message);
            if (data != null) {
                json.put("data", data);
            }
            String out = json.toString();
            send(ex, code, secret == null ? out : encrypt(secret, out));
        }
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        new SecureRandom().nextBytes(b);
        return b;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] hmac(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static SecretKeySpec aesKey(String secret) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    private static String encrypt(String secret, String text) throws Exception {
        byte[] iv = random(16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(secret), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static String decrypt(String secret, String text) throws Exception {
        byte[] data = Base64.getDecoder().decode(text.trim());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey(secret), new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
