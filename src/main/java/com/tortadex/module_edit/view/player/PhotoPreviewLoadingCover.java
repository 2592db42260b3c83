/*
 * Shows a loading overlay over a photo preview player: a spinning image on top of a background
 * picture. On attach it syncs with the current player state, then loads the picture at the
 * "key_loading_image_url" group value. Player events then toggle between loading and finished
 * through setLoadingState, and any error event shows the same spinner as loading. Unlike
 * LoadingCover, it registers no group-value listener, and its overlay is never made clickable.
 */
package com.tortadex.module_edit.view.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.tortadex.module_edit.R;

public class PhotoPreviewLoadingCover extends BaseCover {
    private ImageView ivLoadingBg;
    private ImageView ivLoading;
    private TextView tvLoading;
    private RelativeLayout rlLoading;

    /**
     * These are only compared inside setLoadingState.
     */
    private static final int STATE_LOADING = 0x01;
    private static final int STATE_ERROR = 0x02;
    private static final int STATE_FINISH = 0x03;

    private String imgUrl;
    private String loadingText;

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // If the player is already in a state that isInPlaybackState accepts, buffering shows the
        // spinner and anything else hides the cover. For other states the cover is left as it is.
        PlayerStateGetter stateGetter = getPlayerStateGetter();
        if (stateGetter != null && isInPlaybackState(stateGetter)) {
            setLoadingState(stateGetter.isBuffering() ? STATE_LOADING : STATE_FINISH);
        }

        imgUrl = (String) getGroupValue().get("key_loading_image_url");
        // This is called after the state sync, so the background is made visible even when FINISH
        // has just hidden it.
        setBackgroud(imgUrl);
    }

    /**
     * Returns false only for the five listed codes; any other value counts as playback.
     */
    private boolean isInPlaybackState(PlayerStateGetter stateGetter) {
        int state = stateGetter.getState();
        return state != -2 &&
                state != -1 &&
                state != 0 &&
                state != 1 &&
                state != 5;
    }

    public PhotoPreviewLoadingCover(Context context) {
        super(context);
    }

    /**
     * Same mapping as LoadingCover, except that -99014 is not handled here and so leaves the state
     * unchanged.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // events that end the loading state
            case -99052:
            case -99015:
            case -99011:
            case -99007:
                setLoadingState(STATE_FINISH);
                break;
            // events that start the loading state
            case -99050:
            case -99013:
            case -99010:
            case -99001:
                setLoadingState(STATE_LOADING);
                break;
        }
    }

    /**
     * Any error event sets STATE_ERROR, which in this cover looks the same as loading.
     */
    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        setLoadingState(STATE_ERROR);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.base_layout_photo_loading_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // These fields are null until this bind runs, and setLoadingState and setBackgroud use
        // them.
        ivLoadingBg = findViewById(R.id.iv_loading_bg);
        rlLoading = findViewById(R.id.rl_loading);
        tvLoading = findViewById(R.id.tv_loading);
        ivLoading = findViewById(R.id.cover_player_loading_view_loading);
    }


    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(1);
    }

    /**
     * ERROR and LOADING run the same steps: spinner image, not clickable, cover visible, spin
     * started. FINISH hides the cover and the background and stops the spin.
     */
    private void setLoadingState(int loadingState) {
        switch (loadingState) {
            case STATE_FINISH:
                setCoverVisibility(View.GONE);
                setLoadingAnim(false);
                break;
            case STATE_LOADING:
                ivLoading.setImageResource(R.mipmap.loadingphotos);
                rlLoading.setClickable(false);
                setCoverVisibility(View.VISIBLE);
                setLoadingAnim(true);
                break;
            case STATE_ERROR:
                ivLoading.setImageResource(R.mipmap.loadingphotos);
                rlLoading.setClickable(false);
                setCoverVisibility(View.VISIBLE);
                setLoadingAnim(true);
                break;
            default:
                break;
        }
    }

    /**
     * A true call starts a new 600 ms full turn around the image centre, repeated until it is
     * cleared. A false call also hides the background, which only setBackgroud shows again.
     */
    private void setLoadingAnim(boolean isShow) {
        if (isShow) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(600);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            ivLoading.startAnimation(rotateAnimation);
        } else {
            ivLoading.clearAnimation();
            ivLoadingBg.setVisibility(View.GONE);
        }
    }

    /**
     * FIT_CENTER fits the whole picture inside the view and keeps its aspect ratio. Without
     * asBitmap, Glide picks the resource type itself, so an animated image can play.
     */
    private void setBackgroud(String imageUrl){
        ivLoadingBg.setScaleType( ImageView.ScaleType.FIT_CENTER);
        ivLoadingBg.setVisibility(View.VISIBLE);

        Glide.with(getContext())
                .load(imageUrl)
                .into(ivLoadingBg);
    }

}
