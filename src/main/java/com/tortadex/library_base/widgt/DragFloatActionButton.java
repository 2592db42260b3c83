/*
 * A view the user drags around inside its parent. When released, it animates to the parent's left
 * or right edge, and a short, still touch is treated as a click. onMeasure records the parent's
 * size. onTouchEvent uses raw screen coordinates to compute a delta per event, moves the view with
 * layout(), and consumes every event.
 */
package com.tortadex.library_base.widgt;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class DragFloatActionButton extends View
{
    private static final String TAG = "DragFloatActionButton";

    /**
     * Raw coordinates of the previous event, used to turn each MOVE into a delta.
     */
    private int lastX = 0;
    private int lastY = 0;
    int parentWidth;
    int parentHeight;
    int parentLeft;
    int parentRight;
    int parentTop;
    int parentBottom;
    /**
     * Time and raw position of the down, used only to tell a tap from a drag on ACTION_UP.
     */
    private long mDownTime;
    private int mDownX;
    private int mDownY;

    public DragFloatActionButton(Context context)
    {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attr)
    {
        this(context, attr, -1);
    }

    public DragFloatActionButton(Context context, AttributeSet attr, int res)
    {
        super(context, attr, res);
    }

    /**
     * Picks an edge by comparing the current x with half the parent width. With parentWidth 1080,
     * width 100 and x 700, it goes right: xBy(1080 - 100 - 700 = 280) ends at x 980, flush with
     * the right edge. Otherwise x animates to 0. Both paths take 500 ms and slow down as they end.
     */
    private void toSlide(int moveX, int moveY)
    {
        // 拖拽过程中的坐标
        int left = getLeft();
        int right = getRight();
        int top = getTop();
        int bottom = getBottom();

        // 结束时坐标 x
        if (getX() > parentWidth / 2)
        {
            // 靠右跟随
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                    .xBy(parentWidth - getWidth() - getX()).start();
        }
        else
        {
            // 靠左跟随
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent bounds are refreshed on each measure pass. parentWidth and parentHeight bound the
        // drag and choose the snap edge.
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parentHeight = parent.getMeasuredHeight();
            parentWidth = parent.getMeasuredWidth();
            parentLeft = parent.getLeft();
            parentRight = parent.getRight();
            parentTop = parent.getTop();
            parentBottom = parent.getBottom();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重写这个触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();
                mDownX = rawX;
                mDownY = rawY;
                // Stops the parent from taking the gesture over, e.g. a scrolling container, while
                // dragging.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                break;

            case MotionEvent.ACTION_MOVE:
                int offsetX = rawX - lastX;
                int offsetY = rawY - lastY;

                int l = getLeft() + offsetX;
                int r = this.getRight() + offsetX;
                int t = this.getTop() + offsetY;
                int b = this.getBottom() + offsetY;

                // Only the vertical range is clamped. With parentHeight 1920, height 150 and b
                // 2000, it gives t = 1770 and b = 1920. Horizontal position is left free, and the
                // release snap brings the view back to an edge.
                if (t < 0) {
                    t = 0;
                    b = getHeight();
                }
                if (b > parentHeight) {
                    t = parentHeight - getHeight();
                    b = parentHeight;
                }

                // 拖动控件
                layout(l, t, r, b);

                // Updated after each move so the next delta is measured from here.
                lastX = rawX;
                lastY = rawY;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps to an edge but never counts as a click.
                toSlide(rawX, rawY);
                break;

            case MotionEvent.ACTION_UP:
                // 判断状态
                toSlide(rawX, rawY);

                // 点击事件(不超过0.2秒视为点击事件)
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A click needs both conditions: the touch lasted 200 ms or less, and it moved no
                // more than the touch slop on each axis. The snap above runs either way.
                if (System.currentTimeMillis() - mDownTime <= 200
                        && Math.abs(rawX - mDownX) <= touchSlop && Math.abs(rawY - mDownY) <= touchSlop)
                {
                    performClick();
                }
                break;
        }
        // Every event is consumed, so clicks arrive only through performClick.
        return true;
    }
}
