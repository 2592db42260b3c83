/*
 * Video player view with its own layout. Full screen hides some controls, the same video restarts
 * when it ends, and click listeners go to the video surface.
 */
package com.pelnemex.tortadex.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.tortadex.R;

import cn.jzvd.JzvdStd;

public class MyJzvdStd extends JzvdStd {

    private ImageView ivPlay;
    private MyJzvdStd mPlayer;


    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyJzvdStd(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_jz_layout_std;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Kept so that onStateAutoComplete can restart this same player.
        mPlayer = MyJzvdStd.this;
        ivPlay = findViewById(R.id.iv_play);


    }

    @Override
    public void setScreenFullscreen() {
        // Hidden before super runs, so the full-screen layout shows without the back button,
        // battery and time, or clarity choice.
        backButton.setVisibility(View.INVISIBLE);
        batteryTimeLayout.setVisibility(View.INVISIBLE);
        clarity.setVisibility(View.INVISIBLE);
        super.setScreenFullscreen();

    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Starting the same player again after completion makes playback loop.
        mPlayer.startVideo();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Sets the listener on the texture container rather than on this view, so taps on the
        // video surface reach it.
        textureViewContainer.setOnClickListener(l);
    }
}
