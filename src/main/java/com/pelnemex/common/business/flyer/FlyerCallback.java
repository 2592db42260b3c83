package com.pelnemex.common.business.flyer;

/**
 * Told the channel that attribution resolved.
 */
public interface FlyerCallback {
    void onAttributionFinish(String channel);
}
