// Stand-in for okhttputils (com.zhy:okhttputils, vendor fork), not served by the registry: only the members this project calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result handler of an asynchronous request. validateReponse and parseNetworkResponse run on the
 * network thread; onResponse and onError are delivered on the main thread.
 */
public abstract class Callback<T> {

    /** Whether the response counts as a success; by default any 2xx code. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
