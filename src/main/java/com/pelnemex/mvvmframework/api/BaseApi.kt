/*
 * Sends HTTP requests through OkHttpUtils to a host supplied by subclasses, merging subclass
 * default parameters with per-call ones. There are two styles: asynchronous calls that report the
 * parsed result and a State through LiveData via WXNetCallback, and blocking calls that return the
 * parsed value or throw NetworkErrorException. GET and POST pass the merged map through the
 * builder's params, while PUT and DELETE encode it as a form body. Responses are read as JSON with
 * status, message and data fields, where status 200 means success and data is deserialized into
 * the requested type.
 */
package com.pelnemex.mvvmframework.api

import android.accounts.NetworkErrorException
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelnemex.common.logger.Logger
import com.pelnemex.mvvmframework.model.State
import com.google.gson.Gson
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback
import java.lang.reflect.Type
import java.util.LinkedHashMap
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Response
import org.json.JSONObject

abstract class BaseApi {

    fun <T> httpGet(url: String, params: Map<String, String>?, type: Type, liveData: MutableLiveData<T>, state: MutableLiveData<State>) {
        // Loading is posted before the request starts; WXNetCallback later posts success or error
        // to this same state LiveData.
        state.postValue(State.loading())
        val builder = OkHttpUtils.get().url(getHostUrl() + url)
        builder.headers(getHeader())
        // Defaults go in first and per-call params second, so a per-call key replaces a default
        // with the same key: default page=1 plus params page=3 sends page=3.
        val totalParams = LinkedHashMap<String, String>()
        totalParams.putAll(getDefaultParams())
        if (params != null) {
            totalParams.putAll(params)
        }
        builder.params(totalParams)
        // The result is not returned here; it is delivered only through the callback's liveData
        // and state.
        builder.build().execute(WXNetCallback(liveData, state, type))
    }

    @Throws(NetworkErrorException::class)
    fun <T> httpGetDataInner(url: String, params: Map<String, String>?, type: Type): T? {
        val builder = OkHttpUtils.get().url(getHostUrl() + url)
        builder.headers(getHeader())
        val totalParams = LinkedHashMap<String, String>()
        totalParams.putAll(getDefaultParams())
        if (params != null) {
            totalParams.putAll(params)
        }
        builder.params(totalParams)
        // Any failure, including JSON parsing inside jsonBody, leaves as NetworkErrorException;
        // ones jsonBody already threw are rethrown unchanged so their status or interceptor
        // message survives.
        try {
            val response = builder.build().execute()
            // A missing body gives null here, which jsonBody turns into a "body is null!"
            // exception.
            val body = response.body()?.string()
            Logger.d("BaseApi", "httpGetDataInner result:${body}")
            return jsonBody(body, type)
        }catch (e: Exception){
            if (e is NetworkErrorException) {
                throw e
            }
            throw NetworkErrorException("-10200", e)
        }
    }

    @Throws(NetworkErrorException::class)
    protected inline fun <reified T> httpGetData(url: String, params: Map<String, String>? = null): T? {
        return httpGetDataInner(url, params, T::class.java)
    }

    protected inline fun <reified T> httpGetLiveData(url: String, liveData: MutableLiveData<T>, state: MutableLiveData<State>, params: Map<String, String>? = null) {
        return httpGet(url, params, T::class.java, liveData, state)
    }

    fun <T> httpPost(url: String, params: Map<String, String>? = null, type: Type, liveData: MutableLiveData<T>, state: MutableLiveData<State>) {
        state.postValue(State.loading())
        val builder = OkHttpUtils.post().url(getHostUrl() + url)
        builder.headers(getHeader())
        val totalParams = LinkedHashMap<String, String>()
        totalParams.putAll(getDefaultParams())
        if (params != null) {
            totalParams.putAll(params)
        }
        builder.params(totalParams)
        builder.build().execute(WXNetCallback(liveData, state, type))
    }

    @Throws(NetworkErrorException::class)
    fun <T> httpPostDataInner(url: String, params: Map<String, String>?, type: Type): T? {
        val builder = OkHttpUtils.post().url(getHostUrl() + url)
        builder.headers(getHeader())
        val totalParams = LinkedHashMap<String, String>()
        totalParams.putAll(getDefaultParams())
        if (params != null) {
            totalParams.putAll(params)
        }
        builder.params(totalParams)
        try {
            val response = builder.build().execute()
            val body = response.body()?.string()
            Logger.d("BaseApi", "httpPostDataInner result:${body}")
            return jsonBody(body, type)
        }catch (e: Exception){
            if (e is NetworkErrorException) {
                throw e
            }
            throw NetworkErrorException("-10200", e)
        }
    }

    @Throws(NetworkErrorException::class)
    protected inline fun <reified T> httpPostData(url: String, params: Map<String, String>? = null): T? {
        return httpPostDataInner(url, params, T::class.java)
    }

    @Throws(NetworkErrorException::class)
    private fun <T> jsonBody(data: String?, type: Type): T? {
        data?.let {
            // A body that is not a JSON object throws JSONException here, which the caller wraps
            // as NetworkErrorException.
            val json = JSONObject(it)
            // optInt gives 0 when status is missing, so such a body fails the 200 check below.
            val status = json.optInt("status")
            val message = json.optString("message")
            if(ResponseInterceptorManager.checkAllIntercept(status, message)) {
                throw NetworkErrorException( "this response be intercept by BaseApi!")
            }
            val dataStr = json.optString("data")
            if (type === Void.TYPE || type === Void::class.java) {
                return null
            }
            if (200 != status) {
                throw NetworkErrorException("${status}")
            }
            // Matches only the boxed Boolean class by its string form; a 200 status alone then
            // counts as true.
            if (type.toString() == "class java.lang.Boolean") {
                return true as T
            }
            Log.d("BaseApi", "jsonBody data:${dataStr}")
            return Gson().fromJson<T>(dataStr, type)
        }
        throw NetworkErrorException("body is null!")
    }

    protected inline fun <reified T> httpPostLiveData(url: String, liveData: MutableLiveData<T>, state: MutableLiveData<State>, params: Map<String, String>? = null) {
        return httpPost(url, params, T::class.java, liveData, state)
    }

    fun <T> httpPut(url: String, params: Map<String, String>?, type: Type, liveData: MutableLiveData<T>, state: MutableLiveData<State>) {
        state.postValue(State.loading())
        val builder = OkHttpUtils.put().url(getHostUrl() + url)
        builder.headers(getHeader())
        val totalParams = LinkedHashMap<String, String>()
        totalParams.putAll(getDefaultParams())
        if (params != null) {
            totalParams.putAll(params)
        }
        // Unlike GET and POST, the merged map is sent as an explicit form body.
        val formBodyBuilder = FormBody.Builder()
        for ((key, value) in totalParams) {
            formBodyBuilder.add(key, value)
        }
        builder.requestBody(formBodyBuilder.build()).build().execute(WXNetCallback(liveData, state, type))
    }

    @Throws(NetworkErrorException::class)
    fun <T> httpPutDataInner(url: String, params: Map<String, String>?, type: Type): T? {
        val builder = OkHttpUtils.put().url(getHostUrl() + url)
        builder.headers(getHeader())
        val totalParams = LinkedHashMap<String, String>()
        totalParams.putAll(getDefaultParams())
        if (params != null) {
            totalParams.putAll(params)
        }
        val formBodyBuilder = FormBody.Builder()
        for ((key, value) in totalParams) {
            formBodyBuilder.add(key, value)
        }
        try {
            val response = builder.requestBody(formBodyBuilder.build()).build().execute()
            val body = response.body()?.string()
            Logger.d("BaseApi", "httpPutDataInner result:${body}")
            return jsonBody(body, type)
        }catch (e: Exception) {
            if (e is NetworkErrorException) {
                throw e
            }
            throw NetworkErrorException("-10200", e)
        }
    }

    @Throws(NetworkErrorException::class)
    protected inline fun <reified T> httpPutData(url: String, params: Map<String, String>? = null): T? {
        return httpPutDataInner(url, params, T::class.java)
    }

    protected inline fun <reified T> httpPutLiveData(url: String, liveData: MutableLiveData<T>, state: MutableLiveData<State>, params: Map<String, String>? = null) {
        return httpPut(url, params, T::class.java, liveData, state)
    }

    fun <T> httpDelete(url: String, params: Map<String, String>?, type: Type, liveData: MutableLiveData<T>, state: MutableLiveData<State>) {
        state.postValue(State.loading())
        val builder = OkHttpUtils.delete().url(getHostUrl() + url)
        builder.headers(getHeader())
        val totalParams = LinkedHashMap<String, String>()
        totalParams.putAll(getDefaultParams())
        if (params != null) {
            totalParams.putAll(params)
        }
        val formBodyBuilder = FormBody.Builder()
        for ((key, value) in totalParams) {
            formBodyBuilder.add(key, value)
        }
        builder.requestBody(formBodyBuilder.build()).build().execute(WXNetCallback(liveData, state, type))
    }

    /**
     * This is the asynchronous DELETE: it posts to liveData and state and returns nothing.
     */
    protected inline fun <reified T> httpDeleteData(url: String, liveData: MutableLiveData<T>, state: MutableLiveData<State>, params: Map<String, String>? = null) {
        return httpDelete(url, params, T::class.java, liveData, state)
    }

    /**
     * Prefixed to every url by plain string concatenation, so exactly one side must supply the
     * separating slash.
     */
    abstract fun getHostUrl(): String

    abstract fun getHeader(): Map<String, String>

    abstract fun getDefaultParams(): Map<String, String>

    /**
     * The library calls validateReponse first, which stores the body and HTTP code.
     * parseNetworkResponse then parses that stored body, and onResponse posts the value and
     * success. Any failure along the way, including an exception from parsing, goes to onError,
     * which hands the stored body and code to parseError.
     */
    class WXNetCallback<T>(private val liveData: MutableLiveData<T>, private val state: MutableLiveData<State>, private val type: Type) : Callback<T>() {

        // Both fields stay null if the request fails before a response arrives; onError then
        // passes the callback id as the code.
        var responseBody: String? = null
        var responseCode: Int? = null

        override fun onError(call: Call?, e: Exception?, id: Int) {
            parseError(responseBody, responseCode ?: id, e?.message, state)
        }

        override fun onResponse(response: T, id: Int) {
            Log.d("onResponse", "response id:${id}")
            liveData.postValue(response)
            state.postValue(State.success())
        }

        // The body can only be read once, so it is kept here for parsing and error handling.
        override fun validateReponse(response: okhttp3.Response?, id: Int): Boolean {
            // The body is consumed here, so later steps must use responseBody rather than the
            // response.
            responseBody = response?.body()?.string()
            responseCode = response?.code()
            return super.validateReponse(response, id)
        }

        // A missing or non-200 status throws, which routes a 200 HTTP response with an error
        // status to onError. An empty or absent data field also throws, e.g.
        // {"status":200,"data":""}, unless the type is Void or Boolean.
        override fun parseNetworkResponse(response: Response?, id: Int): T? {
            Logger.d("parseNetworkResponse", "response:${responseBody}")
            val json = com.alibaba.fastjson.JSONObject.parseObject(responseBody)
            return when {
                type === Void.TYPE || type === Void::class.java -> null
                else -> {
                    if (!json.containsKey("status") || json.getIntValue("status") != 200) {
                        throw Exception("json data error! don't containsKey name is data!!")
                    }
                    if (type.toString() == "class java.lang.Boolean") {
                        return true as T
                    }
                    if (json.containsKey("data") && !json.getString("data").isNullOrEmpty()) {
                        com.alibaba.fastjson.JSONObject.parseObject<T>(json.getString("data"), type)
                    }else{
                        throw Exception("json data error! don't containsKey name is data!!")
                    }
                }
            }
        }

        // An interceptor that claims the status and message makes this return without posting, so
        // state stays at loading. Otherwise it posts State.error with the HTTP code, the body's
        // status and its message. A body that cannot be read as a JSON object ends in the catch,
        // which posts status 0 with the exception's message.
        private fun parseError(responseBody: String?, responseCode: Int, defaultMsg: String?, state: MutableLiveData<State>) {
            Logger.d("BaseApi", "parseError responseBody:${responseBody} responseCode:${responseCode}")
            try {
                val jsonObject = com.alibaba.fastjson.JSONObject.parseObject(responseBody)
                val code = jsonObject.getIntValue("status")
                val msg = jsonObject.getString("message")
                if (ResponseInterceptorManager.checkAllIntercept(code, msg)) {
                    return
                }
                state.postValue(State.error(responseCode, code, msg))
            } catch (e: Exception) {
                Logger.e(e, "BaseAccountApi onError Exception")
                state.postValue(State.error(responseCode, 0, defaultMsg))
            }
        }
    }

}
