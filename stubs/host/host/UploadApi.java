// Stand-in for the upload tokens: ossupload's token server (/base/upload) and the content API's /upload-auth; part of StubServer.
package host;

import static host.StubServer.envelope;
import static host.StubServer.send;

import com.melvovan.client.oss.OssHelper;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Issues temporary OSS credentials (STS form: access id, secret, security token) to a caller that
 * sends a Bearer token, with the OSS endpoint (the app's OSS setting, {@link OssHelper#getUrl}),
 * the bucket, a key prefix per media type under the caller's folder and the upload callback that
 * the OSS stand-in runs after each put. The OSS stand-in checks puts against the credentials kept
 * here.
 * <ul>
 * <li>GET /upload-auth (content API, {@code CloudManager}'s tasks): the flat {@code OssToken} form.</li>
 * <li>GET /oss/token?task_id= (ossupload's {@code WXUploadLogic}): {"oss":{...},"callback":{...}}.</li>
 * </ul>
 */
public class UploadApi implements Api {
    public static final String BUCKET = "tortadex-media";

    /** Credentials issued so far, by access id. */
    public final Map<String, Credentials> credentials = new ConcurrentHashMap<>();

    public static final class Credentials {
        public final String accessId;
        public final String accessSecret;
        public final String securityToken;
        /** The Bearer token of the caller they were issued to. */
        public final String apiToken;
        public final String taskId;
        public final String bucket;

        Credentials(String apiToken, String taskId, String bucket) {
            this.accessId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            this.accessSecret = UUID.randomUUID().toString().replace("-", "");
            this.securityToken = UUID.randomUUID().toString();
            this.apiToken = apiToken;
            this.taskId = taskId;
            this.bucket = bucket;
        }
    }

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        boolean contentApi = path.equals("/upload-auth");
        if (!(contentApi || path.equals("/oss/token")) || !method.equals("GET")) {
            return false;
        }
        String apiToken = StubServer.bearer(ex);
        if (apiToken == null) {
            send(ex, 401, envelope("0", "login required", null));
            return true;
        }
        String taskId = StubServer.query(ex.getRequestURI().getRawQuery()).getOrDefault("task_id", "");
        Credentials issued = issue(apiToken, taskId, BUCKET);
        JSONObject oss = ossPart(issued);
        JSONObject callback = callback(taskId);
        JSONObject data;
        if (contentApi) {
            data = oss.put("callback", callback);
        } else {
            data = new JSONObject().put("oss", oss).put("callback", callback);
        }
        send(ex, 200, envelope("1", "ok", data));
        return true;
    }

    /** New credentials for the caller, for one bucket. */
    Credentials issue(String apiToken, String taskId, String bucket) {
        Credentials issued = new Credentials(apiToken, taskId, bucket);
        credentials.put(issued.accessId, issued);
        return issued;
    }

    /** Credentials, endpoint, bucket and key prefixes (OssToken / WXUploadToken.Oss / OssBean fields). */
    JSONObject ossPart(Credentials issued) throws Exception {
        String folder = "users/" + shortHash(issued.apiToken) + "/";
        return new JSONObject()
                .put("access_id", issued.accessId)
                .put("access_secret", issued.accessSecret)
                .put("security_token", issued.securityToken)
                .put("endpoint", OssHelper.getUrl(""))
                .put("bucket", issued.bucket)
                .put("path", new JSONObject()
                        .put("images", folder + "images/")
                        .put("videos", folder + "videos/")
                        .put("audios", folder + "audios/")
                        .put("resources", folder + "resources/"));
    }

    /** The upload callback: OSS fills in the ${...} variables and posts the form to the URL. */
    static JSONObject callback(String taskId) throws Exception {
        return new JSONObject()
                .put("callbackUrl", OssHelper.getUrl("/callback"))
                .put("callbackBody", "bucket=${bucket}&object=${object}&size=${size}&mimeType=${mimeType}"
                        + "&task_id=" + (taskId == null ? "" : taskId))
                .put("callbackBodyType", "application/x-www-form-urlencoded");
    }

    private static String shortHash(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.substring(0, 12);
    }
}
