/*
 * Draws a ring progress indicator: setProgress clamps the value, notifies an optional listener and
 * invalidates, and onDraw repaints from the stored fields. onDraw sizes the ring from the smaller
 * half-dimension of the view, strokes a full background circle, then an arc covering progress/max
 * of 360 degrees, with the truncated percentage in the middle. When progress equals max it draws a
 * bitmap resource centred in the view instead. The other setters only store values, which show on
 * the next redraw.
 */
package com.pelnemex.tortadex.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnemex.tortadex.R;

/**
 * Ring-shaped progress view. It draws a background circle, then an arc clockwise from 12 o'clock
 * sized by progress/max, with the percentage text in the centre. At progress equal to max it draws a
 * centred bitmap instead.
 */
public class CircularProgressBar extends View {
    private int mMax = 100;
    private ProgressChangeListener mOnChangeListener;
    private int mProgress = 0;
    private Paint mPaint = new Paint();
    private RectF mRectF = new RectF();
    private int mBackgroundColor = Color.BLACK;
    private int mPrimaryColor = Color.WHITE;
    private float mStrokeWidth = 4f;

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Multiplying by 1f forces float division, so 25 of 100 gives 0.25 rather than the integer 0.
     */
    private float getRateOfProgress() {
        return mProgress * 1f / mMax;
    }

    public int getMax() {
        return this.mMax;
    }

    public int getProgress() {
        return this.mProgress;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int xCenter = (getWidth()) / 2;
        int yCenter = (getHeight()) / 2;
        int startY = 0;
        // startY ends up as half the smaller dimension, so the ring fits a non-square view; a
        // 200x120 view gives centre (100,60) and startY 60.
        if (xCenter < yCenter) {
            startY = xCenter;
        } else {
            startY = yCenter;
        }
        // The stroke is centred on the path, so the radius is pulled in by half the stroke width
        // to keep the outer edge inside the view; startY 60 with stroke 4 gives 58.
        float radius = startY - mStrokeWidth / 2;

        // The ring is replaced only when progress equals max.
        if (mProgress != mMax) {
            this.mPaint.setColor(mBackgroundColor); // 设置画笔颜色
            this.mPaint.setDither(true); // 防抖动
            this.mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            this.mPaint.setAntiAlias(true); // 消除锯齿
            this.mPaint.setStrokeWidth(mStrokeWidth); // 设置画笔厚度
            this.mPaint.setStyle(Paint.Style.STROKE); // 设置画笔中间为空
            canvas.drawCircle(xCenter, yCenter, radius, this.mPaint);// 画出进度条(画背景)

            this.mPaint.setColor(mPrimaryColor);// 设置进度条颜色
            // The arc's bounds are the same circle as the background: a square of side 2*startY
            // minus one stroke width, centred on the view.
            mRectF.top = yCenter - startY + mStrokeWidth / 2;
            mRectF.bottom = yCenter + startY - mStrokeWidth / 2;
            mRectF.left = xCenter - startY + mStrokeWidth / 2;
            mRectF.right = xCenter + startY - mStrokeWidth / 2;

            // 绘制进度条，
            canvas.drawArc(mRectF, -90, getRateOfProgress() * 360, false, this.mPaint); // 根据进度画圆弧
            // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise; the text below uses
            // the same stroked paint, so this width sets its glyph outline.
            this.mPaint.setStrokeWidth(3);

            this.mPaint.setTextAlign(Paint.Align.CENTER);
            this.mPaint.setTextSize(32);
            // The percentage is truncated, so 0.999 shows 99%; yCenter is the baseline, so the
            // text sits just above the centre.
            canvas.drawText((int) (getRateOfProgress() * 100) + "%", xCenter,
                    yCenter, this.mPaint);
        } else {
            //进度加载完成
            Bitmap bmpImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.right);
            // The destination is the bitmap's own size centred by integer halving, so the image is
            // not scaled to the ring.
            canvas.drawBitmap(bmpImg, new Rect(0, 0, bmpImg.getWidth(), bmpImg.getHeight()),
                    new Rect((this.getWidth() - bmpImg.getWidth()) / 2,
                            (this.getHeight() - bmpImg.getHeight()) / 2,
                            (this.getWidth() + bmpImg.getWidth()) / 2,
                            (this.getHeight() + bmpImg.getHeight()) / 2), null);
        }

        canvas.save();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour is stored only for the background ring; the view's own background is left
        // unchanged and no redraw is requested.
        this.mBackgroundColor = color;
    }

    public void setCircleWidth(float width) {
        this.mStrokeWidth = width;
    }

    public void setMax(int max) {
        this.mMax = max < 0 ? 0 : max;
    }

    //设置一个改变监听事件
    public void setOnProgressChangeListener(ProgressChangeListener onProgressChangeListener) {
        this.mOnChangeListener = onProgressChangeListener;
    }

    public void setPrimaryColor(int color) {
        this.mPrimaryColor = color;
    }

    public void setProgress(int progress) {
        if (progress > mMax) {
            progress = mMax;
        }
        this.mProgress = progress;

        if (this.mOnChangeListener != null) {
            // The listener gets the clamped value, so max 100 and progress 150 reports (100, 100,
            // 1.0).
            this.mOnChangeListener.onChange(mMax, progress, getRateOfProgress());
        }
        invalidate();
    }

    public interface ProgressChangeListener {
        void onChange(int max, int progress, float rate);
    }
}
