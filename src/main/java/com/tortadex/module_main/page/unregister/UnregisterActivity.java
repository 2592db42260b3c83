/*
 * Account-deletion screen that shows the agreement text with one segment colored and closes itself
 * on a rightward swipe. The segment between the first and second '#' of the string resource is
 * colored, and all '#' marks are removed from the displayed text. Every touch passes through
 * dispatchTouchEvent. That method feeds a velocity tracker which is obtained lazily and recycled
 * on up or cancel, records the down position, and on each move calls finish when the gesture
 * qualifies as a swipe. The agreement checkbox copies its state into the view model's agreeChecked
 * flag, which gates the unregister command, and swaps the button background.
 */
package com.tortadex.module_main.page.unregister;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.tortadex.module_main.R;
import com.melvovan.module_main.databinding.ActivityUnregisterBinding;

import me.goldze.mvvmhabit.base.BaseActivity;
import com.melvovan.module_main.BR;

@Route(path = "/main/unregister")
public class UnregisterActivity extends BaseActivity<ActivityUnregisterBinding, UnregisterViewModel> {
    /**
     * Null until the first touch event and set back to null after each up or cancel, so every
     * gesture starts with a fresh tracker.
     */
    private VelocityTracker velocityTracker;//velocity track
    /**
     * Screen coordinates of the latest ACTION_DOWN; move events measure their distance from here.
     */
    private float downRawX;
    private float downRawY;
    private float rawX;
    private float rawY;

    private int getAbsYVelocity() {

        // Units of 1000 give the velocity in pixels per second, which is the unit of the 1000
        // limit in dispatchTouchEvent.
        velocityTracker.computeCurrentVelocity(1000);
        int vy = (int) velocityTracker.getYVelocity();
        // The absolute value makes upward and downward motion count alike.
        return Math.abs(vy);
    }


    private void setNoticeText() {
        String text = getResources().getString(R.string.key_unregister_notice_agree);
        // Splitting "A#B#C" gives ["A","B","C"]. Without at least one '#' followed by text there
        // are fewer than two items, and the checkbox keeps its layout text.
        String[] items = text.split("#");
        if (items.length < 2) {
            return;
        }
        //去掉标志符
        text = text.replace("#", "");
        // Because every '#' is removed, items[0] and items[1] line up with the cleaned text: for
        // "A#B#C" the span covers 1..2, the "B" in "ABC".
        int start = items[0].length();
        int end = start + items[1].length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        int mTextOfPolicyTextColor = Color.parseColor("#339dff");
        style.setSpan(new ForegroundColorSpan(mTextOfPolicyTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.agreeCheckBox.setText(style);
    }

    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        // Setting the field to null makes addMovementToTracker obtain a new tracker on the next
        // gesture.
        velocityTracker = null;
    }


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_unregister;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        setNoticeText();


    }


    // a horizontal swipe to the right with little vertical movement closes the page
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the switch, so the tracker is never null when getAbsYVelocity or
        // recycleVelocityTracker use it.
        addMovementToTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downRawX = event.getRawX();
                downRawY = event.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:

                rawX = event.getRawX();
                rawY = event.getRawY();

                int distanceX = (int) (rawX - downRawX);
                int distanceY = (int) (rawY - downRawY);
                int absYVelocity = getAbsYVelocity();
                // Only rightward motion counts, since distanceX must be positive. For a down at
                // (100,500) and a move to (160,540), distanceX is 60 and distanceY is 40, so the
                // page closes if the vertical speed is under 1000 px/s.
                if (distanceX > 50 && distanceY < 100 && distanceY > -100 && absYVelocity < 1000) {
                    finish();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            default:
                break;

        }
        // The event is still passed on, so child views get touches even when a swipe closes the
        // page.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            viewModel.agreeChecked.set(isChecked);
            binding.unregisterButton.setBackgroundResource(isChecked ? R.drawable.shape_blue2pink_btn : R.drawable.shape_blue2pink_gray_btn);
        });
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    private void addMovementToTracker(MotionEvent motionEvent) {

        if (velocityTracker == null) {

            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(motionEvent);

    }


}
