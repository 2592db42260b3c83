/*
 * Describes a WeChat login request: the constructor's code is sent as "code", with provider
 * "weixin" and auth type 7.
 */
package com.pelnemex.auth.thirdlogin

import com.pelnemex.auth.util.Constant

class WechatAuthLogin(private val wechatCode: String) : WXAuthLogin<String>() {

    override fun getPlatform(): String {
        return "weixin"
    }

    override fun getAccount(): String? {
        return Constant.WECHAT_ACCOUNT
    }

    override fun getParams(): MutableMap<String, String> {
        return mutableMapOf("code" to wechatCode)
    }

    override fun getAuthType(): Int {
        return 7
    }
}
