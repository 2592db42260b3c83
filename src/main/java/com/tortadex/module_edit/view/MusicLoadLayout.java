/*
 * Switches a FrameLayout between a loading page, a failure page with a reload action, a refresh
 * page and a no-data page, which are drawn over its other children. Each page is inflated the
 * first time it is needed and then kept, and a show call attaches that one page and detaches the
 * rest. hideAll detaches every page and uncovers the underlying content. The only callback is the
 * reload tap, which goes to the listener set through setOnPageLoadLayoutListener.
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

public class MusicLoadLayout extends FrameLayout {
    /**
     * Taken from the constructor and used for inflation and for the Glide call.
     */
    private Context context;
    /**
     * Null until the matching show method is first called; the cached instance is then reused on
     * every later call.
     */
    private View loadingView;
    private View failView;
    private View refreshView;
    private View noDataView;
    public MusicLoadLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MusicLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MusicLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MusicLoadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Looked up at click time, so it may be set before or after the failure view exists; while it
     * is null, reload taps are dropped.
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
            // Built without attaching (attachToRoot false) because it is added below with its own
            // full-size params.
            loadingView = LayoutInflater.from(context).inflate(R.layout.layout_page_loading, this, false);
            // The GIF load and the label are set only at first inflation. The label uses
            // R.string.search_so_on where the material variant uses a different string.
            Glide.with(context).asGif().load(R.drawable.new_gif_load).into((ImageView) loadingView.findViewById(R.id.iv_gif_load));
            ((TextView) loadingView.findViewById(R.id.tv_loading)).setText(R.string.search_so_on);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        // Prevents a second addView of a view that is already a child, which makes repeated show
        // calls harmless.
        if (indexOfChild(loadingView) < 0) {
            addView(loadingView, layoutParams);
        }
        // Hiding happens after the add, so the new page is in place before the old one is
        // detached.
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
            // The reload listener is set once on the freshly inflated view; later calls reuse it.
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
        // The null and parent checks skip pages that were never shown or are already detached.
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
            // Uses its own no-data layout and, unlike the material variant, sets no text on it.
            noDataView = LayoutInflater.from(context).inflate(R.layout.layout_music_page_nodata, this, false);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        // Appending at the end puts the page above earlier children in FrameLayout's drawing
        // order.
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
