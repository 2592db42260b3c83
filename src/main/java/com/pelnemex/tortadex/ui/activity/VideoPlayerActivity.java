/*
 * Builds the player screen in code instead of from a layout: a black FrameLayout, a PlayerBase
 * BaseVideoView that fills it, a title strip at the top and, when asked for, a watermark at the
 * bottom end. Callers launch it through start, which packs the URL, title and watermark flag into
 * the intent. onCreate reads them back and starts playback at once. The lifecycle callbacks pause,
 * resume and stop the shared videoView, which stays null when the screen closes early for lack of
 * a URL.
 */
package com.pelnemex.tortadex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.pelnemex.tortadex.R;

/**
 * Plays a video full screen (a finished work, a template's preview) under its title. A video that
 * is not paid for carries the app's name as a watermark, as its download does.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "video_url";
    public static final String EXTRA_TITLE = "video_title";
    public static final String EXTRA_WATERMARK = "video_watermark";

    private BaseVideoView videoView;

    /**
     * Shorthand for start without a watermark.
     */
    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }

    public static void start(Context context, String url, String title, boolean watermark) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_WATERMARK, watermark);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing or empty URL closes the screen before any view is built, so videoView stays
        // null and the null checks in onPause, onResume and onDestroy skip it.
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new BaseVideoView(this, null);
        videoView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setPadding(32, 32, 32, 32);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        // Tapping the title closes the player.
        title.setOnClickListener(v -> finish());
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        if (getIntent().getBooleanExtra(EXTRA_WATERMARK, false)) {
            TextView watermark = new TextView(this);
            // 0x99FFFFFF is white with partial alpha, so the app name lies over the video without
            // hiding it.
            watermark.setTextColor(0x99FFFFFF);
            watermark.setPadding(32, 32, 32, 32);
            watermark.setText(R.string.app_name);
            watermark.setTag(EXTRA_WATERMARK);
            root.addView(watermark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);

        DataSource source = new DataSource(url);
        source.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        videoView.setDataSource(source);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
