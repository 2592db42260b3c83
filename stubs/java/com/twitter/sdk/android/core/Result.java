// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by the registry: only the members this project calls.
package com.twitter.sdk.android.core;

/** A successful call's value. */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
