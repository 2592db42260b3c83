// Stand-in for okhttputils (com.zhy:okhttputils, vendor fork), not served by the registry: only the members this project calls.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One built request. {@link #execute()} sends it on the calling thread; {@link #execute(Callback)}
 * sends it on OkHttp's dispatcher, runs validateReponse/parseNetworkResponse there, and delivers
 * onResponse/onError on the main thread.
 */
public class RequestCall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String sUserAgent;

    private final Request request;
    private final int id = 0;
    private long connTimeOut;
    private long readTimeOut;
    private volatile Call call;
    private volatile boolean canceled;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Sets the User-Agent sent with every later request that does not set its own. */
    public static void resetUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    private synchronized Call newCall() {
        OkHttpClient client = OkHttpUtils.client();
        if (connTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) {
                b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            client = b.build();
        }
        Request r = request;
        String ua = sUserAgent;
        if (ua != null && r.header("User-Agent") == null) {
            r = r.newBuilder().header("User-Agent", ua).build();
        }
        call = client.newCall(r);
        if (canceled) {
            call.cancel();
        }
        return call;
    }

    /** Sends the request and blocks until the response headers arrive. */
    public Response execute() throws IOException {
        return newCall().execute();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (callback == null) {
                    close(response);
                    return;
                }
                if (c.isCanceled()) {
                    close(response);
                    deliverError(callback, c, new IOException("Canceled!"));
                    return;
                }
                Response res = response;
                try {
                    if (!res.isSuccessful() && res.body() != null) {
                        // Buffer an error body so it stays readable later, e.g. from onError on
                        // the main thread (closing a buffered body does not drop its bytes).
                        ResponseBody body = res.body();
                        byte[] bytes = body.bytes();
                        res = res.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
                    }
                    if (!callback.validateReponse(res, id)) {
                        deliverError(callback, c, new IOException("request failed , reponse's code is : " + res.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(res, id);
                    MAIN.post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    deliverError(callback, c, e);
                } finally {
                    close(res);
                }
            }
        });
    }

    private static void close(Response response) {
        if (response.body() != null) {
            response.body().close();
        }
    }

    @SuppressWarnings("rawtypes")
    private void deliverError(final Callback callback, final Call c, final Exception e) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> callback.onError(c, e, id));
    }

    /** Cancels the request (also when called before it was sent). */
    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
