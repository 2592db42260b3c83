/*
 * Shows a grid of music style tags loaded by the view model and previews the current track with a
 * looping player. A two-thumb seek bar lets the user pick a clip, held in viewModel.clipStart and
 * viewModel.clipEnd in seconds. Tapping a tag opens the music detail screen with request code 1;
 * its result is written into the task info's custom audio and returned with result code 6 before
 * this screen closes. The view model's loadState and playState observables drive page visibility
 * and the player: playState 2 prepares the URL, the prepared callback sets 3 to show the waveform
 * and start playback, and errors set 4. A one-second timer loops playback back to clipStart, and a
 * 30-second countdown shows the fail view if loading never settles.
 */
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

import app.core.ui.widget.decoration.SpaceItemDecoration;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import app.main.module.adapter.MusicStyleAdapter;
import com.melvovan.module_main.databinding.MusicAlbumBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.widget.seekbar.OnRangeChangedListener;
import com.pelnemex.tortadex.ui.widget.seekbar.RangeSeekBar;
import com.pelnemex.tortadex.util.TimeFormatter;
import com.pelnemex.tortadex.viewmodel.livedata.AudioCrop;
import com.pelnemex.tortadex.viewmodel.livedata.CustomAudio;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.bumptech.glide.Glide;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.constant.Constant;
import com.tortadex.library_base.util.ImageSizeUtils;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.tortadex.module_main.bean.MusicDetailModel;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

/**
 * 音乐专辑 list
 **/
@Route(path = "/main/music_album")
public class MusicAlbumActivity extends BaseActivity<MusicAlbumBinding, MusicAlbumViewModel> {

    // 触发播放进度刷新的定时器
    private static Timer progressTimer;

    private MusicStyleAdapter styleAdapter;
    /**
     * Created in initViews; most calls go through its internal android MediaPlayer, and every
     * listener checks or relies on it being non-null.
     */
    private AndroidMediaPlayer mediaPlayer;
    /**
     * Reset to false on each track change; the first play toggle after that applies the stored
     * range instead of calling start directly.
     */
    private boolean isMusicPrepared = false;

    /**
     * Records which thumb was released last in onStopTracking.
     */
    private boolean isLeftThumbDragging;

    /**
     * Started in initData and cancelled once loadState reaches 2 or 3, when it runs out, or in
     * onDestroy.
     */
    private CountDownTimer loadTimeoutTimer;
    /**
     * Without a network connection it only shows a toast. Otherwise it logs an event by tag type
     * and opens the detail screen with request code 1, passing the tag id, the title and the task
     * info; the answer arrives in onActivityResult.
     */
    private MusicStyleAdapter.OnTagClickListener onTagClickListener = model -> {
        if (!NetWorkUtil.isConnectNet(getApplicationContext())){
            ToastUtil.show(GlobalApplication.getAppContext(), R.string.current_no_exception);
            return;
        }
        // Mine and local tags get their own event names; every other tag logs its id as the music
        // style content.
        if (model.getTag_id() == Constant.music_style.TYPE_MINE){
            LogRecorder.getInstance().record("click_musicLibraryPage_myMusic");
        } else if (model.getTag_id() == Constant.music_style.TYPE_LOCAL){
            LogRecorder.getInstance().record("click_musicLibraryPage_localMusic");
        } else {
            Log log=new Log();
            log.PutContent("__musicStyle__",String.valueOf(model.getTag_id()));
            LogRecorder.getInstance().record("click_musicLibraryPage_musicStyle",log);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("music_tag_id", model.getTag_id());
        bundle.putString("music_type", model.getTitle());
        bundle.putParcelable("music_task_info", viewModel.taskInfo);
        ARouter.getInstance().build("/main/music_detail")
                .with(bundle)
                .withTransition(R.anim.translate_right_in, R.anim.no_change)
                .navigation(this, 1);
    };

    /**
     * Checking starts the progress timer and resumes playback. On the first check after a track
     * change it applies the range instead. Unchecking pauses, and cancels the timer only while the
     * player is actually playing.
     */
    private CompoundButton.OnCheckedChangeListener playToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isPlay) {
            if (mediaPlayer == null) {
                return;
            }
            if (isPlay) {
                startPlaybackTimer();
                // Prepared tracks just resume; otherwise applyRangeToPlayer seeks to clipStart,
                // and the seek-complete listener set in preparePlayer then starts playback.
                if (isMusicPrepared) {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.getInternalMediaPlayer().start();
                    }
                } else {
                    // 准备播放
                    applyRangeToPlayer();
                    binding.cbPlay.setClickable(true); // 设置播放音频可点击
                    isMusicPrepared = true; // 设置音频已经准备
                }
            } else {
                if (mediaPlayer.isPlaying()) {
                    cancelPlaybackTimer();
                    mediaPlayer.getInternalMediaPlayer().pause();
                }
            }
            // The screen is kept on exactly while the toggle is checked.
            binding.cbPlay.setKeepScreenOn(isPlay);
        }
    };

    private OnRangeChangedListener rangeChangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // Only user drags recompute viewModel.clipStart and viewModel.clipEnd; programmatic updates such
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
            // Playback pauses during a drag; the seek issued in onStopTracking resumes it through
            // the seek-complete listener.
            mediaPlayer.getInternalMediaPlayer().pause();
        }

        @Override
        public void onStopTracking(RangeSeekBar view, boolean isLeft) {
            // A clip of 10 seconds or less only produces a warning; the selected values are kept.
            if (viewModel.clipEnd - viewModel.clipStart <= 10) {
                ToastUtil.show(getApplicationContext(), R.string.product_music_limit);
            }
            isLeftThumbDragging = isLeft;
            MediaPlayer internalPlayer = mediaPlayer.getInternalMediaPlayer();
            // Releasing the left thumb replays from the new start. Releasing the right one plays
            // the last 5 seconds before the end: clipEnd 30 seeks to 25000 ms. An end of 5 seconds
            // or less falls back to clipStart.
            if (isLeft) {
                internalPlayer.seekTo(viewModel.clipStart * 1000);
            } else {
                if (viewModel.clipEnd > 5) {
                    internalPlayer.seekTo((viewModel.clipEnd - 5) * 1000);
                } else {
                    internalPlayer.seekTo(viewModel.clipStart * 1000);
                }
            }
        }
    };

    /**
     * The "startTime" and "endTime" extras default to 0 and 10 when missing. After the selection
     * is applied, the updated task info goes back to the caller under result code 6 and this
     * screen finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            int start = data.getIntExtra("startTime", 0);
            int end = data.getIntExtra("endTime", 10);
            MusicDetailModel model = data.getParcelableExtra("musicDetail");
            applyMusicSelection(start, end, model);
            Intent intent = new Intent();
            intent.putExtra("taskinfo", viewModel.taskInfo);
            setResult(6,intent);
            finish();
            overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
        }

    }

    /**
     * The view model's returnResult runs first only when default music is in use and a music URL
     * exists; the screen finishes either way.
     */
    @Override
    public void onBackPressed() {
        LogRecorder.getInstance().record("click_musicLibraryPage_back");
        if (viewModel.useDefaultMusic.get() && !viewModel.noMusicUrl) {
            viewModel.returnResult();
        }
        finish();
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    /**
     * Stops both timers and releases the player. mediaPlayer is still null when initData finished
     * before initViews ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPlaybackTimer();
        cancelLoadTimeout();
        if (mediaPlayer != null) {
            mediaPlayer.getInternalMediaPlayer().release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unchecking the toggle runs playToggleListener, which pauses playback and its timer.
        if (mediaPlayer != null) {
            binding.cbPlay.setChecked(false);
        }
    }

    /**
     * Finishes the screen when the task info, its project file or its music info is missing.
     */
    private void ensureTaskInfo(TaskInfo taskInfo) {
        if (taskInfo == null || taskInfo.getProjectFile() == null || taskInfo.getProjectFile().getMusicInfo() == null) {
            finish();
        }
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // Load state 2 hides the loading layout, stops the timeout and refreshes the adapter over
        // the loaded album list; state 3 shows the fail view and also stops the timeout.
        viewModel.loadState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {

                // 根据加载状态显示或隐藏页面
                if (viewModel.loadState.get() == 2) {
                    binding.pageLoadLayout.hideAll();
                    cancelLoadTimeout();
                    styleAdapter.refresh();
                } else if (viewModel.loadState.get() == 3) {
                    binding.pageLoadLayout.showFailView();
                    cancelLoadTimeout();
                }
            }
        });

        // 检测播放器状态
        viewModel.playState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // State 2 starts preparing the current music's URL and shows the spinner. State 3
                // comes from the prepared callback, and state 4 from the error callback or a
                // failed setDataSource. State 1 shows the idle play button.
                if (viewModel.playState.get() == 2) {
                    preparePlayer(viewModel.currentMusic.get().getMusic_url());
                    showLoadingState();
                } else if (viewModel.playState.get() == 3) {
                    showWaveform();
                } else if (viewModel.playState.get() == 4) {
                    showEmptyState();
                } else if (viewModel.playState.get() == 1) {
                    showReadyState();
                }
            }
        });

        // A new track stops the player, refreshes title, duration, author and cover, and disables
        // the play button until the track is prepared again.
        viewModel.currentMusic.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mediaPlayer != null) {
                    // 停止播放
                    mediaPlayer.stop();
                }
                // 检测当前音乐变化，更新UI
                binding.tvTitle.setText(viewModel.currentMusic.get().getTitle());
                // Track duration is in seconds and is converted to milliseconds for formatting.
                binding.tvDuration.setText(TimeFormatter.format(viewModel.currentMusic.get().getDuration() * 1000L));
                binding.tvAuthor.setText(viewModel.currentMusic.get().getAuthor());
                binding.cbPlay.setVisibility(View.VISIBLE);
                Glide.with(getApplication())
                        .load(viewModel.currentMusic.get().getImage_url())
                        .placeholder(R.mipmap.defaultmusiccover)
                        .into(binding.ivCover);
                binding.cbPlay.setClickable(false);
                isMusicPrepared = false;
                // The seek bar's minimum range is the percentage that equals 10 seconds. A
                // 40-second track gives 10 / 40 * 100 = 25, and tracks under 10 seconds must use
                // the full 100.
                if (viewModel.currentMusic.get().getDuration() < 10) {
                    binding.rangeSeekBar.setRange(0, 100, 100);
                } else {
                    binding.rangeSeekBar.setRange(0, 100, 10 / (float) (viewModel.currentMusic.get().getDuration()) * 100);
                }
            }
        });
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    /**
     * Without extras the screen closes at once. Otherwise it reads the task info, starts loading
     * with the spinner and the 30-second timeout, then builds the views and the player.
     */
    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // Same key the tag click listener uses when forwarding the task info to the detail screen.
        viewModel.taskInfo = bundle.getParcelable("music_task_info");

        ensureTaskInfo(viewModel.taskInfo);

        viewModel.loadMusic();
        binding.pageLoadLayout.showLoadingView();
        startLoadTimeout();

        initViews();
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_music_album_activity;
    }

    /**
     * With the default-music flag 1, the custom audio is replaced by a new one with an empty OSS
     * id that keeps the previous crop, and start and end are ignored. Otherwise the existing
     * custom audio gets the chosen title, duration and OSS id, and its crop is set to start and
     * end, with a crop created when none exists.
     */
    private void applyMusicSelection(int start, int end, MusicDetailModel model) {
        if (model.getbDefault_music() == 1) {
            CustomAudio customAudio = viewModel.taskInfo.getProjectFile().getMusicInfo().getCustomAudio();
            AudioCrop audioCrop_old = null;
            if (customAudio != null && customAudio.getAudioCrop() != null) {
                audioCrop_old = customAudio.getAudioCrop();
            }
            CustomAudio newCustomAudio = new CustomAudio();
            newCustomAudio.setOssId("");
            if (audioCrop_old != null) {
                newCustomAudio.setAudioCrop(audioCrop_old);
            }
            viewModel.taskInfo.getProjectFile().getMusicInfo().setCustomAudio(newCustomAudio);
        } else {
            // 标题中 "###" 之前的部分为音乐名
            String s = model.getTitle();
            // A title of "Rain###x" stores "Rain"; a title without "###" is stored whole.
            String[] split = s.split("###");
            // The model's duration is truncated to whole units by the int cast.
            viewModel.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().setTitle(split[0]);
            viewModel.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().setDuration((int) model.getDuration());
            viewModel.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().setOssId(model.getMusic_oss_id());
            if (viewModel.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().getAudioCrop() == null) {
                AudioCrop audioCrop = new AudioCrop();
                audioCrop.setStart(start);
                audioCrop.setEnd(end);
                viewModel.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().setAudioCrop(audioCrop);
            } else {
                viewModel.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().getAudioCrop().setStart(start);
                viewModel.taskInfo.getProjectFile().getMusicInfo().getCustomAudio().getAudioCrop().setEnd(end);
            }
        }
    }

    /**
     * An empty URL returns without touching playState, so the loading view stays up. Otherwise the
     * player is reset and prepared asynchronously. Its callbacks move playState to 3 on success
     * and to 4 on error.
     */
    private void preparePlayer(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.getInternalMediaPlayer().setDataSource(url);
            mediaPlayer.getInternalMediaPlayer().prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                // 准备好播放
                viewModel.playState.set(3);
            });

            mediaPlayer.getInternalMediaPlayer().setOnErrorListener((mp, what, extra) -> {
                viewModel.playState.set(4);
                ToastUtil.show(GlobalApplication.getAppContext(), R.string.current_no_exception);
                return false;
            });

            // Every seek resumes playback and checks the toggle, including applying the range,
            // releasing a thumb and the timer's loop back. Checking the toggle, when it was
            // unchecked, runs playToggleListener and restarts the progress timer.
            mediaPlayer.getInternalMediaPlayer().setOnSeekCompleteListener(mp -> {
                mediaPlayer.getInternalMediaPlayer().start();
                if (!binding.cbPlay.isChecked()) {
                    binding.cbPlay.setChecked(true);
                }
                updatePlayhead();
            });

            // Looping keeps the player running past the track end; the clip end itself is enforced
            // by the progress timer.
            mediaPlayer.setLooping(true);

            // 设置为循环播放
        } catch (IOException e) {
            e.printStackTrace();
            // Posted so it runs after showLoadingState() in the playState callback.
            HandlerUtil.getMainHandler().post(() -> viewModel.playState.set(4));
        }
    }

    /**
     * Sets thumb images and builds a three-column tag grid with 11 dp and 16 dp spacing. It wires
     * the toggle, range and retry listeners, where retry shows the spinner and reloads. The player
     * is created last.
     */
    private void initViews() {
        binding.rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.mipmap.musiccontrolleft);
        binding.rangeSeekBar.getRightSeekBar().setThumbDrawableId(R.mipmap.musiccontrolright);

        styleAdapter = new MusicStyleAdapter(viewModel.albumList, getApplication(), getLayoutInflater());
        styleAdapter.setOnTagClickListener(onTagClickListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        binding.rvMusicStyle.setLayoutManager(gridLayoutManager);
        // Without an item animator, refresh() redraws the tags with no change animation.
        binding.rvMusicStyle.setItemAnimator(null);
        binding.rvMusicStyle.setAdapter(styleAdapter);
        int h_Spacing = ImageSizeUtils.dpToPx(this, 11);
        int v_Spacing = ImageSizeUtils.dpToPx(this, 16);
        binding.rvMusicStyle.addItemDecoration(new SpaceItemDecoration(h_Spacing, v_Spacing));

        binding.cbPlay.setOnCheckedChangeListener(playToggleListener);
        binding.rangeSeekBar.setOnRangeChangedListener(rangeChangeListener);

        binding.pageLoadLayout.setOnPageLoadLayoutListener(() -> {
            binding.pageLoadLayout.showLoadingView();
            viewModel.loadMusic();
        });

        mediaPlayer = new AndroidMediaPlayer();
    }

    /**
     * Seeks to clipStart, then turns the clip into percentages of the player's duration in whole
     * seconds. With clipStart 20, clipEnd 50 and 100 s, it gives 20 and 50. The left value is
     * reset to 0 outside 0..100. The right value is kept between the 10-second minimum, from the
     * model's duration, and 100.
     */
    private void applyRangeToPlayer() {
        mediaPlayer.getInternalMediaPlayer().seekTo(viewModel.clipStart * 1000);
        int duration = mediaPlayer.getInternalMediaPlayer().getDuration() / 1000;
        float lValue = (float) viewModel.clipStart / (float) duration;
        float rValue = (float) viewModel.clipEnd / (float) duration;
        float leftValue = lValue * 100;
        float rightValue = rValue * 100;
        float defaultRangeLen = (float) 10 / viewModel.currentMusic.get().getDuration() * 100;  // 滚动条默认长度

        if (leftValue < 0 || leftValue > 100) {
            leftValue = 0;
        }

        if (rightValue < defaultRangeLen) {
            rightValue = defaultRangeLen;
        }
        if (rightValue > 100) {
            rightValue = 100;
        }

        try {
            // setProgress reports with isFromUser false, so the listener only relabels and
            // clipStart and clipEnd keep their values.
            binding.rangeSeekBar.setProgress(leftValue, rightValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Percentages become whole seconds of the player's duration by truncation: 33.3 of a 90-second
     * track gives 29.97, stored as 29.
     */
    private void onRangeChanged(float leftValue, float rightValue) {
        int duration = mediaPlayer.getInternalMediaPlayer().getDuration() / 1000;
        viewModel.clipStart = (int) (leftValue / 100f * duration);
        viewModel.clipEnd = (int) (rightValue / 100f * duration);

        binding.tvStartTime.setText(TimeFormatter.format(viewModel.clipStart * 1000));
        binding.tvEndTime.setText(TimeFormatter.format(viewModel.clipEnd * 1000));
        updateThumbMargins(leftValue, rightValue);
    }

    // 更新音乐播放器播放高亮
    private void updatePlayhead() {
        // Posted to the main handler because the progress timer calls this from its own thread.
        // The line's left margin is position / duration times the seek bar width: 15000 of 60000
        // ms on 800 px gives 200 px.
        HandlerUtil.getMainHandler().post(() -> {
            // 移动播放红线
            // 红线移动范围在左右seekbar区域里面
            int standardWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            binding.ivPlayLine.measure(standardWidth, standardWidth);

            int boardWidth = binding.rangeSeekBar.getMeasuredWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivPlayLine.getLayoutParams();
            params.leftMargin = (int) ((mediaPlayer.getCurrentPosition() / (double) mediaPlayer.getDuration())
                    * boardWidth);
            binding.ivPlayLine.setLayoutParams(params);
        });
    }

    /**
     * Labels show the stored clip seconds, not the percentages passed in; only the label positions
     * follow the percentages.
     */
    private void updateRangeLabels(float leftValue, float rightValue) {
        binding.tvStartTime.setText(TimeFormatter.format(viewModel.clipStart * 1000));
        binding.tvEndTime.setText(TimeFormatter.format(viewModel.clipEnd * 1000));
        updateThumbMargins(leftValue, rightValue);
    }

    /**
     * Each label's left margin works out to progress / max * (board width - label width), which
     * keeps the label inside the board at both ends. With max 100, progress 50, a 600 px board and
     * an 80 px label, the margin is 260 px.
     */
    private void updateThumbMargins(float leftValue, float rightValue) {
        // 更新时间位置
        int standardWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        binding.tvStartTime.measure(standardWidth, standardWidth);
        int leftTimeWidth = binding.tvStartTime.getMeasuredWidth();

        standardWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        binding.tvEndTime.measure(standardWidth, standardWidth);
        int rightTimeWidth = binding.tvEndTime.getMeasuredWidth();

        int boardWidth = binding.rlBoard.getMeasuredWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.tvStartTime.getLayoutParams();
        params.leftMargin = (int) ((double) leftValue / binding.rangeSeekBar.getMaxProgress() * boardWidth
                - (double) leftTimeWidth * leftValue / binding.rangeSeekBar.getMaxProgress());
        params.topMargin = (int) getResources().getDimension(R.dimen.dp_58);
        binding.tvStartTime.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) binding.tvEndTime.getLayoutParams();
        params.leftMargin = (int) ((double) rightValue / binding.rangeSeekBar.getMaxProgress() * boardWidth
                - (double) rightTimeWidth * rightValue / binding.rangeSeekBar.getMaxProgress());
        params.topMargin = (int) getResources().getDimension(R.dimen.dp_58);
        binding.tvEndTime.setLayoutParams(params);
    }

    private void startLoadTimeout() {
        // Ticks once per second for 30 seconds. The tick whose remaining time truncates to 22
        // seconds, about 8 seconds in, warns about the network. Finishing shows the fail view.
        loadTimeoutTimer = new CountDownTimer(30000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (loadTimeoutTimer == null) {
                    return;
                }
                // 加载超过8秒时提示网络状态异常
                if (millisUntilFinished / 1000 == 22) {
                    ToastUtil.show(GlobalApplication.getAppContext(), R.string.net_status_excp);
                }
            }

            @Override
            public void onFinish() {
                ToastUtil.show(GlobalApplication.getAppContext(), R.string.network_exception);
                binding.pageLoadLayout.showFailView();
                cancelLoadTimeout();
            }
        };

        loadTimeoutTimer.start();
    }

    /**
     * Used for playState 4; hides the controls, play button and spinner, and makes the board
     * clickable again.
     */
    private void showEmptyState() {
        binding.rlPlayControl.setVisibility(View.GONE);
        binding.timeLayout.setVisibility(View.GONE);
        binding.cbPlay.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.loadingView.stopAnim();
        binding.rlBoard.setClickable(true);
    }

    /**
     * While a track prepares, only the spinner is shown and the board ignores taps.
     */
    private void showLoadingState() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.rlPlayControl.setVisibility(View.GONE);
        binding.timeLayout.setVisibility(View.GONE);
        binding.cbPlay.setVisibility(View.GONE);
        binding.loadingView.startAnim();
        binding.rlBoard.setClickable(false);
    }

    /**
     * Unchecking the toggle pauses through playToggleListener. The play button stays visible but
     * cannot be tapped.
     */
    private void showReadyState() {
        binding.rlBoard.setClickable(true);
        binding.cbPlay.setChecked(false);
        binding.cbPlay.setClickable(false);
        binding.loadingView.setVisibility(View.GONE);
        binding.rlPlayControl.setVisibility(View.GONE);
        binding.timeLayout.setVisibility(View.GONE);
        binding.cbPlay.setVisibility(View.VISIBLE);
        binding.loadingView.stopAnim();
    }

    /**
     * Reveals the controls and checks the toggle. When it was unchecked, this runs
     * playToggleListener, which on a freshly prepared track applies the range and so starts
     * playback.
     */
    private void showWaveform() {
        binding.loadingView.setVisibility(View.GONE);
        binding.rlPlayControl.setVisibility(View.VISIBLE);
        binding.timeLayout.setVisibility(View.VISIBLE);
        binding.cbPlay.setVisibility(View.VISIBLE);
        binding.loadingView.stopAnim();
        binding.cbPlay.setChecked(true);
        binding.rlBoard.setClickable(true);

        // The waveform is 200 random heights from 0 to 99, not derived from the audio.
        for (int i = 0; i < 200; i++) {
            Random random = new Random();
            binding.waveView.putValue(random.nextInt(100));
        }
        binding.cbPlay.setClickable(true);
    }

    /**
     * Any earlier timer is cancelled first, so at most one schedule runs. Every second, starting
     * now, it moves the playhead and seeks back to clipStart once the position in whole seconds
     * reaches clipEnd. With clipEnd 30, a position of 30400 ms gives 30 and loops.
     */
    private void startPlaybackTimer() {
        cancelPlaybackTimer();

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updatePlayhead();
                if (mediaPlayer.getCurrentPosition() / 1000 >= viewModel.clipEnd) {
                    mediaPlayer.getInternalMediaPlayer().seekTo(viewModel.clipStart * 1000);
                }
            }
        }, 0, 1000);
    }

    /**
     * Keeps the reference, so later calls cancel the same countdown again.
     */
    private void cancelLoadTimeout() {
        if (loadTimeoutTimer != null) {
            loadTimeoutTimer.cancel();
        }
    }

    /**
     * The field is cleared because a cancelled java.util.Timer cannot schedule again;
     * startPlaybackTimer always builds a new one.
     */
    private void cancelPlaybackTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}
