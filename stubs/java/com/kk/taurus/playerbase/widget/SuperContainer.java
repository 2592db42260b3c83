// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.extension.BaseEventProducer;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer stack inside a BaseVideoView: the video render at the bottom, the receiver group's
 * covers above it, plus the event producers that feed the group.
 */
public class SuperContainer extends FrameLayout {

    private final FrameLayout renderContainer;
    /**
     * Every cover goes into this one layer, stacked in the order the receiver group adds it, and
     * touches are not turned into gestures for receivers. The library's SuperContainer sorts
     * covers into low, medium and high levels by each cover's level, and it forwards touch
     * gestures to receivers.
     */
    private final FrameLayout coverContainer;
    private final List<BaseEventProducer> producers = new ArrayList<>();
    private IReceiverGroup receiverGroup;

    private final BaseEventProducer.Sender sender = new BaseEventProducer.Sender() {
        @Override
        public void sendGroupValue(String key, Object value) {
            IReceiverGroup group = receiverGroup;
            if (group != null) {
                group.getGroupValue().putObject(key, value);
            }
        }

        @Override
        public void sendReceiverEvent(int eventCode, Bundle bundle) {
            IReceiverGroup group = receiverGroup;
            if (group != null) {
                group.dispatchReceiverEvent(eventCode, bundle);
            }
        }
    };

    public SuperContainer(Context context) {
        super(context);
        renderContainer = new FrameLayout(context);
        coverContainer = new FrameLayout(context);
        addView(renderContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(coverContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Adds a producer; it sends to whichever receiver group the container shows. */
    public void addEventProducer(BaseEventProducer producer) {
        if (producer == null || producers.contains(producer)) {
            return;
        }
        producers.add(producer);
        producer.attachSender(sender);
        producer.onAdded();
    }

    void setRenderView(View renderView) {
        renderContainer.removeAllViews();
        if (renderView != null) {
            renderContainer.addView(renderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    void setReceiverGroup(IReceiverGroup group, PlayerStateGetter stateGetter, OnReceiverEventListener host) {
        if (receiverGroup != null) {
            receiverGroup.detach();
        }
        receiverGroup = group;
        if (group != null) {
            group.attach(coverContainer, stateGetter, host);
        }
    }

    void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        IReceiverGroup group = receiverGroup;
        if (group != null) {
            group.dispatchPlayerEvent(eventCode, bundle);
        }
    }

    void dispatchErrorEvent(int eventCode, Bundle bundle) {
        IReceiverGroup group = receiverGroup;
        if (group != null) {
            group.dispatchErrorEvent(eventCode, bundle);
        }
    }

    /** Removes the producers and takes the covers off. */
    void destroy() {
        for (BaseEventProducer producer : new ArrayList<>(producers)) {
            producer.onRemoved();
            producer.attachSender(null);
        }
        producers.clear();
        setReceiverGroup(null, null, null);
    }
}
