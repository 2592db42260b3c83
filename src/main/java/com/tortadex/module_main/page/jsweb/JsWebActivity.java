/*
 * Shows a web page in a WebView and lets the page call back into the app through a JavaScript
 * bridge named "android". initData reads the link from the intent extras and closes the screen if
 * it is missing. initLinkUrl then adds client, language, version and, for a logged-in user, an
 * encoded token to the link and stores the result in the view model, and initWebView loads it from
 * there. A login-success event repeats both steps so the page reloads with the new token. The page
 * sends JSON to jsCallAndroidArgs, which dispatches to share, copy, close or login actions on the
 * UI thread. A rightward swipe also closes the screen, and the tutorial page logs how long it was
 * open.
 */
package com.tortadex.module_main.page.jsweb;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.network.UrlUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.bean.theme_bean.TemplateInfoBean;
import com.tortadex.lib_base.util.LocaleUtil;
import com.tortadex.lib_base.util.ShareIntentUtils;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_main.bean.JsShareModel;
import com.melvovan.module_main.BR;
import com.melvovan.module_main.R;
import com.melvovan.module_main.databinding.MainActivityJsWebBinding;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

@Route(path = "/main/webPage_js")
public class JsWebActivity extends BaseActivity<MainActivityJsWebBinding, JsWebViewModel> {
    private static final String TAG = "JsWebActivity";
    private static final String GET_TEMPLATE_TAG = "getTemplatesList";
    private static final String WX_SHARE = "weixinShare";
    private static final String WX_MOMENT_SHARE = "pengyouShare";
    private static final String WEI_BO_SHARE = "weiboShare";
    private static final String Q_ZONE_SHARE = "qzoneShare";
    private static final String QQ_SHARE = "qqShare";
    private static final String COPY_LINK = "copyLink";
    private static final String BACK = "backToApp";
    private static final String RETURN = "return";
    private static final String OPEN_THEME = "openTheme";
    private static final String GO_TO_LOGIN = "gotoLogin";

    String strLinkUrl;
    private Activity mActivity;
    /**
     * page and tagId stay at -1 until the page sends a getTemplatesList call with data.
     */
    private int page = -1;
    private int tagId = -1;
    /**
     * Set when the page opens and read in onDestroy to measure how long the tutorial page was
     * open.
     */
    private long mOpenTutorialPageTimeMillis = 0L;

    private VelocityTracker mVelocityTracker;
    /**
     * Vertical speed limit for the swipe-back gesture in pixels per second, matching the 1000 ms
     * unit passed to computeCurrentVelocity.
     */
    private static final int YSPEED_MIN = 1000;
    /**
     * A rightward movement must exceed 50 px, and vertical drift must stay strictly within ±100
     * px, for a move to count as a swipe back.
     */
    private static final int XDISTANCE_MIN = 50;
    private static final int YDISTANCE_MIN = 100;
    private float xDown, xMove, yDown, yMove;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_js_web;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
    }

    @Override
    public void initData() {
        super.initData();
        mActivity = this;
        // This runs before the extras are checked, so it happens even when the screen closes
        // straight away.
        ShareIntentUtils.saveImageToGallery(getApplicationContext());

        Bundle intentData = getIntent().getExtras();
        if (intentData == null) {
            finish();
            return;
        }
        // The flag defaults to true when the extra is absent.
        viewModel.bHasNav.set(intentData.getBoolean("EXTRA_HAS_NAV",true));
        viewModel.titleStr.set(intentData.getString("EXTRA_TITLE_STR"));
        strLinkUrl = intentData.getString("EXTRA_LINK_URL");
        if (TextUtils.isEmpty(strLinkUrl)) {
            finish();
            return;
        }

        this.mOpenTutorialPageTimeMillis = System.currentTimeMillis();
        initLinkUrl();
        initWebView();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // After a login the URL is built again so it carries the new token, and initWebView
        // reloads the page with a cleared cache.
        LiveEventBus.get().with("LoginSucceed").myObserve(this, o -> {
            initLinkUrl();
            initWebView();
        });

    }

    private void initLinkUrl() {
        if (strLinkUrl == null || strLinkUrl.isEmpty()) {
            return;
        }
        // A link L becomes L?cli-os=android&language=<locale>&app_version=<version>, followed by
        // &api_token=... when a token exists. The parameters start with '?', so they are not
        // merged into a query L already has.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(strLinkUrl);
        stringBuilder.append("?cli-os=").append("android");
        stringBuilder.append("&language=").append(LocaleUtil.getLocalType());
        stringBuilder.append("&app_version=").append(GlobalApplication.getVersionName());

        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getAs_api_token() != null) {
            // The token is Base64-encoded with NO_WRAP so no newline is added, then URL-encoded
            // because Base64 output can contain '+', '/' and '='.
            stringBuilder.append("&api_token=").append(UrlUtil.urlEncode(Base64.encodeToString(userInfo.getAs_api_token().getBytes(), Base64.NO_WRAP)));
        }

        viewModel.linkUrl.set(stringBuilder.toString());
    }

    private void initWebView() {
        WebSettings settings = binding.bridgeWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // No cache is used and the cache is cleared before loading, so each load, including the
        // reload after login, fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        binding.bridgeWebView.clearCache(true);
        // The page reaches this activity as window.android. Only methods marked
        // @JavascriptInterface are callable from it.
        binding.bridgeWebView.addJavascriptInterface(this, "android");

        binding.bridgeWebView.setWebViewClient(new MyWebViewClient());
        binding.bridgeWebView.setWebChromeClient(new MyWebChromeClient());

        binding.bridgeWebView.loadUrl(viewModel.linkUrl.get());
    }

    //webView 类
    public class MyWebViewClient extends WebViewClient {
        private boolean isExternalApplicationUrl(String url) {
            // The split takes a regex, so the '|' separator is escaped. A URL counts as external
            // when it starts with any of these prefixes.
            String schemes = "vnd.|rtsp://|itms://|youku://|xlscheme://|itpc://";
            for (String scheme : schemes.split("\\|")) {
                if (url.startsWith(scheme)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String domain = Uri.parse(url).getHost();
            if (isExternalApplicationUrl(url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (view.getHitTestResult() != null && view.getHitTestResult().getType() == WebView.HitTestResult.EMAIL_TYPE) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                // The first host is redirected to a fixed page instead of the requested URL, while
                // the second host and URLs containing "imgur" are loaded as requested.
                if (domain.equals("www.baidu.com")) {             //www.baidu.com 为需要web override 的网址，此处列子为 百度网址
                    binding.bridgeWebView.loadUrl("https://m.baidu.com/");
                    return true;
                } else if (domain.equals("www.youku.com")) {    //www.youku.com 为需要web override 的网址，此处列子为 youku网址
                    binding.bridgeWebView.loadUrl(url);
                    return true;
                } else if (url.contains("imgur") || url.startsWith("intent://")) {
                    binding.bridgeWebView.loadUrl(url);
                    return true;
                } else {
                    Log.i(TAG, "shouldOverrideUrlLoading进错了地方");
                    return false;
                }
            }
            // A non-web URL such as "tel:123" opens in whatever app handles it. If no app handles
            // it, the exception is caught and false lets the WebView handle the URL.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //开始加载用户显示进度条
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //结束加载隐藏进度条
            binding.progressBar.setVisibility(View.GONE);
        }

        /**
         * The load waits until proceed or cancel is called on the handler. Continue proceeds,
         * while cancel or the back key cancels, and the back key also dismisses the dialog.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(R.string.payment_ssl_alert);
            builder.setPositiveButton(R.string.payment_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(
                    R.string.account_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    //webChromeClient 类
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.e("onJsAlert", message + "," + result.toString() + "," + url);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            Log.e("onJsConfirm", message + "," + result.toString() + "," + url);
            // Returning false leaves confirm dialogs to the WebView's default handling.
            return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.d(TAG, "onJsPrompt:" + message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the screen only when there is
        // no page to go back to.
        if (binding.bridgeWebView.canGoBack()) {
            binding.bridgeWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The comparison uses the raw extra rather than the link with parameters added, so it only
        // matches when the tutorial address was passed in exactly.
        if (!TextUtils.isEmpty(strLinkUrl) && TextUtils.equals("https://video-maker.example/use-tutorial", strLinkUrl)) {
            watchTutorialDurationLog();
        }
    }

    /**
     * js调用入口，参数为分享参数实体类的JSON
     */
    @JavascriptInterface
    public void jsCallAndroidArgs(final String args) {
        // Bridge methods are called on a WebView background thread, so the work is posted to the
        // UI thread. Malformed JSON, or a missing shareType that makes the switch throw, is caught
        // and ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    JsShareModel jsShareModel = gson.fromJson(args, JsShareModel.class);

                    doJsCallBack(jsShareModel, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doJsCallBack(JsShareModel jsShareModel, String args) {
        String methodStr = jsShareModel.getShareType();
        StringBuilder stringBuilder = new StringBuilder();
        // The share text is a fixed prefix plus the page-supplied URL. It stays empty when the
        // call carries no data.
        if (jsShareModel.getData() != null) {
            stringBuilder.append(getString(R.string.not_translate_share_text)).append(jsShareModel.getData().getUrl());
        }
        switch (methodStr) {
            case Q_ZONE_SHARE:
                ShareIntentUtils.shareImageToQQZone(getApplicationContext(), new File(ShareIntentUtils.PIC_FILE_PATH), stringBuilder.toString());
                break;
            case WX_SHARE:
                ShareIntentUtils.shareWechatFriend(getApplicationContext(), stringBuilder.toString());
                break;
            case WX_MOMENT_SHARE:
                // This share sends only the image file, so the text is put on the clipboard and a
                // toast tells the user it was copied.
                ShareIntentUtils.shareWechatMoment(getApplicationContext(), new File(ShareIntentUtils.PIC_FILE_PATH));
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, stringBuilder.toString()));
                ToastUtil.show(getApplicationContext(),getString(R.string.not_translate_share_wechat_moment));
                break;
            case WEI_BO_SHARE:
                ShareIntentUtils.shareToSinaFriends(getApplicationContext(), false, new File(ShareIntentUtils.PIC_FILE_PATH), stringBuilder.toString());
                break;
            case QQ_SHARE:
                ShareIntentUtils.shareQQ(getApplicationContext(), stringBuilder.toString());
                break;
            case COPY_LINK:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String strDefaultCopyLink = getApplicationContext().getString(R.string.not_translate_copy_link_failed);
                // Without data, the clipboard receives the "copy link failed" text, but the same
                // copied toast is still shown.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, jsShareModel.getData() != null ? jsShareModel.getData().getUrl() : strDefaultCopyLink));
                ToastUtil.show(getApplicationContext(),getString(R.string.not_translate_copy_link));
                break;
            case GET_TEMPLATE_TAG:
                // Returning here has the same effect as break, because nothing follows the switch.
                if (jsShareModel.getData() == null) {
                    return;
                }
                page = jsShareModel.getData().getPage();
                tagId = jsShareModel.getData().getTag_id();
                break;
            case BACK:
            // Both the backToApp and return types close the screen. Unknown types match no case
            // and do nothing.
            case RETURN:
                finish();
                break;
            case GO_TO_LOGIN:
                //open login page
                startActivity(AccountLoginActivity.class);
                break;
        }
    }

    /**
     * Picks the template's best resolution if the preview map has an entry for it, and otherwise
     * the first of 9x16, 1x1 and 16x9 that is present. For example, if best is "4x3" and the map
     * has only 1x1 and 16x9, the result is "1x1". With no match, or a null map or best value, the
     * resolution stays unchanged.
     */
    private void resetTemplateResolution(TemplateInfoBean infoBean) {
        String bestResolution = infoBean.getBest_resolution();
        HashMap<String, HashMap<String, String>> previewResolutionMap = infoBean.getPreview_resolution();
        if (previewResolutionMap == null || bestResolution == null) {
            return;
        }
        if (previewResolutionMap.get(bestResolution) != null) {
            infoBean.setResolution(bestResolution);
        } else if (previewResolutionMap.get("9x16") != null) {
            infoBean.setResolution("9x16");
        } else if (previewResolutionMap.get("1x1") != null) {
            infoBean.setResolution("1x1");
        } else if (previewResolutionMap.get("16x9") != null) {
            infoBean.setResolution("16x9");
        }
    }


    private void watchTutorialDurationLog() {
        // Milliseconds are divided by 1000 with truncation, so 95,400 ms is uploaded as "95".
        long mPlayDuration = System.currentTimeMillis() - this.mOpenTutorialPageTimeMillis;
        Map<String, String> log = new HashMap<>();
        log.put("__duration__", String.valueOf((mPlayDuration / 1000)));
        WxBehaviorLog.getInstance().uploadLogRecord("duration_editProductPage_tutorial", log);
    }

    /**
     * 滑动返回动态
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                xMove = event.getRawX();
                yMove = event.getRawY();
                //滑动距离
                int distanceX = (int) (xMove - xDown);
                int distanceY = (int) (yMove - yDown);
                //获取顺时速度
                int ySpeed = getScrollVelocity();
                if (distanceX > XDISTANCE_MIN && (distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN) && ySpeed < YSPEED_MIN) {
                    finish();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is returned to the pool at the end of each gesture, and
                // createVelocityTracker obtains a new one on the next event.
                recycleVelocityTracker();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void createVelocityTracker(MotionEvent motionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
    }

    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int getScrollVelocity() {
        // Velocity is computed in pixels per second (unit 1000 ms) and made absolute, so only
        // vertical speed counts, not its direction.
        mVelocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) mVelocityTracker.getYVelocity());
    }
}
