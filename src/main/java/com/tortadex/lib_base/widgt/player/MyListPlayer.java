/*
 * Process-wide list player kept as a lazily created singleton that holds a crop window, the
 * playing page index, a weak link to the host activity and two listeners. Crop values given in
 * seconds are stored in milliseconds, and the left bound becomes the start position of every data
 * source set. Retries from the relation assist go through only while the attached activity is on
 * top. Selected receiver events are forwarded to the handle listener, and destroy drops the
 * singleton so the next get() builds a fresh player.
 */
package com.tortadex.lib_base.widgt.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.util.PlayerUtil;

import java.lang.ref.WeakReference;

public class MyListPlayer extends BSPlayer {
    private static MyListPlayer instance;
    private MyCallback myCallback;
    /**
     * Stays -1 until setPlayPageIndex is called.
     */
    private int mPlayPageIndex = -1;
    private int leftProgress = 0;
    /**
     * Crop bounds in milliseconds; the defaults give a window from 0 to 5000 ms.
     */
    private int rightProgress = 5000;
    /**
     * Weak so the long-lived singleton does not hold on to the activity; the referent may already
     * be gone when a retry arrives.
     */
    private WeakReference<Activity> mActivityRefer;
    private OnHandleListener onHandleListener;

    private MyListPlayer() {
    }

    public void setMyCallback(MyCallback myCallback) {
        this.myCallback = myCallback;
    }


    @Override
    protected MyRelationAssist onCreateRelationAssist() {
        MyRelationAssist relationAssist = new MyRelationAssist(GlobalApplication.getContext());
        relationAssist.setEventAssistHandler(new OnAssistPlayEventHandler() {

            @Override
            public void requestRetry(AssistPlay player, Bundle args) {
                // Only retry while the attached activity is in the foreground
                Activity activity = mActivityRefer != null ? mActivityRefer.get() : null;
                if (PlayerUtil.isTopActivity(activity)) {
                    super.requestRetry(player, args);
                }
            }
        });
        return relationAssist;
    }


    /**
     * The old reference is cleared before being replaced, so only the latest activity gates
     * retries.
     */
    public void attachActivity(Activity activity) {
        clearActivityRefer();
        mActivityRefer = new WeakReference<Activity>(activity);
    }

    private void clearActivityRefer() {
        if (mActivityRefer != null) {
            mActivityRefer.clear();
        }
    }


    public void setOnHandleListener(OnHandleListener onHandleListener) {
        this.onHandleListener = onHandleListener;
    }


    /**
     * Double-checked locking: the outer check skips the lock once the player exists, and the inner
     * one stops two threads that both saw null from each creating a player.
     */
    public static MyListPlayer get() {
        if (instance == null) {
            synchronized (MyListPlayer.class) {
                if (instance == null) {
                    instance = new MyListPlayer();
                }
            }
        }
        return instance;
    }

    // Seconds to milliseconds
    public void setVideoCrop(int leftProgress, int rightProgress) {
        this.leftProgress = leftProgress * 1000;
        this.rightProgress = rightProgress * 1000;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }


    public int getPlayPageIndex() {
        return mPlayPageIndex;
    }

    public void setPlayPageIndex(int mPlayPageIndex) {
        this.mPlayPageIndex = mPlayPageIndex;
    }

    public int getMaxDuration() {
        return instance.getDuration();
    }


    @Override
    protected void onInit() {

    }

    /**
     * The lite receiver group is set only when none exists, so later calls keep the current group.
     * Orientation 2 then removes the receiver keyed gesture_cover.
     */
    public void setReceiverConfigState(Context context, int orientation) {

        if (getReceiverGroup() == null) {
            setReceiverGroup(ReceiverGroupManager.get().getLiteReceiverGroup(context));
        }
        if (orientation == 2) {
            removeReceiver("gesture_cover");
        }

    }

    /**
     * Only event -99018 is handled, and it notifies the callback if one is set.
     */
    @Override
    protected void onCallBackPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99018:
                if (myCallback != null)
                    myCallback.onPrepared();

                break;
        }
    }

    @Override
    protected void onCallBackErrorEvent(int eventCode, Bundle bundle) {

    }

    /**
     * -111 resets the player, and -104 and -100 go to the handle listener when one is set; other
     * codes are ignored.
     */
    @Override
    protected void onCallBackReceiverEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -111:
                reset();
                break;
            case -104:
                if (onHandleListener != null) {
                    onHandleListener.onToggleScreen();
                }

                break;
            case -100:
                if (onHandleListener != null) {
                    onHandleListener.onBack();
                }


        }

    }

    /**
     * Every data source starts at the left crop bound, for example 2000 ms after setVideoCrop(2,
     * 7).
     */
    @Override
    protected void onSetDataSource(DataSource dataSource) {
        dataSource.setStartPos(leftProgress);

    }


    /**
     * After super.destroy the activity link, the singleton and the handle listener are cleared, so
     * get() creates a new instance next time. The callback set through setMyCallback stays on this
     * old object.
     */
    @Override
    public void destroy() {
        super.destroy();
        clearActivityRefer();
        instance = null;
        onHandleListener = null;
    }

    public interface MyCallback {
        void onPrepared();
    }

}
