/*
 * Runs Facebook login for the shared login flow. doPlatformLogin clears any cached Facebook
 * session and starts a read-permission login, and the host forwards the activity result to
 * setOnActivityResult. The callback registered once at construction then stores the access token
 * and calls startAuthLogin. setAndCheckAuthLoginParam later copies that stored token into the
 * FacebookAuthLogin, so the token field is the state shared between the callback and the parameter
 * check.
 */
package com.pelnemex.auth.manager

import android.app.Activity
import android.content.Intent
import com.pelnemex.auth.thirdlogin.FacebookAuthLogin
import com.pelnemex.common.logger.Logger
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

object FacebookLoginManager : WXLoginManager<FacebookAuthLogin>(FacebookAuthLogin()) {
    /**
     * Created in initFacebook before the callback is registered, and setOnActivityResult depends
     * on it; because the object initializer runs once, this one manager serves every login.
     */
    private lateinit var mFaceBookCallBack: CallbackManager
    private var facebookToken: String? = null

    init {
        initFacebook()
    }

    private fun initFacebook() {
        mFaceBookCallBack = CallbackManager.Factory.create()
        try {
            LoginManager.getInstance()
                .registerCallback(mFaceBookCallBack, object :
                    FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        val token = loginResult?.accessToken?.token
                        // A success without a token string is reported as an empty account rather
                        // than a failure, and any earlier token is left unchanged.
                        if (token == null) {
                            doOnAccountIsNullCallback()
                            return
                        }
                        facebookToken = token
                        startAuthLogin()
                    }

                    override fun onCancel() {
                        doOnCancelCallback()
                    }

                    override fun onError(error: FacebookException) {
                        doOnFailureCallback(error.toString())
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            mFaceBookCallBack.onActivityResult(requestCode, resultCode, data)
        }catch (e:Exception){
            Logger.e(e,"FacebookLoginManager setOnActivityResult error 没接入facebook的就不用管")
        }
    }

    override fun setAndCheckAuthLoginParam(authLogin: FacebookAuthLogin): Boolean {
        // Returns false when no login has stored a token yet, or when the stored token is empty.
        if (facebookToken.isNullOrEmpty()) {
            return false
        }
        authLogin.setToken(facebookToken!!)
        return true
    }

    override fun doPlatformLogin(activity: Activity) {
        // Logging out first drops any cached access token, so each call shows the login flow again
        // and reports through the callback.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance()
            .logInWithReadPermissions(activity, listOf("public_profile"))
    }

    override fun getLoginMethod(): String {
        return "facebook"
    }
}
