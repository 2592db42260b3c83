package com.tortadex.lib_base.widgt.player;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * One player (with its render and cover layers) that is not tied to a layout: attachContainer
 * moves it into whichever container shows the video now, so a list can hand one player from item
 * to item. Cover requests (pause, resume, retry, replay) go to the event assist handler.
 */
public class MyRelationAssist implements AssistPlay {
    private final BaseVideoView mVideoView;
    private IReceiverGroup mReceiverGroup;
    private OnAssistPlayEventHandler mEventAssistHandler;

    public MyRelationAssist(Context context) {
        mVideoView = new BaseVideoView(context, null);
        mVideoView.setEventHandler(new OnVideoViewEventHandler() {
            @Override
            public void onAssistHandle(BaseVideoView player, int eventCode, Bundle bundle) {
                if (mEventAssistHandler != null) {
                    mEventAssistHandler.onAssistHandle(MyRelationAssist.this, eventCode, bundle);
                } else {
                    super.onAssistHandle(player, eventCode, bundle);
                }
            }
        });
    }

    public void setEventAssistHandler(OnAssistPlayEventHandler handler) {
        mEventAssistHandler = handler;
    }

    /** Moves the player view into this container (filling it), out of any former one. */
    public void attachContainer(ViewGroup container) {
        ViewParent parent = mVideoView.getParent();
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mVideoView);
        }
        if (container != null) {
            container.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        mReceiverGroup = receiverGroup;
        mVideoView.setReceiverGroup(receiverGroup);
    }

    public IReceiverGroup getReceiverGroup() {
        return mReceiverGroup;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mVideoView.setOnPlayerEventListener(listener);
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        mVideoView.setOnErrorEventListener(listener);
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        mVideoView.setOnReceiverEventListener(listener);
    }

    public void setDataSource(DataSource dataSource) {
        mVideoView.setDataSource(dataSource);
    }

    /** Opens the source and plays it once prepared. */
    public void play(DataSource dataSource) {
        mVideoView.setDataSource(dataSource);
        mVideoView.start();
    }

    public void start() {
        mVideoView.start();
    }

    @Override
    public void pause() {
        mVideoView.pause();
    }

    @Override
    public void resume() {
        mVideoView.resume();
    }

    public void stop() {
        mVideoView.stop();
    }

    /** Releases the player; the source must be set again to play. */
    public void reset() {
        mVideoView.stopPlayback();
    }

    public void destroy() {
        mVideoView.stopPlayback();
        attachContainer(null);
    }

    @Override
    public void rePlay(int msc) {
        mVideoView.rePlay(msc);
    }

    public void seekTo(int msc) {
        mVideoView.seekTo(msc);
    }

    public int getState() {
        return mVideoView.getState();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public boolean isInPlaybackState() {
        return mVideoView.isInPlaybackState();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    public void setVolume(float left, float right) {
        mVideoView.setVolume(left, right);
    }

    /** Rotates the picture by degree (0, 90, 180, 270). */
    public void setRotation(int degree) {
        if (mVideoView.getRender() != null) {
            mVideoView.getRender().setVideoRotation(degree);
        }
        mVideoView.updateRender();
    }

    /** The video view that this player moves between containers (render and covers inside). */
    public BaseVideoView getVideoView() {
        return mVideoView;
    }
}
