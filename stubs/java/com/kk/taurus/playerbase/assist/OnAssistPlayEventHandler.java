// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

/** Carries out cover requests on an AssistPlay. */
public class OnAssistPlayEventHandler extends BaseEventAssistHandler<AssistPlay> {

    @Override
    public void requestPause(AssistPlay player, Bundle bundle) {
        if (player.isInPlaybackState()) {
            player.pause();
        }
    }

    /** Resumes a paused player; one that is not playing (error, stopped) starts again from 0. */
    @Override
    public void requestResume(AssistPlay player, Bundle bundle) {
        if (player.isInPlaybackState()) {
            player.resume();
        } else {
            player.rePlay(0);
        }
    }

    @Override
    public void requestRetry(AssistPlay player, Bundle bundle) {
        player.rePlay(retryPosition(bundle, player.getCurrentPosition()));
    }

    @Override
    public void requestReplay(AssistPlay player, Bundle bundle) {
        player.rePlay(0);
    }
}
