/*
 * Cover on the player's receiver group that builds its own view in code. The tap handler and the
 * player events meet in a single ImageView: its visibility both shows the paused state and decides
 * what the next tap requests.
 */
package com.tortadex.module_edit.view.player;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Play/pause control over a list player: a tap pauses or resumes, and a play icon is shown while
 * the video is paused.
 */
public class ControllerCover extends BaseCover {

    private ImageView ivPlayState;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        FrameLayout root = new FrameLayout(context);
        ivPlayState = new ImageView(context);
        ivPlayState.setImageResource(android.R.drawable.ic_media_play);
        // Hidden at first, so the first tap requests a pause.
        ivPlayState.setVisibility(View.GONE);
        root.addView(ivPlayState, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is true only when the view and all its parents are visible and attached.
                if (ivPlayState.isShown()) {
                    // This is only a request; the icon changes when the player reports the
                    // matching event back to onPlayerEvent.
                    requestResume(null);
                } else {
                    requestPause(null);
                }
            }
        });
        return root;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // pause
            case -99005:
                ivPlayState.setVisibility(View.VISIBLE);
                break;
            // start, resume, rendering start
            case -99004:
            case -99006:
            case -99015:
                ivPlayState.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Errors and events from other receivers leave the icon as it is.
     */
    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }
}
