/*
 * Draws the text in a horizontal two-colour gradient spanning the view's measured width, replacing
 * TextView's drawing because super.onDraw is not called. Each onDraw reads the text, measures its
 * bounds, builds a new LinearGradient from two colour resources and sets it as the paint's shader
 * before drawing the text centred.
 */
package com.pelnemex.tortadex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnemex.tortadex.R;

public class LinearGradientTextView extends TextView {
    private Paint mPaint;
    private LinearGradient mLinearGradient;
    private int mViewWidth = 0;
    private Rect mTextBound = new Rect();

    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mViewWidth = getMeasuredWidth();
        // getPaint returns the TextView's own paint, so the shader set below stays on it.
        mPaint = getPaint();

        String mTextContent = getText().toString();
        mPaint.getTextBounds(mTextContent, 0, mTextContent.length(), mTextBound);
        mLinearGradient
                = new LinearGradient(0, 0, mViewWidth, 0, getResources().getColor(R.color.current_privilege_blue),
                getResources().getColor(R.color.current_privilege_pink), Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        // The y value is the baseline: height 100 and text bound height 30 give 50 + 15 = 65.
        canvas.drawText(mTextContent,
                getMeasuredWidth() / 2 - mTextBound.width() / 2,
                getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }
}
