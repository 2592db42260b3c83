// Stand-in for Aliyun Log Service Android SDK (com.aliyun.openservices:aliyun-log-android-sdk), not served by the registry: only the members this project calls.
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts log groups as JSON over OkHttp: {@code POST <endpoint>/<project>/logstores/<logstore>/shards/lb}
 * (path-style URL; an endpoint without a scheme gets "https://"), with the Log Service headers
 * (x-log-apiversion, x-log-bodyrawsize, x-log-signaturemethod, Content-MD5, Date, the STS token in
 * x-acs-security-token) and {@code Authorization: LOG <ak>:<signature>} (HMAC-SHA1). Posts run on
 * worker threads; the callback is called there.
 */
public class LOGClient {
    private static final String TAG = "SLS";
    private static final MediaType JSON = MediaType.parse("application/json");

    private final HttpUrl endpoint;
    private final CredentialProvider credentialProvider;
    private final OkHttpClient http;
    private final int maxErrorRetry;
    private final ThreadPoolExecutor executor;

    /**
     * The context and the configuration's cachable and connect-type settings go unused in this
     * stub, so a failed post is never saved for a later retry and the network type is never
     * checked; the Log Service SDK instead uses the context for its local cache database, which
     * keeps failed posts when caching is on.
     */
    public LOGClient(Context context, String endpoint, CredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        if (endpoint == null || endpoint.trim().isEmpty()) {
            throw new IllegalArgumentException("endpoint must not be empty");
        }
        String url = endpoint.trim();
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        this.endpoint = HttpUrl.get(url);
        this.credentialProvider = credentialProvider;
        ClientConfiguration c = conf != null ? conf : new ClientConfiguration();
        this.http = new OkHttpClient.Builder()
                .connectTimeout(c.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        this.maxErrorRetry = Math.max(0, c.getMaxErrorRetry());
        int threads = Math.max(1, c.getMaxConcurrentRequest());
        this.executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        this.executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the post and returns at once.
     *
     * @throws LogException when the request lacks a project, logstore or log group
     */
    public void asyncPostLog(PostLogRequest request,
                             CompletedCallback<PostLogRequest, PostLogResult> completedCallback)
            throws LogException {
        if (request == null || isEmpty(request.mProject) || isEmpty(request.mLogStoreName)
                || request.mLogGroup == null) {
            throw new LogException("InvalidRequest", "project, logstore and log group must be set", null, "");
        }
        executor.execute(() -> {
            PostLogResult result = null;
            LogException error;
            try {
                result = post(request);
                error = null;
            } catch (LogException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new LogException("LogRequestError", e.toString(), e, "");
            }
            if (completedCallback == null) {
                return;
            }
            if (result != null) {
                completedCallback.onSuccess(request, result);
            } else {
                completedCallback.onFailure(request, error);
            }
        });
    }

    private PostLogResult post(PostLogRequest request) throws LogException {
        byte[] body = request.mLogGroup.LogGroupToJsonString().getBytes(StandardCharsets.UTF_8);
        String resource = "/logstores/" + request.mLogStoreName + "/shards/lb";
        HttpUrl url = endpoint.newBuilder()
                .addPathSegment(request.mProject)
                .addPathSegment("logstores")
                .addPathSegment(request.mLogStoreName)
                .addPathSegment("shards")
                .addPathSegment("lb")
                .build();
        Request httpRequest = sign(new Request.Builder()
                .url(url)
                .header("Content-Type", "application/json")
                .header("Content-MD5", md5Hex(body))
                .header("Date", httpDate())
                .header("x-log-apiversion", "0.6.0")
                .header("x-log-bodyrawsize", String.valueOf(body.length))
                .header("x-log-signaturemethod", "hmac-sha1")
                .post(RequestBody.create(JSON, body)), resource);

        IOException lastError = null;
        for (int attempt = 0; attempt <= maxErrorRetry; attempt++) {
            if (SLSLog.isEnableLog()) {
                Log.d(TAG, "POST " + url + " (" + body.length + " bytes), attempt " + (attempt + 1));
            }
            try (Response response = http.newCall(httpRequest).execute()) {
                String reply = response.body() != null ? response.body().string() : "";
                String requestId = response.header("x-log-requestid", "");
                if (SLSLog.isEnableLog()) {
                    Log.d(TAG, "POST " + url + " -> " + response.code());
                }
                if (response.isSuccessful()) {
                    Map<String, String> headers = new LinkedHashMap<>();
                    for (String name : response.headers().names()) {
                        headers.put(name, response.header(name));
                    }
                    PostLogResult result = new PostLogResult();
                    result.setStatusCode(response.code());
                    result.setRequestId(requestId);
                    result.setResponseHeader(headers);
                    return result;
                }
                String code = String.valueOf(response.code());
                String message = reply;
                try {
                    JSONObject json = new JSONObject(reply);
                    code = json.optString("errorCode", code);
                    message = json.optString("errorMessage", reply);
                } catch (Exception notJson) {
                    // keep the status code and the raw reply
                }
                throw new LogException(code, message, null, requestId);
            } catch (IOException e) {
                lastError = e;
                if (SLSLog.isEnableLog()) {
                    Log.w(TAG, "POST " + url + " failed: " + e);
                }
            }
        }
        throw new LogException("LogRequestError", String.valueOf(lastError), lastError, "");
    }

    private Request sign(Request.Builder builder, String resource) throws LogException {
        CredentialProvider credentials = credentialProvider;
        String token = credentials != null ? credentials.getSecurityToken() : null;
        if (token != null && !token.isEmpty()) {
            builder.header("x-acs-security-token", token);
        }
        Request unsigned = builder.build();
        if (credentials == null || credentials.getAccessKeyId() == null || credentials.getAccessKeySecret() == null) {
            return unsigned;
        }
        TreeMap<String, String> logHeaders = new TreeMap<>();
        for (String name : unsigned.headers().names()) {
            String lower = name.toLowerCase(Locale.US);
            if (lower.startsWith("x-log-") || lower.startsWith("x-acs-")) {
                logHeaders.put(lower, unsigned.header(name));
            }
        }
        StringBuilder toSign = new StringBuilder("POST\n")
                .append(unsigned.header("Content-MD5")).append('\n')
                .append(unsigned.header("Content-Type")).append('\n')
                .append(unsigned.header("Date")).append('\n');
        for (Map.Entry<String, String> h : logHeaders.entrySet()) {
            toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        toSign.append(resource);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(credentials.getAccessKeySecret().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(
                    mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return unsigned.newBuilder()
                    .header("Authorization", "LOG " + credentials.getAccessKeyId() + ":" + signature)
                    .build();
        } catch (Exception e) {
            throw new LogException("SignatureError", e.toString(), e, "");
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
