/*
 * Implements a view that the user drags vertically inside its parent by calling layout() with
 * shifted bounds on each move. On release or cancel it glides to the parent's left or right edge,
 * chosen by the half its left edge lies in. A short touch that barely moved is turned into a
 * click. The parent's size is cached in onMeasure and used both to clamp moves and to pick the
 * target edge.
 */
package com.tortadex.lib_base.widgt;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class DragFloatActionButton extends View {
    private static final String TAG = "DragFloatActionButton";

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Refreshed from the parent on each onMeasure. Only parentHeight and parentWidth are read by
     * the drag and slide code.
     */
    int parentHeight;
    int parentWidth;
    int parentLeft;
    int parentRight;
    int parentTop;
    int parentBottom;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getParent() != null) {
            ViewGroup v = (ViewGroup) getParent();
            parentHeight = v.getMeasuredHeight();
            parentWidth = v.getMeasuredWidth();

            //其实也不用这么多了，因为只能拖动到父亲里面
            parentLeft = v.getLeft();
            parentRight = v.getRight();
            parentTop = v.getTop();
            parentBottom = v.getBottom();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int lastX = 0;
    private int lastY = 0;
    private long mDownTime;
    private int mDownX;
    private int mDownY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Raw screen coordinates are used so the deltas are not thrown off by the view moving
        // under the finger.
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();
                mDownX = touchX;
                mDownY = touchY;
                // Stops the parent, for example a scrolling container, from intercepting once this
                // view has the DOWN.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = touchX;
                lastY = touchY;
                break;

            case MotionEvent.ACTION_MOVE:
                //计算手指移动了多少
                int deltaX = touchX - lastX;
                int deltaY = touchY - lastY;
                //确定子view在父容器中的位置
                int left = this.getLeft() + deltaX;
                int right = this.getRight() + deltaX;
                int top = this.getTop() + deltaY;
                int bottom = this.getBottom() + deltaY;
                //不允许出parent
                if (top < 0) {
                    top = 0;
                    bottom = top + this.getHeight();
                }
                if (bottom > parentHeight) {
                    bottom = parentHeight;
                    top = bottom - this.getHeight();
                }
                //修改view在父容器中的位置
                layout(left, top, right, bottom);
                //记录xy值
                lastX = touchX;
                lastY = touchY;
                break;
            case MotionEvent.ACTION_CANCEL:
                toSlide(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:

                toSlide(touchX, touchY);

                // The gesture counts as a click if the press lasted at most 200 ms and neither
                // axis moved more than the system touch slop from the DOWN point. toSlide has
                // already run by then.
                long upDiff = System.currentTimeMillis() - mDownTime;
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (upDiff <= 200 && Math.abs(touchX - mDownX) <= touchSlop
                        && Math.abs(touchY - mDownY) <= touchSlop) {
                    performClick();
                }
                break;
            default:
                break;
        }

        // Returning true for every action keeps all events of the gesture coming to this view.
        return true;
    }

    private void toSlide(int touchX, int touchY) {
        int left = (int) getX();
        int right = getRight();
        int top = getTop();
        int bottom = getBottom();
        // Example: parentWidth 1080 and a 150 px view at x=600. Since 600 > 540, xBy moves it by
        // 1080-150-600 = 330 to x=930, flush right. Otherwise x animates to 0. Both paths take 500
        // ms and decelerate.
        if (left > parentWidth / 2) {
            //靠右了
            this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                    .xBy(parentWidth - getWidth() - getX())
                    .start();

        } else {
            //靠左
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500).start();
        }
    }
}
