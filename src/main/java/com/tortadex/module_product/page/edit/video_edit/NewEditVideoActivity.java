/*
 * Lets the user choose a window of viewModel.restrictDuration seconds from a local video and
 * returns it to the caller. After initData and readIntent, initViewObservable sizes the views and
 * wires the listeners. A status change to 2, 4 or 5 then prepares the player and starts
 * loadFrames, which decodes one thumbnail per second on a worker thread and posts each one to the
 * main thread for the horizontal strip. Dragging the strip turns pixel deltas into seekPosition in
 * milliseconds, and the player seeks there. A 20 ms timer loops playback inside the window and
 * moves the indicator. Saving puts the start time, duration, path and rotation into the result
 * intent.
 */
package com.tortadex.module_product.page.edit.video_edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.HandlerUtil;
import lib.common.ui.video.adapter.VideoFrameAdapter;
import lib.module.product.AnimRes;
import lib.module.product.DimenRes;
import lib.module.product.DrawableRes;
import lib.module.product.LayoutRes;
import lib.module.product.ProductEditIds;
import lib.module.product.StringRes;
import lib.module.product.databinding.ProductVideoEditActivityBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.storage.MicrosdUtil;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.DpUtil;
import com.pelnemex.tortadex.ui.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.util.BlurUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * 编辑视频界面
 */
@Route(path = "/product/video_edit_new")
public class NewEditVideoActivity extends BaseActivity<ProductVideoEditActivityBinding, NewEditVideoViewModel> {

    /**
     * Adapter for frameList. It is built over the frames list object itself, so loadFrames only
     * has to append and call notifyDataSetChanged.
     */
    private VideoFrameAdapter frameAdapter;

    /**
     * Thumbnails, one per decoded second plus any padding copies. The list is created in initData
     * and changed only on the main thread, through posts from the loadFrames worker. Every entry
     * is recycled in onDestroy.
     */
    private List<Bitmap> frames;

    /**
     * The two managers differ only in what canScrollHorizontally() returns.
     */
    LinearLayoutManager scrollableLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
        @Override
        public boolean canScrollHorizontally() {
            // Set on frameList when startPosition is 0, and again after the initial seek, so the
            // user can drag the strip to pick the window.
            return true;
        }
    };

    /**
     * Used while startPosition is above 0, so the user cannot drag the strip before loadFrames
     * makes its own scroll to startPosition.
     */
    LinearLayoutManager lockedLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
        @Override
        public boolean canScrollHorizontally() {
            return false; // 禁止滚动
        }
    };

    /**
     * Its tasks run every 20 ms and hop to the UI thread. Only stopProgressTimer cancels it and
     * sets it back to null.
     */
    private Timer progressTimer;

    /**
     * The progress timer rewrites leftMargin on these params and then applies them to
     * progressIndicator.
     */
    private FrameLayout.LayoutParams progressParams;//编辑条参数

    /**
     * A value above 0 locks the strip until the initial seek. The first idle scroll state after
     * that seek resets it to 0 instead of resuming playback.
     */
    private int startPosition;//启始位置

    /**
     * Strip pixels that stand for one second of video, found by integer division. For example, 600
     * px over 15 s gives 40, and 600 over 7 gives 85 with the remainder dropped.
     */
    private int pixelsPerSecond;

    /**
     * Start of the chosen window in milliseconds. It is built only from scroll deltas and clamped
     * to the range from 0 to videoDuration minus the window length. It is the value sent back as
     * startTime.
     */
    private int seekPosition;//跳转位置

    /**
     * A new, empty group is made on every setupPlayer call.
     */
    private ReceiverGroup receiverGroup;

    /**
     * Set on the worker thread once enough frames cover the start window. After that the status
     * callback ignores every later change, including the setStatus(2) that follows the initial
     * seek.
     */
    private boolean initialSeekDone;

    /**
     * Thirty-second countdown created by startNetworkTimer and stopped by cancelNetworkTimer.
     */
    private CountDownTimer networkTimer;

    @Override
    public int initVariableId() {
        return ProductEditIds.viewModel;
    }

    /**
     * Copied from the view model and used directly as the pixel size of videoContainer.
     */
    private int videoWidth;
    private int videoHeight;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so it replaces the exit transition.
        overridePendingTransition(AnimRes.no_change, AnimRes.alpha_out);
    }

    @Override
    protected void onDestroy() {
        // Each frame is recycled before the list is cleared, because after clear the references
        // are gone. Padded entries are the same objects as earlier ones.
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        stopProgressTimer();
        cancelNetworkTimer();
        frames.clear();
        binding.videoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Pixel width of the selection window. It also sets pixelsPerSecond and the strip's side
     * offset.
     */
    private int progressWidth;//编辑条的最大宽度

    @Override
    protected void onPause() {
        super.onPause();
        // When the player reports state 6, the player is left as it is. Otherwise it is paused
        // only if it is in a playback state.
        if (binding.videoView.getState() == 6) {
            return;
        }
        if (binding.videoView.isInPlaybackState()) {
            binding.videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same state-6 guard as in onPause. A resume is sent only when the player is not already
        // in a playback state.
        if (binding.videoView.getState() == 6) {
            return;
        }
        if (!binding.videoView.isInPlaybackState()) {
            binding.videoView.resume();
        }
    }

    /**
     * Written by the progress timer on every tick and kept from falling below seekPosition.
     */
    int currentPosition = 0;

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // A nonzero start requested by the caller decides below which layout manager the strip
        // gets.
        startPosition = viewModel.startPosition;
        int screenHeight = DpUtil.getScreenHeight(this);
        int screenWidth = DpUtil.getScreenWidth(this);

        //主体视频参数
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) binding.videoContainer.getLayoutParams();
        videoWidth = viewModel.videoWidth;
        videoHeight = viewModel.videoHeight;
        videoParams.width = videoWidth;
        videoParams.height = videoHeight;
        videoParams.topMargin = viewModel.videoTopMargin;
        binding.videoContainer.setLayoutParams(videoParams);

        //编辑条的高度和位置
        RelativeLayout.LayoutParams bG = (RelativeLayout.LayoutParams) binding.editBar.getLayoutParams();
        // Margins are fixed fractions of the screen height. This one is reused as the height of
        // bottomFrameBg, so that background fills the area under the edit bar.
        bG.bottomMargin = (int) (screenHeight * 0.24507389162561577);

        RelativeLayout.LayoutParams bottomCTParams = (RelativeLayout.LayoutParams) binding.bottomControls.getLayoutParams();
        bottomCTParams.bottomMargin = (int) (screenHeight * 0.24014778325123154);

        RelativeLayout.LayoutParams bottomFrameBgParams = (RelativeLayout.LayoutParams) binding.bottomFrameBg.getLayoutParams();

        bottomFrameBgParams.height = bG.bottomMargin;

        RelativeLayout.LayoutParams bottomFrameParams = (RelativeLayout.LayoutParams) binding.bottomFrame.getLayoutParams();
        bottomFrameParams.bottomMargin = (int) (screenHeight * 0.08004926108374384);

        // The four views get their params only after every value has been computed.
        binding.editBar.setLayoutParams(bG);
        binding.bottomControls.setLayoutParams(bottomCTParams);
        binding.bottomFrameBg.setLayoutParams(bottomFrameBgParams);
        binding.bottomFrame.setLayoutParams(bottomFrameParams);

        progressParams = (FrameLayout.LayoutParams) binding.progressIndicator.getLayoutParams();

        // A preset start locks the strip. loadFrames unlocks it after scrolling to the start.
        if (startPosition > 0) {
            binding.frameList.setLayoutManager(lockedLayoutManager);
        } else {
            binding.frameList.setLayoutManager(scrollableLayoutManager);
        }
        // The adapter keeps this same list, so later changes to frames show up after
        // notifyDataSetChanged.
        frameAdapter = new VideoFrameAdapter(LayoutRes.view_video_frame, frames);
        binding.frameList.setAdapter(frameAdapter);
        progressWidth = getResources().getDimensionPixelSize(DimenRes.dp_200);

        // For example, with progressWidth 600 and restrictDuration 15 this gives 40 px per second,
        // so each thumbnail covers one second.
        pixelsPerSecond = progressWidth / viewModel.restrictDuration;

        // Passes the width of one second, the side offset and a height. With a screen 1080 wide
        // and progressWidth 600, the offset is 240, which centres the window over the strip.
        frameAdapter.setFrameSize(pixelsPerSecond, (screenWidth - progressWidth) / 2, (int) (screenHeight * 0.08374384236453201));


        binding.frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, the first idle after a preset start only clears startPosition. Later
                // idles check playToggle after 20 ms, and its listener restarts playback.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (startPosition != 0) {
                        startPosition = 0;
                    } else {
                        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.playToggle.setChecked(true);
                            }
                        }, 20);
                    }
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    // Unchecking the toggle makes playToggleListener pause the video while the
                    // user drags.
                    binding.playToggle.setChecked(false);
                    LogRecorder.getInstance().record("click_editVideoPage_crop");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx == 0) {//尽快屏蔽无效的滑动
                    return;
                }
                // The compound assignment truncates to int. For example, dx 10 at 40 px per second
                // adds 250 ms. Scrolls made by code, such as the initial smoothScrollBy, also
                // reach this line.
                seekPosition += (float) dx / pixelsPerSecond * 1000f;
                // The window must fit inside the video. With a 60000 ms video and a 15 s window,
                // seekPosition stays within 0 to 45000.
                if (seekPosition > (viewModel.videoDuration - viewModel.restrictDuration * 1000)) {
                    seekPosition = viewModel.videoDuration - viewModel.restrictDuration * 1000;
                } else if (seekPosition < 0) {
                    seekPosition = 0;
                }
                binding.videoView.seekTo(seekPosition);
                Log.e("seek", "" + seekPosition);
            }
        });


        //旋转视频
        binding.rotateButton.setOnClickListener(view -> {
            // Steps through 0, 90, 180 and 270 degrees, then wraps back to 0.
            viewModel.degree += 90;
            if (viewModel.degree > 270) {
                viewModel.degree = 0;
            }
            LogRecorder.getInstance().record("click_editVideoPage_rotate");
            rotateVideo(viewModel.degree);
        });

        //播放暂停
        binding.playArea.setOnClickListener(view -> {
            // Acts on the toggle's current value and then flips it. Flipping calls
            // playToggleListener with the new value, and that handler sets the final play state.
            boolean isPlayOn = binding.playToggle.isChecked();
            if (isPlayOn) {
                if (!binding.videoView.isPlaying()) {
                    binding.videoView.start();
                }
            } else {
                if (binding.videoView.isPlaying()) {
                    binding.videoView.pause();
                }
            }

            binding.playToggle.setChecked(!isPlayOn);
        });

        // Until initialSeekDone, every status change either enables the controls or disables them.
        // A change to 2, 4 or 5 also rebuilds the player and starts a new frame load.
        viewModel.status.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (initialSeekDone) {
                    return;
                }
                if (viewModel.status.get() == 2
                        || viewModel.status.get() == 4
                        || viewModel.status.get() == 5) {
                    binding.loadingImage.setVisibility(View.GONE);

                    cancelNetworkTimer();

                    setupPlayer();

                    // When the duration is still 0, the -99018 handler in setupPlayer fills it in
                    // from the player.
                    if (viewModel.videoDuration > 0) {
                        loadFrames();
                    }

                    setControlsEnabled(true);
                } else {
                    setControlsEnabled(false);
                }
            }
        });


        binding.playToggle.setOnCheckedChangeListener(playToggleListener);

        //保存
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogRecorder.getInstance().record("click_editVideoPage_save");
                Intent intent = new Intent();
                // Sent in seconds as a double. For example, a seekPosition of 12500 ms is sent as
                // 12.5.
                intent.putExtra("startTime", seekPosition / 1000d);
                intent.putExtra("restrictDuration", viewModel.restrictDuration);
                intent.putExtra("videoPath", viewModel.videoPath);
                intent.putExtra("degree", viewModel.degree);
                setResult(RESULT_OK, intent);
                NewEditVideoActivity.this.finish();
            }
        });

    }

    /**
     * Lazily built rotated copies of firstFrame, one for each non-zero angle, made by
     * showRotatedCover.
     */
    private Bitmap frame90;
    private Bitmap frame180;
    private Bitmap frame270;

    /**
     * Also fires when the toggle is changed from code, which is how the delayed setChecked calls
     * pause or resume the video.
     */
    private CompoundButton.OnCheckedChangeListener playToggleListener = (compoundButton, playOn) -> {
        if (playOn) {
            if (!binding.videoView.isPlaying()) {
                binding.videoView.start();
            }
        } else {
            if (binding.videoView.isPlaying()) {
                binding.videoView.pause();
            }
        }
    };

    /**
     * Dimmed controls are also made non-clickable, so nothing runs until the status callback
     * enables them.
     */
    private void setControlsEnabled(boolean enable) {
        binding.rotateButton.setAlpha(enable ? 1f : .15f);
        binding.rotateButton.setClickable(enable);
        binding.playToggle.setAlpha(enable ? 1f : .15f);
        binding.playToggle.setClickable(enable);
        binding.saveButton.setAlpha(enable ? 1f : .15f);
        binding.saveButton.setClickable(enable);
    }

    /**
     * Does nothing until loadFrames has set firstFrame. Angles other than 0, 90, 180 and 270 leave
     * frame null and clear the cover image.
     */
    private void showRotatedCover(int degree) {
        if (firstFrame == null) {
            return;
        }
        Bitmap frame = null;
        if (degree == 0) {
            frame = firstFrame;
        } else if (degree == 90) {
            if (frame90 == null) {
                frame90 = rotateBitmap(firstFrame, degree);
            }
            frame = frame90;
        } else if (degree == 180) {
            if (frame180 == null) {
                frame180 = rotateBitmap(firstFrame, degree);
            }
            frame = frame180;
        } else if (degree == 270) {
            if (frame270 == null) {
                frame270 = rotateBitmap(firstFrame, degree);
            }
            frame = frame270;
        }
        binding.coverImage.setImageBitmap(frame);
    }

    /**
     * Rotates the cover and the render surface together. If the video is playing, the toggle is
     * unchecked 20 ms later, which pauses it.
     */
    private void rotateVideo(int degree) {
        showRotatedCover(degree);
        binding.videoView.getRender().setVideoRotation(degree);

        if (binding.playToggle.isChecked()) {
            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.playToggle.setChecked(false);
                }
            }, 20);
        }
    }

    /**
     * Builds a fresh player for viewModel.videoPath. It is called again on every qualifying status
     * change made before initialSeekDone.
     */
    private void setupPlayer() {
        receiverGroup = new ReceiverGroup(null);
        binding.videoView.setRenderType(0);
        binding.videoView.setReceiverGroup(receiverGroup);

        binding.videoView.setDataSource(new DataSource(viewModel.videoPath));

        binding.videoView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);

        // For example, an 8000 ms video under a 10 s limit shows the too-short message. Otherwise
        // the limit is shown as a number of seconds.
        if (viewModel.videoDuration < viewModel.restrictDuration * 1000) {
            binding.durationText.setText(StringRes.key_edit_video_too_short);
        } else {
            binding.durationText.setText(viewModel.restrictDuration + "s");
        }

        binding.videoView.setOnErrorEventListener(new OnErrorEventListener() {
            @Override
            public void onErrorEvent(int eventCode, Bundle bundle) {
                // On any player error the video file is deleted and the status is set to 3.
                MicrosdUtil.deleteFile(getApplicationContext(), new File(viewModel.videoPath));
                viewModel.setStatus(3);
            }
        });

        binding.videoView.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                // Event -99016 restarts from seekPosition. Event -99018 fills in a missing
                // duration, pauses, updates the text and starts the progress timer. Event 99020
                // adds the reported int_data angle to viewModel.degree after 50 ms.
                switch (eventCode) {
                    case -99019:
                        Log.e("sss", "" + (binding.videoView.getCurrentPosition() - seekPosition));
                        break;
                    case -99016:
                        binding.videoView.start(seekPosition);
                        break;
                    case -99018:
                        if (viewModel.videoDuration == 0) {
                            viewModel.videoDuration = binding.videoView.getDuration();
                            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    binding.playToggle.setChecked(false);
                                }
                            }, 20);
                            if (viewModel.videoDuration < viewModel.restrictDuration * 1000) {
                                binding.durationText.setText(StringRes.key_edit_video_too_short);
                            } else {
                                binding.durationText.setText(viewModel.restrictDuration + "s");
                            }
                        }
                        startProgressTimer();
                        break;
                    case 99020:
                        if (bundle != null) {
                            int degree = bundle.getInt("int_data");
                            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    binding.videoView.getRender().setVideoRotation(viewModel.degree + degree);
                                }
                            }, 50);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The player is left paused until the toggle or the play area starts it.
        binding.videoView.pause();
    }

    /**
     * Thumbnail at second 0, later replaced on the main thread by a blurred copy. It is the source
     * of every rotated cover.
     */
    private Bitmap firstFrame;


    /**
     * Decodes one frame per whole second on a new thread. Every change to frames and every view
     * update is posted to the main looper.
     */
    private void loadFrames() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posted before any frame is added, so on a repeated load the old entries are
                // cleared before the new ones arrive.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        frames.clear();
                    }
                });
                if (viewModel.videoDuration == 0) {
                    return;
                }
                if (TextUtils.isEmpty(viewModel.videoPath) || !new File(viewModel.videoPath).exists()) {
                    return;
                }
                Bitmap bitmap = null;

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // A failure here is only logged, and decoding goes on with the same retriever.
                try {
                    mmr.setDataSource(viewModel.videoPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Whole seconds only. For example, 12800 ms gives 12 frames, taken at 0 to 11 s,
                // with times in microseconds.
                int minute = viewModel.videoDuration / 1000;
                int decoded = 0;
                for (int i = 0; i < minute; i++) {
                    // On API 27 and above the frame is decoded scaled to fit 480 by 350 and then
                    // halved. On older versions it is scaled straight to 240 by 175.
                    if (Build.VERSION.SDK_INT >= 27) {
                        bitmap = mmr.getScaledFrameAtTime(i * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 480, 350);
                    } else {
                        bitmap = mmr.getFrameAtTime(i * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    }
                    if (bitmap != null) {
                        int width, highth;
                        if (Build.VERSION.SDK_INT >= 27) {
                            width = bitmap.getWidth() / 2;
                            highth = bitmap.getHeight() / 2;
                        } else {
                            width = 240;
                            highth = 175;
                        }
                        Bitmap b = Bitmap.createScaledBitmap(bitmap, width, highth, false);
                        decoded++;
                        // The first frame becomes the cover. It is blurred and shown on the main
                        // thread with the current rotation.
                        if (i == 0) {
                            firstFrame = b;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    firstFrame = BlurUtil.blur(firstFrame, 5, false);
                                    showRotatedCover(viewModel.degree);
                                }
                            });
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                frames.add(b);
                                frameAdapter.notifyDataSetChanged();
                            }
                        });

                        // Runs once, when the decoded seconds reach startPosition plus the window.
                        // For example, a start of 5000 ms with a 10 s window needs 15 frames.
                        if (startPosition != 0 && !initialSeekDone) {
                            if (decoded * 1000 >= (startPosition + viewModel.restrictDuration * 1000)) {
                                initialSeekDone = true;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlocks the strip first so that the scroll posted 500 ms
                                        // later is not blocked.
                                        binding.frameList.setLayoutManager(scrollableLayoutManager);
                                    }
                                });
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For example, 5000 ms at 40 px per second scrolls 200 px.
                                        // onScrolled then turns that into seekPosition, and the
                                        // idle that follows clears startPosition.
                                        binding.frameList.smoothScrollBy((int) ((startPosition / 1000f) * pixelsPerSecond), 0);
                                        viewModel.setStatus(2);
                                        binding.videoView.seekTo(startPosition);
                                        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                binding.playToggle.setChecked(false);
                                            }
                                        }, 20);
                                    }
                                }, 500);
                            }
                        }
                        // 释放原始Bitmap
                        bitmap.recycle();
                    }
                }
                // Count of thumbnails decoded. If there are none, no padding or final seek is
                // posted.
                int aa = decoded;
                if (aa <= 0) {
                    return;
                }
                // Pads the strip to at least one window by repeating frames in order. For example,
                // 3 frames under a 5 s limit adds frames 0 and 1 again.
                if (aa < viewModel.restrictDuration) {
                    int t = viewModel.restrictDuration - aa;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < t; i++) {
                                frames.add(frames.get(i % aa));
                            }
                            frameAdapter.notifyDataSetChanged();
                        }
                    });
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // After all frames are loaded, the player and the strip are moved to the
                        // seek position, with the strip at frame index seekPosition / 1000.
                        binding.videoView.seekTo(seekPosition);
                        binding.frameList.scrollToPosition(seekPosition / 1000);
                    }
                });
                // Released on the worker after all posts are queued. The posted runnables do not
                // use the retriever.
                mmr.release();

            }
        }).start();
    }


    /**
     * Setting the field to null lets the next call start a fresh Timer.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Thirty-second countdown with one-second ticks. When it ends, it shows a network error toast,
     * sets status 3 and cancels itself.
     */
    public void startNetworkTimer() {
        networkTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onFinish() {
                ToastUtil.show(GlobalApplication.getAppContext(), StringRes.network_exception);
                viewModel.setStatus(3);
                cancelNetworkTimer();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The warning is shown on the tick whose whole-second remainder is 22.
                if (networkTimer != null && (millisUntilFinished / 1000) == 22) {
                    ToastUtil.show(GlobalApplication.getAppContext(), StringRes.net_status_excp);
                }
            }

        };
        networkTimer.start();
    }


    /**
     * Every 20 ms on the UI thread, the indicator's left margin is set in proportion to the time
     * played since seekPosition.
     */
    public void startProgressTimer() {
        progressTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int currentP = binding.videoView.getCurrentPosition();
                        int ss = seekPosition;
                        currentPosition = binding.videoView.getCurrentPosition();
                        if (currentPosition < seekPosition) {
                            currentPosition = seekPosition;
                        }
                        // When the window is not shorter than the video, progress is measured
                        // against the full duration and there is no looping.
                        if (viewModel.restrictDuration * 1000 >= binding.videoView.getDuration()) {
                            progressParams.leftMargin = (int) (((float) (currentPosition - seekPosition) / binding.videoView.getDuration()) * progressWidth);
                        } else {
                            // For example, with seekPosition 5000, a 10 s window, position 7500
                            // and progressWidth 600, the margin is 150 px. At the window's end,
                            // playback seeks back to its start.
                            progressParams.leftMargin = (int) (((float) (currentPosition - seekPosition) / (viewModel.restrictDuration * 1000)) * progressWidth);
                            if (currentPosition >= seekPosition + viewModel.restrictDuration * 1000) {
                                binding.videoView.seekTo(seekPosition);
                            }
                        }
                        Log.e("sss", "" + progressParams.leftMargin);
                        binding.progressIndicator.setLayoutParams(progressParams);
                    }
                });
            }
        };
        progressTimer.schedule(timerTask, 0, 20);
    }

    public void cancelNetworkTimer() {
        if (networkTimer != null) {
            networkTimer.cancel();
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Must exist before initViewObservable builds the adapter over it.
        frames = new ArrayList<>();
        viewModel.readIntent();
        LogRecorder.getInstance().record("expose_editVideoPage");
        // The loading animation stays until the status callback hides loadingImage.
        Glide.with(getApplicationContext()).asGif().load(DrawableRes.new_gif_load).into(binding.loadingImage);
        setControlsEnabled(false);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutRes.product_video_edit_activity;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree) {
        // A null bitmap is returned unchanged. Otherwise a rotated, filtered copy is returned,
        // with width and height swapped at 90 and 270 degrees.
        Matrix matrix = new Matrix();
        if (null != bitmap) {
            matrix.postRotate(orientationDegree);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }
}
