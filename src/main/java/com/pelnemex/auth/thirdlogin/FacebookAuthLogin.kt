/*
 * Describes a Facebook login request that posts the token from setToken as "access_token". Because
 * it is non-Chinese, the base class sends the device language.
 */
package com.pelnemex.auth.thirdlogin

import com.pelnemex.auth.util.Constant

class FacebookAuthLogin : WXAuthLogin<String>() {
    private var authToken: String? = null

    override fun isChinesePlatform(): Boolean {
        return false
    }

    override fun getPlatform(): String {
        return "facebook"
    }

    override fun getAccount(): String? {
        return Constant.FACEBOOK_ACCOUNT
    }

    override fun getParams(): Map<String, String> {
        // Before setToken is called the map is empty, so only the common fields are posted.
        if (authToken == null) {
            return mutableMapOf()
        }
        return mutableMapOf(
            "access_token" to authToken.toString()
        )
    }

    override fun getAuthType(): Int {
        return 11
    }

    fun setToken(token: String) {
        authToken = token
    }
}
