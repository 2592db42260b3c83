// Stand-in for the Umeng SDK (com.umeng.umsdk:common / share-core), not served by the registry: only the members this project calls.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/** Opens nothing: share() reports an error to the callback (if one is set) and logs. */
public class ShareAction {
    private static final String TAG = "ShareAction";

    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        String reason = "Umeng share to " + platform + " is not available";
        Log.w(TAG, reason + " (media=" + (media == null ? null : media.getClass().getSimpleName())
                + ", text=" + text + ")");
        if (callback != null) {
            callback.onError(platform, new UnsupportedOperationException(reason));
        }
    }
}
