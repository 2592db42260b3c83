// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/**
 * Player events (negative codes such as -99018 prepared, -99019 timer update with "int_arg1" =
 * position and "int_arg2" = duration, -99016 complete, -99031 state change with "int_data").
 */
public interface OnPlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
