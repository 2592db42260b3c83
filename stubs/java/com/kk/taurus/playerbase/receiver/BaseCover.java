// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.assist.BaseEventAssistHandler;

/**
 * A view laid over the video that hears player, error and receiver events. Its view is made by
 * onCreateCoverView in the constructor; onReceiverBind runs when the cover is added to a group.
 */
public abstract class BaseCover {

    private static final int LEVEL_MEDIUM = 32;
    private static final int LEVEL_SPAN = 32;

    private final Context context;
    private final View coverView;
    private ReceiverGroup group;

    public BaseCover(Context context) {
        this.context = context;
        this.coverView = onCreateCoverView(context);
        coverView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onCoverAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public abstract View onCreateCoverView(Context context);

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    /** Called when the cover is added to a group; its views exist by then. */
    public void onReceiverBind() {
    }

    /** Called when the cover is replaced in its group. */
    public void onReceiverUnBind() {
    }

    /** Called when the cover's view is attached to a window (the group is bound by then). */
    protected void onCoverAttachedToWindow() {
    }

    /** Stacking order among covers: higher is drawn above. Low level (0) unless overridden. */
    public int getCoverLevel() {
        return 0;
    }

    /** A medium-level value; priority (0..31) orders covers within the level. */
    protected int levelMedium(int priority) {
        return LEVEL_MEDIUM + Math.max(0, Math.min(LEVEL_SPAN - 1, priority));
    }

    protected Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) coverView.findViewById(id);
    }

    public void setCoverVisibility(int visibility) {
        coverView.setVisibility(visibility);
    }

    /** The group's shared values, or null while the cover is in no group. */
    protected GroupValue getGroupValue() {
        ReceiverGroup g = group;
        return g != null ? g.getGroupValue() : null;
    }

    /** The state of the player the group is shown on, or null while it is shown on none. */
    protected PlayerStateGetter getPlayerStateGetter() {
        ReceiverGroup g = group;
        return g != null ? g.getStateGetter() : null;
    }

    /** Sends a receiver event to the other covers of the group and to the video view. */
    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        ReceiverGroup g = group;
        if (g != null) {
            g.sendReceiverEvent(this, eventCode, bundle);
        }
    }

    protected void requestPause(Bundle bundle) {
        request(BaseEventAssistHandler.REQUEST_PAUSE, bundle);
    }

    protected void requestResume(Bundle bundle) {
        request(BaseEventAssistHandler.REQUEST_RESUME, bundle);
    }

    protected void requestReplay(Bundle bundle) {
        request(BaseEventAssistHandler.REQUEST_REPLAY, bundle);
    }

    View getCoverView() {
        return coverView;
    }

    void setGroup(ReceiverGroup group) {
        this.group = group;
    }

    private void request(int eventCode, Bundle bundle) {
        ReceiverGroup g = group;
        if (g != null) {
            g.sendRequest(eventCode, bundle);
        }
    }
}
