// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.assist;

/** A player that an OnAssistPlayEventHandler drives. */
public interface AssistPlay {

    void pause();

    void resume();

    void rePlay(int msc);

    boolean isInPlaybackState();

    int getCurrentPosition();
}
