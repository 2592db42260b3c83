/*
 * A load-more footer for SmartRefreshLayout that shows an animated GIF through Glide. Apart from
 * the style and setup callbacks, the refresh callbacks do nothing. setNoMoreData hides the GIF.
 */
package com.tortadex.library_base.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.tortadex.library_base.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MyRefreshFooter extends LinearLayout implements RefreshFooter
{
    private ImageView mImage;

    public MyRefreshFooter(Context context) {
        this(context, null, 0);
    }

    public MyRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.base_layout_refresh_footer, this);
        mImage = view.findViewById(R.id.iv_gif_load);
        // The GIF is loaded once here and keeps playing whatever the refresh state is; only
        // setNoMoreData changes its visibility.
        Glide.with(context).asGif().load(R.drawable.new_gif_load).into(mImage);
    }

    @NonNull
    @Override
    public View getView()
    {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle()
    {
        // Translate style: the footer moves along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onHorizontalDrag(float v, int i, int i1)
    {

    }

    @Override
    public boolean isSupportHorizontalDrag()
    {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int i, int i1)
    {
        // Runs when the footer is attached, turning on auto load-more for the owning layout, which
        // loads when the list reaches its end.
        refreshKernel.getRefreshLayout().setEnableAutoLoadMore(true);
    }

    @Override
    public void onMoving(boolean b, float v, int i, int i1, int i2)
    {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int i, int i1)
    {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int i, int i1)
    {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean b)
    {
        // Returns 0 ms, so no extra delay is requested when loading ends.
        return 0;
    }

    @Override
    public void setPrimaryColors(int... ints)
    {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState)
    {
        // None of the listed states changes anything; the GIF looks the same in every state.
        switch (newState)
        {
            case PullUpToLoad:
                break;

            case Loading:
                break;

            case LoadFinish:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData)
    {
        // Hides the image; a later call with false shows it again.
        if (noMoreData)
        {
            mImage.setVisibility(View.GONE);
        }
        else
        {
            mImage.setVisibility(View.VISIBLE);
        }

        return false;
    }
}
