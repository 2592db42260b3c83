package com.pelnemex.account.logic;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Account operations called by the app's own screens.
 */
public class AccountLogic {

    /**
     * 注销账号: DELETE /api/users/{userId} with the Bearer token (see UnregisterLogic). The
     * password may be null.
     */
    public static void deleteAccount(String userId, String password, String apiToken, StringCallback callback) {
        UnregisterLogic.unregister(userId, password, apiToken, callback);
    }
}
