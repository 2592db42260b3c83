/*
 * Draws a loading screen in which a bitmap bounces up and down above a gray oval shadow, with a
 * line of text below. init decodes the bitmap once, sampled down toward about 86 by 82 dp, and
 * sets up the paints. onSizeChanged then places the bitmap from the view size and builds the
 * full-width shadow oval. The first onDraw starts an endless reversing ValueAnimator whose updates
 * move the bitmap, narrow the shadow as the bitmap rises, and redraw. Detaching cancels and drops
 * the animator, so a later draw starts a fresh one.
 */
package com.pelnemex.tortadex.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.pelnemex.tortadex.R;

import com.pelnemex.tortadex.ui.util.DpUtil;
import com.tortadex.lib_base.util.UiUtil;

/**
 * @desc 创作等待页 loading view
 */
public class CreativeLoadingView extends View {

    private Context mContext;
    /**
     * 加载过程画笔
     */
    private Paint mBitmapPaint;
    /**
     * 阴影画笔
     */
    private Paint mProjectionPaint;
    /**
     * 文字画笔
     */
    private Paint mTextPaint;

    /**
     * 动画
     */
    private ValueAnimator mValueAnimator;

    /**
     * 加载中bitmap
     */
    private Bitmap mLoadBitmap;

    //起点坐标
    private float mStartPointX, mStartPointY;
    //结束点坐标
    private float mEndPointX, mEndPointY;
    //移动点坐标
    private float mMovePointX, mMovePointY;
    //bitmap宽高
    private float mSrcWidth, mSrcHeight;
    //起点到终点的高度
    private float mHeight;
    //当前位置与起点的距离值 与 起点到终点的高度占比 倒置
    private float mDownRatio;
    //阴影圆形半径大小
    private float mProjectionRadius;
    //椭圆
    private RectF mProjectionRectF;

    public CreativeLoadingView(Context context) {
        this(context, null);

    }

    public CreativeLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CreativeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * 计算bitmap采样率
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      float reqWidth, float reqHeight) {
        // Doubles inSampleSize while both halved source dimensions, divided by the current factor,
        // still reach the request. The result is a power of two, and the decoded bitmap is not
        // smaller than requested. For a 400 by 380 source and a request of 172 by 163: 200 and 190
        // pass at 1, giving 2; 100 fails at 2, so 2 is returned and the bitmap decodes at 200 by
        // 190.
        int inSampleSize = 1;
        float height = options.outHeight;
        float width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            float halfHeight = height / 2;
            float halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 缩放变换bitmap尺寸
     */
    private Bitmap getSpecifySizeBitmap() {
        float reqWidth = UiUtil.dip2px(mContext, 85.99f);
        float reqHeight = UiUtil.dip2px(mContext, 81.68f);
        BitmapFactory.Options options = new BitmapFactory.Options();
        //inJustDecodeBounds设置为true则返回空Bitmap，只返回宽高
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.group, options);

        // The first decode only filled outWidth and outHeight, so the sample factor is chosen from
        // them before the real decode.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(),
                R.drawable.group, options);
    }

    private void init(Context context) {
        mContext = context;

        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mProjectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProjectionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mProjectionPaint.setStrokeWidth(2);
        mProjectionPaint.setColor(Color.parseColor("#fff3f3f3"));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(DpUtil.spToPx(mContext, 13f));
        mTextPaint.setColor(Color.parseColor("#ff999999"));

        //阴影半径
        mProjectionRadius = UiUtil.dip2px(mContext,16);
        mLoadBitmap = getSpecifySizeBitmap();
        mSrcWidth = mLoadBitmap.getWidth();
        mSrcHeight = mLoadBitmap.getHeight();

    }

    /**
     * 初始化或更新阴影椭圆大小形状
     */
    private void initOrUpdateProjectionRectF() {
        float startPointX = getWidth() / 2f;
        if (mProjectionRectF == null) {

            mProjectionRectF = new RectF(
                    startPointX - mProjectionRadius,
                    mStartPointY + mSrcHeight + UiUtil.dip2px(mContext, 16),
                    startPointX + mProjectionRadius,
                    mStartPointY + mSrcHeight + UiUtil.dip2px(mContext, 25));
        } else {
            // Only the horizontal extent scales, by mDownRatio. At 1 the oval keeps a full width
            // of twice mProjectionRadius; at 0 it collapses to a point at the center. Its vertical
            // band stays fixed below the resting bitmap.
            mProjectionRectF.left = startPointX - mProjectionRadius * mDownRatio;
            mProjectionRectF.top = mStartPointY + mSrcHeight + UiUtil.dip2px(mContext, 16);

            mProjectionRectF.right = startPointX + mProjectionRadius * mDownRatio;
            mProjectionRectF.bottom = mStartPointY + mSrcHeight + UiUtil.dip2px(mContext, 25);

        }
    }

    private void initValueAnimator() {
        // Animates the bitmap's top from the resting start to the end point and back. It needs
        // mStartPointY and mEndPointY from onSizeChanged, which is why it is built in onDraw
        // rather than in init.
        mValueAnimator = ValueAnimator.ofFloat(mStartPointY, mEndPointY);
        mValueAnimator.setInterpolator(new AccelerateInterpolator(1.2f));
        mValueAnimator.setDuration(600);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mValueAnimator.addUpdateListener(valueAnimator -> {
            mMovePointY = (float) valueAnimator.getAnimatedValue();
            // mHeight is negative because the end point lies above the start, so the ratio runs
            // from 1 at rest to 0 at the top. With a view height of 1000, a bitmap height of 190
            // and 25dp taken as 50px, start is 260, end about 216.7 and mHeight about -43.3. A
            // move point of 238.3 then gives 0.5, halving the shadow width.
            mDownRatio = 1 - (mMovePointY - mStartPointY) / mHeight;
            initOrUpdateProjectionRectF();
            invalidate();
        });
        mValueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画loading图像
        canvas.drawBitmap(mLoadBitmap, mMovePointX, mMovePointY, mBitmapPaint);

        //画阴影
        canvas.drawOval(mProjectionRectF, mProjectionPaint);

        //绘制文字
        String content = mContext.getString(R.string.loading_and_so_on);
        float textWidth = mTextPaint.measureText(content);
        // Centers the text horizontally and puts its baseline 32dp below the shadow oval.
        canvas.drawText(content, (getWidth() - textWidth) / 2, mProjectionRectF.bottom + UiUtil.dip2px(mContext,32), mTextPaint);

        //开启动画
        if (mValueAnimator == null) {
            // Started here so the coordinates are already set; the null check keeps later redraws
            // from creating more animators.
            initValueAnimator();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            // Clearing the field lets the next onDraw after reattachment build and start a new
            // animator.
            mValueAnimator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //初始化起点、终点、移动点坐标
        mStartPointX = (w - mSrcWidth) / 2f;
        // Puts the bitmap's resting bottom edge 25dp above the vertical center of the view, with
        // the bitmap centered horizontally.
        mStartPointY = h / 2f - mSrcHeight - UiUtil.dip2px(mContext, 25);

        mEndPointX = mStartPointX;
        // The end point is five sixths of the start's y, so the bounce height grows with how far
        // the start lies from the top.
        mEndPointY = mStartPointY * 5 / 6;

        mMovePointX = mStartPointX;
        mMovePointY = mStartPointY;

        //初始化高度值
        mHeight = mEndPointY - mStartPointY;

        //初始化阴影椭圆大小形状
        float startPointX = w / 2f;
        // Rebuilt at full width on each size change; animator updates afterwards adjust only its
        // left and right edges.
        mProjectionRectF = new RectF(
                startPointX - mProjectionRadius,
                mStartPointY + mSrcHeight + UiUtil.dip2px(mContext, 16),
                startPointX + mProjectionRadius,
                mStartPointY + mSrcHeight + UiUtil.dip2px(mContext, 25));
    }
}
