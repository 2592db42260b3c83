// Stand-in for the passport server (accounts, captchas, logins, contact binding, unregister; and the v2
// user update that MainActivity's uploadAvatar sends); part of StubServer. It keeps users, passwords,
// tokens and issued captchas and answers from them with the {status, data, message} envelope and the
// status codes of BaseAccountApi.StatusCode.
//
// Third-party sign-in: the sign-in stand-ins (WeChat, DingTalk, QQ, Google, Facebook, Twitter, the
// carrier one-key SDK) hand the app a code or token "<provider>:<subject>" (the one-key token names the
// SIM's phone number: "onekey:<telephone>"); this server checks that the token is of the provider that
// the login names and signs the subject in (a new account on its first login).
package host;

import static host.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PassportApi implements Api {
    // BaseAccountApi.StatusCode
    static final int USER_DOES_NOT_EXIST = -200;
    static final int ALREADY_REGISTERED = -203;
    static final int DUPLICATE_BINDING = -204;
    static final int PASSWORD_ERROR = -205;
    static final int ALREADY_BOUND_TO_ANOTHER_USER = -206;
    static final int TOKEN_VERIFICATION_FAILED = -207;
    static final int OAUTH_TOKEN_VERIFICATION_FAILED = -212;
    static final int NEED_CHECK_PASSWORD = -228;
    static final int METHOD_DOES_NOT_EXIST = -301;
    static final int VERIFICATION_CODE_ERROR = -303;
    static final int VERIFICATION_CODE_LIMIT = -305;

    /** One account. */
    public static class User {
        public final String id;
        public String nickname = "";
        public String avatar = "";
        public String email = "";
        public String telephone = "";
        public String countryCode = "";
        public String password;
        public String region = "";
        public final long createdAt;
        public long lastLoginTime;
        /** Third-party identities signed in to this account ("weixin:subject", ...). */
        public final List<String> identities = new ArrayList<>();

        User(String id, long now) {
            this.id = id;
            this.createdAt = now;
            this.lastLoginTime = now;
        }

        JSONObject json() throws Exception {
            return new JSONObject()
                    .put("user_id", id)
                    .put("nickname", nickname)
                    .put("avatar", avatar)
                    .put("email", email)
                    .put("telephone", telephone)
                    .put("country_code", countryCode)
                    .put("created_at", String.valueOf(createdAt))
                    .put("last_login_time", String.valueOf(lastLoginTime));
        }
    }

    /** Accounts by user id (deleted ones are removed). */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Issued tokens → user id: a login's identity and API token (one token), and the content tokens of /tortadex/sessions. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Issued captchas: "scene|target" → code (target: the e-mail, or the telephone number). */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Every request's parameters, in order ("METHOD path" under the key "_request"). */
    public final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<>());
    /** Avatars uploaded through the v2 user update: user id → image bytes. */
    public final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** The country of the caller's network (what /api/iso-code answers); loopback has none, so it is set here. */
    public volatile String isoCode = "US";

    private final Map<String, Integer> wrongCaptchas = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;
    private long clock;

    /** Creates an account directly (for runs and tests that start signed up); returns it. */
    public synchronized User addUser(String email, String telephone, String countryCode, String password) {
        User user = newUser();
        user.email = email == null ? "" : email;
        user.telephone = telephone == null ? "" : telephone;
        user.countryCode = countryCode == null ? "" : stripPlus(countryCode);
        user.password = password;
        return user;
    }

    /** Signs a user in as the server does on a login; returns the api_token. */
    public String tokenFor(User user) {
        String token = hex(20);
        tokens.put(token, user.id);
        return token;
    }

    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String telephone) {
        for (User u : users.values()) {
            if (!u.telephone.isEmpty() && u.telephone.equals(telephone)) {
                return u;
            }
        }
        return null;
    }

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        Map<String, String> p = new LinkedHashMap<>(StubServer.query(ex.getRequestURI().getRawQuery()));
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = null;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            file = multipartFile(contentType, body);
        } else if (body.length > 0) {
            p.putAll(StubServer.query(new String(body, StandardCharsets.UTF_8)));
        }
        Map<String, String> logged = new LinkedHashMap<>(p);
        logged.put("_request", method + " " + path);
        calls.add(logged);
        String bearer = StubServer.bearer(ex);

        Matcher user = Pattern.compile("/api/users/([^/]+)").matcher(path);
        Matcher contact = Pattern.compile("/api/users/([^/]+)/contactinfo").matcher(path);
        // the v2 user update (MainActivity builds it by turning the passport URL's "v1" into "v2")
        Matcher v2user = Pattern.compile("/users/([^/]+)").matcher(path);
        String answer;
        if (method.equals("GET") && path.equals("/api/iso-code")) {
            answer = ok(new JSONObject().put("iso_code", isoCode));
        } else if (method.equals("POST") && path.equals("/api/captcha")) {
            answer = captcha(p);
        } else if (method.equals("POST") && path.equals("/api/login")) {
            answer = login(p);
        } else if (method.equals("POST") && path.equals("/api/register")) {
            answer = register(p);
        } else if (method.equals("PUT") && path.equals("/api/users/password")) {
            answer = resetPassword(p);
        } else if (method.equals("PUT") && contact.matches()) {
            answer = bind(contact.group(1), bearer, p);
        } else if (method.equals("PUT") && user.matches()) {
            answer = update(user.group(1), bearer, p, file, server);
        } else if (method.equals("DELETE") && user.matches()) {
            answer = delete(user.group(1), bearer, p);
        } else if (method.equals("PUT") && v2user.matches()) {
            answer = update(v2user.group(1), bearer, p, file, server);
        } else if (method.equals("GET") && path.startsWith("/avatars/")) {
            byte[] image = avatars.get(path.substring("/avatars/".length()).replace(".jpg", ""));
            if (image == null) {
                send(ex, 404, "no such avatar");
            } else {
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, image.length);
                ex.getResponseBody().write(image);
                ex.close();
            }
            return true;
        } else {
            return false;
        }
        send(ex, 200, answer);
        return true;
    }

    // ---- captcha

    private synchronized String captcha(Map<String, String> p) throws Exception {
        String scene = p.getOrDefault("scene", "");
        String target = target(p);
        if (scene.isEmpty() || target == null) {
            return fail(METHOD_DOES_NOT_EXIST, "missing scene, telephone or email");
        }
        User owner = p.containsKey("email") ? userByEmail(target) : userByPhone(target);
        switch (scene) {
            case "register":
                if (owner != null) {
                    return fail(ALREADY_REGISTERED, "already registered");
                }
                break;
            case "resetpwd":
                if (owner == null) {
                    return fail(USER_DOES_NOT_EXIST, "user does not exist");
                }
                break;
            case "bind":
            case "forcebind":
            case "rebind":
                if (owner != null && scene.equals("bind")) {
                    return fail(ALREADY_BOUND_TO_ANOTHER_USER, "already bound to another user");
                }
                break;
            case "login":
                break;
            default:
                return fail(METHOD_DOES_NOT_EXIST, "unknown scene " + scene);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(scene + "|" + target, code);
        wrongCaptchas.remove(scene + "|" + target);
        System.out.println("[passport] captcha " + scene + " for " + target + ": " + code);
        return ok(true);
    }

    /** Checks and uses up a captcha; null when it is right, else the failure answer. */
    private String checkCaptcha(String scene, String target, String captcha) throws Exception {
        String key = scene + "|" + target;
        String issued = captchas.get(key);
        if (issued == null || captcha == null || !issued.equals(captcha)) {
            int wrong = wrongCaptchas.merge(key, 1, Integer::sum);
            if (wrong >= 5) {
                captchas.remove(key);
                return fail(VERIFICATION_CODE_LIMIT, "too many wrong codes, try again later");
            }
            return fail(VERIFICATION_CODE_ERROR, "wrong verification code");
        }
        captchas.remove(key);
        wrongCaptchas.remove(key);
        return null;
    }

    // ---- login / register / reset

    private synchronized String login(Map<String, String> p) throws Exception {
        String type = p.getOrDefault("type", "");
        switch (type) {
            case "1": { // telephone + SMS code
                String phone = p.get("telephone");
                if (empty(phone) || empty(p.get("captcha"))) {
                    return fail(METHOD_DOES_NOT_EXIST, "missing telephone or captcha");
                }
                String wrong = checkCaptcha("login", phone, p.get("captcha"));
                if (wrong != null) {
                    return wrong;
                }
                User u = userByPhone(phone);
                if (u == null) {
                    u = newUser();
                    u.telephone = phone;
                    u.countryCode = stripPlus(p.getOrDefault("country_code", ""));
                    return signedIn(u, true);
                }
                return signedIn(u, false);
            }
            case "2": // telephone + password
            case "4": { // e-mail + password (register=1: sign up when the e-mail is new)
                boolean email = type.equals("4");
                String account = p.get(email ? "email" : "telephone");
                String password = p.get("password");
                if (empty(account) || empty(password)) {
                    return fail(METHOD_DOES_NOT_EXIST, "missing account or password");
                }
                User u = email ? userByEmail(account) : userByPhone(account);
                if (u != null && email && "1".equals(p.get("register"))) {
                    return fail(ALREADY_REGISTERED, "already registered");
                }
                if (u == null && email && "1".equals(p.get("register"))) {
                    if (!validPassword(password)) {
                        return fail(METHOD_DOES_NOT_EXIST, "password must have 6-20 characters");
                    }
                    u = newUser();
                    u.email = account;
                    u.password = password;
                    u.region = p.getOrDefault("region", "");
                    return signedIn(u, true);
                }
                if (u == null) {
                    return fail(USER_DOES_NOT_EXIST, "user does not exist");
                }
                if (u.password == null || !u.password.equals(password)) {
                    return fail(PASSWORD_ERROR, "wrong account or password");
                }
                return signedIn(u, false);
            }
            case "5":
                return thirdParty(p, "qq", p.get("access_token"), "openid", p.get("openid"));
            case "7":
                return thirdParty(p, "weixin", p.get("code"), null, null);
            case "9":
                return thirdParty(p, "dingtalk", p.get("code"), null, null);
            case "10":
                return thirdParty(p, "google", p.get("id_token"), null, null);
            case "11":
                return thirdParty(p, "facebook", p.get("access_token"), null, null);
            case "12":
                return thirdParty(p, "twitter", p.get("access_token"), "user_id", p.get("user_id"));
            case "24": { // carrier one-key login: the token names the SIM's number
                String token = p.get("token");
                if (empty(token) || !token.startsWith("onekey:") || token.length() <= "onekey:".length()) {
                    return fail(OAUTH_TOKEN_VERIFICATION_FAILED, "one-key token verification failed");
                }
                String phone = token.substring("onekey:".length());
                User u = userByPhone(phone);
                if (u == null) {
                    u = newUser();
                    u.telephone = phone;
                    u.countryCode = stripPlus(p.getOrDefault("country_code", ""));
                    u.region = p.getOrDefault("region", "");
                    return signedIn(u, true);
                }
                return signedIn(u, false);
            }
            default:
                return fail(METHOD_DOES_NOT_EXIST, "unknown login type " + type);
        }
    }

    /** A third-party token "<provider>:<subject>"; check = the parameter that must name the same subject. */
    private String thirdParty(Map<String, String> p, String provider, String token, String checkName, String check) throws Exception {
        if (!provider.equals(p.get("provider"))) {
            return fail(METHOD_DOES_NOT_EXIST, "provider must be " + provider);
        }
        if (empty(token) || !token.startsWith(provider + ":") || token.length() <= provider.length() + 1) {
            return fail(OAUTH_TOKEN_VERIFICATION_FAILED, "oauth token verification failed");
        }
        String subject = token.substring(provider.length() + 1);
        if (checkName != null && !subject.equals(check)) {
            return fail(OAUTH_TOKEN_VERIFICATION_FAILED, checkName + " does not match the token");
        }
        String identity = provider + ":" + subject;
        for (User u : users.values()) {
            if (u.identities.contains(identity)) {
                return signedIn(u, false);
            }
        }
        User u = newUser();
        u.identities.add(identity);
        u.nickname = p.getOrDefault("user_name", subject);
        return signedIn(u, true);
    }

    private synchronized String register(Map<String, String> p) throws Exception {
        String type = p.getOrDefault("type", "");
        String password = p.get("password");
        if (type.equals("1")) { // telephone + password
            String phone = p.get("telephone");
            if (empty(phone) || empty(password)) {
                return fail(METHOD_DOES_NOT_EXIST, "missing telephone or password");
            }
            if (!validPassword(password)) {
                return fail(METHOD_DOES_NOT_EXIST, "password must have 6-20 characters");
            }
            if (userByPhone(phone) != null) {
                return fail(ALREADY_REGISTERED, "already registered");
            }
            User u = newUser();
            u.telephone = phone;
            u.countryCode = stripPlus(p.getOrDefault("country_code", ""));
            u.password = password;
            return signedIn(u, true);
        } else if (type.equals("3")) { // e-mail + captcha + password
            String email = p.get("email");
            if (empty(email) || empty(password) || empty(p.get("captcha"))) {
                return fail(METHOD_DOES_NOT_EXIST, "missing email, password or captcha");
            }
            if (!validPassword(password)) {
                return fail(METHOD_DOES_NOT_EXIST, "password must have 6-20 characters");
            }
            if (userByEmail(email) != null) {
                return fail(ALREADY_REGISTERED, "already registered");
            }
            String wrong = checkCaptcha("register", email, p.get("captcha"));
            if (wrong != null) {
                return wrong;
            }
            User u = newUser();
            u.email = email;
            u.password = password;
            u.region = p.getOrDefault("region", "");
            return signedIn(u, true);
        }
        return fail(METHOD_DOES_NOT_EXIST, "unknown register type " + type);
    }

    private synchronized String resetPassword(Map<String, String> p) throws Exception {
        String target = target(p);
        String password = p.get("password");
        if (target == null || empty(password) || empty(p.get("captcha"))) {
            return fail(METHOD_DOES_NOT_EXIST, "missing account, captcha or password");
        }
        User u = p.containsKey("email") ? userByEmail(target) : userByPhone(target);
        if (u == null) {
            return fail(USER_DOES_NOT_EXIST, "user does not exist");
        }
        String wrong = checkCaptcha("resetpwd", target, p.get("captcha"));
        if (wrong != null) {
            return wrong;
        }
        u.password = password;
        return signedIn(u, false);
    }

    // ---- token-protected calls

    private synchronized String bind(String userId, String bearer, Map<String, String> p) throws Exception {
        User u = authorised(userId, bearer);
        if (u == null) {
            return fail(TOKEN_VERIFICATION_FAILED, "token verification failed");
        }
        if (p.containsKey("email")) {
            String email = p.get("email");
            if (empty(email) || !email.contains("@")) {
                return fail(METHOD_DOES_NOT_EXIST, "invalid email");
            }
            User other = userByEmail(email);
            if (other == u) {
                return fail(DUPLICATE_BINDING, "already bound");
            } else if (other != null) {
                return fail(ALREADY_BOUND_TO_ANOTHER_USER, "already bound to another user");
            }
            u.email = email;
        } else {
            String phone = p.get("telephone");
            if (empty(phone) || empty(p.get("captcha"))) {
                return fail(METHOD_DOES_NOT_EXIST, "missing telephone or captcha");
            }
            User other = userByPhone(phone);
            if (other == u) {
                return fail(DUPLICATE_BINDING, "already bound");
            } else if (other != null) {
                return fail(ALREADY_BOUND_TO_ANOTHER_USER, "already bound to another user");
            }
            String wrong = checkCaptcha("bind", phone, p.get("captcha"));
            if (wrong != null) {
                return wrong;
            }
            u.telephone = phone;
            u.countryCode = stripPlus(p.getOrDefault("country_code", ""));
        }
        if (!empty(p.get("region"))) {
            u.region = p.get("region");
        }
        return ok(u.json());
    }

    private synchronized String update(String userId, String bearer, Map<String, String> p, byte[] file, StubServer server) throws Exception {
        User u = authorised(userId, bearer);
        if (u == null) {
            return fail(TOKEN_VERIFICATION_FAILED, "token verification failed");
        }
        if (!empty(p.get("nickname"))) {
            u.nickname = p.get("nickname");
        }
        if (file != null) {
            avatars.put(u.id, file);
            u.avatar = server.url() + "/base/passport/v1/avatars/" + u.id + ".jpg";
        }
        return ok(u.json());
    }

    private synchronized String delete(String userId, String bearer, Map<String, String> p) throws Exception {
        User u = authorised(userId, bearer);
        if (u == null) {
            return fail(TOKEN_VERIFICATION_FAILED, "token verification failed");
        }
        if (u.password != null) {
            if (!p.containsKey("password")) {
                return fail(NEED_CHECK_PASSWORD, "enter your password");
            }
            if (!u.password.equals(p.get("password"))) {
                return fail(PASSWORD_ERROR, "wrong password");
            }
        }
        users.remove(u.id);
        tokens.values().removeIf(u.id::equals);
        return ok(new JSONObject().put("user_id", u.id).put("deleted", true));
    }

    // ---- helpers

    private User newUser() {
        User u = new User(String.valueOf(nextId++), now());
        users.put(u.id, u);
        return u;
    }

    /** A strictly rising clock, so a later login never looks like the first one. */
    private synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private String signedIn(User u, boolean created) throws Exception {
        if (!created) {
            u.lastLoginTime = now();
        }
        String token = tokenFor(u); // the content API (coupons, licence, session exchange) knows the user by it
        JSONObject data = new JSONObject()
                .put("identity_token", token)
                .put("api_token", token)
                .put("user", u.json());
        return ok(data);
    }

    private User authorised(String userId, String bearer) {
        if (bearer == null || !userId.equals(tokens.get(bearer))) {
            return null;
        }
        return users.get(userId);
    }


    /** The e-mail, or the telephone number, that a request names. */
    private static String target(Map<String, String> p) {
        if (!empty(p.get("email"))) {
            return p.get("email");
        }
        return empty(p.get("telephone")) ? null : p.get("telephone");
    }

    private static boolean validPassword(String password) {
        return password.length() >= 6 && password.length() <= 20;
    }

    private static String stripPlus(String code) {
        return code.startsWith("+") ? code.substring(1) : code;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String ok(Object data) throws Exception {
        return new JSONObject().put("status", 200).put("message", "success").put("data", data).toString();
    }

    private static String fail(int status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message).toString();
    }

    /** The bytes of the "file" part of a multipart body. */
    private static byte[] multipartFile(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(sep))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
