/*
 * Sends authenticated PUT requests that set a user's phone or email contact info, both to the same
 * /api/users/{userId}/contactinfo path, and decodes the reply as BaseUser. The token and user id
 * are fixed per instance. getHeader turns the token into an Authorization header via
 * AccountConfig.addBearer.
 */
package com.pelnemex.account.api

import androidx.lifecycle.MutableLiveData
import com.pelnemex.account.bean.BaseUser
import com.pelnemex.account.logic.AccountConfig
import com.pelnemex.mvvmframework.model.State

/**
 * 绑定相关
 */
class BindApi(private val apiToken:String, private val userId:String) : BaseAccountApi() {

    /**
     * 绑定手机号码 或修改手机号码
     * @param telephone        手机号
     * @param countryCode      国家编号
     * @param captcha          验证码
     * @param region           地区
     * @param liveData         liveData
     * @param state            状态 liveData
     */
    fun bindPhone(telephone: String,
                  countryCode: String,
                  captcha: String,
                  region: String,
                  liveData: MutableLiveData<BaseUser>,
                  state: MutableLiveData<State>) {

        val params = mutableMapOf<String, String>()
        // user_id repeats the id already in the path, so the server receives it twice.
        params["user_id"] = userId
        params["telephone"] = telephone
        params["country_code"] = countryCode
        params["captcha"] = captcha
        params["region"] = region

        httpPut("/api/users/$userId/contactinfo", params, BaseUser::class.java, liveData, state)
    }


    /**
     * 绑定邮箱
     * @param email         邮箱地址
     * @param liveData      liveData
     * @param state         状态 liveData
     */
    fun bindEmail(email: String, region: String, liveData: MutableLiveData<BaseUser>, state: MutableLiveData<State>) {

        val params = mutableMapOf<String, String>()
        params["email"] = email
        params["region"] = region
        // is_abroad is always 1 for email binding, while bindPhone sends no such key.
        params["is_abroad"] = "1"
        httpPut("/api/users/$userId/contactinfo", params, BaseUser::class.java, liveData, state)
    }

    /**
     * Replaces the empty base header map, so every request of this instance carries the bearer
     * token.
     */
    override fun getHeader(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        params["Authorization"] = AccountConfig.addBearer(apiToken)
        return params
    }


}
