/*
 * Picker screen that lists music tracks, plays the one the user expands, and returns the chosen
 * track with a start and end trim range. initData copies the intent extras into the view model. It
 * then loads the list either from device music or from the server, guarded by a 30-second timeout
 * countdown. The view model reports each load result through mRefreshOrLoadMoreStatus, which the
 * observer treats as a one-shot event and resets to STATUS_NORMAL. One MediaPlayer is shared by
 * all rows, and a static Timer polls it once a second to redraw progress and loop between the trim
 * points. Applying a track either uploads a local file first through a dialog, or finishes with
 * result code 1.
 */
package com.tortadex.module_edit.page.music.detail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.lib_base.config.Constant;
import com.tortadex.lib_base.decoration.CustomDecoration;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.lib_base.widgt.seekbar.RangeSeekBar;
import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.MusicDetailAdapter;
import com.tortadex.module_edit.databinding.MainMusicListActivityBinding;
import com.tortadex.module_edit.dialog.UploadMusicDialog;
import com.tortadex.module_edit.util.LocalMusicUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

//音乐详情页
@Route(path = "/product/music_detail")
public class MusicDetailActivity extends BaseActivity<MainMusicListActivityBinding, MuiscDetailViewModel> {

    /**
     * Built in initUI over viewModel.mDetailModelList, so list changes must be followed by a
     * notify call on it.
     */
    private MusicDetailAdapter mMusicDetailAdapter;
    /**
     * Index of the row currently expanded for playback, or -1 before the first expand; onFold,
     * onPause, the seek-complete listener and drawProgressScale all target this row.
     */
    private int mPreExpandPos = -1;
    /**
     * Created once in initUI, reset for every newly expanded track in initMediaPlayer, and
     * released in onDestroy.
     */
    private MediaPlayer androidMediaPlayer;
    /**
     * Set from the thumb released last on the range seek bar; true means the left (start) thumb.
     */
    private boolean mBeginToLeft = true;
    /**
     * Load-timeout countdown started before the first server request; every initial-load status
     * cancels it.
     */
    private CountDownTimer timer;
    /**
     * Static, so one polling timer exists per process; startCountDown always cancels the previous
     * one before scheduling a new one.
     */
    private static Timer mTimer;

    @Override
    public void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_music_list_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        // Without extras the activity finishes straight away and never builds its UI.
        Bundle extras = getIntent().getExtras();
        if (null != extras){
            if (extras.containsKey("music_task_id")){
                viewModel.taskId = extras.getString("music_task_id");
            }
            if (extras.containsKey("music_theme_id")){
                viewModel.themeId = extras.getInt("music_theme_id");
            }
            if (extras.containsKey("music_tag_id")){
                viewModel.mTagId = extras.getInt("music_tag_id");
            }

            if (extras.containsKey("music_type")){
                viewModel.mMusicType.set(extras.getString("music_type"));

            }

            // Local tracks are read synchronously, so no loading view or timeout is used; every
            // other tag fetches page 1 from the server.
            if (viewModel.mTagId == Constant.MusicExtra.MUSIC_LOCAL_TAG_ID){
                getMusicListFromLocal();
            }
            else{
                binding.fragmentPageLayout.showLoadingView();
                viewModel.mPagePos = 1;
                startCountDownTimer();
                // These are the same arguments the retry handler in initUI uses for a fresh
                // first-page load.
                viewModel.getMusicListFromServer(true,false);
            }
            // Runs after the request has been issued; the adapter and the player are only created
            // here.
            initUI();
        }
        else
            finish();
    }

    private void getMusicListFromLocal() {
        // Tracks found are appended and LOCAL_STATUS_SUCCEED is posted so the observer refreshes
        // the adapter; a null or empty result shows the no-data view instead.
        List<MusicDetailModel> models = LocalMusicUtil.getmusic();

        // Logged as "1" when no local tracks were found and "0" otherwise.
        int isNull = 1;
        if (models != null &&  models.size() > 0){
            //显示本地音乐数据
            isNull = 0;
            viewModel.mDetailModelList.addAll(models);
            viewModel.mRefreshOrLoadMoreStatus.set(MuiscDetailViewModel.LOCAL_STATUS_SUCCEED);
        }
        else
            //显示空页面提示
            binding.fragmentPageLayout.showNoDataView();

        Map<String,String> params = new HashMap<>();
        params.put("__isNull__", String.valueOf(isNull));
        WxBehaviorLog.getInstance().uploadLogRecord("expose_localMusicPage",params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same slide-out animation as exitSaveWithInfo, so both ways of leaving look alike.
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    //ui初始化
    private void initUI(){
        mMusicDetailAdapter = new MusicDetailAdapter(viewModel.mDetailModelList,getApplication(),getLayoutInflater());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplication(), RecyclerView.VERTICAL,false);
        binding.recyclerViewMusic.setLayoutManager(linearLayoutManager);
        // With no item animator, the frequent payload updates to a single row (progress once a
        // second) redraw without change animations.
        binding.recyclerViewMusic.setItemAnimator(null);
        binding.recyclerViewMusic.setAdapter(mMusicDetailAdapter);
        binding.recyclerViewMusic.addItemDecoration(new CustomDecoration(this,
                DividerItemDecoration.VERTICAL, R.drawable.divider_music,
                UiUtil.dip2px(this,0)));
        // The local list arrives in one piece, so load-more is turned on only for server tags.
        binding.smartRefreshLayout.setEnableLoadMore(viewModel.mTagId != Constant.MusicExtra.MUSIC_LOCAL_TAG_ID);
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(mOnRefreshLoadMoreListener);

        // Retry from the failure view shows the loading view and repeats the first-page request;
        // it does not restart the timeout countdown.
        binding.fragmentPageLayout.setOnPageLoadLayoutListener(() -> {
            binding.fragmentPageLayout.showLoadingView();
            viewModel.getMusicListFromServer(true,false);
        });
        //绑定adapter中控件相应事件
        mMusicDetailAdapter.setOnMusicItemOperateClickListener(mOnMusicItemOperateClickListener);
        //初始化播放器
        androidMediaPlayer = new MediaPlayer();
    }

    //业务相关的观察者绑定
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each status value is handled once and then reset at the end, so the same value can be
        // posted again later.
        viewModel.mRefreshOrLoadMoreStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // A first-page result of success, failure or no-data each ends the timeout
                // countdown; only success refreshes the list.
                if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.INIT_STATUS_SUCCEED){//请求音乐场景数据成功
                    binding.fragmentPageLayout.hideAll();
                    mMusicDetailAdapter.notifyDataSetChanged();
                    stopCountDownTimer();
                }
                else if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.INIT_STATUS_FAILED){//音乐场景数据请求失败
                    binding.fragmentPageLayout.showFailView();
                    stopCountDownTimer();
                }
                else if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.INIT_STATUS_NO_DATA){
                    binding.fragmentPageLayout.hideAll();
                    stopCountDownTimer();
                }
                else if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.REFRESH_STATUS_SUCCEED){
                    mMusicDetailAdapter.notifyDataSetChanged();
                    binding.smartRefreshLayout.finishRefresh(true);
                }
                else if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.REFRESH_STATUS_FAILED){
                    binding.smartRefreshLayout.finishRefresh(false);
                }
                else if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.LOADMORE_STATUS_SUCCEED){
                    mMusicDetailAdapter.notifyDataSetChanged();
                    binding.smartRefreshLayout.finishLoadMore(true);
                }
                else if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.LOADMORE_STATUS_FAILED){
                    binding.smartRefreshLayout.finishLoadMore(false);
                }
                else if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.LOADMORE_STATUS_NOMORE){
                    //音乐列表提示没有更多
                    binding.smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                else if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.LOCAL_STATUS_SUCCEED){
                    mMusicDetailAdapter.notifyDataSetChanged();
                }
                else if (viewModel.mRefreshOrLoadMoreStatus.get() == MuiscDetailViewModel.LOCAL_STATUS_NO_DATA){
                    binding.fragmentPageLayout.showNoDataView();
                }
                // Observable fields notify only when the value changes, so without this reset a
                // second identical status would be ignored. This set re-enters the callback once
                // with STATUS_NORMAL.
                viewModel.mRefreshOrLoadMoreStatus.set(MuiscDetailViewModel.STATUS_NORMAL);

            }
        });
    }

    //下拉刷新和上拉加载的回调
    private OnRefreshLoadMoreListener mOnRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // When the view model has banned load-more, the footer is closed at once and no
            // request is sent.
            if (viewModel.mBoolBanLoadMore){
                binding.smartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            viewModel.getMusicListFromServer(false,false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // A pull-to-refresh clears both the footer's no-more state and the ban, so load-more
            // works again afterwards.
            binding.smartRefreshLayout.resetNoMoreData();
            viewModel.mBoolBanLoadMore = false;
            viewModel.getMusicListFromServer(false,true);
        }
    };

    //音乐详情页item点击事件的回调
    private MusicDetailAdapter.OnMusicItemOperateClickListener mOnMusicItemOperateClickListener = new MusicDetailAdapter.OnMusicItemOperateClickListener() {
        @Override
        public void onExpand(int pos, MusicDetailModel musicDetailModel) {
            //设置音乐播放状态以及混剪范围
            WxBehaviorLog.getInstance().uploadLogRecord("playMusic");
            // Only one row is expanded at a time. For example, with row 1 expanded, tapping row 3
            // sets row 1 to status 0 and row 3 to status 2, then stores 3; row 3 moves to status 1
            // once the player is prepared.
            if (mPreExpandPos != -1){
                viewModel.mDetailModelList.get(mPreExpandPos).setMusic_status(0);
                mMusicDetailAdapter.notifyItemChanged(mPreExpandPos);
            }
            viewModel.mDetailModelList.get(pos).setMusic_status(2);
            mMusicDetailAdapter.notifyItemChanged(pos);
            mPreExpandPos = pos;

            // An empty URL leaves the row expanded without playback and without updating
            // mCurrentMusicModel.
            if (TextUtils.isEmpty(musicDetailModel.getMusic_url()) || androidMediaPlayer == null)
                return;
            //将开始时间和结束时间进行初始化
            viewModel.mStartTime = 0;
            // The trim range starts as the whole track, in the same seconds unit the polling loop
            // compares against.
            viewModel.mEndTime = (int) musicDetailModel.getDuration();
            viewModel.mCurrentMusicModel.set(musicDetailModel);
            //进行初始化当前播放音乐的信息
            initMediaPlayer(pos,musicDetailModel);
        }

        //item的折叠点击事件
        @Override
        public void onFold(int pos, MusicDetailModel musicDetailModel) {
            // Collapses the row stored in mPreExpandPos rather than pos, and leaves mPreExpandPos
            // unchanged.
            if (androidMediaPlayer.isPlaying())
                androidMediaPlayer.stop();
            viewModel.mDetailModelList.get(mPreExpandPos).setMusic_status(0);
            mMusicDetailAdapter.notifyItemChanged(mPreExpandPos);
        }

        //item中使用点击事件
        @Override
        public void onApply(int position, MusicDetailModel model) {
            // The source label is "localMusic", "myMusic" or the numeric tag id.
            Map<String,String> musicSource = new HashMap<>();
            if (viewModel.mTagId == Constant.MusicExtra.MUSIC_LOCAL_TAG_ID)
                musicSource.put("__musicSource__","localMusic");
            else if (viewModel.mTagId == Constant.MusicExtra.MUSIC_MY_TAG_ID)
                musicSource.put("__musicSource__","myMusic");
            else
                musicSource.put("__musicSource__",String.valueOf(viewModel.mTagId));
            WxBehaviorLog.getInstance().uploadLogRecord("selectMusic",musicSource);
            // Local tracks must be uploaded before they can be returned. Other tags return
            // mCurrentMusicModel, which is the model last expanded, not the model argument.
            if (viewModel.mTagId == Constant.MusicExtra.MUSIC_LOCAL_TAG_ID){
                if (androidMediaPlayer != null)
                    mMusicDetailAdapter.notifyItemChanged(position,MusicDetailAdapter.PAYLOAD_STATUS_PAUSE);
                //执行本地音乐上传操作
                uploadLocalMusicToCloud(model);
            }else
                exitSaveWithInfo();
        }

        //播放和暂停控制图标点击事件
        @Override
        public void onMusControl(boolean isChecked) {
            //判断播放器是否被释放
            if (androidMediaPlayer == null)
                return;
            // Stored so the seek-complete listener knows whether to resume playback after a seek.
            viewModel.mIsChecked.set(isChecked);
            if (isChecked){
                // The poll timer runs only while the play toggle is on, so range looping and
                // progress drawing stop when the user pauses.
                startCountDown();
                if (!androidMediaPlayer.isPlaying()){
                    androidMediaPlayer.start();
                }
            }else{
                stopCountDown();
                if (androidMediaPlayer.isPlaying()){
                    androidMediaPlayer.pause();
                }
            }
        }

        @Override
        public void onSeekBarRangeChanged(RangeSeekBar rangeSeekBar, float lowerValue, float higherValue, boolean isFromUser) {
            try{
                // Seek-bar values are percentages turned into whole seconds. For example, a
                // 180,000 ms track gives 180; values 25 and 75 give start 45 and end 135.
                int musicDura = androidMediaPlayer.getDuration() / 1000;

                viewModel.mStartTime = (int) (lowerValue / 100 * musicDura);
                viewModel.mEndTime = (int) (higherValue / 100 * musicDura);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Playback is paused while a thumb is dragged; the stop-tracking handler then seeks, and
        // the seek-complete listener resumes playback.
        @Override
        public void onSeekbarStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
            //拖动seekbar时暂停播放，松开后播放器进行seekTo操作
            androidMediaPlayer.pause();
        }
        @Override
        public void onSeekbarStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
            // Releasing the right thumb seeks to 5 seconds before the end so the user hears how
            // the range ends. For example, end 135 seeks to 130,000 ms, while an end of 5 or less
            // seeks to the start instead.
            mBeginToLeft = isLeft;
            if (isLeft)
                androidMediaPlayer.seekTo(viewModel.mStartTime * 1000);
            else
                androidMediaPlayer.seekTo(
                        (viewModel.mEndTime > 5 ? viewModel.mEndTime - 5 : viewModel.mStartTime) * 1000);
        }
    };

    //初始化音乐播放器，主要将需要播放的音乐进行更新信息，并根据不同场景进行音乐控制
    private void initMediaPlayer(int position, MusicDetailModel musicDetailModel) {
       try{
           // reset returns the player to its idle state, which setDataSource needs before a new
           // track can be loaded.
           androidMediaPlayer.reset();
           androidMediaPlayer.setDataSource(musicDetailModel.getMusic_url());
           androidMediaPlayer.prepareAsync();
           androidMediaPlayer.setOnPreparedListener(mp -> {
               // Status 1 marks the row as playing once preparation finishes asynchronously.
               viewModel.mDetailModelList.get(position).setMusic_status(1);
               //进行歌曲的播放
               androidMediaPlayer.start();
               //最后一个item时滚动到列表底部
               if (position == viewModel.mDetailModelList.size() - 1){
                   binding.recyclerViewMusic.scrollToPosition(viewModel.mDetailModelList.size() - 1);
               }
               mMusicDetailAdapter.notifyItemChanged(position);

           });

           //播放异常监听回调
           androidMediaPlayer.setOnErrorListener((mp, what, extra) -> {
               // Returning false reports the error as unhandled.
               return false;
           });
           //设置seek操作完成的回调
           androidMediaPlayer.setOnSeekCompleteListener(mp -> {
               // After a seek, playback resumes only if the play toggle is on; otherwise the row
               // gets the resume payload. Either way, the progress line is redrawn for the new
               // position.
               if (viewModel.mIsChecked.get()){
                   androidMediaPlayer.start();
               }
               else{
                   mMusicDetailAdapter.notifyItemChanged(mPreExpandPos,MusicDetailAdapter.PAYLOAD_STATUS_RESUME);
               }
               //在适当的时间进行线的绘制
               drawProgressScale();
           });
           // Looping restarts the whole track at its end, independently of the poll timer's range
           // loop.
           androidMediaPlayer.setLooping(true);
       }catch(Exception e){
           e.printStackTrace();
           Logger.d(e.getMessage());
           // If loading the source fails, the row collapses to status 0 and a network-exception
           // toast is shown.
           viewModel.mDetailModelList.get(position).setMusic_status(0);
           mMusicDetailAdapter.notifyItemChanged(position);
           ToastUtil.showAtCenter(GlobalApplication.getContext(),R.string.network_exception);
       }
    }

    //返回所选音乐信息并退出当前页面
    private void exitSaveWithInfo() {
        // Requires mCurrentMusicModel to be set, either by onExpand or by a completed upload.
        String music_oss_id = viewModel.mCurrentMusicModel.get().getMusic_oss_id();

        Intent intent = new Intent();
        intent.putExtra("musicDetail",viewModel.mCurrentMusicModel.get());
        intent.putExtra("startTime",viewModel.mStartTime);
        intent.putExtra("endTime",viewModel.mEndTime);
        intent.putExtra("musicOssId", music_oss_id);
        intent.putExtra("filename",viewModel.mCurrentMusicModel.get().getTitle());
        // Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller must
        // check for 1 specifically.
        setResult(1,intent);
        finish();
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }


    private void uploadLocalMusicToCloud(MusicDetailModel musicDetailModel) {
        // Captured before the dialog opens; the success log reports the elapsed time in whole
        // seconds.
        long uploadTime = System.currentTimeMillis();
        UploadMusicDialog uploadMusicDialog = new UploadMusicDialog(this, musicDetailModel,
                        viewModel.taskId,new UploadMusicDialog.UploadDialogCallback() {
            @Override
            public void onCancel() {
                WxBehaviorLog.getInstance().uploadLogRecord("click_musicLibraryPage_localMusic_uploadDialog_cancel");
            }

            @Override
            public void onComplate(MusicDetailModel musicDetailModel) {
                //上传成功后记录当前音乐并退出
                viewModel.mCurrentMusicModel.set(musicDetailModel);
                // The uploaded model replaces the current one before exiting, so the result
                // carries the uploaded model.
                exitSaveWithInfo();
                Map<String,String> dur = new HashMap<>();
                dur.put("__duration__",String.valueOf((System.currentTimeMillis() - uploadTime) / 1000));
                WxBehaviorLog.getInstance().uploadLogRecord("localMusicUploadSuccessfully",dur);
            }
            @Override
            public void onFail() {
                Map<String,String> cause = new HashMap<>();
                cause.put("__causeOfFailure__","netError");
                WxBehaviorLog.getInstance().uploadLogRecord("localMusicUploadFailed",cause);
            }
            @Override
            public void onRetry() {

            }
        });
        uploadMusicDialog.show();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared and startCountDown
     * creates a fresh one.
     */
    private void stopCountDown() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void startCountDown() {
        stopCountDown();
        mTimer = new Timer();
        // The task runs on the Timer's background thread right away and then every 1000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (androidMediaPlayer == null )
                        return;
                    if (androidMediaPlayer.isPlaying()){
                        drawProgressScale();
                        // Keeps playback inside the trim range. For example, with start 45 and end
                        // 135, reaching 135 s seeks back to 45 s.
                        if (androidMediaPlayer.getCurrentPosition() / 1000 >= viewModel.mEndTime){
                            androidMediaPlayer.seekTo(viewModel.mStartTime * 1000);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 0,1000);
    }

    //进行线的绘制
    private void drawProgressScale() {
        // Posted to the main thread because the timer task calls this from a background thread,
        // and RecyclerView updates must run on the main thread.
        HandlerUtil.getMainHandler().post(() -> {
            try{
                // Fraction of the track played, from 0 to 1. For example, 45,000 ms of 180,000 ms
                // gives 0.25.
                float progress = (float) androidMediaPlayer.getCurrentPosition() / androidMediaPlayer.getDuration();

                // The progress holder is created the first time it is needed for the row; after
                // that the existing one is updated.
                if (viewModel.mDetailModelList.get(mPreExpandPos).getDaoBean() == null){
                    MusicDetailModel.MusicDaoBean musicDaoBean = new MusicDetailModel.MusicDaoBean();
                    musicDaoBean.setCurrent_value(progress);
                    viewModel.mDetailModelList.get(mPreExpandPos).setDaoBean(musicDaoBean);
                }
                else
                    viewModel.mDetailModelList.get(mPreExpandPos).getDaoBean().setCurrent_value(progress);
                //刷新播放进度
                mMusicDetailAdapter.notifyItemChanged(mPreExpandPos,MusicDetailAdapter.PAYLOAD_STATUS_PROGRESS);
            }catch (Exception e){
                e.printStackTrace();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll timer is cancelled before the player is released, so its task stops calling the
        // player.
        stopCountDown();
        if (null != androidMediaPlayer){
            androidMediaPlayer.release();
        }
        stopCountDownTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the pause payload to the expanded row; the player itself is not paused here.
        if (androidMediaPlayer != null)
            mMusicDetailAdapter.notifyItemChanged(mPreExpandPos, MusicDetailAdapter.PAYLOAD_STATUS_PAUSE);
    }

    private void startCountDownTimer(){
        //第二个参数为倒计时间隔，设置越小回调越频繁，单位也是毫秒
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timer != null){
                    // With 22 seconds left, about 8 seconds into the load, a slow-network toast is
                    // shown once.
                    if (millisUntilFinished / 1000 == 22){
                        ToastUtil.showAtCenter(GlobalApplication.getContext(),R.string.net_status_excp);
                    }
                }
            }
            @Override
            public void onFinish() {
                // When the timeout runs out, a network-exception toast and the failure view are
                // shown, and that view's retry can reload the list.
                ToastUtil.showAtCenter(GlobalApplication.getContext(),R.string.network_exception);
                binding.fragmentPageLayout.showFailView();
                stopCountDownTimer();
            }
        };
        timer.start();
    }

    //停止加载超时倒计时
    private void stopCountDownTimer(){
        // The field is not cleared, so a later startCountDownTimer simply replaces it.
        if (null != timer){
            timer.cancel();
        }
    }
}
