// Stand-in for the content API's coins, VIP, licence and coupons; part of StubServer.
//
// It keeps the product catalogue (coin packs and VIP plans per platform, as /coins/products and
// /coins/products-new list them), each user's balance (lollies, VIP expiry) and coupons. The payment
// gateway stand-in (PaymentApi) looks products up here and grants a paid order here. Users are the
// passport's: a request is the user's whose api_token (StubServer.passport.tokens) it carries, as
// Bearer header (/users/vip) or identity_token parameter (/users/license, /users/coupons, and the
// session exchange POST /sessions, which hands out the user's content token). /users/vip answers the
// free-tier limits, and the VIP ones while a paid VIP plan runs. The licence server always refuses.
package host;

import static host.StubServer.envelope;
import static host.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoinApi implements Api {
    static final String BUY_COIN = "buy_mv_coin";
    static final String BUY_VIP = "buy_vip";
    private static final int COUPON_PAGE_SIZE = 10;

    /** One product of one platform. */
    public static class Product {
        public final String id;
        public final String platform;
        public final String buyType;
        /** monthly / quarterly / yearly for VIP plans, "" for coin packs. */
        public final String type;
        public final int coins;
        public final int gift;
        public final String price;
        public final String currency;
        public final int days;

        Product(String id, String platform, String buyType, String type, int coins, int gift, String price, String currency, int days) {
            this.id = id;
            this.platform = platform;
            this.buyType = buyType;
            this.type = type;
            this.coins = coins;
            this.gift = gift;
            this.price = price;
            this.currency = currency;
            this.days = days;
        }

        JSONObject json(int index) throws Exception {
            JSONObject json = new JSONObject()
                    .put("platform", platform)
                    .put("product_id", id)
                    .put("mv_coin_num", coins)
                    .put("price", price)
                    .put("original_price", price)
                    .put("gift_num", gift)
                    .put("buy_url", "");
            if (BUY_VIP.equals(buyType)) {
                json.put("type", type)
                        .put("relation_product", "")
                        .put("product_text", new JSONObject()
                                .put("product_id", index + 1)
                                .put("name", "")
                                .put("description", days + " days VIP")
                                .put("video_num", days));
            }
            return json;
        }
    }

    /** A user's balance. */
    public static class Account {
        public long mvCoin;
        /** Seconds; 0 = never VIP. */
        public long vipExpiredAt;
    }

    /** A coupon of one user; amount is the percentage of the price paid (80 = 20% off). */
    public static class Coupon {
        public final String code;
        public final String name;
        public final String amount;
        public final long expiresAt;
        public boolean used;

        Coupon(String code, String name, String amount, long expiresAt) {
            this.code = code;
            this.name = name;
            this.amount = amount;
            this.expiresAt = expiresAt;
        }

        boolean usable() {
            return !used && System.currentTimeMillis() / 1000 < expiresAt;
        }
    }

    /** The catalogue, in the order the pages list it (the Google and PayPal lists line up by index). */
    public final List<Product> products = new ArrayList<>();
    /** Balances by user id. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Coupons by user id. */
    public final Map<String, List<Coupon>> coupons = new ConcurrentHashMap<>();
    /** Limits of a free user (a stub setting) and of a user whose paid VIP plan runs, as /users/vip answers them. */
    public final Map<String, Integer> freeLimits = new ConcurrentHashMap<>(Map.of("material_limit_num", 30, "video_limit_num", 10, "task_limit_num", 2));
    public final Map<String, Integer> vipLimits = new ConcurrentHashMap<>(Map.of("material_limit_num", 100, "video_limit_num", 100, "task_limit_num", 5));
    /** Users that got a content token (POST /sessions); the first one answers is_new 1. */
    public final java.util.Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** Every /users/license request (always refused), as its identity_token. */
    public final List<String> licenseRequests = new ArrayList<>();

    public CoinApi() {
        String[][] coinPacks = {{"60", "0", "6.00", "0.99"}, {"300", "30", "30.00", "4.99"},
                {"680", "100", "68.00", "9.99"}, {"1280", "300", "128.00", "19.99"}};
        String[] google = {"g8181810055", "g8181810056", "g8181810057", "g8181810058"};
        String[] paypal = {"28187243_L", "28187244_L", "26802357_L", "28187247_L"};
        for (int i = 0; i < coinPacks.length; i++) {
            int coins = Integer.parseInt(coinPacks[i][0]);
            int gift = Integer.parseInt(coinPacks[i][1]);
            products.add(new Product("1818000" + (i + 1), "Pelnemex-CN", BUY_COIN, "", coins, gift, coinPacks[i][2], "CNY", 0));
            products.add(new Product("2818000" + (i + 1), "Avangate", BUY_COIN, "", coins, gift, coinPacks[i][3], "USD", 0));
            products.add(new Product(google[i], "GooglePlay", BUY_COIN, "", coins, gift, coinPacks[i][3], "USD", 0));
            products.add(new Product(paypal[i], "PayPal", BUY_COIN, "", coins, gift, coinPacks[i][3], "USD", 0));
        }
        // VIP plans; the mainland and PayPal ids are the ones of the shop links in VipManager
        String[][] plans = {{"monthly", "30", "18180293_M", "30.00", "13983013_M", "4.99"},
                {"quarterly", "90", "18180283_Q", "78.00", "23149886_Q", "12.99"},
                {"yearly", "365", "18180284_Y", "258.00", "13983014_Y", "39.99"}};
        for (String[] plan : plans) {
            int days = Integer.parseInt(plan[1]);
            products.add(new Product(plan[2], "Pelnemex-CN", BUY_VIP, plan[0], 0, 0, plan[3], "CNY", days));
            products.add(new Product("g" + plan[4], "GooglePlay", BUY_VIP, plan[0], 0, 0, plan[5], "USD", days));
            products.add(new Product(plan[4], "PayPal", BUY_VIP, plan[0], 0, 0, plan[5], "USD", days));
        }
    }

    public Product product(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public Account account(String userId) {
        return accounts.computeIfAbsent(userId, k -> new Account());
    }

    /** Gives a user a coupon (coupons are handed out by the server's campaigns). */
    public Coupon addCoupon(String userId, String code, String name, String amount, long expiresAt) {
        Coupon coupon = new Coupon(code, name, amount, expiresAt);
        coupons.computeIfAbsent(userId, k -> new ArrayList<>()).add(coupon);
        return coupon;
    }

    /** The user's usable coupon of this code, or null. */
    public Coupon usableCoupon(String userId, String code) {
        for (Coupon c : coupons.getOrDefault(userId, List.of())) {
            if (c.code.equals(code) && c.usable()) {
                return c;
            }
        }
        return null;
    }

    /** What a paid order of this product gives its user: lollies, or VIP days from now or from the running expiry. */
    public synchronized void grant(String userId, Product product) {
        Account account = account(userId);
        if (BUY_VIP.equals(product.buyType)) {
            long now = System.currentTimeMillis() / 1000;
            account.vipExpiredAt = Math.max(now, account.vipExpiredAt) + product.days * 86400L;
        } else {
            account.mvCoin += product.coins + product.gift;
        }
    }

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        if (method.equals("POST") && path.equals("/sessions")) {
            session(server, ex, StubServer.query(new String(body, StandardCharsets.UTF_8)).get("identity_token"));
            return true;
        }
        if (!method.equals("GET")) {
            return false;
        }
        Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
        switch (path) {
            case "/coins/products":
                list(ex, q.get("platform"), BUY_COIN);
                return true;
            case "/coins/products-new":
                list(ex, q.get("platform"), q.get("buy_type"));
                return true;
            case "/users/vip":
                vip(ex, server.payment.userOf(server, ex));
                return true;
            case "/users/license":
                synchronized (licenseRequests) {
                    licenseRequests.add(String.valueOf(q.get("identity_token")));
                }
                send(ex, 403, envelope("0", "no licence for this account", null));
                return true;
            case "/users/coupons":
                coupons(ex, server.passport.tokens.get(String.valueOf(q.get("identity_token"))), q);
                return true;
            default:
                return false;
        }
    }

    private void list(HttpExchange ex, String platform, String buyType) throws Exception {
        if (platform == null || platform.isEmpty() || buyType == null || buyType.isEmpty()) {
            send(ex, 400, envelope("0", "platform and buy_type are required", null));
            return;
        }
        JSONArray list = new JSONArray();
        for (Product p : products) {
            if (p.platform.equals(platform) && p.buyType.equals(buyType)) {
                list.put(p.json(list.length()));
            }
        }
        send(ex, 200, envelope("1", "ok", new JSONObject().put("coin_product", list)));
    }

    /** The content token of the user whom the passport issued this identity token; status "0" for one it doesn't know. */
    private void session(StubServer server, HttpExchange ex, String identity) throws Exception {
        String userId = identity == null ? null : server.passport.tokens.get(identity);
        PassportApi.User user = userId == null ? null : server.passport.users.get(userId);
        if (user == null) {
            send(ex, 200, envelope("0", "unknown identity token", null));
            return;
        }
        JSONObject json = user.json().put("api_token", server.passport.tokenFor(user)).put("is_new", sessions.add(userId) ? 1 : 0);
        send(ex, 200, envelope("1", "ok", new JSONObject().put("user", json)));
    }

    private void vip(HttpExchange ex, String userId) throws Exception {
        if (userId == null) {
            send(ex, 401, envelope("0", "not signed in", null));
            return;
        }
        Account account = account(userId);
        boolean isVip = account.vipExpiredAt > System.currentTimeMillis() / 1000;
        JSONObject vip = new JSONObject()
                .put("is_vip", isVip)
                .put("vip_expired_at", account.vipExpiredAt)
                .put("mv_coin", account.mvCoin)
                .put("hd_num", 0)
                .put("priority_make_num", 0);
        for (Map.Entry<String, Integer> limit : (isVip ? vipLimits : freeLimits).entrySet()) {
            vip.put(limit.getKey(), limit.getValue());
        }
        send(ex, 200, envelope("1", "ok", new JSONObject().put("vip", vip)));
    }

    private void coupons(HttpExchange ex, String userId, Map<String, String> q) throws Exception {
        if (userId == null) {
            send(ex, 401, envelope("0", "not signed in", null));
            return;
        }
        boolean enable = "1".equals(q.get("enable"));
        int page = Math.max(1, StubServer.parseInt(q.get("page")));
        List<Coupon> matching = new ArrayList<>();
        for (Coupon c : coupons.getOrDefault(userId, List.of())) {
            if (c.usable() == enable) {
                matching.add(c);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * COUPON_PAGE_SIZE; i < Math.min(matching.size(), page * COUPON_PAGE_SIZE); i++) {
            Coupon c = matching.get(i);
            list.put(new JSONObject().put("code", c.code).put("name", c.name).put("amount", c.amount)
                    .put("expired_at", c.expiresAt).put("used", c.used));
        }
        send(ex, 200, envelope("1", "ok", new JSONObject().put("count", String.valueOf(matching.size())).put("list", list)));
    }
}
