// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.config;

/** Global player settings. */
public final class PlayerConfig {

    // Off unless the app turns it on; nothing in this project does.
    private static boolean useDefaultNetworkEventProducer;

    private PlayerConfig() {
    }

    public static boolean isUseDefaultNetworkEventProducer() {
        return useDefaultNetworkEventProducer;
    }
}
