/*
 * Swaps one of four full-size state screens into this FrameLayout: loading, request failure, no
 * data and refresh. Each show method inflates its screen on first use and keeps it. It adds the
 * screen, centered with match-parent params, only when it is not already a child, then removes
 * whichever of the other three are attached. Used through these methods, at most one state screen
 * is shown at a time. hideAll removes all four without discarding them, and the failure screen's
 * reload button reports taps to the registered listener.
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

public class MaterialLoadLayout extends FrameLayout {

    /**
     * Read at click time, so a listener set after the failure screen was inflated still receives
     * reload taps; with none set, taps do nothing.
     */
    private OnPageLoadLayoutListener onPageLoadLayoutListener;
    private Context context;
    /**
     * 加载中布局
     */
    private View loadingView;
    /**
     * 请求失败布局
     */
    private View failView;
    /**
     * 无数据布局
     */
    private View noDataView;
    /**
     * 刷新布局
     */
    private View refreshView;


    public MaterialLoadLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MaterialLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MaterialLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MaterialLoadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * 移除所有布局
     */
    public void hideAll() {
        // A view is removed only if it was inflated and is currently attached; the cached
        // instances are kept for reuse by the show methods.
        if (loadingView != null && loadingView.getParent() != null) {
            removeView(loadingView);
        }
        if (failView != null && failView.getParent() != null) {
            removeView(failView);
        }

        if (refreshView != null && refreshView.getParent() != null) {
            removeView(refreshView);
        }

        if (noDataView != null && noDataView.getParent() != null) {
            removeView(noDataView);
        }
    }

    public void setOnPageLoadLayoutListener(OnPageLoadLayoutListener onPageLoadLayoutListener) {
        this.onPageLoadLayoutListener = onPageLoadLayoutListener;
    }

    /**
     * 显示请求失败布局
     */
    public void showFailView() {
        if (failView == null) {
            // Inflating against this layout without attaching resolves the root's layout
            // attributes for a FrameLayout; the view is added explicitly further down with new
            // params.
            failView = LayoutInflater.from(context).inflate(R.layout.layout_page_fail, this, false);
            failView.findViewById(R.id.tv_reload_data).setOnClickListener(v -> {
                if (onPageLoadLayoutListener != null) {
                    onPageLoadLayoutListener.onReloadData();
                }
            });
        }

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        // The index check makes repeated calls harmless, since adding a view that already has a
        // parent throws an IllegalStateException.
        if (indexOfChild(failView) < 0) {
            addView(failView, layoutParams);
        }

        //移除加载中布局、刷新布局以及无数据布局
        if (loadingView != null && loadingView.getParent() != null) {
            removeView(loadingView);
        }

        if (refreshView != null && refreshView.getParent() != null) {
            removeView(refreshView);
        }

        if (noDataView != null && noDataView.getParent() != null) {
            removeView(noDataView);
        }

    }

    /**
     * 显示加载中布局
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.layout_page_loading, this, false);
            // The GIF and the loading text are applied only on first inflation; later calls reuse
            // the same view as it was set up.
            Glide.with(context).asGif().load(R.drawable.new_gif_load).into((ImageView) loadingView.findViewById(R.id.iv_gif_load));
            TextView tvLoadmore = loadingView.findViewById(R.id.tv_loading);
            tvLoadmore.setText(R.string.loading_and_so_on);
        }

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        // Same guarded add as for the failure screen, so calling showLoadingView twice keeps a
        // single copy.
        if (indexOfChild(loadingView) < 0) {
            addView(loadingView, layoutParams);
        }

        //移除失败布局、刷新布局和无数据布局
        if (failView != null && failView.getParent() != null) {
            removeView(failView);
        }
        if (refreshView != null && refreshView.getParent() != null) {
            removeView(refreshView);
        }

        if (noDataView != null && noDataView.getParent() != null) {
            removeView(noDataView);
        }
    }

    /**
     * 显示无数据布局
     */
    public void showNoDataView() {
        if (noDataView == null) {
            noDataView = LayoutInflater.from(context).inflate(R.layout.layout_page_nodata, this, false);
        }
        // Unlike the other screens, the no-data text is reset on every call, not only on first
        // inflation.
        TextView tvNoData = noDataView.findViewById(R.id.tv_nodata);
        tvNoData.setText(R.string.key_material_no_data);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        if (indexOfChild(noDataView) < 0) {
            addView(noDataView, layoutParams);
        }

        // The other three screens are cleared in the same null-and-parent-checked way as in the
        // other show methods.
        if (loadingView != null && loadingView.getParent() != null) {
            removeView(loadingView);
        }

        if (refreshView != null && refreshView.getParent() != null) {
            removeView(refreshView);
        }

        if (failView != null && failView.getParent() != null) {
            removeView(failView);
        }
    }

    /**
     * 显示刷新布局
     */
    public void showRefreshView() {

        // The refresh screen is inflated with no listener or text change and is shown as its
        // layout defines it.
        if (refreshView == null) {
            refreshView = LayoutInflater.from(context).inflate(R.layout.layout_page_refresh, this, false);
        }

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        if (indexOfChild(refreshView) < 0) {
            addView(refreshView, layoutParams);
        }

        //移除加载中布局、失败布局、无数据布局
        if (loadingView != null && loadingView.getParent() != null) {
            removeView(loadingView);
        }
        if (failView != null && failView.getParent() != null) {
            removeView(failView);
        }
        if (noDataView != null && noDataView.getParent() != null) {
            removeView(noDataView);
        }
    }

    /**
     * Implemented by the host to retry the request when the failure screen's reload button is
     * tapped.
     */
    public interface OnPageLoadLayoutListener {
        /**
         * 请求失败情况下，点击重新加载
         */
        void onReloadData();
    }

}
