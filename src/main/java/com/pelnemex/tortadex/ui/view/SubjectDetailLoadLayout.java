/*
 * Swaps full-size status panels for loading, failure, no data and refresh in and out of a
 * FrameLayout that may also hold other content. Each show method inflates its panel on first use
 * and keeps it in a field. It then adds the panel as a centered match-parent child if it is absent
 * and removes the other three, so after any show call at most one panel is attached. hideAll
 * removes all four, and children other than these panels are never touched. A tap on the reload
 * text of the failed panel goes to whatever listener is set at tap time.
 */
package com.pelnemex.tortadex.ui.view;

import android.annotation.SuppressLint;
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

public class SubjectDetailLoadLayout extends FrameLayout {
    /**
     * Kept from the constructor and used for every layout inflation and for the Glide request.
     */
    private Context context;

    public SubjectDetailLoadLayout(Context context) {
        super(context);
        this.context = context;
    }
    public SubjectDetailLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public SubjectDetailLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    public SubjectDetailLoadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }
    /**
     * Each stays null until its show method first runs; after that the same instance is reused and
     * is attached only while it is the shown panel.
     */
    private View noDataView, failView, refreshView, loadingView;

    /**
     * 全部隐藏
     */
    public void hideAll() {
        // The parent checks make this a no-op for panels never created or already removed, so it
        // can be called at any time.
        if (null != loadingView && null != loadingView.getParent()) {
            removeView(loadingView);
        }
        if (null != failView && null != failView.getParent()) {
            removeView(failView);
        }

        if (null != refreshView && null != refreshView.getParent()) {
            removeView(refreshView);
        }
        if (null != noDataView && null != noDataView.getParent()) {
            removeView(noDataView);
        }
    }

    public interface OnPageLoadLayoutListener {
        void onReload();
    }

    /**
     * May be null; the click handler reads it at tap time, so a listener set after the failed
     * panel exists still receives reloads.
     */
    private OnPageLoadLayoutListener onPageLoadLayoutListener;

    public void setOnPageLoadLayoutListener(OnPageLoadLayoutListener onPageLoadLayoutListener) {
        this.onPageLoadLayoutListener = onPageLoadLayoutListener;
    }

    /**
     * 加载失败
     */
    @SuppressLint("SetTextI18n")
    public void showFailView() {
        if (null == failView) {

            // Inflated with attachToRoot false so it can be added below with its own params; the
            // text and click handler are wired only here, once.
            failView = LayoutInflater.from(context).inflate(R.layout.layout_page_fail, this, false);
            TextView tvReload = failView.findViewById(R.id.tv_reload_data);
            TextView tvException = failView.findViewById(R.id.tv_exception);
            tvException.setText(failView.getContext().getString(R.string.current_no_exception) + "~");
            tvReload.setOnClickListener(view -> {
                if (null != onPageLoadLayoutListener) {
                    onPageLoadLayoutListener.onReload();
                }
            });
        }
        // Params are rebuilt on every call: fill this layout, centered, zero margins.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        // addView throws for a view that already has a parent, so the panel is added only when it
        // is not yet a child, and repeated calls keep one copy.
        if (indexOfChild(failView) < 0) {
            addView(failView, layoutParams);
        }

        // Removing the other three panels leaves this one as the only status panel attached.
        if (null != loadingView && null != loadingView.getParent()) {
            removeView(loadingView);
        }

        if (null != refreshView && null != refreshView.getParent()) {
            removeView(refreshView);
        }
        if (null != noDataView && null != noDataView.getParent()) {
            removeView(noDataView);
        }

    }

    /**
     * 加载中
     */
    public void showLoadingView() {
        if (null == loadingView) {

            loadingView = LayoutInflater.from(context).inflate(R.layout.layout_page_loading, this, false);

            ImageView imageView = loadingView.findViewById(R.id.iv_gif_load);
            // The GIF request runs only on first inflation; later calls reuse the panel without
            // loading the GIF again.
            Glide.with(context).asGif().load(R.drawable.new_gif_load).into(imageView);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        if (indexOfChild(loadingView) < 0) {
            addView(loadingView, layoutParams);
        }

        if (null != failView && null != failView.getParent()) {
            removeView(failView);
        }

        if (null != refreshView && null != refreshView.getParent()) {
            removeView(refreshView);
        }
        if (null != noDataView && null != noDataView.getParent()) {
            removeView(noDataView);
        }

    }

    /**
     * 无数据
     */
    public void showNoDataView() {
        if (null == noDataView) {
            // This panel gets no text or listener here and is shown as inflated.
            noDataView = LayoutInflater.from(context).inflate(R.layout.layout_page_nodata, this, false);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        if (indexOfChild(noDataView) < 0) {
            addView(noDataView, layoutParams);
        }

        if (null != loadingView && null != loadingView.getParent()) {
            removeView(loadingView);
        }
        if (null != refreshView && null != refreshView.getParent()) {
            removeView(refreshView);
        }
        if (null != failView && null != failView.getParent()) {
            removeView(failView);
        }

    }

    /**
     * 刷新数据
     */
    public void showRefreshView() {
        if (null == refreshView) {
            // No click handler is wired on this panel, so onReload is only reached through the
            // failed panel's reload text.
            refreshView = LayoutInflater.from(context).inflate(R.layout.layout_page_refresh, this, false);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        if (indexOfChild(refreshView) < 0) {
            addView(refreshView, layoutParams);
        }

        if (null != loadingView && null != loadingView.getParent()) {
            removeView(loadingView);
        }
        if (null != failView && null != failView.getParent()) {
            removeView(failView);
        }

        if (null != noDataView && null != noDataView.getParent()) {
            removeView(noDataView);
        }

    }
}
