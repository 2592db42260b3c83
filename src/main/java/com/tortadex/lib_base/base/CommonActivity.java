/*
 * Base activity that asks for black status-bar text on creation, offers helpers that open and
 * close screens with slide animations, and closes itself when the user drags right with little
 * vertical drift. dispatchTouchEvent sees each touch before any child view. While swipe-back is
 * on, it records where the gesture went down and feeds every event to one VelocityTracker that the
 * whole activity shares. On each move it checks the offset and vertical speed against the
 * constants. The tracker is created on the first event of a gesture and released on up, cancel or
 * destroy.
 */
package com.tortadex.lib_base.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.appcompat.app.AppCompatActivity;

import com.tortadex.lib_base.helper.StatusBarHelper;
import com.melvovan.lib_base.R;

public class CommonActivity extends AppCompatActivity {

    private boolean isSwipeBack = true; //是否允许滑动返回

    private float xDown;  //手势按下X
    private float xMove;  //手势移动

    private float yDown;  //手势按下Y
    private float yMove;  //手势移动

    private VelocityTracker mVelocityTracker;  //追踪滑动事务

    private static final int XDISTANCE_MIN = 50;  //X轴滑动最小距离
    private static final int YDISTANCE_MIN = 100;  //Y轴滑动最大偏移，防止斜滑
    private static final int YSPEED_MIN = 1000;  //Y轴速度上限

    private GestureDetector mDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass that calls super.onCreate gets black status-bar text from StatusBarHelper
        // unless it changes it afterward.
        setDefaultStatusBar(true);
    }

    @Override
    protected void onDestroy() {
        // A gesture that never reached ACTION_UP or ACTION_CANCEL leaves the tracker allocated, so
        // it is released here before the activity goes away.
        if (mVelocityTracker != null) {
            recycleVelocityTracker();
        }
        super.onDestroy();
    }

    /**
     * 设置默认状态栏字体颜色
     */
    public void setDefaultStatusBar(boolean isBlack) {
        // Only true has an effect; false leaves the status bar as it is.
        if (isBlack) {
            StatusBarHelper.setStatusBarTextColor(this, true);
        }
    }

    /**
     * 带滑动切换动画启动切换动画
     *
     * @param intent 要启动的意图
     */
    public void startActivityWithAnimation(Intent intent) {
        if (!isFinishing()) {
            startActivity(intent);
            // The override must follow startActivity at once to apply to this launch: the new
            // screen slides in from the right while this one leaves to the left.
            overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
        }
    }

    /**
     * 带动画结束当前页面
     */
    public void finishWithAnimation() {
        finish();
        // Mirror of the launch pairing, so closing looks like sliding back to the previous screen.
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    /**
     * 带动画切换启动意图，可以获得返回参数
     */
    public void startActivityForResultWithAnimation(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
    }

    /**
     * 是否允许滑动返回(默认允许)
     */
    public void setSwipeBack(boolean swipeBack) {
        isSwipeBack = swipeBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (isSwipeBack) {
            // Every event of the gesture, the down included, goes into the tracker, so the speed
            // read on a move covers the path so far.
            createVelocityTracker(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    xDown = ev.getRawX();
                    yDown = ev.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    xMove = ev.getRawX();
                    yMove = ev.getRawY();

                    //滑动距离
                    int distanceX = (int) (xMove - xDown);
                    // Example: down at (100, 500), move to (160, 540) gives distanceX 60 and
                    // distanceY 40; 60 exceeds 50 and 40 lies within ±100, so with a vertical
                    // speed under 1000 px/s the activity finishes. A leftward drag gives a
                    // negative distanceX and never qualifies.
                    int distanceY = (int) (yMove - yDown);

                    //获取瞬时速度
                    int ySpeed = getScrollVelocity();

                    //关闭Activity需满足条件:X轴方向移动距离大于一定值，Y轴偏移不能过大，且Y轴速度小于一定值。
                    if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN
                            && distanceY > -YDISTANCE_MIN && ySpeed < YSPEED_MIN) {
                        //结束Activity
                        finishWithAnimation();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // The tracker is not null here because createVelocityTracker already ran in
                    // this same call.
                    recycleVelocityTracker();
                    break;
                }
            }
        }
        // The event is passed on in every case, so child views keep receiving touches while
        // swipe-back is enabled.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取VelocityTracker实例
     */
    private void createVelocityTracker(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /**
     * 回收VelocityTracker实例
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 获取Y方向滑动速度
     */
    private int getScrollVelocity() {
        // Units of 1000 give pixels per second, the scale of YSPEED_MIN; taking the absolute value
        // lets upward and downward motion share one limit.
        mVelocityTracker.computeCurrentVelocity(1000);  //1000ms时间内滑动的像素值
        return Math.abs((int) mVelocityTracker.getYVelocity());
    }


}
