// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by the registry: only the members this project calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A layout that holds one content view (plus an optional header and footer), lets the user pull
 * the content down to refresh and up to load more, and loads more on its own when the content is
 * scrolled to its end. The header sits above the content and the footer below it; all of them
 * move together by the pull offset.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int DEFAULT_HEIGHT_DP = 60;
    private static final long ANIMATION_MS = 250;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean headerInitialized;
    private boolean footerInitialized;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData = false;
    private boolean footerShowsNoMoreData = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private int lastSpinner;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    private float dragStartY;
    private int dragDirection; // 1 = pulling down, -1 = pulling up, 0 = not dragging

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
                if (!manualLoadMore) {
                    enableLoadMore = true;
                }
            }
        }
    }

    private View headerView() {
        return header == null ? null : header.getView();
    }

    private View footerView() {
        return footer == null ? null : footer.getView();
    }

    private boolean isContent(View child) {
        return child != headerView() && child != footerView();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        View old = headerView();
        if (old != null) {
            removeView(old);
        }
        header = newHeader;
        headerInitialized = false;
        if (newHeader != null) {
            View view = newHeader.getView();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(view, 0, lp);
        }
        return this;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0;
        int maxH = 0;
        int innerWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isContent(child)) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            } else {
                LayoutParams lp = child.getLayoutParams();
                int hSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), hSpec);
            }
        }
        maxW += getPaddingLeft() + getPaddingRight();
        maxH += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxW, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxH, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == headerView()) {
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else if (child == footerView()) {
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
            child.setTranslationY(spinner);
        }
        if (header != null && !headerInitialized) {
            headerInitialized = true;
            header.onInitialized(kernel, headerHeight(), maxDrag(headerHeight()));
        }
        if (footer != null && !footerInitialized) {
            footerInitialized = true;
            footer.onInitialized(kernel, footerHeight(), maxDrag(footerHeight()));
        }
    }

    private int defaultHeight() {
        return (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int headerHeight() {
        View v = headerView();
        return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : defaultHeight();
    }

    private int footerHeight() {
        View v = footerView();
        return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : defaultHeight();
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return tryStartDrag(ev);
            default:
                return dragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                return isEnabled() && (enableRefresh || enableLoadMore);
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !tryStartDrag(ev)) {
                    return true;
                }
                onDrag(ev.getY() - dragStartY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    onRelease();
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    /**
     * Drags start here only from raw touch events on this layout. The library's SmartRefreshLayout
     * also acts as a nested-scrolling parent, so it can take pulls driven by a nested-scrolling
     * child, which this stub does not handle.
     */
    private boolean tryStartDrag(MotionEvent ev) {
        if (dragDirection != 0) {
            return true;
        }
        if (!isEnabled() || state != RefreshState.None) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && enableRefresh && !contentCanScroll(-1, ev.getX(), ev.getY())) {
            dragDirection = 1;
        } else if (dy < 0 && enableLoadMore && (!noMoreData || footerShowsNoMoreData)
                && !contentCanScroll(1, ev.getX(), ev.getY())) {
            dragDirection = -1;
        } else {
            return false;
        }
        dragStartY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void onDrag(float dy) {
        if (dragDirection > 0) {
            int h = headerHeight();
            int offset = (int) Math.min(maxDrag(h), Math.max(0, dy * DRAG_RATE));
            moveSpinner(offset, true);
            setState(offset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int h = footerHeight();
            int offset = (int) Math.max(-maxDrag(h), Math.min(0, dy * DRAG_RATE));
            moveSpinner(offset, true);
            setState(-offset >= h ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onRelease() {
        if (dragDirection > 0 && spinner >= headerHeight()) {
            if (header != null) {
                header.onReleased(this, headerHeight(), maxDrag(headerHeight()));
            }
            startRefresh();
        } else if (dragDirection < 0 && -spinner >= footerHeight() && !noMoreData) {
            if (footer != null) {
                footer.onReleased(this, footerHeight(), maxDrag(footerHeight()));
            }
            startLoadMore();
        } else {
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    /** Whether the content under (x, y) (this layout's coordinates) can still scroll that way. */
    private boolean contentCanScroll(int direction, float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!isContent(child)) {
                continue;
            }
            float cx = x + getScrollX() - child.getLeft() - child.getTranslationX();
            float cy = y + getScrollY() - child.getTop() - child.getTranslationY();
            if (inside(child, cx, cy) && canScroll(child, direction, cx, cy)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inside(View v, float x, float y) {
        return x >= 0 && y >= 0 && x < v.getWidth() && y < v.getHeight();
    }

    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (inside(child, cx, cy) && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- auto load more

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void checkAutoLoadMore() {
        if (!enableAutoLoadMore || !enableLoadMore || noMoreData || state != RefreshState.None
                || dragDirection != 0 || !isShown()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isContent(child) && scrolledToEnd(child)) {
                startLoadMore();
                return;
            }
        }
    }

    /** A shown view (or descendant) that has been scrolled and can scroll no further down. */
    private static boolean scrolledToEnd(View v) {
        if (!v.isShown()) {
            return false;
        }
        if (v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
            return true;
        }
        if (v.canScrollVertically(1)) {
            return false;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (scrolledToEnd(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- refresh / load

    private void startRefresh() {
        // This stub enters Refreshing and calls onRefresh as soon as the bounce to header height
        // starts. The library first reports RefreshReleased and enters Refreshing only after the
        // header settles.
        setState(RefreshState.Refreshing);
        animateSpinner(header != null ? headerHeight() : 0, null);
        if (header != null) {
            header.onStartAnimator(this, headerHeight(), maxDrag(headerHeight()));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(footer != null ? -footerHeight() : 0, null);
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight(), maxDrag(footerHeight()));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh(final boolean success) {
        runOnMain(() -> {
            if (state != RefreshState.Refreshing) {
                return;
            }
            int delay = header != null ? header.onFinish(this, success) : 0;
            setState(RefreshState.RefreshFinish);
            mainHandler.postDelayed(() -> animateSpinner(0, () -> {
                if (state == RefreshState.RefreshFinish) {
                    setState(RefreshState.None);
                }
            }), Math.max(0, delay));
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        runOnMain(() -> endLoadMore(success, false));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        runOnMain(() -> endLoadMore(true, true));
        return this;
    }

    private void endLoadMore(boolean success, boolean nothingMore) {
        if (state == RefreshState.Loading) {
            int delay = footer != null ? footer.onFinish(this, success) : 0;
            setState(RefreshState.LoadFinish);
            mainHandler.postDelayed(() -> animateSpinner(0, () -> {
                if (state == RefreshState.LoadFinish) {
                    setState(RefreshState.None);
                }
            }), Math.max(0, delay));
        }
        if (nothingMore) {
            applyNoMoreData(true);
        }
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        runOnMain(() -> applyNoMoreData(false));
        return this;
    }

    private void applyNoMoreData(boolean value) {
        noMoreData = value;
        footerShowsNoMoreData = footer != null && footer.setNoMoreData(value);
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        runOnMain(() -> {
            if (state != RefreshState.None || spinner != 0) {
                animateSpinner(0, null);
                setState(RefreshState.None);
            }
        });
        return this;
    }

    // ---------------------------------------------------------------- settings

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        // Only the header and footer moving callbacks reach this listener in this stub. In the
        // library it also gets the refresh, load-more and state-change callbacks, plus the header
        // and footer released, start-animator and finish callbacks.
        multiPurposeListener = listener;
        return this;
    }

    // ---------------------------------------------------------------- moving

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void moveSpinner(int offset, boolean dragging) {
        lastSpinner = spinner;
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (offset > 0 || lastSpinner > 0) {
            int shown = Math.max(0, offset);
            int h = headerHeight();
            if (header != null) {
                header.onMoving(dragging, shown / (float) h, shown, h, maxDrag(h));
            }
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderMoving(header, dragging, shown / (float) h, shown, h, maxDrag(h));
            }
        }
        if (offset < 0 || lastSpinner < 0) {
            int shown = Math.max(0, -offset);
            int h = footerHeight();
            if (footer != null) {
                footer.onMoving(dragging, shown / (float) h, shown, h, maxDrag(h));
            }
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterMoving(footer, dragging, shown / (float) h, shown, h, maxDrag(h));
            }
        }
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator anim = ValueAnimator.ofInt(spinner, target);
        anim.setDuration(ANIMATION_MS);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == anim) {
                    animator = null;
                }
                if (!cancelled) {
                    moveSpinner(target, false);
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
