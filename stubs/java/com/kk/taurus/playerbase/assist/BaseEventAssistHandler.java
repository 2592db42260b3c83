// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

/**
 * Turns the request events covers send (requestPause, requestResume, ...) into calls on the
 * player they are shown on. Other receiver event codes pass through untouched.
 */
public abstract class BaseEventAssistHandler<T> {

    /** Receiver event codes sent by BaseCover's request methods. */
    public static final int REQUEST_PAUSE = -66001;
    public static final int REQUEST_RESUME = -66003;
    public static final int REQUEST_RETRY = -66011;
    public static final int REQUEST_REPLAY = -66013;

    public void onAssistHandle(T player, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case REQUEST_PAUSE:
                requestPause(player, bundle);
                break;
            case REQUEST_RESUME:
                requestResume(player, bundle);
                break;
            case REQUEST_RETRY:
                requestRetry(player, bundle);
                break;
            case REQUEST_REPLAY:
                requestReplay(player, bundle);
                break;
            default:
                break;
        }
    }

    public abstract void requestPause(T player, Bundle bundle);

    public abstract void requestResume(T player, Bundle bundle);

    /** Plays again from where playback was (bundle "int_data" when given). */
    public abstract void requestRetry(T player, Bundle bundle);

    public abstract void requestReplay(T player, Bundle bundle);

    static int retryPosition(Bundle bundle, int current) {
        return bundle != null && bundle.containsKey("int_data") ? bundle.getInt("int_data") : current;
    }
}
