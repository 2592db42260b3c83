/*
 * Describes a one-key login request built from the token given to setToken, with a fixed region
 * and country code. Because getPlatform is null, no "provider" is sent.
 */
package com.pelnemex.auth.thirdlogin

import com.pelnemex.auth.util.Constant
import java.util.UUID

class OneKeyAuthLogin : WXAuthLogin<String>() {
    override fun getParams(): MutableMap<String, String> {
        // Without a token the map is empty, so region, country code and outId are also left out.
        if (oneKeyToken == null) {
            return mutableMapOf()
        }
        return mutableMapOf(
                "token" to oneKeyToken.toString(),
                "region" to "CN",
                "country_code" to "+86",
                "outId" to UUID.randomUUID().toString()
        )
    }

    private var oneKeyToken: String? = null

    override fun getAuthType(): Int {
        return 24
    }

    override fun getPlatform(): String? {
        return null
    }

    override fun getAccount(): String? {
        return Constant.ONE_KEY_ACCOUNT
    }

    fun setToken(token: String) {
        oneKeyToken = token
    }
}
