package com.pelnemex.tracker.advertise;

import android.content.Context;

import com.pelnemex.wxbehavior.WxBehaviorLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad conversion reporting. The ad-track service that names an install's channel can't be reached
 * from this build, so no channel is found; orders are reported to the Aliyun behaviour log.
 */
public class AdvertiseTrackHelper {

    private AdvertiseTrackHelper() {
    }

    private static class Instance {
        public static final AdvertiseTrackHelper INSTANCE = new AdvertiseTrackHelper();
    }

    public static AdvertiseTrackHelper getInstance() {
        return Instance.INSTANCE;
    }

    public void getTrackInfoAndInstall(Context context, AtCallback callback) {
        if (callback != null) {
            callback.changeAppChannel("");
        }
    }

    public void reportOrderAdsToAliyun(Context context, String transactionId, String productId, String productName) {
        Map<String, String> map = new HashMap<>();
        map.put("__transactionID__", transactionId == null ? "" : transactionId);
        map.put("__productId__", productId == null ? "" : productId);
        map.put("__productName__", productName == null ? "" : productName);
        WxBehaviorLog.getInstance().uploadLogRecord("ads_order", map);
    }

    public interface AtCallback {
        void changeAppChannel(String channelFromAdvertiseTrack);
    }
}
