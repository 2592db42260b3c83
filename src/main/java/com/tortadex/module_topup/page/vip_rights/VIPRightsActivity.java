/*
 * Shows a VIP-benefits web page in a WebView and covers it with a loading or failure overlay. The
 * page address is chosen from the device's region and language. Each load, at creation or from the
 * reload button, starts a 30-second countdown. The WebView client hides the overlay and cancels
 * the countdown when the main page finishes, or shows the failure view if a main-frame error came
 * first. If the countdown runs out first, it shows the failure view itself, with a toast about 8
 * seconds in. The back arrow and back key close with a slide animation, while the open-now button
 * routes to the purchase page.
 */
package com.tortadex.module_topup.page.vip_rights;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.base.CommonActivity;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.widgt.FixedWebView;
import com.tortadex.module_edit.view.PageLoadLayout;
import com.tortadex.module_topup.R;

import me.goldze.mvvmhabit.utils.StatusBarHelper;

@Route(path = "/topup/vip_rights")
public class VIPRightsActivity extends CommonActivity {

    private static final String TAG = "VIPRightsActivity";

    private ImageView ivBack;
    private TextView tvOpenNow;

    private PageLoadLayout pageLoadLayout;
    private FixedWebView fwvWebView;
    /**
     * Countdown from the latest loadData call; it is replaced on each load and cancelled on page
     * finish, timeout or destroy.
     */
    private CountDownTimer timer;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_activity_vip_rights);
        StatusBarHelper.setStatusBarTextColor(this, true);
        fwvWebView = findViewById(R.id.webView);
        pageLoadLayout = findViewById(R.id.page_load);
        ivBack = findViewById(R.id.iv_back);
        tvOpenNow = findViewById(R.id.tv_open_now);
        // The client is set before loadData so the first page's start, error and finish callbacks
        // drive the overlay.
        fwvWebView.setWebViewClient(new MyWebViewClient());
        mActivity = this;
        loadData();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });
        tvOpenNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WxBehaviorLog.getInstance().uploadLogRecord("click_privilegeDetailPage_pay");
                RouterInstance.go("/topup/vip");
                // Finishes after routing so this page is not left under the purchase page on the
                // back stack.
                finish();
            }
        });
        pageLoadLayout.setOnPageLoadLayoutListener(new PageLoadLayout.OnPageLoadLayoutListener() {
            @Override
            public void onClickReloadBtn() {
                // Reload repeats the full load path, including a fresh timeout countdown.
                loadData();
            }
        });
    }

    /**
     * Starts the load, a new timeout and the loading overlay; the first load and every reload both
     * go through here.
     */
    private void loadData() {
        fwvWebView.loadUrl(getUrl());
        startCountDownTimer();
        pageLoadLayout.showLoadingView();
    }

    /**
     * The region checks run before the language checks, so a Chinese or Taiwan locale gets its own
     * site whatever the language. English gets the unprefixed path and Japanese uses a "jp"
     * segment rather than its code. Any other language is inserted as its lowercased code, so "DE"
     * yields a "de" segment.
     */
    private String getUrl() {
        Log.d(TAG, LocalEnvUtil.getLocalLanguageCountry());
        String language = LocalEnvUtil.getLanguage().toLowerCase();
        if (LocalEnvUtil.isCN()) {
            Log.d(TAG, "cn");
            return "https://vendor-cn.example/vip-app";
        }
        if (LocalEnvUtil.isTW()) {
            Log.d(TAG, "tw");
            return "https://vendor.example/tw/vip-app";
        }
        if ("en".equalsIgnoreCase(language)) {
            return "https://vendor.example/vip-app";
        }
        if ("ja".equalsIgnoreCase(language)) {
            return "https://vendor.example/jp/vip-app";
        }
        return "https://vendor.example/" + language + "/vip-app";
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's own history first; the activity closes only when there is
        // no history left.
        if (fwvWebView.canGoBack()) {
            fwvWebView.goBack();
        } else {
            finishWithAnimation();
        }
    }

    @Override
    public void finishWithAnimation() {
        finish();
        // Called right after finish so the exit uses the slide-out transition instead of the
        // default one.
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    /**
     * Tracks success per navigation: the flag is reset at each page start, cleared by a main-frame
     * error, and read when the page finishes.
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * 标记网页是否加载成功
         */
        private boolean isSuc = true;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            pageLoadLayout.showLoadingView();
            // Reset here so an error from an earlier load does not mark a new page as failed.
            isSuc = true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (isSuc) {
                pageLoadLayout.hideAll();
                stopCountDownTimer();
            } else {
                stopCountDownTimer();
                pageLoadLayout.showFailView();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures count, so a broken image or script does not turn a loaded
            // page into the failure view.
            if (request.isForMainFrame()) {
                isSuc = false;
            }

        }
    }

    private void startCountDownTimer() {
        // Runs 30 s in total, ticking once per second.
        timer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long leftTime) {
                if (timer != null) {
                    long second = leftTime / 1000;
                    // leftTime is in milliseconds, so the whole seconds left reach 22 about 8 s
                    // after the start (30 − 22); the tick in that second shows the slow-network
                    // toast.
                    if (second == 22) { // 8s无结果则提示
                        ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.net_status_excp);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reached only if the page did not finish within 30 s, since finishing the page
                // cancels the timer.
                ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.network_exception);
                pageLoadLayout.showFailView();
                stopCountDownTimer();
            }
        }.start();
    }


    /**
     * The null check covers the case where no load has started; the field still holds the
     * cancelled timer afterwards.
     */
    private void stopCountDownTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer first so its callbacks cannot touch views after the activity is
        // destroyed.
        stopCountDownTimer();
        super.onDestroy();
    }
}
