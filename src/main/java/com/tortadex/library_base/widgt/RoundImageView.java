/*
 * An ImageView that clips its drawing area to a rounded outline before the normal image drawing
 * runs. The radius and the corner flags come from XML attributes. onDraw checks the flags in a
 * fixed order and rounds only the first corner that is set; with no flag set, it rounds all four.
 */
package com.tortadex.library_base.widgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tortadex.library_base.R;

public class RoundImageView extends AppCompatImageView
{
    /**
     * Corner radius in pixels from roundRadius. The default 0 makes every arc empty, so the clip
     * is the plain rectangle.
     */
    private int mRadius;
    private boolean bOnlyLeftTop = false;
    private boolean bOnlyRightTop = false;
    private boolean bOnlyLeftBottom = false;
    private boolean bOnlyRightBottom = false;

    public RoundImageView(Context context)
    {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Traces the outline counter-clockwise from (r, 0). Each arc uses a 2r square in one corner
     * and sweeps -90 degrees. With r = 20, the first oval (0, 0, 40, 40) runs from the top point
     * (20, 0) to the left point (0, 20).
     */
    private void drawAll(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(mRadius, 0);
        path.arcTo(new RectF(0, 0, mRadius * 2, mRadius * 2), -90, -90);

        path.lineTo(0, getHeight() - mRadius);
        // Starts at -180 (the left point) and sweeps to the bottom point, ending at (r, height).
        path.arcTo(new RectF(0, getHeight() - mRadius * 2, mRadius * 2, getHeight()), -180, -90);

        path.lineTo(getWidth() - mRadius, getHeight());
        // Runs from the bottom point at 90 degrees to the right point at 0, ending at (width,
        // height - r).
        path.arcTo(new RectF(getWidth() - mRadius * 2, getHeight() - mRadius * 2, getWidth(), getHeight()), 90, -90);

        path.lineTo(getWidth(), mRadius);
        // Runs from the right point to the top, ending at (width - r, 0); close() then draws the
        // top edge back to the start.
        path.arcTo(new RectF(getWidth() - mRadius * 2, 0, getWidth(), mRadius * 2), 0, -90);

        path.close();
        canvas.clipPath(path);
    }

    /**
     * Only the bottom-left corner is rounded; the path keeps the other three corners square.
     */
    private void drawLeftBottom(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(0, 0);

        //2.draw left
        path.lineTo(0, getHeight() - mRadius);

        //3.draw bottom left
        path.arcTo(new RectF(0, getHeight() - mRadius * 2, mRadius * 2, getHeight()), -180, -90);

        //4 bottom
        path.lineTo(getWidth(), getHeight());

        //5 right
        path.lineTo(getWidth(), 0);

        path.close();
        canvas.clipPath(path);
    }

    /**
     * Only the top-left corner is rounded, with the same arc as drawAll.
     */
    private void drawLeftTop(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(mRadius, 0);

        //2.draw top left
        path.arcTo(new RectF(0, 0, mRadius * 2, mRadius * 2), -90, -90);

        //3.draw left
        path.lineTo(0, getHeight());

        //4 bottom
        path.lineTo(getWidth(), getHeight());

        //5 right
        path.lineTo(getWidth(), 0);

        path.close();
        canvas.clipPath(path);
    }

    /**
     * Only the bottom-right corner is rounded.
     */
    private void drawRightBottom(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(0, 0);

        //2.draw left
        path.lineTo(0, getHeight());

        //3 bottom
        path.lineTo(getWidth() - mRadius, getHeight());

        //4 bottom right
        path.arcTo(new RectF(getWidth() - mRadius * 2, getHeight() - mRadius * 2, getWidth(), getHeight()), 90, -90);

        //5 right
        path.lineTo(getWidth(), 0);

        path.close();
        canvas.clipPath(path);
    }

    /**
     * Only the top-right corner is rounded.
     */
    private void drawRightTop(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(0, 0);

        //2.draw left
        path.lineTo(0, getHeight());

        //3 bottom
        path.lineTo(getWidth(), getHeight());

        //4 right
        path.lineTo(getWidth(), mRadius);

        //5 top right
        path.arcTo(new RectF(getWidth() - mRadius * 2, 0, getWidth(), mRadius * 2), 0, -90);

        path.close();
        canvas.clipPath(path);
    }

    private void init(Context context, AttributeSet attrs)
    {
        // The TypedArray must be recycled once the values are read; it is not used after that.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);

        mRadius =  array.getDimensionPixelSize(R.styleable.RoundImageView_roundRadius, 0);
        bOnlyLeftTop =  array.getBoolean(R.styleable.RoundImageView_onlyLeftTop, false);
        bOnlyRightTop =  array.getBoolean(R.styleable.RoundImageView_onlyRightTop, false);
        bOnlyRightBottom =  array.getBoolean(R.styleable.RoundImageView_onlyRightBottom, false);
        bOnlyLeftBottom =  array.getBoolean(R.styleable.RoundImageView_onlyLeftBottom, false);

        array.recycle();
    }

    /**
     * The clip is applied before super.onDraw, so everything the ImageView draws is cut to the
     * path. A new path is built on each draw, so it follows size changes.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Priority order is left-top, right-top, right-bottom, left-bottom. If two flags are set,
        // only the first in this order is rounded.
        if (bOnlyLeftTop)
        {
            drawLeftTop(canvas);
        }
        else if (bOnlyRightTop)
        {
            drawRightTop(canvas);
        }
        else if (bOnlyRightBottom)
        {
            drawRightBottom(canvas);
        }
        else if (bOnlyLeftBottom)
        {
            drawLeftBottom(canvas);
        }
        else
        {
            drawAll(canvas);
        }

        // Set before super.onDraw so the image is drawn with these flags.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//抗锯齿和位图过滤
        super.onDraw(canvas);
    }
}
