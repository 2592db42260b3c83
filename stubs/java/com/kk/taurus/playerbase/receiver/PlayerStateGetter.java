// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.receiver;

/** Read-only view of the player a cover is shown on. */
public interface PlayerStateGetter {

    /** -2 end, -1 error, 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 complete. */
    int getState();

    boolean isBuffering();
}
