/*
 * Shows a two-ball progress view over a playerbase player and hides it again, driven by player
 * event codes, error events and the buffering flag read on attach. onReceiverBind finds the view
 * and onCoverAttachedToWindow syncs it with the current state. Later events switch it through
 * setLoadingState, which dereferences that view, so binding must come before any state change.
 */
package com.tortadex.lib_base.widgt.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.tortadex.lib_base.widgt.TwoBallRotationProgressView;
import com.melvovan.lib_base.R;

public class TwoBallLoadingCover extends BaseCover {

    private TwoBallRotationProgressView ivLoading;

    private final static int STATE_LOADING = 1;
    private final static int STATE_ERROR = 2;
    private final static int STATE_FINISH = 3;

    private String imgUrl;
    private String loadingText;
    private String loadErrorText;

    public TwoBallLoadingCover(Context context) {
        super(context);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter getter = getPlayerStateGetter();
        // A cover attached mid-playback matches isBuffering at once instead of waiting for the
        // next event; in the excluded states it keeps its current visibility.
        if (getter != null && isInPlaybackState(getter)) {
            setLoadingState(getter.isBuffering());
        }
        // The casts require these group values to be Strings, otherwise a ClassCastException is
        // thrown.
        imgUrl = (String) getGroupValue().get("key_loading_image_url");
        loadingText = (String) getGroupValue().get("key_loading_text");
        loadErrorText = (String) getGroupValue().get("key_load_error_text");
    }

    private boolean isInPlaybackState(PlayerStateGetter getter) {
        int state = getter.getState();
        // True for any state code except the five listed; for example state 3 passes, state 1 does
        // not.
        return state != -2
                && state != -1
                && state != 0
                && state != 1
                && state != 5;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // These six codes hide the cover and the three below show it; any other code leaves it
            // unchanged.
            case -99052:
            case -99015:
            case -99014:
            case -99011:
            case -99007:
            case -99005:
                setLoadingState(false);
                break;
            case -99050:
            case -99013:
            case -99010:
                setLoadingState(true);
                break;

        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Any error hides the indicator, whatever its code.
        setLoadingState(false);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        ivLoading = (TwoBallRotationProgressView) findViewById(R.id.cover_player_loading_view_two_ball);
        ivLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the indicator asks the player to resume, with no extra bundle.
                requestResume(null);
            }
        });

    }

    private void setLoadingState(boolean isLoading) {

        // The cover is made visible before the animation starts; on hide, the animation stops
        // before the view is set to gone.
        if (isLoading) {
            setCoverVisibility(View.VISIBLE);
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.startAnim();
        } else {
            setCoverVisibility(View.GONE);
            ivLoading.stopAnim();
            ivLoading.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    private void setLoadingAnim(boolean isLoading) {
        if (isLoading) {
            // Pivot at half width and height spins the view about its centre, one full turn per
            // 600 ms, repeating without end.
            RotateAnimation rotate = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(600);
            rotate.setRepeatCount(Animation.INFINITE);
            ivLoading.startAnimation(rotate);
        } else {
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.base_layout_two_ball_loading_cover, null);
    }

    @Override
    public int getCoverLevel() {
        // levelMedium(1) sets where this cover stacks among the group's covers.
        return levelMedium(1);
    }
}
