// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.extension;

import android.os.Bundle;

/**
 * Brings outside events (network state and the like) to the covers of the container it is added
 * to (SuperContainer.addEventProducer). It sends through getSender() once added.
 */
public abstract class BaseEventProducer {

    /** Where a producer's output goes: the current receiver group of its container. */
    public interface Sender {
        /** Puts a value into the group's GroupValue (its listeners hear it). */
        void sendGroupValue(String key, Object value);

        /** A receiver event for every cover of the group and for the video view. */
        void sendReceiverEvent(int eventCode, Bundle bundle);
    }

    private Sender sender;

    /** Set by the container when the producer is added, cleared when it is removed. */
    public final void attachSender(Sender sender) {
        this.sender = sender;
    }

    /** Null while the producer is in no container. */
    protected final Sender getSender() {
        return sender;
    }

    /** The producer was added to a container: start producing. */
    public abstract void onAdded();

    /** The container is done with the producer: stop and let go of what was started. */
    public abstract void onRemoved();
}
