/*
 * Wraps OkHttpUtils GET, POST, PUT and DELETE calls to the account service and returns each result
 * through two LiveData objects: one holds the decoded payload and one holds loading, success or
 * error state. Each request posts loading, resolves its path with AccountConfig.getAccountUrl,
 * merges getDefaultParams with the caller's map, attaches getHeader, and passes a fresh
 * WXNetCallback to execute. The callback caches the raw body and HTTP code in validateReponse.
 * parseNetworkResponse then decodes that cached text with fastjson and accepts only a body status
 * of 200. Subclasses change headers or default parameters by overriding the two open methods.
 */
package com.pelnemex.account.api

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.logic.AccountConfig
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.mvvmframework.model.State
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback
import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Response

/**
 * 账号接口 基类
 */
abstract class BaseAccountApi {


    /**
     * Sends the merged parameters as the query string. state gets loading at once and later
     * success or error from the callback, while liveData gets a value only on success.
     */
    fun <T> httpGet(
        url: String,
        params: Map<String, String>? = null,
        type: Type,
        liveData: MutableLiveData<T>,
        state: MutableLiveData<State>
    ) {
        // postValue rather than setValue, so a request may be started from a background thread.
        state.postValue(State.loading())

        val apiUrl = AccountConfig.getAccountUrl(url)

        // A new WXNetCallback is made for each request because it stores that one request's body
        // and code in its fields.
        OkHttpUtils.get()
            .url(apiUrl)
            .apply {
                // Defaults go in first and the caller's map second, so a caller key replaces the
                // default of the same name. Example: defaults {language=en, product_id=p} plus
                // params {language=fr} sends language=fr and product_id=p.
                val paramsAll = mutableMapOf<String, String>()
                paramsAll.putAll(getDefaultParams())
                params?.let {
                    paramsAll.putAll(it)
                }

                params(paramsAll)

                headers(getHeader())
            }
            .build().execute(WXNetCallback(liveData, state, type))

    }


    /**
     * T::class.java is the erased class, so a generic T such as a list is decoded without its
     * element type; httpGet itself accepts any Type.
     */
    protected inline fun <reified T> httpGetData(url: String, liveData: MutableLiveData<T>, state: MutableLiveData<State>,
                                  params: Map<String, String>? = null) {
        httpGet(url, params, T::class.java, liveData, state)
    }


    /**
     * @param url              请求地址
     * @param params           请求参数
     * @param type             返回类型
     * @param liveData         liveData
     * @param state            状态 liveData
     */
    fun <T> httpPost(
        url: String,
        params: Map<String, String>? = null,
        type: Type,
        liveData: MutableLiveData<T>,
        state: MutableLiveData<State>
    ) {

        state.postValue(State.loading())

        val apiUrl = AccountConfig.getAccountUrl(url)

        // Same flow as httpGet, except the merged parameters go through params() of the POST
        // builder rather than into the URL query.
        OkHttpUtils.post()
            .url(apiUrl)
            .apply {
                headers(getHeader())

                val paramsAll = mutableMapOf<String, String>()
                paramsAll.putAll(getDefaultParams())
                params?.let {
                    paramsAll.putAll(it)
                }
                params(paramsAll)
            }
            .build().execute(WXNetCallback(liveData, state, type))

    }

    /**
     * @param url              请求地址
     * @param params           请求参数
     * @param liveData         liveData
     * @param state            状态 liveData
     */
    protected inline fun <reified T> httpPostData(
        url: String,
        liveData: MutableLiveData<T>,
        state: MutableLiveData<State>,
        params: Map<String, String>? = null) {
        httpPost(url, params, T::class.java, liveData, state)
    }




    /**
     *
     * @param url              请求地址
     * @param params           请求参数
     * @param type             返回类型
     * @param liveData         liveData
     * @param state            状态 liveData
     */
    fun <T> httpPut(
        url: String,
        params: Map<String, String>? = null,
        type: Type,
        liveData: MutableLiveData<T>,
        state: MutableLiveData<State>
    ) {
        state.postValue(State.loading())

        val apiUrl = AccountConfig.getAccountUrl(url)

        // PUT builds its form body here from the merged map and passes it through requestBody.
        // Defaults are always present, so the body is never empty.
        OkHttpUtils.put()
            .url(apiUrl)
            .apply {

                headers(getHeader())

                val paramsAll = mutableMapOf<String, String>()
                paramsAll.putAll(getDefaultParams())
                params?.let {
                    paramsAll.putAll(it)
                }

                // Each map entry becomes one form field, and FormBody.Builder URL-encodes the keys
                // and values.
                val b = FormBody.Builder()
                paramsAll.forEach {
                    b.add(it.key, it.value)
                }
                requestBody(b.build())
            }
            .build().execute(WXNetCallback(liveData, state, type))
    }



    /**
     *
     * @param url              请求地址
     * @param params           请求参数
     * @param liveData         liveData
     * @param state            状态 liveData
     */
    protected inline fun <reified T> httpPutData(
        url: String,
        liveData: MutableLiveData<T>,
        state: MutableLiveData<State>,
        params: Map<String, String>? = null
    ) {
        httpPut(url, params, T::class.java, liveData, state)
    }


    fun <T> httpDelete(
        url: String,
        params: Map<String, String>? = null,
        type: Type,
        liveData: MutableLiveData<T>,
        state: MutableLiveData<State>
    ) {
        state.postValue(State.loading())

        val apiUrl = AccountConfig.getAccountUrl(url)

        // DELETE carries the same form body as httpPut, so its parameters travel in the body
        // rather than in the URL.
        OkHttpUtils.delete()
            .url(apiUrl)
            .apply {
                headers(getHeader())
                val paramsAll = mutableMapOf<String, String>()
                paramsAll.putAll(getDefaultParams())
                params?.let {
                    paramsAll.putAll(it)
                }

                val b = FormBody.Builder()
                paramsAll.forEach {
                    b.add(it.key, it.value)
                }
                requestBody(b.build())
            }
            .build().execute(WXNetCallback(liveData, state, type))
    }

    /**
     *
     * @param url              请求地址
     * @param params           请求参数
     * @param liveData         liveData
     * @param state            状态 liveData
     */
    protected inline fun <reified T> httpDeleteData(
        url: String,
        liveData: MutableLiveData<T>,
        state: MutableLiveData<State>,
        params: Map<String, String>? = null
    ) {
        httpDelete(url, params, T::class.java, liveData, state)
    }


    /**
     * Empty by default. BindApi overrides it to add an Authorization header, and whatever it
     * returns is sent on every request of that instance.
     */
    open fun getHeader(): Map<String, String> = mapOf()


    /**
     * Builds a new map on each call, so an override such as CaptchaApi can add keys to the result
     * of super without affecting other requests.
     */
    open fun getDefaultParams(): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        val language = LocalEnvUtil.getLanguage()
        params["language"] = language
        params["device_hash"] = DeviceUtil.getNewDeviceId(AccountApplication.getContext())
        params["product_id"] = AccountApplication.getInstance().proId
        // app_id and brand_id are added only when accountIdBean and that field are both non-null;
        // otherwise the key is left out entirely rather than sent empty.
        AccountApplication.getInstance().accountIdBean?.let {
            it.appId?.let { appId ->
                params["app_id"] = appId
            }
        }
        AccountApplication.getInstance().accountIdBean?.let {
            it.brandId?.let { brandId ->
                params["brand_id"] = brandId
            }
        }
        return params
    }


    /**
     * Keeps per-request state in responseBody and responseCode, so one instance serves exactly one
     * request.
     */
    class WXNetCallback<T>(private val liveData: MutableLiveData<T>, private val state: MutableLiveData<State>, private val type: Type) : Callback<T>() {

                // 接口返回的网络请求数据 响应体
                var responseBody: String? = null

                // 接口返回的网络请求数据 响应码
                var responseCode: Int? = null

        override fun onError(call: Call?, e: Exception?, id: Int) {
                    // responseCode stays null when validateReponse never saw a response, and then
                    // the request id is passed as the code.
                    parseError(responseBody, responseCode ?: id, e?.message, state)
                }

        override fun onResponse(response: T, id: Int) {
            Log.d("onResponse", "response id:" + id)
            // The data is posted before success, so an observer reacting to success can already
            // read liveData's value.
            liveData.postValue(response)
            state.postValue(State.success())
        }


        /**
         * An OkHttp body can be read only once, so its text is cached here for
         * parseNetworkResponse and parseError, which never read the response body again.
         */
        override fun validateReponse(response: Response?, id: Int): Boolean {
            responseBody = response?.body()?.string()
            responseCode = response?.code()
            return super.validateReponse(response, id)
        }


        @Throws(Exception::class)
        override fun parseNetworkResponse(response: Response?, id: Int): T? {
                    Log.d("BaseAccountApi", "parseNetworkResponse $responseBody"  )
                    // Decodes the cached text rather than the response argument, so this relies on
                    // validateReponse having run first.
                    val json = JSONObject.parseObject(responseBody)

                    // The body is parsed before this check, so a parse failure still throws for a
                    // Void request. Otherwise a Void request yields null without any status check.
                    if (type == Void.TYPE) {
                        return null
                    }

                    // Success needs a status field equal to 200. Any other value, or a missing
                    // field, falls through to the exception below.
                    if (json.containsKey("status") && json.getIntValue("status") == 200) {
                        // Compared as a string, so it matches the boxed class from
                        // Boolean::class.javaObjectType used by CaptchaApi but not the primitive
                        // boolean class, whose toString is just boolean. Any 200 response then
                        // yields true, with or without data.
                        if (type.toString() == "class java.lang.Boolean") {
                            return true as T
                        }

                        // data must be present and non-empty. Example:
                        // {"status":200,"data":{"id":1}} decodes the inner object as type, while
                        // {"status":200,"data":""} reaches the throw.
                        if (json.containsKey("data")) {
                            val data = json.getString("data")
                            if (!data.isNullOrEmpty()) {
                                return JSONObject.parseObject(json.getString("data"), type)
                            }
                        }
                    }

                    // The message names only data, but this line is also reached when status is
                    // missing or not 200.
                    throw Exception("json data error! don't containsKey name is data!!")

                }


                /**
                 * Posts the HTTP code (or the request id), plus the status and message read from
                 * the body.
                 */
                private fun parseError(responseBody: String?, responseCode: Int, defaultMsg: String?, state: MutableLiveData<State>) {
                    Logger.d("BaseAccountApi", "parseError responseBody:$responseBody responseCode:$responseCode")
                    // A missing or unparseable body lands in the catch, which posts status 0 and
                    // the message onError received instead.
                    try {
                        val json = JSONObject.parseObject(responseBody)

                        state.postValue(State.error(responseCode, json.getIntValue("status"), json.getString("message")))

                    } catch (e: Exception) {
                        Logger.e(e, "BaseAccountApi onError Exception")
                        state.postValue(State.error(responseCode, 0, defaultMsg))
                    }
                }
            }



    /**
     * 错误码
     */
    class StatusCode {
        /**
         * The values are negative and not contiguous (for example -210 and -211 are absent), so
         * match on the named constant rather than on a range.
         */
        companion object {
            //用户不存在，或者是账号已被删除
            const val USER_DOES_NOT_EXIST: Int = -200
            //无权限操作
            const val NO_PERMISSION_TO_OPERATE: Int = -201
            //用户被禁止使用
            const val USER_IS_FORBIDDEN: Int = -202
            //该用户已经注册
            const val ALREADY_REGISTERED: Int = -203
            //该用户已经绑定
            const val DUPLICATE_BINDING: Int = -204
            //用户名或密码错误
            const val PASSWORD_ERROR: Int = -205
            //已为其他用户绑定
            const val ALREADY_BOUND_TO_ANOTHER_USER: Int = -206
            //token校验失败
            const val TOKEN_VERIFICATION_FAILED: Int = -207
            //两次密码不一致
            const val TWO_PASSWORDS_ARE_DIFFERENT: Int = -208
            //用户没有设置邮箱
            const val USER_DOES_NOT_SET_MAILBOX: Int = -209
            //oauth token 校验失败
            const val OAUTH_TOKEN_VERIFICATION_FAILED: Int = -212
            //设备唯一id校验失败
            const val IDENTITY_TOKEN_VERIFICATION_FAILED: Int = -214
            //无手机号和邮箱，不能删除
            const val CANNOT_DELETE_WITHOUT_MOBILE_OR_EMAIL: Int = -215
            //用户没有通过三网验证/不是云互通秒连账户
            const val USER_IS_NOT_VERIFIED_OR_NOT_AUTO_USER: Int = -216
            //登录失败，请检查您的手机号或密码
            const val NEED_CHECK_PASSWORD: Int = -228
            //密码重置次数超额
            const val RESET_PASSWORD_OVER_LIMIT: Int = -227
            //该邮箱已经被其他邮箱绑定
            const val THIRD_PARTY_ACCOUNT_HAS_BEEN_BOUND: Int = -223
            //Token签名校验失败
            const val TOKEN_INVALID: Int = -213
            //您已绑定过该类型邮箱
            const val ALREADY_HAVE_AN_EMAIL: Int = -229
            //用户已被删除
            const val USER_IS_DELETED: Int = -230
            //账号唯一标识验证失败
            const val UNIQUE_ID_VERIFICATION_FAILED: Int = -231
            //API Token格式校验失败
            const val API_TOKEN_FORMAT_WRONG: Int = -232
            //请求次数过于频繁，请稍后再试
            const val REQUEST_TOO_FAST: Int = -240
            //缺少服务端必要参数
            const val BACKEND_DATA_EXCEPTION: Int = -302
            //请求参数错误/请不要恶意注册
            const val METHOD_DOES_NOT_EXIST: Int = -301
            //验证码不正确
            const val VERIFICATION_CODE_ERROR: Int = -303
            //发送验证码失败
            const val FAILED_TO_SEND_SMS: Int = -304
            //验证码错误次数过多，请稍后再试
            const val VERIFICATION_CODE_LIMIT: Int = -305
            //REDIS ERROR
            const val REDIS_ERROR: Int = -306
            //校验验证码次数超限
            const val CHECK_CAPTCHA_LIMIT: Int = -307
            //需要真实的网络才能进行验证，请检查网络设置
            const val NETWORK_ERROR: Int = -308
        }
    }

    class ResponseCode {
        companion object{
            /**
             * Same value as the literal 200 that parseNetworkResponse requires in the body's
             * status field.
             */
            const val SUCCESS = 200
            const val PARAMETER_ERROR = 400
            const val AUTHENTICATION_FAILED = 401
            const val PRIVILEGE_GRANT_FAILED = 403
            const val FAILURE = -100
        }
    }


    class CustomErrorCode {
        companion object {
            /**
             * Starts at 10000, outside both the HTTP-style codes in ResponseCode and the negative
             * StatusCode values, so these cannot clash with either.
             */
            const val RESPONSE_EMPTY = 10000
            const val RESPONSE_DATA_EMPTY = 10001
            const val USER_INFO_EMPTY = 10002
            const val RESPONSE_PARAMS_PARSE_ERROR = 10003
        }
    }

}
