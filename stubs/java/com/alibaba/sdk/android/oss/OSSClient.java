// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Sends each put as an HTTP PUT of the file to {@code <endpoint>/<bucket>/<objectKey>} over OkHttp
 * (path-style URL; an endpoint without a scheme gets "https://"). The request carries the
 * metadata headers, the callback settings as base64 JSON in {@code x-oss-callback}, the STS token
 * in {@code x-oss-security-token} and an {@code Authorization: OSS <ak>:<signature>} header
 * (HMAC-SHA1 over verb, content type, date, x-oss-* headers and /bucket/key).
 */
public class OSSClient implements OSS {
    private static final String TAG = "OSS";
    private static final OkHttpClient BASE_HTTP = new OkHttpClient();
    private static final Pattern XML_FIELD = Pattern.compile("<(Code|Message|RequestId|HostId)>(.*?)</\\1>", Pattern.DOTALL);

    private final HttpUrl endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final OkHttpClient http;
    private final int maxErrorRetry;
    private final ThreadPoolExecutor executor;

    /**
     * The context argument is never read in this stub, whereas the SDK's OSSClient keeps the
     * application context it is given.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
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
        this.http = BASE_HTTP.newBuilder()
                .connectTimeout(c.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        this.maxErrorRetry = Math.max(0, c.getMaxErrorRetry());
        int threads = Math.max(1, c.getMaxConcurrentRequest());
        this.executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        this.executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        return doPut(request, null);
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        executor.execute(() -> {
            PutObjectResult result = null;
            ClientException clientException = null;
            ServiceException serviceException = null;
            try {
                result = doPut(request, task);
            } catch (ClientException e) {
                clientException = e;
            } catch (ServiceException e) {
                serviceException = e;
            } catch (RuntimeException e) {
                clientException = new ClientException(e.toString(), e, false);
            }
            task.setCompleted();
            if (completedCallback == null) {
                return;
            }
            if (result != null) {
                completedCallback.onSuccess(request, result);
            } else {
                completedCallback.onFailure(request, clientException, serviceException);
            }
        });
        return task;
    }

    private PutObjectResult doPut(PutObjectRequest request, OSSAsyncTask<?> task)
            throws ClientException, ServiceException {
        if (request.getBucketName() == null || request.getObjectKey() == null) {
            throw new ClientException("bucket name and object key must be set", null, false);
        }
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("upload file not found: " + file, null, false);
        }
        String key = request.getObjectKey();
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        // The bucket goes into the URL path here, giving endpoint/bucket/key, whereas the SDK by
        // default puts the bucket into the host name as bucket.endpoint, so the two send the same
        // object to different URLs.
        HttpUrl url = endpoint.newBuilder()
                .addPathSegment(request.getBucketName())
                .addPathSegments(key)
                .build();

        Map<String, String> callbackParam = request.getCallbackParam();
        boolean hasCallback = callbackParam != null && !callbackParam.isEmpty();
        Request httpRequest = buildRequest(request, file, url, "/" + request.getBucketName() + "/" + key,
                hasCallback, task);

        IOException lastError = null;
        for (int attempt = 0; attempt <= maxErrorRetry; attempt++) {
            checkCanceled(task, null);
            Call call = http.newCall(httpRequest);
            if (task != null) {
                task.setCall(call);
            }
            if (OSSLog.isEnableLog()) {
                Log.d(TAG, "PUT " + url + " (" + file.length() + " bytes), attempt " + (attempt + 1));
            }
            try (Response response = call.execute()) {
                String body = response.body() != null ? response.body().string() : "";
                int code = response.code();
                if (OSSLog.isEnableLog()) {
                    Log.d(TAG, "PUT " + url + " -> " + code);
                }
                // 203 means the object was stored but the upload callback failed.
                if (code >= 200 && code < 300 && code != 203) {
                    PutObjectResult result = new PutObjectResult();
                    result.setServerCallbackReturnBody(hasCallback ? body : null);
                    return result;
                }
                throw toServiceException(code, body, response.header("x-oss-request-id"), url.host());
            } catch (IOException e) {
                checkCanceled(task, e);
                lastError = e;
                if (OSSLog.isEnableLog()) {
                    Log.w(TAG, "PUT " + url + " failed: " + e);
                }
            }
        }
        throw new ClientException(String.valueOf(lastError), lastError, false);
    }

    private Request buildRequest(PutObjectRequest request, File file, HttpUrl url, String resource,
                                 boolean hasCallback, OSSAsyncTask<?> task) throws ClientException {
        Request.Builder builder = new Request.Builder().url(url);
        String contentType = null;
        ObjectMetadata metadata = request.getMetadata();
        if (metadata != null) {
            for (Map.Entry<String, Object> header : metadata.getRawMetadata().entrySet()) {
                if (header.getValue() == null) {
                    continue;
                }
                String value = String.valueOf(header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = value;
                } else if (!"Content-Length".equalsIgnoreCase(header.getKey())) {
                    builder.header(header.getKey(), value);
                }
            }
        }
        if (contentType == null) {
            contentType = URLConnection.guessContentTypeFromName(file.getName());
        }
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        String date = httpDate();
        builder.header("Date", date);
        builder.header("Content-Type", contentType);

        if (hasCallback) {
            String json = new JSONObject(request.getCallbackParam()).toString();
            builder.header("x-oss-callback",
                    Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }

        OSSFederationToken token = credentialProvider != null ? credentialProvider.getFederationToken() : null;
        if (token != null && token.getSecurityToken() != null && !token.getSecurityToken().isEmpty()) {
            builder.header("x-oss-security-token", token.getSecurityToken());
        }
        builder.put(new FileBody(file, MediaType.parse(contentType), request, task));
        Request unsigned = builder.build();

        if (token != null && token.getTempAK() != null && token.getTempSK() != null) {
            TreeMap<String, String> ossHeaders = new TreeMap<>();
            for (String name : unsigned.headers().names()) {
                String lower = name.toLowerCase(Locale.US);
                if (lower.startsWith("x-oss-")) {
                    ossHeaders.put(lower, unsigned.header(name).trim());
                }
            }
            StringBuilder toSign = new StringBuilder("PUT\n\n").append(contentType).append('\n')
                    .append(date).append('\n');
            for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
                toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
            }
            toSign.append(resource);
            String signature = hmacSha1Base64(token.getTempSK(), toSign.toString());
            return unsigned.newBuilder()
                    .header("Authorization", "OSS " + token.getTempAK() + ":" + signature)
                    .build();
        }
        return unsigned;
    }

    private static void checkCanceled(OSSAsyncTask<?> task, Throwable cause) throws ClientException {
        if (task != null && task.isCanceled()) {
            throw new ClientException("Task is cancelled!", cause, true);
        }
    }

    private static ServiceException toServiceException(int status, String body, String requestIdHeader, String host) {
        String code = null;
        String message = null;
        String requestId = requestIdHeader;
        String hostId = host;
        Matcher m = XML_FIELD.matcher(body);
        while (m.find()) {
            switch (m.group(1)) {
                case "Code":
                    code = m.group(2);
                    break;
                case "Message":
                    message = m.group(2);
                    break;
                case "RequestId":
                    requestId = m.group(2);
                    break;
                default:
                    hostId = m.group(2);
                    break;
            }
        }
        if (code == null) {
            code = String.valueOf(status);
        }
        if (message == null) {
            message = "HTTP " + status;
        }
        return new ServiceException(status, message, code, requestId == null ? "" : requestId,
                hostId == null ? "" : hostId, body);
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String hmacSha1Base64(String secret, String data) throws ClientException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new ClientException("cannot sign request: " + e, e, false);
        }
    }

    /** The file as request body, reporting the bytes written to the progress callback. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final PutObjectRequest request;
        private final OSSAsyncTask<?> task;

        FileBody(File file, MediaType type, PutObjectRequest request, OSSAsyncTask<?> task) {
            this.file = file;
            this.type = type;
            this.request = request;
            this.task = task;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            byte[] buffer = new byte[8 * 1024];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task != null && task.isCanceled()) {
                        throw new IOException("Task is cancelled!");
                    }
                    sink.write(buffer, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(request, sent, total);
                    }
                }
            }
        }
    }
}
