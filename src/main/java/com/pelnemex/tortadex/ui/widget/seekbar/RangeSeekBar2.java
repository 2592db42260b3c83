/*
 * Draws a horizontal time track with a fixed-width window between two thumb bitmaps, and lets the
 * user slide that window to choose where a cut of mCutTime milliseconds starts within mTotalTime.
 * The window's position is held in mCurValue: the left thumb's centre as a fraction of the track
 * width. Touch input keeps mCurValue between 0 and getMaxRightValue(), and onDraw draws any
 * out-of-range value at the nearer limit. Geometry and paints are built lazily on the first onDraw
 * after layout, or after a time setter clears isInit. A touch either drags the window or jumps its
 * left edge to the tapped x, both through trackTouchEvent, which reports the left edge in
 * milliseconds to the presenter.
 */
package com.pelnemex.tortadex.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.tortadex.R;

import com.pelnemex.tortadex.ui.activity.EditVideoActivity;
import com.tortadex.lib_base.util.UiUtil;

public class RangeSeekBar2 extends View {

    /**
     * Same bit layout as the pointer index packed into MotionEvent actions, used by
     * onSecondaryPointerUp to read which pointer was lifted.
     */
    public static final int ACTION_POINTER_INDEX_MASK = 0x0000ff00;
    public static final int ACTION_POINTER_INDEX_SHIFT = 8;

    /**
     * Marks that no pointer is being tracked yet.
     */
    public static final int INVALID_POINTER_ID = 255;

    private static final String TAG = "RangeSeeBar";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap thumbImage_left;
    private Bitmap thumbImage_right;

    private EditVideoActivity.VideoControlHandler presenter = null;

    private double mCurValue = 0;
    /**
     * 剪切时间
     */
    private float mCutTime = 5 * 1000;
    /**
     * 总时长
     */
    private float mTotalTime = 5 * 1000;

    private float mDateWidth = UiUtil.dip2px(getContext(), 34);

    /**
     * Field initialisers run after the View constructor returns, so padding from XML attributes is
     * already applied here. Later padding changes are not seen, because these values are read only
     * once.
     */
    private float TopPadding = getPaddingTop() + UiUtil.dip2px(getContext(), 5);
    private float BottomPadding = getPaddingBottom() + UiUtil.dip2px(getContext(), 5);
    private float LeftPadding = getPaddingLeft() + UiUtil.dip2px(getContext(), 0);
    private float RightPadding = getPaddingRight() + UiUtil.dip2px(getContext(), 0);
    private float TotalProcessHeight = UiUtil.dip2px(getContext(), 5);

    private float mBarWidth;
    private float mTotalLeft;
    private float mTotalRight;
    private float mCutTimeWidth;
    private boolean isInit = false;
    private RectF thumbImage_process;
    private RectF mTotalProcess;
    private Paint mTimeTotalPaint;
    private Paint mTimeCutPaint;
    private float scale;
    private int leftProgress;
    private int rightProgress;

    private int mActivePointerId = INVALID_POINTER_ID;

    private boolean isPress = false;
    private boolean mIsActionUp = false;

    public RangeSeekBar2(Context context) {
        super(context);
    }

    public RangeSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RangeSeekBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Must run after layout, because it reads getWidth() and getHeight(), which are zero before
     * then. onDraw calls it whenever isInit is false.
     */
    private void init() {
        thumbImage_left = BitmapFactory.decodeResource(getResources(), R.drawable.control);
        thumbImage_right = BitmapFactory.decodeResource(getResources(), R.drawable.control);

        // Insets the track by half a thumb at each end, so a thumb centred on either end of the
        // track still fits inside the padding.
        this.mTotalLeft = LeftPadding + thumbImage_left.getWidth() / 2.0F;
        this.mTotalRight = getWidth() - RightPadding - thumbImage_left.getWidth() / 2.0F;
        mBarWidth = mTotalRight - mTotalLeft;
        // The track is TotalProcessHeight tall and centred vertically in the view.
        mTotalProcess = new RectF(mTotalLeft, (getHeight() - TotalProcessHeight) / 2, mTotalRight, (getHeight() + TotalProcessHeight) / 2);

        // Milliseconds per track pixel, for example 5000 / 500 = 10.
        scale = mTotalTime / mTotalProcess.width();
        // Pixel width of the cut duration on the track. With scale 10 and a 1000 ms cut, this is
        // 1000 * 500 / 5000 = 100 px.
        mCutTimeWidth = mCutTime * mTotalProcess.width() / mTotalTime;

        mTimeTotalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTotalPaint.setColor(getResources().getColor(R.color.seekbar_total));

        mTimeCutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeCutPaint.setColor(getResources().getColor(R.color.seekbar_cut));

        isInit = true;
    }

    /**
     * Asks the parent chain not to intercept the rest of the gesture, so a scrolling container
     * does not take over a drag.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Largest fraction at which the window still fits. With a 100 px cut on a 500 px bar, this is
     * 0.8.
     */
    private double getMaxRightValue() {
        return 1 - mCutTimeWidth / mBarWidth;
    }

    private float getSliderLeft(double center) {
        return mTotalLeft + (float) center * mBarWidth;
    }

    /**
     * Centre of the right thumb: the cut's width past the left thumb's centre, so at the largest
     * fraction it sits on the track's right end.
     */
    private float getSliderRight(double center) {
        return getSliderLeft(center) + mCutTimeWidth;
    }

    /**
     * Hit test over the whole window, from the left thumb's outer edge to the right thumb's outer
     * edge. With centres at 120 and 220 and a 20 px thumb, x from 110 to 230 counts as pressed.
     */
    private boolean evalPressedThumb(float touchX) {
        return touchX >= getSliderLeft(mCurValue) - thumbImage_right.getWidth() / 2 && touchX <= getSliderRight(mCurValue) + thumbImage_right.getWidth() / 2;
    }

    /**
     * 获取左侧所占多长时间
     */
    private int getleftProcess() {
        // Left edge of the window in milliseconds, for example 0.6 * 5000 = 3000.
        return (int) (mTotalTime * mCurValue);
    }

    private boolean mIsDragging;

    /**
     * Synchronized on the same monitor as trackTouchEvent, so a redraw does not interleave with an
     * update to mCurValue.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInit) {
            init();
        }
        // The three branches draw the same shapes and differ only in the fraction used: 0 for
        // negative values, getMaxRightValue() above it, otherwise mCurValue. They are drawn in
        // order: track first, then both thumbs, then the cut bar on top.
        if (mCurValue < 0) {
            //最左侧，屏幕外一点点
            canvas.drawRoundRect(mTotalProcess,
                    UiUtil.dip2px(getContext(), 10),
                    UiUtil.dip2px(getContext(), 10),
                    mTimeTotalPaint);
            RectF leftRecF = new RectF(getSliderLeft(0) - thumbImage_left.getWidth() / 2,
                    TopPadding,
                    getSliderLeft(0) + thumbImage_left.getWidth() / 2,
                    getHeight() - BottomPadding);

            RectF rightRecF = new RectF(getSliderRight(0) - thumbImage_right.getWidth() / 2,
                    TopPadding,
                    getSliderRight(0) + thumbImage_right.getWidth() / 2,
                    getHeight() - BottomPadding);

            // The cut bar spans only the gap between the inner edges of the thumbs, at track
            // height.
            RectF process = new RectF(getSliderLeft(0) + thumbImage_left.getWidth() / 2,
                    (getHeight() - TotalProcessHeight) / 2,
                    getSliderRight(0) - thumbImage_right.getWidth() / 2,
                    (getHeight() + TotalProcessHeight) / 2);

            canvas.drawBitmap(thumbImage_left, null, leftRecF, paint);
            canvas.drawBitmap(thumbImage_right, null, rightRecF, paint);
            canvas.drawRect(process, mTimeCutPaint);
        } else if (mCurValue > getMaxRightValue()) {
            double countValue = getMaxRightValue();
            canvas.drawRoundRect(mTotalProcess,
                    UiUtil.dip2px(getContext(), 10),
                    UiUtil.dip2px(getContext(), 10),
                    mTimeTotalPaint);

            RectF leftRecF = new RectF(getSliderLeft(countValue) - thumbImage_left.getWidth() / 2,
                    TopPadding,
                    getSliderLeft(countValue) + thumbImage_left.getWidth() / 2,
                    getHeight() - BottomPadding);

            RectF rightRecF = new RectF(getSliderRight(countValue) - thumbImage_right.getWidth() / 2,
                    TopPadding,
                    getSliderRight(countValue) + thumbImage_right.getWidth() / 2,
                    getHeight() - BottomPadding);

            RectF process = new RectF(getSliderLeft(countValue) + thumbImage_left.getWidth() / 2,
                    (getHeight() - TotalProcessHeight) / 2,
                    getSliderRight(countValue) - thumbImage_right.getWidth() / 2,
                    (getHeight() + TotalProcessHeight) / 2);

            canvas.drawBitmap(thumbImage_left, null, leftRecF, paint);
            canvas.drawBitmap(thumbImage_right, null, rightRecF, paint);
            canvas.drawRect(process, mTimeCutPaint);
        } else if (mCurValue >= 0 && mCurValue <= getMaxRightValue()) {
            canvas.drawRoundRect(mTotalProcess,
                    UiUtil.dip2px(getContext(), 10),
                    UiUtil.dip2px(getContext(), 10),
                    mTimeTotalPaint);

            RectF leftRecF = new RectF(getSliderLeft(mCurValue) - thumbImage_left.getWidth() / 2,
                    TopPadding,
                    getSliderLeft(mCurValue) + thumbImage_left.getWidth() / 2,
                    getHeight() - BottomPadding);

            RectF rightRecF = new RectF(getSliderRight(mCurValue) - thumbImage_right.getWidth() / 2,
                    TopPadding,
                    getSliderRight(mCurValue) + thumbImage_right.getWidth() / 2,
                    getHeight() - BottomPadding);

            RectF process = new RectF(getSliderLeft(mCurValue) + thumbImage_left.getWidth() / 2,
                    (getHeight() - TotalProcessHeight) / 2,
                    getSliderRight(mCurValue) - thumbImage_right.getWidth() / 2,
                    (getHeight() + TotalProcessHeight) / 2);

            canvas.drawBitmap(thumbImage_left, null, leftRecF, paint);
            canvas.drawBitmap(thumbImage_right, null, rightRecF, paint);
            canvas.drawRect(process, mTimeCutPaint);
        }

    }

    /**
     * mIsDragging gates ACTION_MOVE handling; it is set on a press inside the window and around
     * the tap-to-jump step on ACTION_UP.
     */
    void onStartTrackingTouch() {
        mIsDragging = true;
    }

    void onStopTrackingTouch() {
        mIsDragging = false;

    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Events with more than one pointer go straight to the base View, so trackTouchEvent only
        // ever sees a single pointer from here.
        if (ev.getPointerCount() > 1) {
            return super.onTouchEvent(ev);
        }
        if (!isEnabled()) {
            return false;
        }
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the pointer id so trackTouchEvent can find the same pointer's x in later
                // events.
                mActivePointerId = ev.getPointerId(ev.getPointerCount() - 1);
                mDownMotionX = ev.getX(ev.findPointerIndex(mActivePointerId));
                //判断是否选中
                isPress = evalPressedThumb(mDownMotionX);
                // A press inside the window starts a drag that is measured relative to
                // mDownMotionX.
                if (isPress) {
                    //选中就滑动
                    setPressed(true);
                    onStartTrackingTouch();
                } else {
                    //没选中就平移至位置
                    mIsActionUp = true;
                    // A press outside the window jumps the left thumb to the touch x at once and
                    // reports it, because mIsActionUp is set. The base View's result is returned,
                    // and under Android touch dispatch that result decides whether the rest of the
                    // gesture reaches this view.
                    trackTouchEvent(ev);
                    return super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are applied only during a drag. They report to the presenter only when
                // clamped at a limit, because mIsActionUp stays false during moves.
                if (isPress) {
                    //选中状态滑动
                    if (mIsDragging) {
                        trackTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ends a drag with one last step that reports the final position to the presenter.
                if (mIsDragging) {
                    mIsActionUp = true;
                    trackTouchEvent(ev);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Without a drag, the release is treated as a tap: the left thumb jumps to the
                    // release x and is reported.
                    mIsActionUp = true;
                    onStartTrackingTouch();
                    trackTouchEvent(ev);
                    onStopTrackingTouch();
                }
                invalidate();
                isPress = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                final int index = ev.getPointerCount() - 1;
                mDownMotionX = ev.getX(index);
                mActivePointerId = ev.getPointerId(index);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the window wherever the last move left it.
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                invalidate();
                break;
        }
        return true;
    }

    private float mDownMotionX;

    private void onSecondaryPointerUp(final MotionEvent ev) {
        // Reads the index of the lifted pointer from the action bits. If that pointer was the
        // tracked one, tracking moves to the other of the two pointers, and mDownMotionX is reset
        // so the next delta starts from that pointer.
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Turns the tracked pointer's x into a change of mCurValue, clamps the result to the allowed
     * range, and may report to the presenter. setPresenter must be called before any touch arrives
     * here, because presenter is dereferenced without a check.
     */
    private void trackTouchEvent(final MotionEvent ev) {
        synchronized (this) {
            if (ev.getPointerCount() > 1) {
                return;
            }
            // findPointerIndex gives -1 when the id is not in this event. The exception getX
            // throws then ends the step without any change.
            final int pointerIndex = ev.findPointerIndex(mActivePointerId);
            final float x;
            try {
                x = ev.getX(pointerIndex);
            } catch (Exception e) {
                return;
            }
            float moveX;
            // During a drag, the delta is measured from the previous x. For a tap, it is measured
            // from the left thumb's centre, so the thumb lands on the touch.
            if (isPress) {
                moveX = mDownMotionX;
            } else {
                //点击跳转
                moveX = getSliderLeft(mCurValue);
            }

            // Converts pixels to a fraction of the track width. With mTotalLeft 20, a 500 px bar
            // and mCurValue 0.2, the centre is at 120; a tap at 320 gives 200 / 500 = 0.4, so the
            // new value is 0.6.
            double moveValue = (x - moveX) / mBarWidth;

            // Becomes the reference for the next drag delta, even when the result below is
            // clamped.
            mDownMotionX = x;

            double mCountValue = mCurValue + moveValue;
            // The limits are always reported, whatever mIsActionUp is, so dragging past either end
            // reports on every move. For example, 0.75 + 0.1 = 0.85 exceeds 0.8, so mCurValue
            // becomes 0.8 and 4000 ms is reported.
            if (mCountValue < 0) {
                mCurValue = 0;
                invalidate();
                presenter.onSeekProgress(getleftProcess());
                return;
            }
            if (mCountValue > getMaxRightValue()) {
                mCurValue = getMaxRightValue();
                presenter.onSeekProgress(getleftProcess());
                invalidate();
                return;
            }
            //左边
            mCurValue += moveValue;
            // mIsActionUp marks a one-shot report; it is cleared here so later moves stay silent.
            if (mIsActionUp) {
                presenter.onSeekProgress(getleftProcess());
                mIsActionUp = false;
            }


            invalidate();
        }
    }

    public void setPresenter(EditVideoActivity.VideoControlHandler presenter) {
        this.presenter = presenter;
    }

    public void setmCurValue(float mCurValue) {
        // Takes a time in milliseconds and stores it as a fraction, for example 1500 / 5000 = 0.3.
        // It is not clamped here.
        this.mCurValue = mCurValue / mTotalTime;
        invalidate();
    }

    public void setmCutTime(float mCutTime) {
        this.mCutTime = mCutTime;
        // Clearing isInit makes the next onDraw recompute mCutTimeWidth and scale from the new
        // duration.
        isInit = false;
        invalidate();
    }

    public void setmTotalTime(float mTotalTime) {
        // Like setmCutTime, this forces init to run again on the next draw. mCurValue stays as a
        // fraction, so it maps to a different time after this change.
        this.mTotalTime = mTotalTime;
        isInit = false;
        invalidate();
    }
}
