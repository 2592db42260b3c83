/*
 * Wraps a MyRelationAssist created by the subclass, forwards playback calls to it and fans out its
 * events. The constructor installs internal listeners on the assist. Each player or error event
 * reaches the subclass hook first, then every registered listener in the order it was added.
 * Receiver events reach only the hook. setDataSource and play pass the source through
 * onSetDataSource before the assist sees it. destroy drops all listeners and then destroys the
 * assist.
 */
package com.tortadex.lib_base.widgt.player;

import android.os.Bundle;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a shared (singleton) player over a MyRelationAssist: any number of player and error
 * listeners, and hooks for subclasses (onInit, onSetDataSource, onCallBack*Event).
 */
public abstract class BSPlayer {
    /** updateRender's startPos value for "do not seek". */
    public static final int NO_SEEK = -999;

    /**
     * Created once by the subclass hook and never replaced; every playback call below forwards to
     * it.
     */
    private final MyRelationAssist mRelationAssist;
    private final List<OnPlayerEventListener> mOnPlayerEventListeners = new ArrayList<>();
    private final List<OnErrorEventListener> mOnErrorEventListeners = new ArrayList<>();

    /**
     * onCreateRelationAssist and onInit run inside this constructor, before the subclass's own
     * field initialisers and constructor body, so they cannot rely on subclass fields set there.
     * The internal listener fields below are already set at this point, because field initialisers
     * run before the constructor body.
     */
    protected BSPlayer() {
        mRelationAssist = onCreateRelationAssist();
        mRelationAssist.setOnPlayerEventListener(mInternalPlayerEventListener);
        mRelationAssist.setOnErrorEventListener(mInternalErrorEventListener);
        mRelationAssist.setOnReceiverEventListener(mInternalReceiverEventListener);
        onInit();
    }

    private final OnPlayerEventListener mInternalPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            onCallBackPlayerEvent(eventCode, bundle);
            // Iterating over a copy lets a listener add or remove listeners during the callback
            // without a ConcurrentModificationException.
            for (OnPlayerEventListener listener : new ArrayList<>(mOnPlayerEventListeners)) {
                listener.onPlayerEvent(eventCode, bundle);
            }
        }
    };

    private final OnErrorEventListener mInternalErrorEventListener = new OnErrorEventListener() {
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            onCallBackErrorEvent(eventCode, bundle);
            for (OnErrorEventListener listener : new ArrayList<>(mOnErrorEventListeners)) {
                listener.onErrorEvent(eventCode, bundle);
            }
        }
    };

    /**
     * Receiver events from cover layers go only to the subclass hook; no public listener list
     * exists for them.
     */
    private final OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            onCallBackReceiverEvent(eventCode, bundle);
        }
    };

    protected abstract MyRelationAssist onCreateRelationAssist();

    protected abstract void onInit();

    protected abstract void onCallBackPlayerEvent(int eventCode, Bundle bundle);

    protected abstract void onCallBackErrorEvent(int eventCode, Bundle bundle);

    protected abstract void onCallBackReceiverEvent(int eventCode, Bundle bundle);

    /** Called with every source before it is opened, so a subclass can adjust it. */
    protected abstract void onSetDataSource(DataSource dataSource);

    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener is called at most
        // once per event.
        if (listener != null && !mOnPlayerEventListeners.contains(listener)) {
            mOnPlayerEventListeners.add(listener);
        }
    }

    /**
     * Returns whether the listener was registered before.
     */
    public boolean removePlayerEventListener(OnPlayerEventListener listener) {
        return mOnPlayerEventListeners.remove(listener);
    }

    public void addOnErrorEventListener(OnErrorEventListener listener) {
        if (listener != null && !mOnErrorEventListeners.contains(listener)) {
            mOnErrorEventListeners.add(listener);
        }
    }

    public boolean removeErrorEventListener(OnErrorEventListener listener) {
        return mOnErrorEventListeners.remove(listener);
    }

    public void attachContainer(ViewGroup container) {
        mRelationAssist.attachContainer(container);
    }

    public IReceiverGroup getReceiverGroup() {
        return mRelationAssist.getReceiverGroup();
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        mRelationAssist.setReceiverGroup(receiverGroup);
    }

    /**
     * Only a ReceiverGroup supports removal by key; any other IReceiverGroup, or no group at all,
     * is left as it is.
     */
    public void removeReceiver(String key) {
        IReceiverGroup group = getReceiverGroup();
        if (group instanceof ReceiverGroup) {
            ((ReceiverGroup) group).removeReceiver(key);
        }
    }

    /**
     * The subclass hook runs first, so the source the assist opens already carries any change the
     * hook makes.
     */
    public void setDataSource(DataSource dataSource) {
        onSetDataSource(dataSource);
        mRelationAssist.setDataSource(dataSource);
    }

    /**
     * Same hook first, then the assist opens the source and starts it.
     */
    public void play(DataSource dataSource) {
        onSetDataSource(dataSource);
        mRelationAssist.play(dataSource);
    }

    public void start() {
        mRelationAssist.start();
    }

    public void pause() {
        mRelationAssist.pause();
    }

    public void resume() {
        mRelationAssist.resume();
    }

    public void stop() {
        mRelationAssist.stop();
    }

    public void reset() {
        mRelationAssist.reset();
    }

    public void rePlay(int msc) {
        mRelationAssist.rePlay(msc);
    }

    public void seekTo(int msc) {
        mRelationAssist.seekTo(msc);
    }

    public int getState() {
        return mRelationAssist.getState();
    }

    public boolean isPlaying() {
        return mRelationAssist.isPlaying();
    }

    public boolean isInPlaybackState() {
        return mRelationAssist.isInPlaybackState();
    }

    public int getCurrentPosition() {
        return mRelationAssist.getCurrentPosition();
    }

    public int getDuration() {
        return mRelationAssist.getDuration();
    }

    public void setVolume(float left, float right) {
        mRelationAssist.setVolume(left, right);
    }

    public void setRotation(int degree) {
        mRelationAssist.setRotation(degree);
    }

    /**
     * Rotates the picture to degree and, unless startPos is NO_SEEK (-999), seeks to startPos.
     */
    public void updateRender(int degree, int startPos) {
        mRelationAssist.setRotation(degree);
        if (startPos != NO_SEEK) {
            mRelationAssist.seekTo(startPos);
        }
    }

    /**
     * The listener lists are cleared first, so events raised while the assist shuts down reach
     * only the subclass hooks.
     */
    public void destroy() {
        mOnPlayerEventListeners.clear();
        mOnErrorEventListeners.clear();
        mRelationAssist.destroy();
    }
}
