/*
 * Footer for SmartRefreshLayout load-more. It inflates a layout holding an animated GIF and a
 * title, turns on auto load-more when attached, and switches to the no-more-data text with the GIF
 * hidden when the layout reports the end of the data. The other callbacks do nothing.
 */
package com.pelnemex.tortadex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnemex.tortadex.R;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MyRefreshFooter extends LinearLayout implements RefreshFooter {

    private ImageView mImage;
    private TextView mTitleText;
    private CharSequence mTitleDefault;
    public MyRefreshFooter(Context context) {
        this(context, null, 0);
    }

    public MyRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout's children directly to the footer.
        View view = View.inflate(context, R.layout.layout_refresh_footer, this);
        mImage = view.findViewById(R.id.iv_gif_load);
        mTitleText = view.findViewById(R.id.tv_title);
        // Keeps the layout's original title so that setNoMoreData(false) can restore it.
        mTitleDefault = mTitleText.getText();
        // Glide loads the drawable as a GIF, so the image animates on its own without the drag
        // callbacks.
        Glide.with(context).asGif().load(R.drawable.new_gif_load).into(mImage);
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        //左滑右滑
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // Turns on auto load-more for the whole layout, so reaching the bottom starts loading
        // without a drag.
        kernel.getRefreshLayout().setEnableAutoLoadMore(true);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }


    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks for no extra delay before the footer closes.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the footer along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }




    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Switching no-more-data on shows the final text and hides the image. Passing false
        // afterwards restores the original text and the image. Returning true reports that the
        // footer handled the state.
        if (noMoreData){
            mTitleText.setText(R.string.srl_footer_nothing);
            mImage.setVisibility(GONE);
        } else {
            mTitleText.setText(mTitleDefault);
            mImage.setVisibility(VISIBLE);
        }
        return true;
    }

    @Override
    public View getView() {
        return this;
    }
}
