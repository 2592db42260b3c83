// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A set of covers sharing one GroupValue. The attach/detach/dispatch members are what the video
 * view's container uses to show the covers and route player, error and producer events to them.
 */
public interface IReceiverGroup {

    interface OnGroupValueUpdateListener {
        /** Keys this listener wants to hear about; null means every key. */
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }

    GroupValue getGroupValue();

    /**
     * Shows the covers in coverContainer (ordered by cover level). Their receiver events and
     * requests go to host; stateGetter answers getPlayerStateGetter(). A group shows on one
     * container at a time.
     */
    void attach(ViewGroup coverContainer, PlayerStateGetter stateGetter, OnReceiverEventListener host);

    /** Takes the covers off the container they were shown in. */
    void detach();

    void dispatchPlayerEvent(int eventCode, Bundle bundle);

    void dispatchErrorEvent(int eventCode, Bundle bundle);

    /** A receiver event from outside the covers (an event producer): all covers and the host hear it. */
    void dispatchReceiverEvent(int eventCode, Bundle bundle);
}
