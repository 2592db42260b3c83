package com.pelnemex.tortadex.ui.widget.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.tortadex.lib_base.widgt.player.BSPlayer;
import com.tortadex.lib_base.widgt.player.MyRelationAssist;

/**
 * The application-wide video player: one instance a process, handed from screen to screen (the
 * template preview sheet plays a template in it, the full-screen page takes the same player over
 * and goes on). attachContainer moves its view into the container that shows it now; the screen
 * that shows it sets its covers (setReceiverGroup) and the handler of the covers' events.
 * destroy() ends it; the next getPlayer makes a new one.
 */
public class VideoPlayer extends BSPlayer {
    private static VideoPlayer instance;
    private static Context appContext;

    // set by onCreateRelationAssist while BSPlayer's constructor runs, so no initialiser here
    private MyRelationAssist relationAssist;
    private OnReceiverEventListener receiverEventListener;

    private VideoPlayer() {
    }

    public static VideoPlayer getPlayer(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new VideoPlayer();
        }
        return instance;
    }

    @Override
    protected MyRelationAssist onCreateRelationAssist() {
        relationAssist = new MyRelationAssist(appContext);
        return relationAssist;
    }

    /** The view the video and its covers are drawn in. */
    public View getContainerView() {
        return relationAssist.getVideoView();
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        relationAssist.getVideoView().setAspectRatio(aspectRatio);
    }

    /** Carries out the covers' requests and hears their other events; null goes back to the plain handling. */
    public void setEventHandler(OnAssistPlayEventHandler handler) {
        relationAssist.setEventAssistHandler(handler);
    }

    /** Hears the events that the covers send (after the event handler). */
    public void setReceiverEventListener(OnReceiverEventListener listener) {
        receiverEventListener = listener;
    }

    /** Plays from msc (ms). */
    public void start(int msc) {
        relationAssist.getVideoView().start(msc);
    }

    /** True while a prepared source is held that resume() can go on with (prepared, playing or paused). */
    public boolean canResume() {
        int state = getState();
        return state == 2 || state == 3 || state == 4;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onCallBackPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    protected void onCallBackErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    protected void onCallBackReceiverEvent(int eventCode, Bundle bundle) {
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    @Override
    protected void onSetDataSource(DataSource dataSource) {
    }

    @Override
    public void destroy() {
        super.destroy();
        receiverEventListener = null;
        instance = null;
    }
}
