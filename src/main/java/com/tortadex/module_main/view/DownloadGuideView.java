/*
 * A text view that runs a chained alpha animation: a 300 ms fade-in, a hold of showMillis, a 300
 * ms fade-out, and then it hides itself with GONE.
 */
package com.tortadex.module_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * First-visit hint of the download page (DownloadVideoActivity): fades in, stays for the given
 * time and fades out again.
 */
public class DownloadGuideView extends AppCompatTextView {

    private static final long FADE_MS = 300L;

    public DownloadGuideView(Context context) {
        this(context, null);
    }

    public DownloadGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fadeInAndOut(long showMillis) {
        // Cancelling first lets a repeated call restart from zero alpha instead of racing the
        // previous chain.
        animate().cancel();
        setAlpha(0f);
        setVisibility(View.VISIBLE);
        // The delay is reset to 0 because the view's single ViewPropertyAnimator keeps the start
        // delay set by an earlier fade-out.
        animate().alpha(1f).setStartDelay(0).setDuration(FADE_MS).withEndAction(() ->
                animate().alpha(0f).setStartDelay(showMillis).setDuration(FADE_MS)
                        .withEndAction(() -> setVisibility(View.GONE)).start()).start();
    }
}
