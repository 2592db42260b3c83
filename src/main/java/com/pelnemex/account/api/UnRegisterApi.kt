/*
 * Deletes the account with a DELETE on /api/users/ plus the constructor's userId, authorised with
 * its apiToken.
 */
package com.pelnemex.account.api

import androidx.lifecycle.MutableLiveData
import com.pelnemex.account.logic.AccountConfig
import com.pelnemex.mvvmframework.model.State

class UnRegisterApi(private val apiToken: String, private val userId: String) : BaseAccountApi() {

    fun unregister(liveData: MutableLiveData<String>, state: MutableLiveData<State>, password: String? = null) {
        val params = LinkedHashMap<String, String>()
        // Without a password, the request carries no parameters of its own.
        if (password != null) {
            params["password"] = password
        }
        httpDelete(
            "/api/users/" + userId, params, String::class.java, liveData, state
        )
    }

    override fun getHeader(): MutableMap<String, String> {
        // Builds a fresh map rather than extending the parent's headers, so only Authorization is
        // returned.
        val headers = LinkedHashMap<String, String>()
        headers["Authorization"] = AccountConfig.addBearer(apiToken)
        return headers
    }
}
