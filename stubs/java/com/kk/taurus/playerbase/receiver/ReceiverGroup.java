// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Covers kept by key. A cover is bound (onReceiverBind) when added; adding another cover under the
 * same key unbinds the old one.
 */
public class ReceiverGroup implements IReceiverGroup {

    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;

    private ViewGroup coverContainer;
    private PlayerStateGetter stateGetter;
    private OnReceiverEventListener host;

    /** A null groupValue gives the group a fresh one. */
    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue != null ? groupValue : new GroupValue();
    }

    public void addReceiver(String key, BaseCover receiver) {
        if (receiver == null) {
            return;
        }
        BaseCover old = receivers.put(key, receiver);
        if (old != null && old != receiver) {
            removeCoverView(old);
            old.onReceiverUnBind();
            old.setGroup(null);
        }
        receiver.setGroup(this);
        receiver.onReceiverBind();
        if (coverContainer != null) {
            addCoverView(receiver);
        }
    }

    public void removeReceiver(String key) {
        BaseCover old = receivers.remove(key);
        if (old != null) {
            removeCoverView(old);
            old.onReceiverUnBind();
            old.setGroup(null);
        }
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }

    /**
     * attach and detach exist only in this stub, which puts the cover views into the container
     * itself and orders them by cover level in addCoverView; in PlayerBase, SuperContainer adds
     * the covers of a group when setReceiverGroup is called and orders them by level there.
     */
    @Override
    public void attach(ViewGroup coverContainer, PlayerStateGetter stateGetter, OnReceiverEventListener host) {
        detach();
        this.coverContainer = coverContainer;
        this.stateGetter = stateGetter;
        this.host = host;
        if (coverContainer != null) {
            for (BaseCover cover : snapshot()) {
                addCoverView(cover);
            }
        }
    }

    @Override
    public void detach() {
        for (BaseCover cover : snapshot()) {
            removeCoverView(cover);
        }
        coverContainer = null;
        stateGetter = null;
        host = null;
    }

    @Override
    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : snapshot()) {
            cover.onPlayerEvent(eventCode, bundle);
        }
    }

    @Override
    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : snapshot()) {
            cover.onErrorEvent(eventCode, bundle);
        }
    }

    @Override
    public void dispatchReceiverEvent(int eventCode, Bundle bundle) {
        sendReceiverEvent(null, eventCode, bundle);
    }

    /** From a cover: every other cover hears it, then the host (the video view). */
    void sendReceiverEvent(BaseCover from, int eventCode, Bundle bundle) {
        for (BaseCover cover : snapshot()) {
            if (cover != from) {
                cover.onReceiverEvent(eventCode, bundle);
            }
        }
        sendRequest(eventCode, bundle);
    }

    /** A cover's pause/resume/replay request: only the host acts on it. */
    void sendRequest(int eventCode, Bundle bundle) {
        OnReceiverEventListener h = host;
        if (h != null) {
            h.onReceiverEvent(eventCode, bundle);
        }
    }

    PlayerStateGetter getStateGetter() {
        return stateGetter;
    }

    private List<BaseCover> snapshot() {
        return new ArrayList<>(receivers.values());
    }

    /** Higher cover levels sit above lower ones; equal levels keep the order they were added in. */
    private void addCoverView(BaseCover cover) {
        View view = cover.getCoverView();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        int level = cover.getCoverLevel();
        int index = 0;
        for (BaseCover other : receivers.values()) {
            View otherView = other.getCoverView();
            if (other != cover && otherView.getParent() == coverContainer && other.getCoverLevel() <= level) {
                index = Math.max(index, coverContainer.indexOfChild(otherView) + 1);
            }
        }
        coverContainer.addView(view, Math.min(index, coverContainer.getChildCount()),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeCoverView(BaseCover cover) {
        View view = cover.getCoverView();
        if (coverContainer != null && view.getParent() == coverContainer) {
            coverContainer.removeView(view);
        }
    }
}
