// Stand-in for the Umeng SDK (com.umeng.umsdk:common / share-core), not served by the registry: only the members this project calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * No platform can be authorised here: nothing is ever authorised, and an authorisation request
 * ends with the listener's onError.
 */
public final class UMShareAPI {
    /** Action code passed to UMAuthListener for an authorisation request. */
    private static final int ACTION_AUTHORIZE = 0;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_AUTHORIZE,
                    new UnsupportedOperationException("Umeng authorisation for " + platform + " is not available"));
        }
    }

    /** No platform activity was started by this stand-in, so there is no result to deliver. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
