/*
 * Describes a Twitter login request whose fields all come from the session passed to
 * setTwitterSession. It reports itself as non-Chinese, so the device language is sent.
 */
package com.pelnemex.auth.thirdlogin

import com.pelnemex.auth.util.Constant
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthLogin : WXAuthLogin<String>() {
    private var twitterSession: TwitterSession? = null

    override fun getParams(): Map<String, String> {
        // Without a session the map is empty and only the common fields are posted.
        val twitterSession = this.twitterSession ?: return mutableMapOf()
        // The session's auth token supplies both token and secret, and the numeric user id is sent
        // as its string form.
        return mutableMapOf(
                "access_token" to twitterSession.authToken.token,
                "access_secret" to twitterSession.authToken.secret,
                "user_id" to twitterSession.userId.toString(),
                "user_name" to twitterSession.userName
        )
    }

    override fun isChinesePlatform(): Boolean {
        return false
    }

    override fun getAuthType(): Int {
        return 12
    }

    override fun getPlatform(): String {
        return "twitter"
    }

    override fun getAccount(): String? {
        return Constant.TWITTER_ACCOUNT
    }

    fun setTwitterSession(session: TwitterSession) {
        twitterSession = session
    }
}
