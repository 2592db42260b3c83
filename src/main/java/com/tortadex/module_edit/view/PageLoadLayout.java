/*
 * Covers this FrameLayout's content with a loading, failure or refresh page, inflating each page
 * once and then attaching or detaching the cached instance. A show call appends its page as the
 * last child so it draws on top, then removes the other two pages; hideAll removes all three. It
 * also serves as an IConsecutiveScroller by reporting its first child as the view that scrolls.
 * The reload text on the failure page calls the listener set through setOnPageLoadLayoutListener.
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
import com.tortadex.lib_base.widgt.scroller.IConsecutiveScroller;
import com.tortadex.module_edit.R;

import java.util.ArrayList;
import java.util.List;

public class PageLoadLayout extends FrameLayout implements IConsecutiveScroller {
    /**
     * Set by each constructor and used for inflation and for the Glide request.
     */
    private Context context;
    /**
     * Lazily created by its show method and kept for reuse; null means that page was never shown.
     */
    private View loadingView;
    private View failView;
    private View refreshView;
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
     * Checked at tap time, so a listener added later still works and a null one makes the tap a
     * no-op.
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
            // Inflated without attaching, then added below with full-size params.
            loadingView = LayoutInflater.from(context).inflate(R.layout.layout_page_loading, this, false);
            // Only the GIF is loaded here; the loading label keeps whatever text the layout
            // defines.
            Glide.with(context).asGif().load(R.drawable.new_gif_load).into((ImageView) loadingView.findViewById(R.id.iv_gif_load));
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        // Avoids adding the cached view a second time when it is already a child.
        if (indexOfChild(loadingView) < 0) {
            addView(loadingView, layoutParams);
        }
        // Removal follows the add, so the new page is in place before the old one is detached.
        if (failView != null && failView.getParent() != null) {
            removeView(failView);
        }
        if (refreshView != null && refreshView.getParent() != null) {
            removeView(refreshView);
        }
    }

    /**
     * 显示获取数据失败的界面
     */

    public void showFailView() {
        if (failView == null) {
            // The click handler is attached once, only to the newly inflated failure view.
            failView = LayoutInflater.from(context).inflate(R.layout.layout_page_fail, this, false);
            ((TextView) failView.findViewById(R.id.tv_reload_data)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageLoadLayoutListener != null) {
                        onPageLoadLayoutListener.onClickReloadBtn();
                    }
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
    }

    /**
     * 隐藏所有界面
     */
    public void hideAll() {
        // Any page that is null or already detached is skipped, and other children are left alone.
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

    @Override
    public View getCurrentScrollerView() {
        // Returns whatever is at index 0. Pages are appended after existing children, so this is
        // the first child declared in XML when there is one; with no children, getChildAt returns
        // null.
        return getChildAt(0);
    }

    @Override
    public List<View> getScrolledViews() {
        List<View> views = new ArrayList<>();
        // A single-element list holding the same child as getCurrentScrollerView, including null
        // when there are no children.
        views.add(getChildAt(0));
        return views;
    }

    public interface OnPageLoadLayoutListener {
        void onClickReloadBtn();
    }
}
