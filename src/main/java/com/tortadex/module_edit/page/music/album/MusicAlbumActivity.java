/*
 * Shows a three-column grid of music categories plus a preview player for the current music, where
 * the user picks a time range with a range seek bar. initData reads the TaskInfo from the intent,
 * asks the view model for page data and starts a 30-second load timeout. Observers on view-model
 * fields then drive the UI: page status swaps the loading or fail views, a new current music
 * resets labels and range, and music load status prepares the MediaPlayer and switches panels. A
 * once-a-second Timer moves the progress marker and loops playback inside the chosen range.
 * Tapping a category opens the detail page, whose result is merged into the TaskInfo audio and
 * returned with result code 6.
 */
package com.tortadex.module_edit.page.music.album;

import com.alibaba.android.arouter.facade.annotation.Route;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.bumptech.glide.Glide;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.lib_base.bean.task_bean.AudioCrop;
import com.tortadex.lib_base.bean.task_bean.CustomAudio;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.config.Constant;
import com.tortadex.lib_base.decoration.SpacesItemDecoration;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.lib_base.util.Util;
import com.tortadex.lib_base.widgt.seekbar.OnRangeChangedListener;
import com.tortadex.lib_base.widgt.seekbar.RangeSeekBar;
import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.MusicAlbumAdapter;
import com.tortadex.module_edit.databinding.MainMusicAlbumActivityBinding;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

@Route(path = "/product/music_album")
public class MusicAlbumActivity extends BaseActivity<MainMusicAlbumActivityBinding, MusicAlbumViewModel> {

    /**
     * Sent when opening the detail page and matched in onActivityResult to pick up its result.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Static, so it is shared by every instance of this activity; it holds the playback poller
     * that startCountDown creates and stopCountDown cancels and clears.
     */
    private static Timer mTimer;
    /**
     * Page-load timeout from startCountDownTimer; cancelled once loading succeeds or fails, and in
     * onDestroy.
     */
    private CountDownTimer timer;
    /**
     * False until the first check of the play control after a music becomes current; that first
     * check seeks to the range start instead of resuming. Reset to false whenever mCurrentMusic
     * changes.
     */
    private boolean mUserControlSwitch = false;
    /**
     * Set on thumb release to whether the left thumb was the one dragged.
     */
    private boolean mBeginToLeft = true;

    private MusicAlbumAdapter mMusicAlbumAdapter;

    @Override
    public void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏使用深色文字图标风格
        StatusBarUtil.setStatusBarDarkTheme(this, true);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_music_album_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public void initData() {
        super.initData();
        // Without extras there is no task to edit, so the page closes at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        // The TaskInfo must be stored before verifyInfo and getPageData, and before any listener
        // reads viewModel.mTaskInfo.
        viewModel.mTaskInfo = bundle.getParcelable("music_task_info");
        verifyInfo(viewModel.mTaskInfo);
        viewModel.getPageData();
        binding.fragmentPageLayout.showLoadingView();
        // Started before initUI so a slow or stalled page load ends in the fail view after 30
        // seconds.
        startCountDownTimer();
        initUI();
    }

    /**
     * Closes the page when the task, its project file or that file's attrs are null;
     * exchangeTaskInfo and the category click listener dereference this chain without further
     * checks.
     */
    private void verifyInfo(TaskInfo taskInfo) {
        if (taskInfo == null
                || taskInfo.getProject_file() == null
                || taskInfo.getProject_file().getAttrs() == null) {
            // 信息不完整，则退出该页面
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        WxBehaviorLog.getInstance().uploadLogRecord("click_musicLibraryPage_back");
        // exitWithSaveInfo runs only when default music is selected now but the page did not begin
        // with it; in every case the page then closes with the reverse slide.
        if (viewModel.mIsDefaultMusic.get()) {
            if (!viewModel.bBeginWithDefault) {
                viewModel.exitWithSaveInfo();
            }
        }
        finish();
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    /**
     * Needs a network connection, otherwise shows a toast and stops. It logs a my-music,
     * local-music or style event (the style event carries the tag id), then opens the detail page
     * with tag id, title, theme id and task id, asking for a result so the choice comes back
     * through onActivityResult.
     */
    private MusicAlbumAdapter.OnMusicAlbumClickListener mMusicAlbumClickListener = model -> {
        if (!NetWorkUtil.isNetConnect(getApplicationContext())) {
            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.current_no_exception);
            return;
        }

        if (model.getTag_id() == Constant.MusicExtra.MUSIC_MY_TAG_ID) {
            WxBehaviorLog.getInstance().uploadLogRecord("click_musicLibraryPage_myMusic");
        } else if (model.getTag_id() == Constant.MusicExtra.MUSIC_LOCAL_TAG_ID) {
            WxBehaviorLog.getInstance().uploadLogRecord("click_musicLibraryPage_localMusic");
        } else {
            Map<String, String> behaviorLogParam = new HashMap<>();
            behaviorLogParam.put("__musicStyle__", String.valueOf(model.getTag_id()));
            WxBehaviorLog.getInstance().uploadLogRecord("click_musicLibraryPage_musicStyle", behaviorLogParam);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("music_tag_id", model.getTag_id());
        bundle.putString("music_type", model.getTitle());
        bundle.putInt("music_theme_id", viewModel.mTaskInfo.getTheme_id());
        bundle.putString("music_task_id", viewModel.mTaskInfo.getTask_id());
        ARouter.getInstance().build("/product/music_detail")
                .with(bundle)
                .withTransition(R.anim.translate_right_in, R.anim.no_change)
                .navigation(this, REQUEST_CODE);
    };

    /**
     * Play/pause toggle; nothing happens while the player is null. Checking starts the poller and,
     * on the first check for a new music, calls initBeginValue, whose seek completion starts
     * playback. Later checks resume only if paused. Unchecking pauses and stops the poller only
     * while playing.
     */
    private CompoundButton.OnCheckedChangeListener myCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (androidMediaPlayer != null) {
                if (isChecked) {
                    startCountDown();
                    if (mUserControlSwitch) {
                        if (!androidMediaPlayer.isPlaying()) {
                            androidMediaPlayer.start();
                        }
                    } else {
                        // 首次播放时设置初始时间段范围
                        initBeginValue();
                        binding.cbMusicControl.setClickable(true);
                        mUserControlSwitch = true;
                    }
                } else {
                    if (androidMediaPlayer.isPlaying()) {
                        stopCountDown();
                        androidMediaPlayer.pause();
                    }
                }
                // Keeps the screen awake only while the control is checked, that is, while preview
                // playback is meant to run.
                binding.cbMusicControl.setKeepScreenOn(isChecked);
            }
        }
    };

    private OnRangeChangedListener mOnRangeChangedListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
            // A drag by the user recomputes the start and end seconds from the thumbs; a change
            // made in code only repositions the labels from the times already stored.
            if (isFromUser) {
                initRangeChangedThumbValue(min, max);
            } else {
                initInitializeThumbValue(min, max);
            }
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            // Playback stops while a thumb is dragged; the seek on release restarts it through the
            // seek-complete listener.
            androidMediaPlayer.pause();
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            // Warns when the selected span is 10 seconds or less.
            if (viewModel.mEndTime - viewModel.mStartTime <= 10) {
                ToastUtil.showAtCenter(getApplicationContext(), R.string.product_music_limit);
            }
            mBeginToLeft = isLeft;
            // Left thumb seeks to the start; right thumb seeks 5 seconds before the end so the
            // tail of the range is heard, or to the start when end is 5 or less. Example: start
            // 20, end 48, right thumb gives seekTo(43000).
            androidMediaPlayer.seekTo((isLeft ? viewModel.mStartTime : viewModel.mEndTime > 5 ? viewModel.mEndTime - 5 : viewModel.mStartTime) * 1000);
        }
    };

    private void initUI() {

        binding.rsbCut.getLeftSeekBar().setThumbDrawableId(R.mipmap.musiccontrolleft);
        binding.rsbCut.getRightSeekBar().setThumbDrawableId(R.mipmap.musiccontrolright);
        // The adapter holds viewModel.mAlbumModelList, so later loads only need
        // notifyDataSetChanged.
        mMusicAlbumAdapter = new MusicAlbumAdapter(viewModel.mAlbumModelList, getApplication(), getLayoutInflater());
        mMusicAlbumAdapter.setOnMusicAlbumClickListener(mMusicAlbumClickListener);

        // 设置gridlayoutmanager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);

        binding.rvProductMusicAlbum.setLayoutManager(gridLayoutManager);
        // Item animations are turned off.
        binding.rvProductMusicAlbum.setItemAnimator(null);
        binding.rvProductMusicAlbum.setAdapter(mMusicAlbumAdapter);

        int space1 = UiUtil.dip2px(this, 11);
        int space2 = UiUtil.dip2px(this, 16);
        // Spacing of 11 dp and 16 dp, converted to pixels for this screen.
        binding.rvProductMusicAlbum.addItemDecoration(new SpacesItemDecoration(space1, space2));

        binding.cbMusicControl.setOnCheckedChangeListener(myCheckedChangeListener);

        binding.rsbCut.setOnRangeChangedListener(mOnRangeChangedListener);

        // Retry from the fail view shows loading again and reloads the page data.
        binding.fragmentPageLayout.setOnPageLoadLayoutListener(() -> {
            binding.fragmentPageLayout.showLoadingView();
            viewModel.getPageData();
        });

        // Must exist before the load-status observer calls initAudioPlayer; it is reused through
        // reset for each music and released in onDestroy.
        androidMediaPlayer = new MediaPlayer();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        viewModel.mPageloadStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // On success the loading cover is hidden, the timeout cancelled and the grid
                // redrawn from the list the view model filled; on failure the fail view is shown
                // and the timeout cancelled.
                if (viewModel.mPageloadStatus.get() == MusicAlbumViewModel.PAGELOAD_STATUS_SUCCEED) {
                    binding.fragmentPageLayout.hideAll();
                    stopCountDownTimer();
                    mMusicAlbumAdapter.notifyDataSetChanged();
                } else if (viewModel.mPageloadStatus.get() == MusicAlbumViewModel.PAGELOAD_STATUS_FAILED) {
                    binding.fragmentPageLayout.showFailView();
                    stopCountDownTimer();
                }
            }
        });

        // ING starts async preparation and shows the spinner; the player listeners later set
        // SUCCEED or FAILED, which re-enters this callback and switches the panels.
        viewModel.mCurrentMusicLoadStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.mCurrentMusicLoadStatus.get() == MusicAlbumViewModel.MUSICINFO_STATUS_ING) {
                    // 试听资源加载完成
                    initAudioPlayer(Objects.requireNonNull(viewModel.mCurrentMusic.get()).getMusic_url());
                    setMusicInfoLoadingStatus();
                } else if (viewModel.mCurrentMusicLoadStatus.get() == MusicAlbumViewModel.MUSICINFO_STATUS_SUCCEED) {
                    // 资源播放成功
                    setMusicInfoSucceedStatus();
                } else if (viewModel.mCurrentMusicLoadStatus.get() == MusicAlbumViewModel.MUSICINFO_STATUS_FAILED) {
                    // 资源播放失败
                    setMusicInfoFailStatus();
                } else if (viewModel.mCurrentMusicLoadStatus.get() == MusicAlbumViewModel.MUSICINFO_STATUS_NORMAL) {
                    // 正常状态
                    setMusicInfoNormalStatus();
                }
            }
        });

        // Runs whenever the view model sets a new current music: playback stops, the labels and
        // cover are filled, and the play control is made unclickable until the first play, with
        // mUserControlSwitch reset.
        viewModel.mCurrentMusic.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {

                if (androidMediaPlayer != null) {
                    androidMediaPlayer.stop();
                }
                // 初始化标题/图片/音乐文件
                binding.tvMusicName.setText(Objects.requireNonNull(viewModel.mCurrentMusic.get()).getTitle());
                // Duration is held in seconds, so it is multiplied by 1000 for formatting.
                binding.tvMusicTime.setText(Util.formatDuring2(Objects.requireNonNull(viewModel.mCurrentMusic.get()).getDuration() * 1000L));
                binding.tvMusicAuthor.setText(Objects.requireNonNull(viewModel.mCurrentMusic.get()).getAuthor());
                binding.cbMusicControl.setVisibility(View.VISIBLE);
                Glide.with(getApplication())
                        .load(Objects.requireNonNull(viewModel.mCurrentMusic.get()).getImage_url())
                        .placeholder(R.mipmap.defaultmusiccover)
                        .into(binding.ivMusicBg);

                binding.cbMusicControl.setClickable(false);
                mUserControlSwitch = false;

                // 判断音频时长是否小于 10s
                if (Objects.requireNonNull(viewModel.mCurrentMusic.get()).getDuration() < 10) {
                    // Under 10 seconds the third argument is the whole bar; otherwise it is 10
                    // seconds as a percent of the duration. Example: a 50 s track gives 10 / 50 *
                    // 100 = 20.
                    binding.rsbCut.setRange(0, 100, 100);
                } else {
                    binding.rsbCut.setRange(0, 100, ((10f / Objects.requireNonNull(viewModel.mCurrentMusic.get()).getDuration()) * 100));
                }
            }
        });
    }

    /**
     * Shown while the preview source prepares: spinner on, cut panel, use button and play control
     * hidden, detail area not clickable.
     */
    private void setMusicInfoLoadingStatus() {
        binding.pvMusicLoading.setVisibility(View.VISIBLE);
        binding.rlMusicCut.setVisibility(View.GONE);
        binding.llMusicUse.setVisibility(View.GONE);
        binding.cbMusicControl.setVisibility(View.GONE);
        binding.pvMusicLoading.startAnim();
        binding.rlMusicDetail.setClickable(false);
    }

    /**
     * Checking the control here fires the checked listener, which on the first play seeks to the
     * range start and starts playback.
     */
    private void setMusicInfoSucceedStatus() {
        binding.pvMusicLoading.setVisibility(View.GONE);
        binding.rlMusicCut.setVisibility(View.VISIBLE);
        binding.llMusicUse.setVisibility(View.VISIBLE);
        binding.cbMusicControl.setVisibility(View.VISIBLE);
        binding.pvMusicLoading.stopAnim();
        binding.cbMusicControl.setChecked(true);
        binding.rlMusicDetail.setClickable(true);

        // 用随机值填充音频波形显示
        for (int i = 0; i < 200; i++) {
            Random rd = new Random();
            binding.waveView.putValue(rd.nextInt(100));
        }

        binding.cbMusicControl.setClickable(true);
    }

    /**
     * Hides the cut panel, use button and play control and stops the spinner, leaving the detail
     * area clickable.
     */
    private void setMusicInfoFailStatus() {
        binding.rlMusicCut.setVisibility(View.GONE);
        binding.llMusicUse.setVisibility(View.GONE);
        binding.cbMusicControl.setVisibility(View.GONE);
        binding.pvMusicLoading.setVisibility(View.GONE);
        binding.pvMusicLoading.stopAnim();
        binding.rlMusicDetail.setClickable(true);
    }

    /**
     * Unchecking the control fires the checked listener, which pauses playback and stops the
     * poller if audio is playing.
     */
    private void setMusicInfoNormalStatus() {
        binding.rlMusicDetail.setClickable(true);
        binding.cbMusicControl.setChecked(false);
        binding.cbMusicControl.setClickable(false);
        binding.pvMusicLoading.setVisibility(View.GONE);
        binding.rlMusicCut.setVisibility(View.GONE);
        binding.llMusicUse.setVisibility(View.GONE);
        binding.cbMusicControl.setVisibility(View.VISIBLE);
        binding.pvMusicLoading.stopAnim();
    }

    /**
     * Single player for every preview; set up in initUI and released in onDestroy.
     */
    private MediaPlayer androidMediaPlayer;

    private void initAudioPlayer(String url) {
        // An empty URL returns with the load status left unchanged, so the loading view stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            androidMediaPlayer.reset();
            androidMediaPlayer.setDataSource(url);
            // Preparation is async; the listeners set next report the result through
            // mCurrentMusicLoadStatus.
            androidMediaPlayer.prepareAsync();

            androidMediaPlayer.setOnPreparedListener(mp -> viewModel.mCurrentMusicLoadStatus.set(MusicAlbumViewModel.MUSICINFO_STATUS_SUCCEED));

            // On error the status becomes FAILED and a toast is shown; returning false leaves the
            // player to its default error handling.
            androidMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                viewModel.mCurrentMusicLoadStatus.set(MusicAlbumViewModel.MUSICINFO_STATUS_FAILED);
                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.current_no_exception);
                return false;
            });

            // Every seek, from initBeginValue, a thumb release or the poller's wrap to the start,
            // resumes playback, re-checks the control and moves the progress marker.
            androidMediaPlayer.setOnSeekCompleteListener(mp -> {
                androidMediaPlayer.start();

                if (!binding.cbMusicControl.isChecked()) {
                    binding.cbMusicControl.setChecked(true);
                }
                drawProgressScale();
            });

            // Looping keeps audio going when the range end is the track end.
            androidMediaPlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
            // Posted so it runs after setMusicInfoLoadingStatus() in the status callback.
            HandlerUtil.getMainHandler().post(() -> viewModel.mCurrentMusicLoadStatus.set(MusicAlbumViewModel.MUSICINFO_STATUS_FAILED));
        }
    }

    private void initRangeChangedThumbValue(float min, float max) {
        // Player duration is in milliseconds; dividing by 1000 gives whole seconds. Thumb values
        // are percents. Example: min 25, max 50 on a 120 s track gives start 30 and end 60,
        // truncated to int.
        int musicDuration = androidMediaPlayer.getDuration() / 1000;
        viewModel.mStartTime = (int) ((min / 100) * musicDuration);
        viewModel.mEndTime = (int) ((max / 100) * musicDuration);

        binding.tvThumbLeft.setText(Util.formatDuring2(viewModel.mStartTime * 1000));
        binding.tvThumbRight.setText(Util.formatDuring2(viewModel.mEndTime * 1000));

        initThumbValue(min, max);
    }

    private void initInitializeThumbValue(float min, float max) {
        // Labels come from the stored start and end times, not from the min and max passed in.
        binding.tvThumbLeft.setText(Util.formatDuring2(viewModel.mStartTime * 1000));
        binding.tvThumbRight.setText(Util.formatDuring2(viewModel.mEndTime * 1000));

        initThumbValue(min, max);
    }

    /**
     * Measures each label without limits to get its natural width, then sets leftMargin to
     * fraction * container width - label width * fraction, so a label is left-aligned at 0 and
     * right-aligned at full scale. Example: max progress 100, min 50, width 1000, label 80 gives
     * 500 - 40 = 460.
     */
    private void initThumbValue(float min, float max) {
        int w1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        binding.tvThumbLeft.measure(w1, h1);
        int tvLeftWidth = binding.tvThumbLeft.getMeasuredWidth();

        int w2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        binding.tvThumbRight.measure(w2, h2);
        int tvRightWidth = binding.tvThumbRight.getMeasuredWidth();
        // The width is taken from rlMusicDetail, not from the seek bar.
        int rsbCutWidth = binding.rlMusicDetail.getMeasuredWidth();

        RelativeLayout.LayoutParams leftParam = (RelativeLayout.LayoutParams) binding.tvThumbLeft.getLayoutParams();
        leftParam.leftMargin = (int) (((double) min / binding.rsbCut.getMaxProgress()) * rsbCutWidth
                - ((tvLeftWidth * (double) min / binding.rsbCut.getMaxProgress())));
        leftParam.topMargin = (int) getResources().getDimension(R.dimen.dp_58);
        binding.tvThumbLeft.setLayoutParams(leftParam);

        RelativeLayout.LayoutParams rightParam = (RelativeLayout.LayoutParams) binding.tvThumbRight.getLayoutParams();
        rightParam.leftMargin = (int) (((double) max / binding.rsbCut.getMaxProgress()) * rsbCutWidth
                - ((tvRightWidth * (double) max / binding.rsbCut.getMaxProgress())));
        rightParam.topMargin = (int) getResources().getDimension(R.dimen.dp_58);
        binding.tvThumbRight.setLayoutParams(rightParam);
    }

    /**
     * Called on the first play of a music. It seeks to the stored start, whose completion starts
     * playback, then turns the stored seconds into percents and applies them to the bar.
     */
    private void initBeginValue() {
        androidMediaPlayer.seekTo(viewModel.mStartTime * 1000);

        int musicDuration = androidMediaPlayer.getDuration() / 1000;
        float min = (viewModel.mStartTime / (float) musicDuration) * 100;
        float max = (viewModel.mEndTime / (float) musicDuration) * 100;
        float max10s = 10f / Objects.requireNonNull(viewModel.mCurrentMusic.get()).getDuration() * 100;

        // A start outside 0..100 falls back to 0. The end is raised to at least the 10-second
        // percent and lowered to at most 100. Example: a 200 s track with end 0 gives max10s 5, so
        // max becomes 5.
        min = (min < 0 || min > 100) ? 0 : min;
        max = max < max10s ? max10s : max > 100 ? 100 : max;

        try {
            // Exceptions from setProgress are printed and the bar is left as it was.
            binding.rsbCut.setProgress(min, max);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Any earlier poller is cancelled first, so only one runs. The task runs on the Timer's thread
     * at once and then every second.
     */
    private void startCountDown() {
        stopCountDown();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                drawProgressScale();
                // Once playback reaches the end second it seeks back to the start, so preview
                // loops within the selected range.
                if ((androidMediaPlayer.getCurrentPosition() / 1000) >= (viewModel.mEndTime)) {
                    androidMediaPlayer.seekTo(viewModel.mStartTime * 1000);
                }
            }
        }, 0, 1000);
    }

    /**
     * Posted to the main handler because it is also called from the Timer thread and changes view
     * layout. Margin = position / duration * seek bar width. Example: 30 s of 120 s on an 800 px
     * bar gives 200.
     */
    private void drawProgressScale() {
        HandlerUtil.getMainHandler().post(() -> {

            int w1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            binding.ivThumbProgress.measure(w1, h1);

            int width = binding.rsbCut.getMeasuredWidth();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivThumbProgress.getLayoutParams();
            params.leftMargin = (int) ((androidMediaPlayer.getCurrentPosition() / (double) androidMediaPlayer.getDuration()) * width);
            binding.ivThumbProgress.setLayoutParams(params);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled before the player is released, so the poller stops touching
        // it.
        stopCountDown();
        stopCountDownTimer();
        if (androidMediaPlayer != null) {
            androidMediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (androidMediaPlayer != null) {
            // Unchecking goes through the checked listener, which pauses playback and stops the
            // poller.
            binding.cbMusicControl.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail page are handled; null data means nothing was chosen and
        // this page stays open.
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            // Missing extras default to a 0 to 10 second range. The updated task is returned under
            // "taskinfo" with result code 6, and this page closes too.
            exchangeTaskInfo(data.getIntExtra("startTime", 0), data.getIntExtra("endTime", 10), data.getParcelableExtra("musicDetail"));
            Intent intent = new Intent();
            intent.putExtra("taskinfo", viewModel.mTaskInfo);
            setResult(6, intent);
            finish();
            overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
        }
    }

    /**
     * Writes the chosen music into the task's audio. Default music (flag 1) replaces the audio
     * with a new CustomAudio with an empty value and keeps any existing crop. Any other music sets
     * filename, duration, value and a crop from the given times.
     */
    private void exchangeTaskInfo(int StartTime, int endTime, MusicDetailModel musicDetail) {

        // 判断是否选择的默认音乐
        if (musicDetail.getbDefault_music() == 1) {
            // 选择了使用原声
            AudioCrop audioCrop = null;

            CustomAudio custom_audio = viewModel.mTaskInfo
                    .getProject_file()
                    .getAttrs()
                    .getAudio();
            if (custom_audio != null && custom_audio.getAudio_crop() != null) {
                audioCrop = custom_audio.getAudio_crop();
            }
            custom_audio = new CustomAudio();
            custom_audio.setValue("");
            if (audioCrop != null) {
                custom_audio.setAudio_crop(audioCrop);
            }
            viewModel.mTaskInfo
                    .getProject_file()
                    .getAttrs()
                    .setAudio(custom_audio);
        } else {
            String music_title = musicDetail.getTitle();
            // Only the part before the first "###" becomes the filename; split drops trailing
            // empty strings, so a title made only of separators yields an empty array and nothing
            // is updated.
            String[] arr = music_title.split("###");
            if (arr.length > 0) {
                viewModel.mTaskInfo.getProject_file().getAttrs().getAudio().setFilename(arr[0]);
                viewModel.mTaskInfo.getProject_file().getAttrs().getAudio().setDuration((int) musicDetail.getDuration());
                viewModel.mTaskInfo.getProject_file().getAttrs().getAudio().setValue(musicDetail.getMusic_oss_id());
                // A missing crop is created; an existing one is updated in place.
                if (viewModel.mTaskInfo.getProject_file().getAttrs().getAudio().getAudio_crop() == null) {
                    AudioCrop audioCrop = new AudioCrop();
                    audioCrop.setStart_time(StartTime);
                    audioCrop.setEnd_time(endTime);
                    viewModel.mTaskInfo.getProject_file().getAttrs().getAudio().setAudio_crop(audioCrop);
                } else {
                    viewModel.mTaskInfo.getProject_file().getAttrs().getAudio().getAudio_crop().setStart_time(StartTime);
                    viewModel.mTaskInfo.getProject_file().getAttrs().getAudio().getAudio_crop().setEnd_time(endTime);
                }
            }
        }
    }

    /**
     * 页面加载超时保护：8s 后提示网络状况，30s 未加载成功则显示失败页面
     */
    private void startCountDownTimer() {
        // Counts down 30 s and ticks each second on the main thread.
        timer = new CountDownTimer(30000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null check guards the tick against a timer field that is not set.
                if (timer == null) {
                    return;
                }

                // millisUntilFinished / 1000 truncates, so tick 22 occurs once, about 8 seconds
                // after start.
                long tick = millisUntilFinished / 1000;

                if (tick == 22) {
                    ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.net_status_excp);
                }
            }

            @Override
            public void onFinish() {
                // Time ran out without a load result: the toast is shown and then the fail view.
                ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.network_exception);
                binding.fragmentPageLayout.showFailView();
                stopCountDownTimer();
            }
        };
        timer.start();
    }

    /**
     * cancel leaves the field set; calling it again or after finish has no effect.
     */
    private void stopCountDownTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
