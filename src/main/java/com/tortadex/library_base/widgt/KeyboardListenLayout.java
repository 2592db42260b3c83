/*
 * Reports height changes of this layout to one listener as keyboard shown or hidden: a shrinking
 * height counts as shown.
 */
package com.tortadex.library_base.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenLayout extends RelativeLayout
{
    public interface OnSizeChangedListener
    {
        public void onSizeChanged2(boolean keyboardShow, int h, int oldh);
    }

    private OnSizeChangedListener mChangedListener;

    public KeyboardListenLayout(Context context)
    {
        super(context);
    }

    public KeyboardListenLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public KeyboardListenLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mChangedListener != null)
        {
            // 首次进入 oldw oldh 均为0
            if (0 != oldw && 0 != oldh)
            {
                // A height drop such as 1800 to 1000 gives true. A rise, or an equal height from a
                // width-only change, gives false.
                boolean keyboardShow = h < oldh;
                mChangedListener.onSizeChanged2(keyboardShow, h, oldh);
            }
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener)
    {
        mChangedListener = listener;
    }
}
