/*
 * Shows a list of music tracks, loaded from the device through LocalMusicLoader or page by page
 * through the view model, and lets the user preview one, trim a start and end range on a range
 * seek bar, and pick it. initData reads the intent extras and starts loading, then setupListViews
 * builds the adapter and the player. The view model's loadState values drive the page and refresh
 * widgets, and the adapter's item listener drives playback. While playing, a one-second timer
 * writes progress into the playing row and seeks back to startTime once endTime is reached. A
 * picked local track is uploaded through a dialog before the track and range are returned as the
 * activity result.
 */
package com.tortadex.module_main.page.music.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnemex.common.HandlerUtil;
import app.module.main.adapter.MusicListAdapter;
import com.melvovan.module_main.databinding.MainMusicListActivityBinding;
import app.module.main.dialog.UploadMusicDialog;
import app.module.main.util.LocalMusicLoader;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.view.ListDividerDecoration;
import com.pelnemex.tortadex.ui.widget.seekbar.RangeSeekBar;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.config.Constants;
import com.tortadex.library_base.util.ImageSizeUtils;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.tortadex.module_main.bean.MusicDetailModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

@Route(path = "/main/music_detail")
public class MusicDetailActivity extends BaseActivity<MainMusicListActivityBinding, MuiscDetailViewModel> {

    /**
     * Static, so this one slot is shared by every instance; startProgressTimer cancels whatever it
     * holds before storing a new Timer.
     */
    private static Timer progressTimer;
    private MusicListAdapter musicAdapter;
    /**
     * Created in setupListViews, then released and set to null in onDestroy; callbacks that may
     * run later check for null before using it.
     */
    private AndroidMediaPlayer mediaPlayer;
    /**
     * Index into viewModel.musicList of the row last started with onItemPlay; stays -1 until the
     * first play.
     */
    private int currentPlayingIndex = -1;
    /**
     * Thirty-second watchdog for the first remote load, cancelled by the loadState handler or
     * onDestroy.
     */
    private CountDownTimer loadTimeoutTimer;
    private boolean isLeftThumbDragging;

    /**
     * Refresh clears the no-more-data flag on both the layout and the view model before reloading.
     * The layout's spinners are closed later by the loadState handler: states 4 and 5 finish a
     * refresh, and states 6 to 8 finish a load-more.
     */
    private OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            binding.refreshLayout.resetNoMoreData();
            viewModel.noMoreData = false;
            viewModel.loadMusic(false, true);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            if (viewModel.noMoreData) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                viewModel.loadMusic(false, false);
            }
        }
    };

    private MusicListAdapter.OnMusicItemListener musicItemListener = new MusicListAdapter.OnMusicItemListener() {

        @Override
        public void onItemPlay(final int position, final MusicDetailModel musicDetailModel) {
            LogRecorder.getInstance().record("playMusic");
            if (currentPlayingIndex != -1) {
                viewModel.musicList.get(currentPlayingIndex).setMusic_status(0);
                musicAdapter.refreshItem(currentPlayingIndex);
            }
            viewModel.musicList.get(position).setMusic_status(2);
            musicAdapter.refreshItem(position);
            currentPlayingIndex = position;
            if (TextUtils.isEmpty(musicDetailModel.getMusic_url()) || mediaPlayer == null) {
                return;
            }
            // The trim range is reset to the whole track; endTime is later compared with playback
            // position in seconds.
            viewModel.startTime = 0;
            viewModel.endTime = (int) musicDetailModel.getDuration();
            viewModel.selectedMusic.set(musicDetailModel);
            playMusic(position, musicDetailModel);
        }

        @Override
        public void onItemStop(int position,MusicDetailModel musicDetailModel) {
            // Resets the row recorded in currentPlayingIndex, which onItemPlay set.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            viewModel.musicList.get(currentPlayingIndex).setMusic_status(0);
            musicAdapter.refreshItem(currentPlayingIndex);
        }

        @Override
        public void onItemSelect(int position, MusicDetailModel musicDetailModel) {
            // LOCAL_MUSIC and MY_MUSIC are logged by name; any other tag is logged as its number.
            Log log = new Log();
            if (viewModel.tagId == Constants.MusicTag.LOCAL_MUSIC) {
                log.PutContent("__musicSource__", "localMusic");
            } else if (viewModel.tagId == Constants.MusicTag.MY_MUSIC) {
                log.PutContent("__musicSource__", "myMusic");
            } else {
                log.PutContent("__musicSource__", String.valueOf(viewModel.tagId));
            }
            LogRecorder.getInstance().record("selectMusic", log);
            // A local track is paused and uploaded first, and the result is returned only from the
            // upload's onSuccess. Any other track returns at once with selectedMusic and the range
            // set by the last onItemPlay and seek-bar moves.
            if (viewModel.tagId == Constants.MusicTag.LOCAL_MUSIC) {
                if (mediaPlayer != null) {
                    musicAdapter.updateItem(position, MusicListAdapter.PAYLOAD_PAUSE);
                }
                uploadLocalMusic(musicDetailModel);
            } else {
                returnResult();
            }
        }

        @Override
        public void onPlayStateChanged(boolean isPlaying) {
            if (mediaPlayer == null) {
                return;
            }
            // viewModel.selected is read by the seek-complete listener to decide whether to resume
            // after a seek. The progress timer runs only while playing.
            viewModel.selected.set(isPlaying);
            if (isPlaying) {
                startProgressTimer();
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.getInternalMediaPlayer().start();
                }
            } else {
                stopProgressTimer();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.getInternalMediaPlayer().pause();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar seekBar,  boolean isLeft) {
            // Playback stays paused during the drag; after the seek on release, playback resumes
            // only if viewModel.selected is true.
            mediaPlayer.getInternalMediaPlayer().pause();
        }

        @Override
        public void onProgressChanged(RangeSeekBar seekBar, float left, float right, boolean isFromUser) {
            // left and right are percentages from 0 to 100, and the duration is converted from
            // milliseconds to seconds. Example: 180000 ms gives 180 s, so left 25 and right 75
            // give startTime 45 and endTime 135.
            int duration = (int) ((mediaPlayer.getInternalMediaPlayer().getDuration() / 1000));
            viewModel.startTime = (int) (left / 100 * duration);
            viewModel.endTime = (int) (right / 100 * duration);
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar seekBar,  boolean isLeft) {
            // Releasing the left thumb seeks to the range start. Releasing the right thumb seeks
            // five seconds before the end, so the last five seconds play before the timer loops.
            // Example: endTime 135 seeks to 130000 ms, while endTime 4 falls back to startTime.
            isLeftThumbDragging = isLeft;
            if (isLeft) {
                mediaPlayer.getInternalMediaPlayer().seekTo(viewModel.startTime * 1000);
            } else {
                mediaPlayer.getInternalMediaPlayer().seekTo((viewModel.endTime > 5 ?
                        (viewModel.endTime - 5) : viewModel.startTime) * 1000);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the player is released, and the field is set to null so a
        // queued saveCurrentProgress post and later callbacks skip the released player.
        super.onDestroy();
        stopProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.getInternalMediaPlayer().release();
            mediaPlayer = null;
        }
        cancelLoadTimeout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the current row through the adapter's pause payload.
        if (mediaPlayer != null) {
            musicAdapter.updateItem(currentPlayingIndex, MusicListAdapter.PAYLOAD_PAUSE);
        }

    }

    /**
     * Called from the timer thread and the seek listener; the work is posted to the main handler,
     * so the list model and adapter are touched only on the main thread.
     */
    private void saveCurrentProgress() {
        HandlerUtil.getMainHandler().post(() -> {
            if (mediaPlayer == null) {
                return;
            }
            // The float cast prevents integer division from always giving 0. Example: 45000 of
            // 180000 ms gives 0.25. The row's DaoBean is created on first use and then updated in
            // place.
            float currentPostion = mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            if (viewModel.musicList.get(currentPlayingIndex).getDaoBean() == null) {
                MusicDetailModel.MusicDaoBean musicDaoBean = new MusicDetailModel.MusicDaoBean();
                musicDaoBean.setCurrent_value(currentPostion);
                viewModel.musicList.get(currentPlayingIndex).setDaoBean(musicDaoBean);
            } else {
                viewModel.musicList.get(currentPlayingIndex).getDaoBean().setCurrent_value(currentPostion);
            }
            musicAdapter.updateItem(currentPlayingIndex, MusicListAdapter.PAYLOAD_PROGRESS);
        });
    }

    /**
     * Result code 1 carries the selected track plus startTime and endTime in seconds. The exit
     * animation matches the one in onBackPressed.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("musicDetail", viewModel.selectedMusic.get());
        intent.putExtra("startTime", viewModel.startTime);
        intent.putExtra("endTime", viewModel.endTime);
        setResult(1, intent);
        finish();
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    /**
     * Loads synchronously. A non-empty list is appended and loadState 11 asks the observer to
     * refresh the adapter, while an empty or null list shows the no-data view. The exposure log
     * records isNull as 0 or 1.
     */
    private void loadLocalMusic() {
        List<MusicDetailModel> musiclist = LocalMusicLoader.load();
        int isNull = 0;
        if (musiclist != null && musiclist.size() > 0) {
            viewModel.musicList.addAll(musiclist);
            viewModel.loadState.set(11);
        } else {
            binding.pageLoadLayout.showNoDataView();
            isNull = 1;
        }
        Log log = new Log();
        log.PutContent("__isNull__", String.valueOf(isNull));
        LogRecorder.getInstance().record("expose_localMusicPage", log);
    }

    private void setupListViews() {
        // The adapter shares viewModel.musicList, so rows added by the view model appear after a
        // refreshAll from the loadState handler.
        musicAdapter = new MusicListAdapter(viewModel.musicList, getApplication(), getLayoutInflater());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplication(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, the per-second progress updates redraw rows without change
        // animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(musicAdapter);
        binding.recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_music, ImageSizeUtils.dpToPx(this, 0)));
        // Load-more is off for local music because loadLocalMusic adds the whole device list at
        // once.
        binding.refreshLayout.setEnableLoadMore(viewModel.tagId != Constants.MusicTag.LOCAL_MUSIC);
        binding.refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // The retry action of the page layout shows loading and requests the list again.
        binding.pageLoadLayout.setOnPageLoadLayoutListener(() -> {
            binding.pageLoadLayout.showLoadingView();
            viewModel.loadMusic(true, false);
        });
        musicAdapter.setOnMusicItemListener(musicItemListener);
        mediaPlayer = new AndroidMediaPlayer();
    }

    /**
     * Any running timer is cancelled first, so repeated play events never stack timers. The task
     * runs on the Timer's own thread, right away and then about once a second.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The field is copied to a local, so a concurrent null set in onDestroy cannot
                // affect this run between the check and the calls.
                AndroidMediaPlayer player = mediaPlayer;
                if (player == null) {
                    return;
                }
                saveCurrentProgress();
                // Loop playback within the selected range.
                if (player.getCurrentPosition() / 1000 >= viewModel.endTime) {
                    // Example: with endTime 135 and position 135200 ms, 135 >= 135, so playback
                    // seeks to startTime 45, which is 45000 ms.
                    player.getInternalMediaPlayer().seekTo(viewModel.startTime * 1000);
                }
            }
        }, 0, 1000);
    }


    private void startLoadTimeout() {
        // Ticks each second for 30 s. l / 1000 equals 22 on the tick where 22000 to 22999 ms
        // remain. Unless loadState 2, 3 or 9 cancels it first, onFinish shows the network error
        // and the fail view.
        loadTimeoutTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                if (loadTimeoutTimer != null) {
                    // Warn about a slow connection after eight seconds of loading.
                    if (l / 1000 == 22) {
                        ToastUtil.show(GlobalApplication.getAppContext(), R.string.net_status_excp);

                    }
                }

            }

            @Override
            public void onFinish() {
                ToastUtil.show(GlobalApplication.getAppContext(),R.string.network_exception);
                binding.pageLoadLayout.showFailView();
                cancelLoadTimeout();
            }
        };
        loadTimeoutTimer.start();
    }

    private void stopProgressTimer() {
        // The reference is dropped because a cancelled java.util.Timer cannot be scheduled again;
        // startProgressTimer always builds a new one.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void cancelLoadTimeout() {
        // Called from the loadState handler, onFinish and onDestroy; the reference itself is kept.
        if (loadTimeoutTimer != null) {
            loadTimeoutTimer.cancel();
        }
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        if (bundle.containsKey("music_task_info")) {
            viewModel.taskInfo = bundle.getParcelable("music_task_info");
        }
        if (bundle.containsKey("music_tag_id")) {
            viewModel.tagId = bundle.getInt("music_tag_id");
        }
        if (bundle.containsKey("music_type")) {
            viewModel.musicTitle.set(bundle.getString("music_type"));
        }
        if (viewModel.tagId == Constants.MusicTag.LOCAL_MUSIC) {
            loadLocalMusic();
        } else {
            binding.pageLoadLayout.showLoadingView();
            viewModel.page = 1;
            startLoadTimeout();
            viewModel.loadMusic(true, false);
        }
        setupListViews();
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each handled state is followed by set(0), so the same state set again later still counts
        // as a change and notifies. The 0 notification that set(0) itself causes matches no
        // branch.
        viewModel.loadState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // States 2, 3 and 9 end the first load and cancel the watchdog, states 4 to 8
                // close the refresh and load-more spinners, 11 refreshes the rows and 10 shows the
                // no-data view.
                if (viewModel.loadState.get() == 2) {
                    binding.pageLoadLayout.hideAll();
                    musicAdapter.refreshAll();
                    cancelLoadTimeout();
                } else if (viewModel.loadState.get() == 3) {
                    binding.pageLoadLayout.showFailView();
                    cancelLoadTimeout();
                } else if (viewModel.loadState.get() == 9) {
                    binding.pageLoadLayout.hideAll();
                    cancelLoadTimeout();
                } else if (viewModel.loadState.get() == 4) {
                    musicAdapter.refreshAll();
                    binding.refreshLayout.finishRefresh(true);
                } else if (viewModel.loadState.get() == 5) {
                    binding.refreshLayout.finishRefresh(false);
                } else if (viewModel.loadState.get() == 6) {
                    musicAdapter.refreshAll();
                    binding.refreshLayout.finishLoadMore(true);
                } else if (viewModel.loadState.get() == 7) {
                    binding.refreshLayout.finishLoadMore(false);
                } else if (viewModel.loadState.get() == 8) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                } else if (viewModel.loadState.get() == 11) {
                    musicAdapter.refreshAll();
                } else if (viewModel.loadState.get() == 10) {
                    binding.pageLoadLayout.showNoDataView();
                }
                viewModel.loadState.set(0);
            }
        });
    }

    // Sets up the status bar.
    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    @Override
    public int initContentView(Bundle bundle) {
        return R.layout.main_music_list_activity;
    }

    /**
     * reset clears the previous source before the new URL is set, and prepareAsync returns at
     * once. The prepared listener then marks the row 1, starts playback and scrolls to the last
     * row if this was it.
     */
    private void playMusic(final int position, MusicDetailModel musicDetailModel) {
        try {
            mediaPlayer.reset();
            mediaPlayer.getInternalMediaPlayer().setDataSource(musicDetailModel.getMusic_url());
            mediaPlayer.getInternalMediaPlayer().prepareAsync();
            mediaPlayer.setOnPreparedListener(player -> {
                viewModel.musicList.get(position).setMusic_status(1);
                mediaPlayer.start();
                if (position == viewModel.musicList.size() - 1) {
                    binding.recyclerView.scrollToPosition(viewModel.musicList.size() - 1);
                }
                musicAdapter.refreshItem(position);
            });
            mediaPlayer.setOnErrorListener((player, what, extra) -> false);
            // After a seek, playback resumes only while the user's play state is on; otherwise the
            // adapter gets the seek-complete payload. In both cases the new position is saved to
            // the row.
            mediaPlayer.getInternalMediaPlayer().setOnSeekCompleteListener(player -> {
                if (viewModel.selected.get()) {
                    mediaPlayer.getInternalMediaPlayer().start();
                } else {
                    musicAdapter.updateItem(currentPlayingIndex, MusicListAdapter.PAYLOAD_SEEK_COMPLETE);
                }
                saveCurrentProgress();
            });
            // Native looping repeats the whole track; the progress timer handles the trimmed range
            // on its own.
            mediaPlayer.setLooping(true);
        } catch (IOException e1) {
            // If setDataSource throws, the row goes back to status 0 and a network error toast is
            // shown.
            e1.printStackTrace();
            viewModel.musicList.get(position).setMusic_status(0);
            musicAdapter.refreshItem(position);
            ToastUtil.show(GlobalApplication.getAppContext(), R.string.network_exception);
        }
    }

    private void uploadLocalMusic(MusicDetailModel musicDetailModel) {
        // Start time for the success log, which records whole seconds; for example, 12500 ms is
        // logged as 12.
        long startTime = System.currentTimeMillis();
        // Reads viewModel.taskInfo, which is set in initData only when the music_task_info extra
        // is present.
        UploadMusicDialog uploadDialog = new UploadMusicDialog(this, musicDetailModel, viewModel.taskInfo.getTaskId(), new UploadMusicDialog.UploadCallback() {
            @Override
            public void onSuccess(MusicDetailModel musicDetailModel) {
                // The model passed back by the dialog replaces the selection, so returnResult
                // sends that model rather than the local one.
                viewModel.selectedMusic.set(musicDetailModel);
                returnResult();
                Log log = new Log();
                log.PutContent("__duration__", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
                LogRecorder.getInstance().record("localMusicUploadSuccessfully", log);
            }

            @Override
            public void onError() {
                Log log = new Log();
                log.PutContent("__causeOfFailure__", "netError");
                LogRecorder.getInstance().record("localMusicUploadFailed", log);
            }

            @Override
            public void onCancel() {
                LogRecorder.getInstance().record("click_musicLibraryPage_localMusic_uploadDialog_cancel");
            }

            @Override
            public void onDismiss() {

            }
        });
        uploadDialog.show();
    }
}
