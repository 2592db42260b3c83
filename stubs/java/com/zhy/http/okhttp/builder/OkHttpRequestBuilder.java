// Stand-in for okhttputils (com.zhy:okhttputils, vendor fork), not served by the registry: only the members this project calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/** Shared part of the request builders: URL and headers (kept in insertion order). */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public T headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return self();
    }

    /** A request builder carrying the URL and headers; the subclass adds method and body. */
    Request.Builder requestBuilder() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder b = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                b.header(e.getKey(), e.getValue());
            }
        }
        return b;
    }

    /** Media type of a text body: the caller's "Content-Type" header if it set one, else plain text. */
    okhttp3.MediaType textMediaType() {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(e.getKey()) && e.getValue() != null) {
                okhttp3.MediaType m = okhttp3.MediaType.parse(e.getValue());
                if (m != null) {
                    return m;
                }
            }
        }
        return okhttp3.MediaType.parse("text/plain;charset=utf-8");
    }

    public abstract RequestCall build();
}
