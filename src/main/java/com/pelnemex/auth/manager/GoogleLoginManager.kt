/*
 * Runs Google sign-in. doPlatformLogin signs the client out, then launches the sign-in intent with
 * REQUEST_CODE. setOnActivityResult picks up only that code, reads the account, stores its ID
 * token and calls startAuthLogin. The options built at construction ask for an ID token for
 * Constant.GOOGLE_APP_ID plus the email, and setAndCheckAuthLoginParam later copies the stored
 * token into the GoogleAuthLogin.
 */
package com.pelnemex.auth.manager

import android.app.Activity
import android.content.Intent
import com.pelnemex.auth.thirdlogin.GoogleAuthLogin
import com.pelnemex.auth.util.Constant
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

object GoogleLoginManager : WXLoginManager<GoogleAuthLogin>(GoogleAuthLogin()) {

    /**
     * Links the startActivityForResult call in doPlatformLogin to the check in
     * setOnActivityResult; results with any other code are ignored.
     */
    private const val REQUEST_CODE = 100
    private lateinit var gso: GoogleSignInOptions
    private var googleToken: String? = null

    init {
        initGoogle()
    }

    private fun initGoogle() {
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(Constant.GOOGLE_APP_ID)
            .requestEmail()
            .build()
    }

    override fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE) {
            val account: GoogleSignInAccount?
            try {
                val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
                account = task.getResult(ApiException::class.java)
            } catch (e: ApiException) {
                e.printStackTrace()
                // The failure message is the numeric status code as a string, and googleToken
                // keeps its earlier value.
                doOnFailureCallback(e.statusCode.toString())
                return
            }
            if (account == null) {
                doOnAccountIsNullCallback()
                return
            }

            // idToken may be null; startAuthLogin still runs, and setAndCheckAuthLoginParam then
            // returns false.
            googleToken = account.idToken

            startAuthLogin()
        }
    }

    override fun setAndCheckAuthLoginParam(authLogin: GoogleAuthLogin): Boolean {
        if (googleToken.isNullOrEmpty()) {
            return false
        }
        authLogin.setToken(googleToken!!)
        return true
    }

    override fun doPlatformLogin(activity: Activity) {
        val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
        // Signing out before launching the intent stops the client from silently reusing the last
        // account, so the user picks an account each time.
        mGoogleSignInClient.signOut().addOnCompleteListener(activity) {
            val signInIntent = mGoogleSignInClient.signInIntent
            activity.startActivityForResult(signInIntent, REQUEST_CODE)
        }
    }

    override fun getLoginMethod(): String {
        return "google"
    }
}
