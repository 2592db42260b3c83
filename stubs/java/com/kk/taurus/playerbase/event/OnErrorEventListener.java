// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/** Playback errors; the bundle carries the decoder's what/extra as "int_arg1"/"int_arg2". */
public interface OnErrorEventListener {
    void onErrorEvent(int eventCode, Bundle bundle);
}
