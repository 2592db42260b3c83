/*
 * Lays a full-size status page (loading, failure, refresh or no data) over whatever else this
 * FrameLayout holds. Each status view is inflated on first use, kept in a field, and then attached
 * or detached as needed. Each show method appends its view as the last child, which FrameLayout
 * draws above earlier children, and then detaches the other three. hideAll detaches all four and
 * leaves the other children showing. Taps on the failure view's reload text are passed to the
 * listener set through setOnPageLoadLayoutListener.
 */
package com.tortadex.module_edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortadex.module_edit.R;

public class MaterialLoadLayout extends FrameLayout {
    /**
     * Stored by every constructor and used later for inflating the status views and for the Glide
     * request.
     */
    private Context context;
    /**
     * Each of these four stays null until its show method first runs; after that the same instance
     * is reused and only whether it is a child changes.
     */
    private View loadingView;
    private View failView;
    private View refreshView;
    private View noDataView;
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
     * Read when the reload text is tapped, not when the failure view is built, so a listener set
     * after showFailView still gets the tap; a null listener means the tap does nothing.
     */
    private OnPageLoadLayoutListener onPageLoadLayoutListener;

    public void setOnPageLoadLayoutListener(OnPageLoadLayoutListener onPageLoadLayoutListener) {
        this.onPageLoadLayoutListener = onPageLoadLayoutListener;
    }

    /**
     * 显示加载中的界面
     */
    public void showLoadingView() {
        if (loadingView == null) {
            // attachToRoot is false, so inflation builds the view without adding it; it is added
            // below with explicit MATCH_PARENT params.
            loadingView = LayoutInflater.from(context).inflate(R.layout.layout_page_loading, this, false);
            // The GIF is requested only once, when the view is first built, not on every later
            // show.
            Glide.with(context).asGif().load(R.drawable.new_gif_load).into((ImageView) loadingView.findViewById(R.id.iv_gif_load));
            ((TextView) loadingView.findViewById(R.id.tv_loading)).setText(R.string.loading_and_so_on);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        // Skips adding a view that is already a child, so calling the same show method twice
        // leaves the children unchanged.
        if (indexOfChild(loadingView) < 0) {
            addView(loadingView, layoutParams);
        }
        // The other views are removed only after the new one is added. For example, with content
        // at index 0 and the loading view at 1, showFailView adds the failure view at 2 and then
        // removes loading, leaving failure at 1.
        if (failView != null && failView.getParent() != null) {
            removeView(failView);
        }
        if (refreshView != null && refreshView.getParent() != null) {
            removeView(refreshView);
        }
        if (noDataView != null && noDataView.getParent() != null) {
            this.removeView(noDataView);
        }
    }

    /**
     * 显示获取数据失败的界面
     */

    public void showFailView() {
        if (failView == null) {
            // The reload click handler is wired only here, once for the single failure view
            // instance.
            failView = LayoutInflater.from(context).inflate(R.layout.layout_page_fail, this, false);
            ((TextView) failView.findViewById(R.id.tv_reload_data)).setOnClickListener(view -> {
                if (onPageLoadLayoutListener != null) {
                    onPageLoadLayoutListener.onClickReloadBtn();
                }
            });
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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
        if (noDataView != null && noDataView.getParent() != null) {
            this.removeView(noDataView);
        }
    }

    /**
     * 显示刷新的界面
     */
    public void showRefreshView() {
        if (refreshView == null) {
            refreshView = LayoutInflater.from(context).inflate(R.layout.layout_page_refresh, this, false);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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
        if (noDataView != null && noDataView.getParent() != null) {
            this.removeView(noDataView);
        }
    }

    /**
     * 隐藏所有界面
     */
    public void hideAll() {
        // Detaches only status views that exist and are attached; other children are never
        // touched, so they show again.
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
            this.removeView(noDataView);
        }
    }

    /**
     * 显示没有数据的界面
     */
    public void showNoDataView() {
        if (noDataView == null) {
            noDataView = LayoutInflater.from(context).inflate(R.layout.layout_page_nodata, this, false);
        }
        // Looked up and set on every call, unlike the loading text, which is set once when the
        // view is first inflated.
        TextView textView = noDataView.findViewById(R.id.tv_nodata);
        textView.setText(R.string.key_material_no_data);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        if (indexOfChild(noDataView) < 0) {
            addView(noDataView, layoutParams);
        }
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

    public interface OnPageLoadLayoutListener {
        void onClickReloadBtn();
    }
}
