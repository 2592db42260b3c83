/*
 * Watches account notifications and, when one carries a JSON string with an api_token field,
 * closes the one-key login authorization page through WXOneKeyLoginManager.finishActivity.
 */
package com.pelnemex.onekeyjni.onekeysdk

import com.pelnemex.account.manager.AccountListener
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

internal object LoginObserver : Observer {
    override fun update(o: Observable?, arg: Any?) {
        if (o is AccountListener) {
            val json = arg as String
            val jsonObject = JSONObject(json)
            if (jsonObject.has("api_token")) {
                //隐藏 授权页面
                WXOneKeyLoginManager.finishActivity()
            }
        }
    }
}
