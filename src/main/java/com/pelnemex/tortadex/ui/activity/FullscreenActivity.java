/*
 * Plays video in a full-screen window and pauses or resumes it along with the activity lifecycle.
 * onCreate takes the player from VideoPlayer.getPlayer, gives it a receiver group, a fit-parent
 * aspect ratio and the event handler, attaches it to the container and resumes it. The event
 * handler turns player events into closing the screen, flipping orientation or stopping playback.
 * onPause records in wasPlayingBeforePause whether playback can continue, and onResume reads that
 * flag to resume, restart from 0 or do nothing.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelnemex.tortadex.R;

import com.tortadex.lib_base.widgt.player.ReceiverGroupManager;
import com.pelnemex.tortadex.ui.widget.player.VideoPlayer;
import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.tortadex.lib_base.GlobalApplication;

/***
 * 播放片段全屏Activity
 */
public class FullscreenActivity extends CommonActivity {
    private VideoPlayer player;
    private FrameLayout videoContainer;
    private ReceiverGroup controller;

    /**
     * 上一次播放行为，在onPause中保存，在onResume中用于恢复
     */
    private boolean wasPlayingBeforePause = false;

    /**
     * 是否是当前是否是横屏状态
     */
    private boolean isLandscape = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置内容布局
        setContentView(R.layout.activity_fullscreen);
        setTouchEnabled(false);
        //初始化view
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        player = VideoPlayer.getPlayer(GlobalApplication.getAppContext());
        if (player != null) {
            controller = ReceiverGroupManager.get().getLiteReceiverGroup(this);
            // The flag is stored in the receiver group's shared values before the group is handed
            // to the player.
            controller.getGroupValue().putBoolean("controller_top_enable", true);
            //设置事件接收器组
            player.setReceiverGroup(controller);
            //设置播放页面比例为充满父容器
            player.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
            //设置播放器响应事件监听
            player.setEventHandler(playerEventListener);
            player.attachContainer(videoContainer);
            player.resume();
        }
    }

    /**
     * 播放器响应事件监听
     */
    private OnAssistPlayEventHandler playerEventListener = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay eventSource, int eventCode, Bundle bundle) {
            super.onAssistHandle(eventSource, eventCode, bundle);
            // Only codes -100, -104 and -111 are acted on; every other code reaches just the base
            // handler.
            switch (eventCode) {

                case -100:
                    onBackPressed();
                    break;
                // isLandscape starts false, so the first -104 locks landscape and the next locks
                // portrait; the flag follows the last requested orientation, not the device's
                // actual one.
                case -104:
                    //点击横屏切换按钮
                    if (isLandscape) {
                        //是横屏，把屏幕固定竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        //不是横屏，把屏幕固定横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    //切换横竖屏标记
                    isLandscape = !isLandscape;
                    break;
                case -111:
                    player.stop();
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 暂停播放，在回收资源之前保存是否是播放状态
     */
    @Override
    public void onPause() {
        // When getState() returns 6, nothing is paused or stopped and wasPlayingBeforePause keeps
        // its earlier value.
        if (player.getState() == 6) {
            //播放结束的话，不能再暂停
            super.onPause();
            return;
        }
        if (player.isPlaying()) {
            // The flag records canResume() rather than true, so a playing stream that reports it
            // cannot resume is not restarted in onResume either.
            wasPlayingBeforePause = player.canResume();
            player.pause();
        } else {
            wasPlayingBeforePause = false;
            // A player that was not playing is stopped, and the false flag keeps onResume from
            // starting it again.
            player.stop();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (player.getState() == 6) {
            //播放结束的话，不能再播放
            return;
        }
        if (!wasPlayingBeforePause) {
            //之前就没有在播放，返回也不需要恢复播放
            return;
        }
        //恢复播放
        if (player.canResume()) {
            // If the player cannot resume from its paused point, start(0) plays from position 0
            // instead.
            player.resume();
        } else {
            player.start(0);
        }
    }
}
