/*
 * Describes a Google login request carrying the token from setToken as "id_token". It sends the
 * device language, and omits "account" because getAccount is null.
 */
package com.pelnemex.auth.thirdlogin

class GoogleAuthLogin : WXAuthLogin<String>() {
    override fun getPlatform(): String {
        return "google"
    }

    override fun isChinesePlatform(): Boolean {
        return false
    }

    override fun getAccount(): String? {
        return null
    }

    override fun getParams(): Map<String, String> {
        // If the token is unset, no platform field is posted.
        if (authToken == null) {
            return mutableMapOf()
        }
        return mutableMapOf(
                "id_token" to authToken.toString()
        )
    }

    private var authToken: String? = null

    override fun getAuthType(): Int {
        return 10
    }

    fun setToken(token: String) {
        authToken = token
    }
}
