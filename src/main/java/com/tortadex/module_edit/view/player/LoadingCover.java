/*
 * Shows a loading or error overlay over a video player, driven by player and error events. When
 * the cover is attached, it syncs with the current player state, then reads the background image
 * URL and two texts from the shared group values. Player events then switch it between loading,
 * error and finished through setLoadingState. Only the error overlay is tappable, and a tap asks
 * the player to resume. A group-value listener, registered on bind and removed on unbind, rotates
 * the whole overlay when "rotate_view" changes.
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
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.tortadex.module_edit.R;

public class LoadingCover extends BaseCover {
    private RelativeLayout rlLoading;
    private ImageView ivLoadingBg;
    private TextView tvLoading;

    private ImageView ivLoading;

    /**
     * These are only compared inside setLoadingState, so they just need to differ from each other.
     */
    private static final int STATE_LOADING = 0x01;
    private static final int STATE_ERROR = 0x02;
    private static final int STATE_FINISH = 0x03;

    /**
     * Filled from the group values on every attach. The texts reach the screen only the next time
     * setLoadingState switches to loading or error.
     */
    private String imgUrl;
    private String loadErrorText;
    private String loadingText;

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // If the player is already in a state that isInPlaybackState accepts, buffering shows the
        // spinner and anything else hides the cover. For any other state the cover is left as it
        // is.
        PlayerStateGetter stateGetter = getPlayerStateGetter();
        if (stateGetter != null && isInPlaybackState(stateGetter)) {
            setLoadingState(stateGetter.isBuffering() ? STATE_LOADING : STATE_FINISH);
        }

        imgUrl = (String) getGroupValue().get("key_loading_image_url");
        loadingText = (String) getGroupValue().get("key_loading_text");
        loadErrorText = (String) getGroupValue().get("key_load_error_text");

        // This runs after the state sync, so the background image is made visible whichever branch
        // above was taken.
        setBackgroud(imgUrl);
    }

    /**
     * Returns false for the five listed codes and true for every other value, including codes not
     * listed here.
     */
    private boolean isInPlaybackState(PlayerStateGetter stateGetter) {
        int state = stateGetter.getState();
        return state != -2 &&
                state != -1 &&
                state != 0 &&
                state != 1 &&
                state != 5;
    }

    public LoadingCover(Context context) {
        super(context);
    }

    /**
     * Event codes outside both groups leave the state unchanged.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // events that end the loading state
            case -99052:
            case -99015:
            case -99014:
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
     * Every error code maps to the error state, whatever its value or bundle.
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
        // The inflated layout must contain the four ids that onReceiverBind looks up.
        return View.inflate(context, R.layout.layout_loading_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The view fields stay null until this runs, so setLoadingState and setBackgroud depend on
        // the cover being bound first.
        rlLoading = findViewById(R.id.rl_loading);
        tvLoading = findViewById(R.id.tv_loading);
        ivLoading = findViewById(R.id.cover_player_loading_view_loading);
        ivLoadingBg = findViewById(R.id.iv_loading_bg);
        // Clicks only reach this listener while rlLoading is clickable, and setLoadingState
        // enables that just for the error state.
        rlLoading.setOnClickListener(view -> requestResume(null));
        // This is paired with the unregister in onReceiverUnBind, so the group stops calling into
        // the cover once it is unbound.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    /**
     * filterKeys limits callbacks to "rotate_view". The value must be an Integer, because the cast
     * throws on null or any other type. For example, 90 turns the whole overlay, texts and icons
     * included, by 90 degrees.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "rotate_view"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if ("rotate_view".equals(key)) {
                int rotate = (int) value;
                rlLoading.setRotation(rotate);
            }
        }
    };



    @Override
    public int getCoverLevel() {
        // Uses the same level, levelMedium(1), as the other loading covers in this package.
        return levelMedium(1);
    }

    /**
     * FINISH hides the cover and the background and stops the spin. LOADING shows the spinner
     * image with loadingText and is not clickable. ERROR shows the failure image with
     * loadErrorText, stops the spin and makes the overlay tappable. Any other value does nothing.
     */
    private void setLoadingState(int loadingState) {
        switch (loadingState) {
            case STATE_FINISH:
                setCoverVisibility(View.GONE);
                setLoadingAnim(false);
                break;
            case STATE_LOADING:
                ivLoading.setImageResource(R.mipmap.loadingphotos);
                tvLoading.setText(loadingText);
                rlLoading.setClickable(false);
                setCoverVisibility(View.VISIBLE);
                setLoadingAnim(true);
                break;
            case STATE_ERROR:
                ivLoading.setImageResource(R.mipmap.uploadfail);
                tvLoading.setText(loadErrorText);
                rlLoading.setClickable(true);
                setCoverVisibility(View.VISIBLE);
                setLoadingAnim(false);
                break;
            default:
                break;
        }
    }

    /**
     * Each true call builds a new animation that makes one full turn around the image centre every
     * 600 ms and repeats until clearAnimation runs. The false branch also hides the background,
     * which only setBackgroud shows again.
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
     * asBitmap makes Glide load a still bitmap, so an animated source shows as a single frame.
     */
    private void setBackgroud(String imageUrl){
        ivLoadingBg.setVisibility(View.VISIBLE);

        Glide.with(getContext())
                .asBitmap()
                .load(imageUrl)
                .into(ivLoadingBg);
    }
}
