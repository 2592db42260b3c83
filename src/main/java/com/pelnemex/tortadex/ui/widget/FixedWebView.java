/*
 * Configures a WebView at construction and decides, during touch scrolling, whether the parent
 * view may take the gesture. initWebSetting turns on JavaScript, zoom without on-screen buttons,
 * DOM and database storage, cookies and no-cache loading. It also registers a ToastBridge as
 * androidAPI so page scripts can show toasts, and installs a WebViewClient that records the
 * current zoom. onTouchEvent feeds that zoom through isBottom, together with isTop, to choose on
 * each move who handles the scroll. onPause and onResume keep a two-value state so repeated calls
 * do not pause or resume the view and its timers twice.
 */
package com.pelnemex.tortadex.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class FixedWebView extends WebView {

    protected static final String TAG = "FixedWebView";
    /**
     * The view starts in the running state, so an onResume before any onPause returns at once.
     */
    private static final int BROWSER_PAUSE = 2;
    private static final int BROWSER_RUNNING = 1;
    /**
     * Position of the last ACTION_DOWN, compared with later moves to tell which way the finger is
     * going.
     */
    private PointF curP = new PointF();
    /**
     * Value last passed to requestDisallowInterceptTouchEvent: true keeps the gesture here, false
     * lets the parent intercept it.
     */
    private boolean isScroll = true;
    private Context mContext;
    /**
     * Zoom last reported by onScaleChanged; stays 0 until the first report, which makes isBottom
     * fall back to getScale.
     */
    private float mCurrentScale;
    private int mNowState = BROWSER_RUNNING;

    public FixedWebView(Context context) {
        super(context);
        mContext = context;
        initWebSetting(context);
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSetting(context);
    }

    private boolean isBottom() {
        // Content height is in CSS pixels, so it is multiplied by the zoom from onScaleChanged (or
        // the view's current scale before any is reported) to compare with view pixels. The < 1
        // allows for rounding.
        float scale = mCurrentScale > 0 ? mCurrentScale : getScale();
        // For example, 1000 CSS pixels of content at scale 2 is 2000 view pixels; with height 800
        // and scrollY 1200 the difference is 0, so this counts as the bottom.
        return getContentHeight() * scale - (this.getHeight() + this.getScrollY()) < 1;
    }

    private boolean isTop() {
        return this.getScrollY() == 0;
    }

    /**
     * Clears the cache including disk files, then the back/forward history and saved form data.
     */
    public void clearCache() {
        clearCache(true);
        clearHistory();
        clearFormData();
    }

    public int getState() {
        return mNowState;
    }

    /**
     * Runs from both constructors; if getSettings returns null, all setup is skipped, including
     * the bridge and the client.
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void initWebSetting(Context context) {
        WebSettings wSet = this.getSettings();
        if (wSet != null) {
            wSet.setDefaultTextEncodingName("utf-8");
            wSet.setSupportMultipleWindows(false);
            wSet.setJavaScriptEnabled(true);//开启javascript
            wSet.setJavaScriptCanOpenWindowsAutomatically(true);
            wSet.setPluginState(WebSettings.PluginState.ON_DEMAND);
            wSet.setSaveFormData(true);
            wSet.setSavePassword(true);
            wSet.setUseWideViewPort(true);
            wSet.setLoadWithOverviewMode(true);
            wSet.setSupportZoom(true);//支持缩放
            wSet.setBuiltInZoomControls(true);//设置有无缩放按钮,一般不显示
            wSet.setDisplayZoomControls(false);//设置缩放按钮是否显示
            wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
            wSet.setAllowContentAccess(true);
            wSet.setAllowFileAccess(true);
            wSet.setLoadsImagesAutomatically(true);
            wSet.setAppCacheEnabled(true);
            // Mode 0 is Context.MODE_PRIVATE, so the app cache goes into a directory private to
            // the app.
            wSet.setAppCachePath(context.getDir("cache", 0).getPath());
            wSet.setDatabaseEnabled(true);
            wSet.setDomStorageEnabled(true);
            wSet.setGeolocationEnabled(true);
            CookieManager.getInstance().setAcceptCookie(true);
            this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.setScrollbarFadingEnabled(true);
            this.setVerticalScrollBarEnabled(false);
            this.setHorizontalScrollBarEnabled(false);
            this.setDrawingCacheEnabled(true);

            // Page JavaScript can then call androidAPI.showToast(text), which works because that
            // method is annotated @JavascriptInterface.
            this.addJavascriptInterface(new ToastBridge(context), "androidAPI");

            this.setWebViewClient(new WebViewClient() {
                @Override
                public void onScaleChanged(WebView view, float oldScale, float newScale) {
                    super.onScaleChanged(view, oldScale, newScale);

                    // Kept for isBottom so the content height can be converted to view pixels at
                    // the current zoom.
                    mCurrentScale = newScale;
                }
            });
        }
    }

    /**
     * A scroll-range check separate from isBottom; true once scrollY reaches the range minus the
     * visible extent.
     */
    public boolean isBottomScroll() {
        return getScrollY() >= (computeVerticalScrollRange() - computeVerticalScrollExtent());
    }

    public boolean isTopScroll() {
        return getScrollY() == 0;
    }

    @Override
    public void onPause() {
        // The guard makes repeated pauses no-ops, so pauseTimers runs once per pause and resume
        // pair.
        if (mNowState == BROWSER_PAUSE) {
            return;
        }

        mNowState = BROWSER_PAUSE;

        super.onPause();
        this.pauseTimers();
    }

    @Override
    public void onResume() {
        if (mNowState == BROWSER_RUNNING) {
            return;
        }

        mNowState = BROWSER_RUNNING;

        super.onResume();
        this.resumeTimers();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with this view claiming it, so the parent cannot intercept
                // the first moves.
                isScroll = true;
                curP.x = ev.getX();
                curP.y = ev.getY();
                getParent()
                        .requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // here we need to decide whether to give control of touch events
                // to the parent view or control it for ourselves
                float moveY = ev
                        .getY(ev.getPointerCount() - 1);
                // turn back to "take control" mode
                if (isBottom()) {
                    isScroll = false;

                }
                // At the bottom the parent gets the gesture, except when the finger moves down
                // (down at 300, now at 340 gives -40), which scrolls back up the page and stays
                // here.
                if (isBottom() && curP.y - moveY < 0) {
                    isScroll = true;

                }
                // keep taking, or resume taking control, whenever the scroll view is at top or bottom
                if (isTop()) {
                    // The top checks run after the bottom ones, so when the content fits the view
                    // and both hold, the top result decides.
                    isScroll = false;

                }
                // At the top only an upward finger move (300 to 260 gives 40) scrolls the content,
                // so that case stays here and any other goes to the parent.
                if (isTop() && curP.y - moveY > 0) {
                    isScroll = true;

                }
                // ok to give control to parent
                getParent()
                        .requestDisallowInterceptTouchEvent(isScroll);
                break;
            case MotionEvent.ACTION_UP:
                // instruct parent view to take control
                isScroll = false;
                // No request is sent to the parent here; the up event still reaches the WebView
                // below.
                float upY = ev
                        .getY(ev.getPointerCount() - 1);
                if (curP.y - upY < -10) {
                } else if (curP.y - upY > 10) {
                    int scrollY = getScrollY();
                }
                break;
        }
        // Every action, handled above or not, is also passed to WebView so its own scrolling and
        // zoom keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * Object exposed to page scripts under the name androidAPI; it keeps the context given to
     * initWebSetting for building toasts.
     */
    public class ToastBridge {
        private Context context;

        public ToastBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(String str) {
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        }

    }
}
