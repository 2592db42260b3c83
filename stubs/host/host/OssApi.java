// Stand-in for the OSS object store (uploads, callbacks, downloads); part of StubServer.
package host;

import static host.StubServer.envelope;
import static host.StubServer.send;

import com.melvovan.client.oss.OssHelper;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The OSS gateway and object store (mounted at /base/oss, the app's OSS setting):
 * <ul>
 * <li>GET /upload/authentications?bucket= (OssHelper, Bearer): STS credentials in the OssBean form.</li>
 * <li>PUT /&lt;bucket&gt;/&lt;key&gt;: checks the signature against credentials that {@link UploadApi}
 * issued, stores the object, and when the put carries {@code x-oss-callback} runs the callback: the
 * ${bucket}/${object}/${size}/${mimeType}/${etag} variables are filled in and the form is answered
 * by {@link #callback}; its reply is the put's reply (203 when the callback fails).</li>
 * <li>POST /callback: the upload callback itself (form): registers the object as a resource and
 * answers {"status":"1","data":{"resource":{resource_id, filename, url, type, duration}}}.</li>
 * <li>GET /&lt;bucket&gt;/&lt;key&gt;: the object back.</li>
 * </ul>
 */
public class OssApi implements Api {
    /** Stored objects by "bucket/key". */
    public final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    /** Resources registered by upload callbacks, in order. */
    public final List<JSONObject> resources = Collections.synchronizedList(new ArrayList<>());

    public static final class StoredObject {
        public final String bucket;
        public final String key;
        public final byte[] data;
        public final String contentType;
        /** The other headers stored with it (Content-Disposition, x-oss-meta-*). */
        public final Map<String, String> meta;
        /** The filled-in callback form, or null for a put without callback. */
        public volatile Map<String, String> callbackForm;

        StoredObject(String bucket, String key, byte[] data, String contentType, Map<String, String> meta) {
            this.bucket = bucket;
            this.key = key;
            this.data = data;
            this.contentType = contentType;
            this.meta = meta;
        }
    }

    /** Puts an object straight into the store (as an earlier upload would have). */
    public StoredObject store(String bucket, String key, byte[] data, String contentType) {
        StoredObject object = new StoredObject(bucket, key, data, contentType, new LinkedHashMap<>());
        objects.put(bucket + "/" + key, object);
        return object;
    }

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        if (path.equals("/upload/authentications") && method.equals("GET")) {
            authentications(server, ex);
        } else if (path.equals("/callback") && method.equals("POST")) {
            send(ex, 200, callback(parseForm(new String(body, StandardCharsets.UTF_8))).toString());
        } else if (method.equals("PUT")) {
            put(server, ex, path, body);
        } else if (method.equals("GET")) {
            // Any GET is answered without checking a signature or token, and a Range header is
            // ignored, whereas real OSS enforces access on private buckets and honours byte
            // ranges.
            StoredObject object = objects.get(path.substring(1));
            if (object == null) {
                sendXml(ex, 404, "NoSuchKey", "The specified key does not exist.");
                return true;
            }
            // Only Content-Type and ETag come back: the Content-Disposition and x-oss-meta-*
            // headers kept in meta are not returned, though real OSS returns an object's stored
            // metadata on GET.
            ex.getResponseHeaders().set("Content-Type", object.contentType);
            ex.getResponseHeaders().set("ETag", "\"" + md5Hex(object.data) + "\"");
            ex.sendResponseHeaders(200, object.data.length == 0 ? -1 : object.data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(object.data);
            }
        } else {
            return false;
        }
        return true;
    }

    private void authentications(StubServer server, HttpExchange ex) throws Exception {
        String apiToken = StubServer.bearer(ex);
        if (apiToken == null) {
            send(ex, 401, envelope("0", "login required", null));
            return;
        }
        Map<String, String> query = StubServer.query(ex.getRequestURI().getRawQuery());
        String bucket = query.getOrDefault("bucket", UploadApi.BUCKET);
        JSONObject data = server.upload.ossPart(server.upload.issue(apiToken, "", bucket));
        data.put("callback", UploadApi.callback(""));
        send(ex, 200, envelope("1", "ok", data));
    }

    private void put(StubServer server, HttpExchange ex, String path, byte[] body) throws Exception {
        int slash = path.indexOf('/', 1);
        if (slash < 0 || slash == path.length() - 1) {
            sendXml(ex, 400, "InvalidObjectName", "bucket and object key required");
            return;
        }
        String bucket = path.substring(1, slash);
        String key = path.substring(slash + 1);
        String contentType = header(ex, "Content-Type", "application/octet-stream");

        // signature: "OSS <access id>:<base64 HMAC-SHA1>" with credentials issued by UploadApi
        String auth = header(ex, "Authorization", "");
        if (!auth.startsWith("OSS ") || !auth.contains(":")) {
            sendXml(ex, 403, "AccessDenied", "anonymous put is not allowed");
            return;
        }
        String accessId = auth.substring(4, auth.lastIndexOf(':'));
        UploadApi.Credentials credentials = server.upload.credentials.get(accessId);
        if (credentials == null) {
            sendXml(ex, 403, "InvalidAccessKeyId", "The OSS access key id you provided does not exist.");
            return;
        }
        if (!credentials.securityToken.equals(header(ex, "x-oss-security-token", ""))
                || !credentials.bucket.equals(bucket)) {
            sendXml(ex, 403, "AccessDenied", "the security token does not grant this bucket");
            return;
        }
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        Map<String, String> meta = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.US);
            if (name.startsWith("x-oss-")) {
                ossHeaders.put(name, h.getValue().get(0).trim());
            }
            if (name.startsWith("x-oss-meta-") || name.equals("content-disposition")) {
                meta.put(name, h.getValue().get(0));
            }
        }
        // Content-MD5 is only signed here, never compared with the body, and Date is not checked
        // for skew; real OSS rejects a body whose digest differs and a request time too far from
        // its clock.
        StringBuilder toSign = new StringBuilder("PUT\n").append(header(ex, "Content-MD5", "")).append('\n')
                .append(header(ex, "Content-Type", "")).append('\n')
                .append(header(ex, "Date", "")).append('\n');
        for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
            toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        toSign.append('/').append(bucket).append('/').append(key);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(credentials.accessSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(auth.substring(auth.lastIndexOf(':') + 1))) {
            sendXml(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
            return;
        }

        StoredObject object = new StoredObject(bucket, key, body, contentType, meta);
        objects.put(bucket + "/" + key, object);
        String etag = md5Hex(body);
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");

        String callbackHeader = header(ex, "x-oss-callback", null);
        if (callbackHeader == null) {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        JSONObject settings = new JSONObject(new String(Base64.getDecoder().decode(callbackHeader), StandardCharsets.UTF_8));
        // Only these five system variables are replaced: ${x:...} custom variables from
        // x-oss-callback-var and other system variables such as ${imageInfo.width} stay as literal
        // text, while real OSS substitutes them.
        String form = settings.optString("callbackBody")
                .replace("${bucket}", bucket)
                .replace("${object}", key)
                .replace("${size}", String.valueOf(body.length))
                .replace("${mimeType}", contentType)
                .replace("${etag}", etag);
        // The body is always read as a URL-encoded form, whatever callbackBodyType says, though
        // real OSS also accepts application/json there.
        object.callbackForm = parseForm(form);
        String url = settings.optString("callbackUrl");
        // No HTTP request is made. A callbackUrl whose path equals that of the local /callback is
        // answered in-process, and any other URL fails at once, whereas real OSS posts the body to
        // the callbackUrl it is given.
        if (!url.isEmpty() && URI.create(url).getPath().equals(URI.create(OssHelper.getUrl("/callback")).getPath())) {
            send(ex, 200, callback(object.callbackForm).toString());
        } else {
            sendXml(ex, 203, "CallbackFailed", "Error status : -1. callback url not reachable: " + url);
        }
    }

    /**
     * The upload callback: the object must be stored (and match x:file_md5 when given); it becomes
     * a resource with the original name, the object's URL, its media type and duration.
     */
    JSONObject callback(Map<String, String> form) throws Exception {
        String bucket = form.getOrDefault("bucket", "");
        String key = form.getOrDefault("object", "");
        StoredObject object = objects.get(bucket + "/" + key);
        if (object == null) {
            return new JSONObject(envelope("0", "no such object: " + bucket + "/" + key, null));
        }
        String md5 = form.get("x:file_md5");
        if (md5 != null && !md5.equalsIgnoreCase(md5Hex(object.data))) {
            return new JSONObject(envelope("0", "file_md5 does not match the object", null));
        }
        String mimeType = form.getOrDefault("mimeType", object.contentType);
        String type = mimeType.startsWith("image/") ? "image" : mimeType.startsWith("video/") ? "video"
                : mimeType.startsWith("audio/") ? "audio" : "resource";
        String name = form.get("x:original_name");
        if (name == null || name.isEmpty()) {
            name = key.substring(key.lastIndexOf('/') + 1);
        }
        JSONObject resource = new JSONObject()
                .put("resource_id", UUID.randomUUID().toString())
                .put("filename", name)
                .put("url", OssHelper.getUrl("/" + bucket + "/" + key))
                .put("type", type)
                .put("duration", StubServer.parseInt(form.get("x:duration")))
                .put("size", object.data.length)
                .put("task_id", form.getOrDefault("task_id", ""));
        resources.add(resource);
        return new JSONObject(envelope("1", "ok", new JSONObject().put("resource", resource)));
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException notEncoded) {
                // keep the value as sent
            }
            map.put(name, value);
        }
        return map;
    }

    private static String header(HttpExchange ex, String name, String fallback) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? fallback : value;
    }

    private static void sendXml(HttpExchange ex, int code, String errorCode, String message) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + errorCode + "</Code><Message>"
                + message + "</Message><RequestId>" + Long.toHexString(System.nanoTime()) + "</RequestId>"
                + "<HostId>127.0.0.1</HostId></Error>";
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder(32);
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
