/*
 * Load-more footer for SmartRefreshLayout. It inflates a layout with an animated GIF and a title,
 * and reports the Translate spinner style. When the layout initializes it, the footer turns on
 * auto load more for that layout. setNoMoreData swaps between the "nothing" string with the GIF
 * hidden and the title captured at construction with the GIF shown. Most other callbacks are left
 * empty.
 */
package com.tortadex.module_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.melvovan.module_main.R;

public class MyRefreshFooter extends LinearLayout implements RefreshFooter {
    private ImageView mImage;
    private TextView mTitleText;
    private CharSequence mTitleDefault;


    /**
     * Both shorter constructors chain down to the three-argument one, which does all the setup.
     */
    public MyRefreshFooter(Context context) {
        this(context, null);
    }

    public MyRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.music_layout_refresh_footer, this);
        mImage = view.findViewById(R.id.iv_gif_load);
        mTitleText = view.findViewById(R.id.tv_title);
        // Captured once, before any change, so setNoMoreData(false) can restore the layout's own
        // text after the "nothing" string has replaced it.
        mTitleDefault = mTitleText.getText();
        // asGif makes Glide play the drawable as an animation rather than showing only its first
        // frame.
        Glide.with(context)
                .asGif()
                .load(R.drawable.new_gif_load)
                .into(mImage);

    }


    @Override
    public View getView() {
        // The footer is its own view, so the layout adds this instance directly.
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // Runs when the refresh layout initializes the footer, so any layout using this footer
        // gets auto load more without setting it itself.
        kernel.getRefreshLayout().setEnableAutoLoadMore(true);//设置底部自动加载（滑到底部自动加载更多）
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returns 0 for every result, success or not.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only a default branch, so no state change alters the footer's look.
        switch (newState) {
            default:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // True shows the "nothing" text and hides the image; a later false restores both.
        if (noMoreData) {
            mTitleText.setText(R.string.srl_footer_nothing);
            mImage.setVisibility(View.GONE);
        } else {
            mTitleText.setText(mTitleDefault);
            mImage.setVisibility(View.VISIBLE);
        }

        // Returns true for both values; the change is applied either way.
        return true;
    }

}
