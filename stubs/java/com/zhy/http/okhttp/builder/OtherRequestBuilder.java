// Stand-in for okhttputils (com.zhy:okhttputils, vendor fork), not served by the registry: only the members this project calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.RequestBody;

/** PUT or DELETE with an optional body (a RequestBody, or a string sent as text). */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private final String method;
    private RequestBody requestBody;
    private String content;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public OtherRequestBuilder requestBody(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = requestBody;
        if (body == null && content != null) {
            body = RequestBody.create(textMediaType(), content);
        }
        if (body == null && "PUT".equals(method)) {
            // PUT needs a body in OkHttp; send an empty one.
            body = RequestBody.create(null, new byte[0]);
        }
        return new RequestCall(requestBuilder().method(method, body).build());
    }
}
