// Stand-in for okhttputils (com.zhy:okhttputils, vendor fork), not served by the registry: only the members this project calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.RequestBody;

/**
 * POST with a string body. Its media type is the "Content-Type" header the caller added
 * (e.g. application/json), or text/plain when none was added.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(textMediaType(), content == null ? "" : content);
        return new RequestCall(requestBuilder().post(body).build());
    }
}
