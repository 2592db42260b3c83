/*
 * Overlays a loading, failure or refresh view on top of the layout's single content child and
 * switches between them. Each overlay is inflated once on first use and kept in a field. Each show
 * method adds its own overlay if it is not already a child and detaches the other two, so at most
 * one overlay is attached at a time, and hideAll detaches them all. Overlays are appended after
 * the content child, so the content child stays at index 0, which is what the scroller interface
 * hands out.
 */
package com.pelnemex.tortadex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.tortadex.R;

import com.bumptech.glide.Glide;
import com.tortadex.lib_base.widgt.scroller.IConsecutiveScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现加载布局（该布局只能有一个子控件）
 */
public class PageLoadLayout extends FrameLayout implements IConsecutiveScroller {
    /**
     * These overlays are inflated lazily. A null field means that view was never shown; a non-null
     * one may be attached or detached, which the show and hide methods tell apart by getParent().
     */
    private View loadingView;
    private View failView;
    private View refreshView;
    /**
     * Read when the reload text is clicked, not when the failure view is built, so it can be set
     * before or after showFailView.
     */
    private PageLoadListener onPageLoadLayoutListener;
    private Context context;

    public PageLoadLayout(Context context) {
        super(context);
        this.context = context;
    }

    public PageLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PageLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PageLoadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }


    /**
     * Index 0 is the content child as long as it was added before any overlay; with no children
     * getChildAt returns null.
     */
    @Override
    public View getCurrentScrollerView() {
        return getChildAt(0);
    }

    /**
     * Always a one-element list; with no children that element is null.
     */
    @Override
    public List<View> getScrolledViews() {
        List<View> viewList = new ArrayList<>();
        viewList.add(getChildAt(0));
        return viewList;
    }

    public interface PageLoadListener{
        void reload();
    }

    /**
     * 显示加载动画
     */
    public void showLoadingView() {
        if (loadingView == null) {
            // attachToRoot is false, so nothing is added here; the addView below attaches the view
            // with its own full-size, centred params.
            loadingView = LayoutInflater.from(context).inflate(R.layout.layout_page_loading, this, false);
            ImageView imageView = loadingView.findViewById(R.id.iv_gif_load);
            // The GIF is bound only at first inflation; later calls reuse the same view with the
            // animation already loaded.
            Glide.with(context).asGif().load(Integer.valueOf(R.drawable.new_gif_load)).into(imageView);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        // Skipping a view that is already a child keeps it from being added twice, which addView
        // would reject.
        if (indexOfChild(loadingView) < 0) {
            addView(loadingView, layoutParams);
        }
        // Detaching the other overlays leaves only the loading view over the content.
        if (failView != null && failView.getParent() != null) {
            removeView(failView);
        }
        if (refreshView != null && refreshView.getParent() != null) {
            removeView(refreshView);
        }
    }

    public void setOnPageLoadLayoutListener(PageLoadListener onPageLoadLayoutListener){
        this.onPageLoadLayoutListener = onPageLoadLayoutListener;
    }

    /**
     * 显示加载失败页面
     */
    public void showFailView() {
        if (failView == null) {
            failView = LayoutInflater.from(context).inflate(R.layout.layout_page_fail, this, false);
            TextView textView = failView.findViewById(R.id.tv_reload_data);
            // A click only notifies the listener; it does not switch to the loading view itself.
            textView.setOnClickListener(v ->{
                if (onPageLoadLayoutListener != null){
                    onPageLoadLayoutListener.reload();
                }
            });
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        if (indexOfChild(failView) < 0) {
            addView(failView, layoutParams);
        }
        if (loadingView != null && loadingView.getParent() != null) {
            removeView(loadingView);
        }
        if (refreshView != null && refreshView.getParent() != null) {
            removeView(refreshView);
        }
    }

    /**
     * 显示刷新页面
     */
    public void showRefreshView() {
        if (refreshView == null) {
            refreshView = LayoutInflater.from(context).inflate(R.layout.layout_page_refresh, this, false);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        if (indexOfChild(refreshView) < 0) {
            addView(refreshView, layoutParams);
        }
        if (loadingView != null && loadingView.getParent() != null) {
            removeView(loadingView);
        }
        if (failView != null && failView.getParent() != null) {
            removeView(failView);
        }
    }

    /**
     * 隐藏所有状态视图
     */
    public void hideAll() {
        // Leaves only the content child; the overlays stay cached in their fields for the next
        // show call.
        if (loadingView != null && loadingView.getParent() != null) {
            removeView(loadingView);
        }
        if (failView != null && failView.getParent() != null) {
            removeView(failView);
        }
        if (refreshView != null && refreshView.getParent() != null) {
            removeView(refreshView);
        }
    }

}
