/*
 * Describes a DingTalk login request: the constructor's code is sent as "code", with provider
 * "dingtalk" and auth type 9.
 */
package com.pelnemex.auth.thirdlogin

import com.pelnemex.auth.util.Constant

class DingTalkAuthLogin(private val dingCode: String) : WXAuthLogin<String>() {
    override fun getPlatform(): String {
        return "dingtalk"
    }

    override fun getAccount(): String? {
        return Constant.DING_ACCOUNT
    }

    override fun getParams(): MutableMap<String, String> {
        return mutableMapOf("code" to dingCode)
    }

    override fun getAuthType(): Int {
        return 9
    }
}
