/*
 * Provides a WebView preconfigured at construction with JavaScript, zoom, storage, cookies and a
 * script bridge named androidAPI. A WebViewClient records the current zoom scale, and isBottom
 * uses it to convert content height to pixels. onPause and onResume track a running or paused
 * state so repeated calls are skipped. onTouchEvent decides on each move whether the parent may
 * intercept, handing the drag to an enclosing scroller at the page's top or bottom.
 */
package com.tortadex.lib_base.widgt;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class FixedWebView extends WebView {
    protected static final String TAG="FixedWebView";

    private static final int BROWSER_RUNNING = 1;
    private static final int BROWSER_PAUSE = 2;

    /**
     * The view starts as running, so onResume does nothing until onPause has run once.
     */
    private int mNowState = BROWSER_RUNNING;
    private float mCurrentScale;
    private Context mContext;

    public FixedWebView(Context context) {
        super(context);
        mContext=context;
        initWebSetting(context);
    }



    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSetting(context);

    }

    public class WebAppInterface {
        private Context mContext;

        public WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void initWebSetting(Context context) {

        WebSettings webSettings = getSettings();
        if(webSettings!=null){
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setSupportMultipleWindows(false);
            webSettings.setJavaScriptEnabled(true);// 设置可以支持Javascript
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持JS打开新窗口
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 支持插件
            webSettings.setSaveFormData(true);
            webSettings.setSavePassword(false);
            //找页面中的meta 设为了true，才能读取到meta里面的值，才会有缩放功能
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            //缩放操作
            webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
            webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
            webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

            /**
             * LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
             * LOAD_NO_CACHE:
             * 不使用缓存，只从网络获取数据.LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
             */
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
            webSettings.setAllowFileAccess(true);// 是否可访问本地文件，默认值 true
            webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
            webSettings.setAppCacheEnabled(true);
            // getDir creates this app-private directory if it does not exist and returns it.
            webSettings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
            webSettings.setDatabaseEnabled(true);// 开启 database storage API 功能
            webSettings.setDomStorageEnabled(true); // 开启 DOM storage API功能
            webSettings.setGeolocationEnabled(true); //开启定位功能
            CookieManager.getInstance().setAcceptCookie(true); // 启用cookies
            setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            setScrollbarFadingEnabled(true);
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
            setDrawingCacheEnabled(true);

            //以下代码的addJavascriptInterface方法，作用是将一个新类变成一个javascript的对象，然后赋予一个新名称
            // 里面看到@JavascriptInterface注解说明一下
            //To close the security hole, simply prefix all public methods that you want to be callable from JavaScript with the annotation @JavascriptInterface as shown below
            this.addJavascriptInterface(new WebAppInterface(context), "androidAPI");

            //设置点击网页中的超链接时重新在当前webview中加载
            this.setWebViewClient(new WebViewClient() {
                @Override
                public void onScaleChanged(WebView view, float oldScale, float newScale) {
                    super.onScaleChanged(view, oldScale, newScale);
                    //解决缩一下要轻轻一点，否则isBottom就是false的问题。
                    mCurrentScale = newScale;

                }
            });
        }
    }


    /**
     * 清理浏览器缓存
     */
    public void clearCache() {
        // clearCache(true) also removes cached files on disk. History and saved form data are then
        // cleared as well.
        clearCache(true);
        clearHistory();
        clearFormData();
    }

    public boolean isBottomScroll() {
        // Works from the computed scroll range. Example: range 3000 and extent 1000 put the bottom
        // at scrollY >= 2000.
        return getScrollY() >= (computeVerticalScrollRange() - computeVerticalScrollExtent());   //已经处于底端
    }

    public boolean isTopScroll() {
        return getScrollY() == 0;   //已经处于顶端
    }

    @Override
    public void onResume() {
        // The state guard makes repeated calls no-ops. pauseTimers and resumeTimers act on all
        // WebViews in the process, not only this one.
        if (mNowState == BROWSER_RUNNING) {
            return;
        }
        mNowState = BROWSER_RUNNING;
        super.onResume();
        resumeTimers();
    }


    @Override
    public void onPause() {
        if (mNowState == BROWSER_PAUSE) {
            return;
        }
        mNowState = BROWSER_PAUSE;
        super.onPause();
        pauseTimers();
    }

    public int getState() {
        return mNowState;
    }

    /**
     * The DOWN point. Only its y is compared against later moves.
     */
    private PointF curP=new PointF();
    private boolean isScroll=true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isScroll=true;
                curP.x=event.getX();
                curP.y=event.getY();
                //父容器不处理，只自己处理
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:

                //（当前点击手指/总手指个数）-1 就是最下面的手指索引,是取出的数组的索引
                y=event.getY(event.getPointerCount()-1);

                // Order matters: at the bottom the parent may take over unless the finger moves
                // down, and at the top unless it moves up. Example: at the top, DOWN at y=500 and
                // MOVE to y=450 gives 50 > 0, so the WebView keeps the drag.
                if (isBottom()){
                    isScroll=false;
                }
                if (isBottom()&&(curP.y-y)<0){
                    //有最新的往最下的页面滑动，父容器要拦截拖动
                    isScroll=true;
                }

                if (isTop()){
                    isScroll=false;
                }
                if (isTop()&&(curP.y-y)>0){
                    //不拦截，自己滑动
                    isScroll=true;
                }

                // true keeps the parent from intercepting. false lets it take the gesture on a
                // later MOVE.
                getParent().requestDisallowInterceptTouchEvent(isScroll);
                break;
            case MotionEvent.ACTION_UP:
                isScroll=false;
                y=event.getY(event.getPointerCount()-1);
                if (curP.y - y> 10) {
                    getScrollY();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    private boolean isBottom(){
        // getScale() is used until onScaleChanged has reported a scale. Example: content of 2000
        // CSS px at scale 1.5 is 3000 px, and a 1000 px view scrolled to 2000 gives gap 0 < 1, so
        // the page is at the bottom.
        float scale = mCurrentScale > 0 ? mCurrentScale : getScale();
        float contentHeight = getContentHeight()*scale;
        float gap=contentHeight-(getHeight()+getScrollY());
        return gap < 1;
    }

    private boolean isTop(){
        return getScrollY()==0;
    }

}
