/*
 * Lets the user pick a playback window of restrictDuration seconds from a video, and a rotation
 * for it. The player is set up in initData. A background thread grabs one frame per second as
 * thumbnails for a horizontal strip, and every change to the frame list is posted to the main
 * thread. Scrolling the strip moves startTime, while a 20 ms timer moves the progress cursor and
 * loops playback inside the window. The duration comes from the intent or from a player event, and
 * frame extraction starts once it is known. Confirm returns startTime, the path and the rotation.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.tortadex.R;
import app.module.editor.databinding.NewEditVideoBinding;
import app.module.editor.ui.adapter.VideoFrameAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortadex.lib_base.util.UiUtil;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.tortadex.library_base.util.BlurUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

@Route(path = "/tortadex/video_edit_new")
public class NewEditVideoActivity extends BaseActivity<NewEditVideoBinding, BaseViewModel> {
    private ReceiverGroup receiverGroup;
    private int type;
    private List<Bitmap> frames;
    private VideoFrameAdapter frameAdapter;
    /**
     * Start of the window in milliseconds, moved by scrolling and returned on confirm.
     */
    private int startTime;
    /**
     * Video length in milliseconds; 0 means it is not known yet.
     */
    private int videoDuration;
    private String videoPath;
    /**
     * Window length in seconds, 5 unless the caller passes another value.
     */
    private int restrictDuration;
    private FrameLayout.LayoutParams cursorParams;
    private int timelineWidth;
    private int pxPerSecond;
    /**
     * Number of frames actually decoded. It is written on the extraction thread and read by the
     * progress timer.
     */
    private int frameCount;
    private Bitmap firstFrame;
    private int rotation;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_new_edit_video;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        restrictDuration = intent.getIntExtra("restrictDuration", 5);
        startTime = intent.getIntExtra("startTime", 0);
        videoDuration = intent.getIntExtra("videoDuration", 0);
        videoPath = intent.getStringExtra("videoPath");
        type = intent.getIntExtra("type", 0);
        rotation = intent.getIntExtra("degree", 0);
        type = 2;
        frames = new ArrayList<>();
        initPlayer();
        // A known duration allows extraction at once; otherwise it waits for the player event
        // handled in initPlayer.
        if (videoDuration > 0) {
            extractFrames();
        }
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Bitmaps are recycled and the timer is cancelled before teardown, so no timer task
        // touches the views afterwards.
        for (Bitmap bitmap : frames) {
            bitmap.recycle();
        }
        cancelProgressTimer();
        frames.clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (binding.videoView.getState() == 6) return;
        // A player still in a playback state is paused, so onResume can resume it; otherwise it is
        // stopped and later replayed from 0.
        if (binding.videoView.isInPlaybackState()) {
            binding.videoView.pause();
        } else {
            binding.videoView.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (binding.videoView.getState() == 6) return;
        if (binding.videoView.isInPlaybackState()) {
            binding.videoView.resume();
        } else {
            binding.videoView.rePlay(0);
        }
    }

    private void initPlayer() {
        receiverGroup = new ReceiverGroup(null);
        binding.videoView.setReceiverGroup(receiverGroup);
        binding.videoView.setDataSource(new DataSource(videoPath));
        binding.videoView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
        binding.videoView.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                switch (eventCode) {
                    // On this event, if the intent gave no duration, the duration is read from the
                    // player, frames are extracted and playback is paused. The progress timer is
                    // restarted every time the event arrives.
                    case -99018:
                        if (videoDuration == 0) {
                            videoDuration = binding.videoView.getDuration();
                            extractFrames();
                            binding.videoView.pause();
                        }
                        startProgressTimer();
                        break;
                    case -99019:
                        Log.e("sss", "" + (binding.videoView.getCurrentPosition() - startTime));
                        break;
                }
            }
        });
    }

    private void extractFrames() {
        // MediaMetadataRetriever decoding is slow, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing is posted to the main looper ahead of the frame adds, so it runs before
                // them, and the adapter's list is only changed on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        frames.clear();
                    }
                });
                if (videoDuration == 0) {
                    return;
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                int decoded = 0;
                // One frame per whole second; 7500 ms gives 7 frames, at 0 to 6 seconds.
                // getFrameAtTime takes microseconds.
                for (int i = 0; i < videoDuration / 1000; i++) {
                    Bitmap bitmap = retriever.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap != null) {
                        // A quarter-size thumbnail for the strip.
                        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, false);
                        decoded++;
                        if (i == 0) {
                            // The full-size first frame is kept for the blurred background of the
                            // player.
                            firstFrame = bitmap;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.videoView.setBackground(new BitmapDrawable(getResources(), BlurUtil.blur(firstFrame, 50, false)));
                                }
                            });
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                frames.add(scaled);
                                frameAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                frameCount = decoded;
                // A video shorter than the window is padded with copies of the first thumbnail; 3
                // frames with a 5 second window get 2 copies. The post runs after the adds, so
                // frames.get(0) exists.
                if (decoded < restrictDuration && decoded > 0) {
                    final int more = restrictDuration - decoded;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < more; i++) {
                                frames.add(frames.get(0));
                            }
                            frameAdapter.notifyDataSetChanged();
                        }
                    });
                }

                retriever.release();
            }
        }).start();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        int videoWidth = UiUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.videoContainer.getLayoutParams();
        // Container side length: screen width less 76dp.
        int height = videoWidth - getResources().getDimensionPixelSize(R.dimen.dp_76);
        int width = getResources().getDimensionPixelSize(R.dimen.dp_170);
        // Type 0 keeps the layout's size, 1 gives a fixed 170dp width, and 2 makes a square.
        switch (type) {
            case 0:

                break;
            case 1:
                lp.width = width;
                lp.height = height;
                break;
            case 2:
                lp.width = height;
                lp.height = height;
                break;
        }

        binding.videoContainer.setLayoutParams(lp);
        cursorParams = (FrameLayout.LayoutParams) binding.progressCursor.getLayoutParams();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.frameRecyclerView.setLayoutManager(layoutManager);
        frameAdapter = new VideoFrameAdapter(R.layout.view_video_frame, frames);
        binding.frameRecyclerView.setAdapter(frameAdapter);

        timelineWidth = getResources().getDimensionPixelSize(R.dimen.dp_200);
        // Integer division. For example, 600 pixels over 5 seconds gives 120 pixels per second.
        pxPerSecond = timelineWidth / restrictDuration;
        binding.frameRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle scroll state, so playback restarts at the new startTime once
                // scrolling stops.
                if (newState == 0) {
                    binding.videoView.start(startTime);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx == 0) return;
                binding.videoView.pause();
                // 60 pixels at 120 pixels per second adds 500 ms; the compound assignment
                // truncates the result to int.
                startTime += ((float) dx / pxPerSecond) * 1000;
                // Keeps the window's end inside the video: with 20000 ms and a 5 second window,
                // the largest start is 15000. A shorter video makes this negative, and the check
                // below resets it to 0.
                if (startTime > videoDuration - restrictDuration * 1000) {
                    startTime = videoDuration - restrictDuration * 1000;
                }
                if (startTime < 0) {
                    startTime = 0;
                }
                binding.videoView.seekTo(startTime);
                Log.e("seek", "" + startTime);
            }

        });

        binding.rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through 0, 90, 180 and 270 degrees.
                rotation += 90;
                if (rotation >= 360) {
                    rotation = 0;
                }
                rotatePlayer(rotation);
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("startTime", startTime);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("degree", rotation);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private Timer progressTimer;

    public void startProgressTimer() {
        // Repeated player events restart the timer instead of stacking new ones.
        cancelProgressTimer();
        progressTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int currentPosition = binding.videoView.getCurrentPosition();
                        // Loops playback back to startTime once it passes the end of the
                        // window, which is at most restrictDuration seconds.
                        if (currentPosition >= startTime + Math.min(frameCount, restrictDuration) * 1000) {
                            binding.videoView.seekTo(startTime);
                        }
                        // The cursor moves by the elapsed fraction of the window: start 2000,
                        // position 4500 and a 5 second window give 0.5, so 300 of 600 pixels.
                        cursorParams.leftMargin = (int) (((float) (currentPosition - startTime) / (1000 * Math.min(frameCount, restrictDuration))) * timelineWidth);
                        binding.progressCursor.setLayoutParams(cursorParams);
                    }
                });
            }
        };
        progressTimer.schedule(task, 0, 20);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void rotatePlayer(int degree) {
        int height = binding.videoContainer.getLayoutParams().height;
        int width = binding.videoContainer.getLayoutParams().width;
        Log.e("height", "" + height);
        Log.e("width", "" + width);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.videoView.getLayoutParams();
        // At 90 or 270 degrees the view's width and height are swapped before rotating, so the
        // turned view still fits the container.
        if (degree == 90 || degree == 270) {
            lp.width = height;
            lp.height = width;
        } else {
            lp.width = width;
            lp.height = height;
        }
        binding.videoView.setLayoutParams(lp);
        binding.videoView.setRotation(degree);
        binding.videoView.updateRender();
    }
}
