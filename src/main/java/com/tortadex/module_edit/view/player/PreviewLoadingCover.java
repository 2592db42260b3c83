/*
 * Shows a still background picture over a video preview player until loading finishes. On attach
 * it syncs with the current player state, then reads the picture URL and a ratio flag from the
 * group values and loads the picture. The picture is stretched when the flag is set and fitted
 * otherwise. Player events toggle the cover between visible and gone, and there is no spinner or
 * text.
 */
package com.tortadex.module_edit.view.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.tortadex.module_edit.R;

public class PreviewLoadingCover extends BaseCover {
    private ImageView ivLoadingBg;

    private static final int STATE_LOADING = 0x01;
    private static final int STATE_ERROR = 0x02;
    private static final int STATE_FINISH = 0x03;

    private String imgUrl;
    /**
     * Read on each attach before setBackgroud runs. True selects FIT_XY and false selects
     * FIT_CENTER.
     */
    private boolean bVerticalType = false;

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter stateGetter = getPlayerStateGetter();
        // If the player is already in a state that isInPlaybackState accepts, buffering shows the
        // cover and anything else hides it.
        if (stateGetter != null && isInPlaybackState(stateGetter)) {
            setLoadingState(stateGetter.isBuffering() ? STATE_LOADING : STATE_FINISH);
        }

        imgUrl = (String) getGroupValue().get("key_loading_image_url");
        bVerticalType = getGroupValue().getBoolean("key_image_ratio_type");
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

    public PreviewLoadingCover(Context context) {
        super(context);
    }

    /**
     * Codes in neither group leave the visibility unchanged. Unlike LoadingCover, -99014 is not in
     * either group here.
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

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        setLoadingState(STATE_ERROR);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.base_layout_preview_loading_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // ivLoadingBg stays null until bind, and setBackgroud on attach relies on it.
        ivLoadingBg = findViewById(R.id.iv_loading_bg);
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
     * Only the cover's visibility changes. Loading and error both show it, and no state here hides
     * the background image itself.
     */
    private void setLoadingState(int loadingState) {
        switch (loadingState) {
            case STATE_FINISH:
                setCoverVisibility(View.GONE);
                break;
            case STATE_LOADING:
                setCoverVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                setCoverVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }



    /**
     * FIT_XY stretches the picture to fill the view and ignores its aspect ratio. FIT_CENTER keeps
     * the ratio and can leave empty bands. asBitmap makes Glide load a still frame.
     */
    private void setBackgroud(String imageUrl){
        if(bVerticalType){
            ivLoadingBg.setScaleType(ImageView.ScaleType.FIT_XY);
        }else{
            ivLoadingBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        ivLoadingBg.setVisibility(View.VISIBLE);

        Glide.with(getContext())
                .asBitmap()
                .load(imageUrl)
                .into(ivLoadingBg);
    }
}
