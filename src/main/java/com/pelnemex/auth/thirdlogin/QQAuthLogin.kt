/*
 * Describes a QQ login request whose four optional credentials come from setAllParams, with
 * provider "qq" and auth type 5.
 */
package com.pelnemex.auth.thirdlogin

class QQAuthLogin : WXAuthLogin<String>() {
    override fun getPlatform(): String {
        return "qq"
    }

    override fun getAccount(): String? {
        return null
    }

    override fun getParams(): Map<String, String> {
        // Each key is added only when its field is non-null, so before setAllParams the map is
        // empty.
        val map: MutableMap<String, String> = mutableMapOf()
        authToken?.let { map["access_token"] = it }
        appId?.let { map["appid"] = it }
        openId?.let { map["openid"] = it }
        unionId?.let { map["unionid"] = it }
        return map
    }

    private var authToken: String? = null
    private var appId: String? = null
    private var openId: String? = null
    private var unionId: String? = null

    override fun getAuthType(): Int {
        return 5
    }

    /**
     * The arguments arrive as token, appId, unionId, openId, so callers must keep this order or
     * the values land in the wrong fields.
     */
    fun setAllParams(token: String, appId: String, unionId: String, openId: String) {
        authToken = token
        this.appId = appId
        this.openId = openId
        this.unionId = unionId
    }
}
