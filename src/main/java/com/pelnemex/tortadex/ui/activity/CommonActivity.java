/*
 * Base activity for the app's screens. It sets light status-bar text on creation and offers start
 * and finish helpers that pair navigation with horizontal slide animations. It also turns a short
 * rightward swipe into finishing the screen. Every touch passes through dispatchTouchEvent, which
 * feeds a VelocityTracker that is created lazily and recycled when a gesture ends and again on
 * destroy. Subclasses call setTouchEnabled(false) to switch the swipe-back gesture off.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.helper.StatusBarHelper;

public class CommonActivity extends AppCompatActivity {

    /**
     * Latest raw screen position during a move, compared against downRawX and downRawY from the
     * gesture's start.
     */
    private float rawX;
    private float rawY;
    private float downRawX;
    private float downRawY;
    private VelocityTracker velocityTracker;
    private boolean touchEnabled = true;

    /**
     * Setting the field to null makes trackVelocity obtain a fresh tracker on the next event, and
     * lets onDestroy tell whether one is still held.
     */
    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Only true changes anything; false leaves the status bar as it is.
     */
    public void setLightStatusBar(boolean light) {
        if (light){
            StatusBarHelper.setStatusBarTextColor(this, true);
        }
    }

    public void setTouchEnabled(boolean enable) {
        this.touchEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, no tracking or swipe check happens, yet the event still reaches super
        // below, so child views keep getting touches.
        if (touchEnabled) {
            trackVelocity(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = ev.getRawX();
                    rawY = ev.getRawY();
                    int moveDistanceX = (int) (rawX - downRawX);
                    int moveDistanceY = (int) (rawY - downRawY);
                    int velocity = getVerticalVelocity();
                    // Swipe-back needs more than 50 px rightward, under 100 px of vertical drift
                    // either way and a vertical speed under 1000 px/s. For example, down at
                    // (100,500) and a move to (180,540) at 600 px/s give dx 80 and dy 40, which
                    // finishes the screen.
                    if (moveDistanceX > 50 && moveDistanceY < 100 && moveDistanceY > -100 && velocity < 1000) {
                        finishWithSlide();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //recycle the velocity tracker.
                    recycleVelocityTracker();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全局状态栏样式为Light
        setLightStatusBar(true);
    }

    @Override
    protected void onDestroy() {
        if (velocityTracker != null) {
            recycleVelocityTracker();
        }
        super.onDestroy();
    }

    private int getVerticalVelocity() {
        // Units of 1000 give pixels per second, and the absolute value makes upward and downward
        // movement compare alike.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getYVelocity());
    }

    public void startActivityWithSlide(Intent intent) {
        if (!isFinishing()) {
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
        }
    }

    public void finishWithSlide() {
        finish();
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    public void startActivityForResultWithSlide(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
    }

    //create the velocity tracker.
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }
}
