package com.tortadex.module_main.page.music.album;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.core.ui.AnimRes;
import app.core.ui.StringRes;
import app.core.ui.widget.decoration.SpaceItemDecoration;
import app.core.util.MainHandler;
import app.core.util.net.NetworkStatusUtils;
import app.main.module.BindingIds;
import app.main.module.DimenIds;
import app.main.module.DrawableIds;
import app.main.module.LayoutIds;
import app.main.module.StringIds;
import app.main.module.adapter.MusicStyleAdapter;
import app.main.module.databinding.MusicAlbumBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.ToastUtil;
import com.pelnemex.tortadex.ui.widget.seekbar.OnRangeChangedListener;
import com.pelnemex.tortadex.ui.widget.seekbar.RangeSeekBar;
import com.pelnemex.tortadex.util.TimeFormatter;
import com.pelnemex.tortadex.viewmodel.livedata.AudioCrop;
import com.pelnemex.tortadex.viewmodel.livedata.CustomAudio;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.bumptech.glide.Glide;
import com.tortadex.library_base.GlobalApplication;
import com.tortadex.library_base.constant.Constant;
import com.tortadex.library_base.util.ImageSizeUtils;
import com.tortadex.library_base.util.StatusBarHelper;
import com.tortadex.module_main.bean.MusicDetailModel;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

/**
 * 音乐专辑 list
 **/
@Route(path = "/main/music_album")
public class MusicAlbumActivity extends BaseActivity<MusicAlbumBinding, MusicAlbumViewModel> {

    // 触发播放进度刷新的定时器
    private static Timer progressTimer;

    private MusicStyleAdapter styleAdapter;
    private AndroidMediaPlayer mediaPlayer;
    private boolean isMusicPrepared = false;

    private boolean isLeftThumbDragging;

    private CountDownTimer loadTimeoutTimer;
    private MusicStyleAdapter.OnTagClickListener onTagClickListener = model -> {
        if (!NetworkStatusUtils.isNetworkAvailable(getApplicationContext())){
            ToastUtil.showError(GlobalApplication.getAppContext(), StringIds.current_no_exception);
            return;
        }
        if (model.getTag_id() == Constant.music_style.TYPE_MINE){
            LogRecorder.getInstance().logEvent("click_musicLibraryPage_myMusic");
        } else if (model.getTag_id() == Constant.music_style.TYPE_LOCAL){
            LogRecorder.getInstance().logEvent("click_musicLibraryPage_localMusic");
        } else {
            Log log=new Log();
            log.PutContent("__musicStyle__",String.valueOf(model.getTag_id()));
            LogRecorder.getInstance().logEvent("click_musicLibraryPage_musicStyle",log);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("music_tag_id", model.getTag_id());
        bundle.putString("music_type", model.getTitle());
        bundle.putParcelable("music_task_info", c_4.taskInfo);
        ARouter.getInstance().build("/main/music_detail")
                .with(bundle)
                .withTransition(AnimRes.translate_right_in, AnimRes.no_change)
                .navigation(this, 1);
    };

    private CompoundButton.OnCheckedChangeListener playToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isPlay) {
            // mediaPlayer is only created at the end of initViews().
            if (mediaPlayer == null) {
                return;
            }
            if (isPlay) {
                startPlaybackTimer();
                // The first play after a track change seeks to the clip start and sets the bar
                // instead of starting directly; the seek-complete listener then starts playback.
                if (isMusicPrepared) {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.getInternalMediaPlayer().start();
                    }
                } else {
                    // 准备播放
                    applyRangeToPlayer();
                    b.cbPlay.setClickable(true); // 设置播放音频可点击
                    isMusicPrepared = true; // 设置音频已经准备
                }
            } else {
                if (mediaPlayer.isPlaying()) {
                    // The progress timer is cancelled only if the player was actually playing.
                    cancelPlaybackTimer();
                    mediaPlayer.getInternalMediaPlayer().pause();
                }
            }
            // Keeps the screen awake while playing.
            b.cbPlay.setKeepScreenOn(isPlay);
        }
    };

    private OnRangeChangedListener rangeChangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // Only user drags recompute c_4.clipStart and c_4.clipEnd; programmatic updates such
            // as setProgress() in applyRangeToPlayer() just relabel from the stored values, so
            // rounding there cannot move the clip.
            if (isFromUser) {
                MusicAlbumActivity.this.onRangeChanged(leftValue, rightValue);
            } else {
                updateRangeLabels(leftValue, rightValue);
            }
        }

        @Override
        public void onStartTracking(RangeSeekBar view, boolean isLeft) {
            // Playback pauses while a thumb is dragged; the seek issued on release restarts it
            // through the seek-complete listener.
            mediaPlayer.getInternalMediaPlayer().pause();
        }

        @Override
        public void onStopTracking(RangeSeekBar view, boolean isLeft) {
            // Warns when the selected span is 10 seconds or less.
            if (c_4.clipEnd - c_4.clipStart <= 10) {
                ToastUtil.show(getApplicationContext(), StringIds.product_music_limit);
            }
            isLeftThumbDragging = isLeft;
            MediaPlayer internalPlayer = mediaPlayer.getInternalMediaPlayer();
            if (isLeft) {
                internalPlayer.seekTo(c_4.clipStart * 1000);
            } else {
                // After moving the right thumb, playback resumes 5 seconds before the clip end so
                // the new ending is heard, e.g. clipEnd 40 seeks to 35 s; if clipEnd is 5 or less
                // it seeks to the clip start.
                if (c_4.clipEnd > 5) {
                    internalPlayer.seekTo((c_4.clipEnd - 5) * 1000);
                } else {
                    internalPlayer.seekTo(c_4.clipStart * 1000);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the navigation(this, 1) call in onTagClickListener; results for
        // any other code are ignored.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            // Missing extras fall back to a 0–10 second clip.
            int start = data.getIntExtra("startTime", 0);
            int end = data.getIntExtra("endTime", 10);
            MusicDetailModel model = data.getParcelableExtra("musicDetail");
            applyMusicSelection(start, end, model);
            Intent intent = new Intent();
            intent.putExtra("taskinfo", c_4.taskInfo);
            // Result code 6 carries the updated task info back under the key "taskinfo".
            setResult(6,intent);
            finish();
            overridePendingTransition(AnimRes.translate_left_in, AnimRes.translate_right_out);
        }

    }

    @Override
    public void onBackPressed() {
        LogRecorder.getInstance().logEvent("click_musicLibraryPage_back");
        // A result is returned on back only when the default music is in use and a music URL
        // exists; otherwise the page closes without one.
        if (c_4.useDefaultMusic.get() && !c_4.noMusicUrl) {
            c_4.returnResult();
        }
        finish();
        overridePendingTransition(AnimRes.translate_left_in, AnimRes.translate_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers stop before the player is released, since the timer task reads and seeks the
        // player.
        cancelPlaybackTimer();
        cancelLoadTimeout();
        if (mediaPlayer != null) {
            mediaPlayer.getInternalMediaPlayer().release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Unchecking goes through playToggleListener, which pauses playback and clears
            // keep-screen-on.
            b.cbPlay.setChecked(false);
        }
    }

    private void ensureTaskInfo(TaskInfo taskInfo) {
        if (taskInfo == null || taskInfo.getProjectFile() == null || taskInfo.getProjectFile().getMusicInfo() == null) {
            finish();
        }
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public int d() {
        return BindingIds.viewModel;
    }

    @Override
    public void f() {
        super.f();

        c_4.loadState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {

                // 根据加载状态显示或隐藏页面
                if (c_4.loadState.get() == 2) {
                    b.pageLoadLayout.hideAll();
                    cancelLoadTimeout();
                    styleAdapter.refresh();
                } else if (c_4.loadState.get() == 3) {
                    b.pageLoadLayout.showFailView();
                    cancelLoadTimeout();
                }
            }
        });

        // 检测播放器状态
        c_4.playState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // 2 prepares the current track and shows loading, 3 shows the waveform and starts
                // play, 4 hides the controls, 1 shows the play button unchecked and unclickable.
                if (c_4.playState.get() == 2) {
                    preparePlayer(c_4.currentMusic.get().getMusic_url());
                    showLoadingState();
                } else if (c_4.playState.get() == 3) {
                    showWaveform();
                } else if (c_4.playState.get() == 4) {
                    showEmptyState();
                } else if (c_4.playState.get() == 1) {
                    showReadyState();
                }
            }
        });

        c_4.currentMusic.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The old track stops before the UI switches; the play button stays unclickable
                // until the new one is prepared.
                if (mediaPlayer != null) {
                    // 停止播放
                    mediaPlayer.stop();
                }
                // 检测当前音乐变化，更新UI
                b.tvTitle.setText(c_4.currentMusic.get().getTitle());
                // Track duration is in seconds; the formatter takes milliseconds.
                b.tvDuration.setText(TimeFormatter.format(c_4.currentMusic.get().getDuration() * 1000L));
                b.tvAuthor.setText(c_4.currentMusic.get().getAuthor());
                b.cbPlay.setVisibility(View.VISIBLE);
                Glide.with(getApplication())
                        .load(c_4.currentMusic.get().getImage_url())
                        .b(DrawableIds.defaultmusiccover)
                        .into(b.ivCover);
                b.cbPlay.setClickable(false);
                isMusicPrepared = false;
                // The seek bar gets 10 seconds as a percent of the track, e.g. 120 s gives 10 /
                // 120 * 100 ≈ 8.33; tracks under 10 s get 100, the full bar.
                if (c_4.currentMusic.get().getDuration() < 10) {
                    b.rangeSeekBar.setRange(0, 100, 100);
                } else {
                    b.rangeSeekBar.setRange(0, 100, 10 / (float) (c_4.currentMusic.get().getDuration()) * 100);
                }
            }
        });
    }

    @Override
    public void h() {
        StatusBarHelper.setLightMode(this, true);
    }

    @Override
    public void b() {
        super.b();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        c_4.taskInfo = bundle.getParcelable("music_task_info");

        ensureTaskInfo(c_4.taskInfo);

        c_4.loadMusic();
        b.pageLoadLayout.showLoadingView();
        // Started together with loading and cancelled once loadState turns 2 or 3.
        startLoadTimeout();

        initViews();
    }

    @Override
    public int a(Bundle savedInstanceState) {
        return LayoutIds.main_music_album_activity;
    }

    private void applyMusicSelection(int start, int end, MusicDetailModel model) {
        // A value of 1 replaces the custom audio with a fresh one whose OSS id is empty, keeping
        // only the previous crop if there was one.
        if (model.getbDefault_music() == 1) {
            CustomAudio customAudio = c_4.taskInfo.getProjectFile().getMusicInfo().getCustomAudio();
            AudioCrop audioCrop_old = null;
            if (customAudio != null && customAudio.getAudioCrop() != null) {
                audioCrop_old = customAudio.getAudioCrop();
            }
            CustomAudio mudioAudio = new CustomAudio();
            mudioAudio.setOssId("");
            if (audioCrop_old != null) {
                mudioAudio.setAudioCrop(audioCrop_old);
            }
            c_4.taskInfo.getProjectFile().getMusicInfo().setCustomAudio(mudioAudio);
        } else {
            // 标题中 "###" 之前的部分为音乐名
            String s = model.getTitle();
            // Without "###" the whole title is kept; a title starting with "###" yields an empty
            // name.
            String[] split = s.split("###");
            // This branch expects getCustomAudio() to be non-null already.
            c_4.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().setTitle(split[0]);
            // The cast truncates any fractional duration.
            c_4.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().setDuration((int) model.getDuration());
            c_4.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().setOssId(model.getMusic_oss_id());
            if (c_4.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().getAudioCrop() == null) {
                AudioCrop audioCrop = new AudioCrop();
                audioCrop.setStart(start);
                audioCrop.setEnd(end);
                c_4.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().setAudioCrop(audioCrop);
            } else {
                c_4.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().getAudioCrop().setStart(start);
                c_4.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().getAudioCrop().setEnd(end);
            }
        }
    }

    private void preparePlayer(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.getInternalMediaPlayer().setDataSource(url);
            mediaPlayer.getInternalMediaPlayer().prepareAsync();
            // Preparation is asynchronous; setting playState to 3 runs showWaveform(), whose
            // setChecked(true) reaches playToggleListener when the box was unchecked, and that
            // applies the range and seeks.
            mediaPlayer.setOnPreparedListener(mp -> {
                // 准备好播放
                c_4.playState.set(3);
            });

            mediaPlayer.getInternalMediaPlayer().setOnErrorListener((mp, what, extra) -> {
                c_4.playState.set(4);
                ToastUtil.showError(GlobalApplication.getAppContext(), StringRes.current_no_exception);
                return false;
            });

            // Every completed seek starts playback and checks the play box, so range releases and
            // the loop-back in the timer all resume playing.
            mediaPlayer.getInternalMediaPlayer().setOnSeekCompleteListener(mp -> {
                mediaPlayer.getInternalMediaPlayer().start();
                if (!b.cbPlay.isChecked()) {
                    b.cbPlay.setChecked(true);
                }
                updatePlayhead();
            });

            // Looping covers reaching the end of the file; the timer handles the clip end.
            mediaPlayer.setLooping(true);

            // 设置为循环播放
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        b.rangeSeekBar.getLeftSeekBar().setThumbDrawableId(DrawableIds.musiccontrolleft);
        b.rangeSeekBar.getRightSeekBar().setThumbDrawableId(DrawableIds.musiccontrolright);

        styleAdapter = new MusicStyleAdapter(c_4.albumList, getApplication(), getLayoutInflater());
        styleAdapter.setOnTagClickListener(onTagClickListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        b.rvMusicStyle.setLayoutManager(gridLayoutManager);
        b.rvMusicStyle.setItemAnimator(null);
        b.rvMusicStyle.setAdapter(styleAdapter);
        int h_Spacing = ImageSizeUtils.dpToPx(this, 11);
        int v_Spacing = ImageSizeUtils.dpToPx(this, 16);
        b.rvMusicStyle.addItemDecoration(new SpaceItemDecoration(h_Spacing, v_Spacing));

        b.cbPlay.setOnCheckedChangeListener(playToggleListener);
        b.rangeSeekBar.setOnRangeChangedListener(rangeChangeListener);

        // Retry from the fail view shows loading again and reloads.
        b.pageLoadLayout.setOnPageLoadLayoutListener(() -> {
            b.pageLoadLayout.showLoadingView();
            c_4.loadMusic();
        });

        // Created last; the listeners above check mediaPlayer for null until then.
        mediaPlayer = new AndroidMediaPlayer();
    }

    private void applyRangeToPlayer() {
        mediaPlayer.getInternalMediaPlayer().seekTo(c_4.clipStart * 1000);
        // Duration in whole seconds, milliseconds truncated.
        int duration = mediaPlayer.getInternalMediaPlayer().getDuration() / 1000;
        // Clip bounds become percentages, e.g. clipStart 30, clipEnd 40 on a 120 s track give 25
        // and about 33.3.
        float lValue = (float) c_4.clipStart / (float) duration;
        float rValue = (float) c_4.clipEnd / (float) duration;
        float leftValue = lValue * 100;
        float rightValue = rValue * 100;
        float defaultRangeLen = (float) 10 / c_4.currentMusic.get().getDuration() * 100;  // 滚动条默认长度

        // A left value outside 0–100 resets to the track start.
        if (leftValue < 0 || leftValue > 100) {
            leftValue = 0;
        }

        // The right value is kept at least the 10-second default length and at most 100.
        if (rightValue < defaultRangeLen) {
            rightValue = defaultRangeLen;
        } else if (rightValue > 100) {
            rightValue = 100;
        }

        try {
            b.rangeSeekBar.setProgress(leftValue, rightValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRangeChanged(float leftValue, float rightValue) {
        int duration = mediaPlayer.getInternalMediaPlayer().getDuration() / 1000;
        // Percent back to whole seconds, e.g. 25 on a 200 s track gives clipStart 50.
        c_4.clipStart = (int) (leftValue / 100f * duration);
        c_4.clipEnd = (int) (rightValue / 100f * duration);

        b.tvStartTime.setText(TimeFormatter.format(c_4.clipStart * 1000));
        b.tvEndTime.setText(TimeFormatter.format(c_4.clipEnd * 1000));
        updateThumbMargins(leftValue, rightValue);
    }

    // 更新音乐播放器播放高亮
    private void updatePlayhead() {
        // Posted to the main thread because the progress timer calls this from its own thread.
        MainHandler.getHandler().post(() -> {
            // 移动播放红线
            // 红线移动范围在左右seekbar区域里面
            int standardWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            b.ivPlayLine.measure(standardWidth, standardWidth);

            int boardWidth = b.rangeSeekBar.getMeasuredWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b.ivPlayLine.getLayoutParams();
            // Offset is the played fraction of the bar width, e.g. 30 000 of 120 000 ms on an 800
            // px bar gives 200 px.
            params.leftMargin = (int) ((mediaPlayer.getCurrentPosition() / (double) mediaPlayer.getDuration())
                    * boardWidth);
            b.ivPlayLine.setLayoutParams(params);
        });
    }

    private void updateRangeLabels(float leftValue, float rightValue) {
        b.tvStartTime.setText(TimeFormatter.format(c_4.clipStart * 1000));
        b.tvEndTime.setText(TimeFormatter.format(c_4.clipEnd * 1000));
        updateThumbMargins(leftValue, rightValue);
    }

    private void updateThumbMargins(float leftValue, float rightValue) {
        // 更新时间位置
        int standardWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        b.tvStartTime.measure(standardWidth, standardWidth);
        int leftTimeWidth = b.tvStartTime.getMeasuredWidth();

        standardWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        b.tvEndTime.measure(standardWidth, standardWidth);
        int rightTimeWidth = b.tvEndTime.getMeasuredWidth();

        int boardWidth = b.rlBoard.getMeasuredWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b.tvStartTime.getLayoutParams();
        // Equals value / max * (boardWidth - labelWidth), so the label stays inside the board: at
        // max its right edge meets the board edge. With max 100, board 1000 px, label 100 px and
        // value 50 the margin is 450.
        params.leftMargin = (int) ((double) leftValue / b.rangeSeekBar.getMaxProgress() * boardWidth
                - (double) leftTimeWidth * leftValue / b.rangeSeekBar.getMaxProgress());
        params.topMargin = (int) getResources().getDimension(DimenIds.dp_58);
        b.tvStartTime.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) b.tvEndTime.getLayoutParams();
        params.leftMargin = (int) ((double) rightValue / b.rangeSeekBar.getMaxProgress() * boardWidth
                - (double) rightTimeWidth * rightValue / b.rangeSeekBar.getMaxProgress());
        params.topMargin = (int) getResources().getDimension(DimenIds.dp_58);
        b.tvEndTime.setLayoutParams(params);
    }

    private void startLoadTimeout() {
        // 30-second timeout with a tick every second.
        loadTimeoutTimer = new CountDownTimer(30000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (loadTimeoutTimer == null) {
                    return;
                }
                // 加载超过8秒时提示网络状态异常
                if (millisUntilFinished / 1000 == 22) {
                    ToastUtil.show(GlobalApplication.getAppContext(), StringRes.net_status_excp);
                }
            }

            @Override
            public void onFinish() {
                // When the timeout runs out it shows the network error and the fail view.
                ToastUtil.show(GlobalApplication.getAppContext(), StringRes.network_exception);
                b.pageLoadLayout.showFailView();
                cancelLoadTimeout();
            }
        };

        loadTimeoutTimer.start();
    }

    private void showEmptyState() {
        b.rlPlayControl.setVisibility(View.GONE);
        b.timeLayout.setVisibility(View.GONE);
        b.cbPlay.setVisibility(View.GONE);
        b.loadingView.setVisibility(View.GONE);
        b.loadingView.stopAnim();
        b.rlBoard.setClickable(true);
    }

    private void showLoadingState() {
        b.loadingView.setVisibility(View.VISIBLE);
        b.rlPlayControl.setVisibility(View.GONE);
        b.timeLayout.setVisibility(View.GONE);
        b.cbPlay.setVisibility(View.GONE);
        b.loadingView.startAnim();
        b.rlBoard.setClickable(false);
    }

    private void showReadyState() {
        b.rlBoard.setClickable(true);
        b.cbPlay.setChecked(false);
        b.cbPlay.setClickable(false);
        b.loadingView.setVisibility(View.GONE);
        b.rlPlayControl.setVisibility(View.GONE);
        b.timeLayout.setVisibility(View.GONE);
        b.cbPlay.setVisibility(View.VISIBLE);
        b.loadingView.stopAnim();
    }

    private void showWaveform() {
        b.loadingView.setVisibility(View.GONE);
        b.rlPlayControl.setVisibility(View.VISIBLE);
        b.timeLayout.setVisibility(View.VISIBLE);
        b.cbPlay.setVisibility(View.VISIBLE);
        b.loadingView.stopAnim();
        b.cbPlay.setChecked(true);
        b.rlBoard.setClickable(true);

        // 200 random bars from 0 to 99; they do not come from the audio.
        for (int i = 0; i < 200; i++) {
            Random random = new Random();
            b.waveView.putValue(random.nextInt(100));
        }
        // The play button becomes clickable only after preparation succeeded.
        b.cbPlay.setClickable(true);
    }

    private void startPlaybackTimer() {
        // Cancelling first keeps only one progress timer running.
        cancelPlaybackTimer();

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updatePlayhead();
                // Checked once a second, so playback can run up to about a second past clipEnd
                // before it jumps back to clipStart.
                if (mediaPlayer.getCurrentPosition() / 1000 >= c_4.clipEnd) {
                    mediaPlayer.getInternalMediaPlayer().seekTo(c_4.clipStart * 1000);
                }
            }
        }, 0, 1000);
    }

    private void cancelLoadTimeout() {
        if (loadTimeoutTimer != null) {
            loadTimeoutTimer.cancel();
        }
    }

    private void cancelPlaybackTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}
