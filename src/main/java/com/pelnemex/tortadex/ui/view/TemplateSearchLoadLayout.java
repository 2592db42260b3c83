/*
 * Shows one status panel at a time over a search page: loading, failed, no data or refresh. Each
 * show method lazily inflates its panel and caches it. The method then adds the panel as a
 * centered match-parent child when it is not already a child and removes the other three panels.
 * hideAll detaches whatever panels are attached. The loading panel's label is replaced with the
 * search string, and the failed panel forwards reload taps to the listener current at tap time.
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

public class TemplateSearchLoadLayout extends FrameLayout {
    /**
     * Source of the inflater and of the Glide request in the show methods.
     */
    private Context context;

    public TemplateSearchLoadLayout(Context context) {
        super(context);
        this.context = context;
    }
    public TemplateSearchLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public TemplateSearchLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    public TemplateSearchLoadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }
    /**
     * Null until first shown; once inflated, each view is kept for the life of this layout and
     * only attached or detached afterwards.
     */
    private View noDataView, failView, refreshView, loadingView;

    /**
     * 全部隐藏
     */
    public void hideAll() {
        // Only panels that exist and currently have a parent are removed, so calling this before
        // any show method does nothing.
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
     * Optional; nothing is called when it is null.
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

            // attachToRoot is false because the panel is attached later with explicit params; the
            // setup inside this block runs once per layout instance.
            failView = LayoutInflater.from(context).inflate(R.layout.layout_page_fail, this, false);
            TextView tvReload = failView.findViewById(R.id.tv_reload_data);
            TextView tvException = failView.findViewById(R.id.tv_exception);
            // The message is built from a string resource plus a tilde and is set once; later
            // failures reuse the same text.
            tvException.setText(failView.getContext().getString(R.string.current_no_exception) + "~");
            // The lambda looks up the listener field when tapped rather than capturing it now.
            tvReload.setOnClickListener(view -> {
                if (null != onPageLoadLayoutListener) {
                    onPageLoadLayoutListener.onReload();
                }
            });
        }
        // Fresh params each call: match parent in both directions, centered, no margins.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        // The check avoids adding the same view twice, since addView rejects a child that already
        // has a parent.
        if (indexOfChild(failView) < 0) {
            addView(failView, layoutParams);
        }

        // Detaching the other panels after adding this one keeps exactly this status panel on
        // screen.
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
            // The GIF is loaded into the image once, when the panel is first built.
            Glide.with(context).asGif().load(R.drawable.new_gif_load).into(imageView);

            TextView tvLoading = loadingView.findViewById(R.id.tv_loading);
            // Overrides the loading label with the search text; because this runs only at
            // inflation, it is applied a single time.
            tvLoading.setText(R.string.search_so_on);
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
            // Inflated once and shown without further setup.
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
            // Inflated once without a click handler; only the failed panel triggers onReload.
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
