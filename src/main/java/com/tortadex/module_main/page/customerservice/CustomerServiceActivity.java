/*
 * Shows a customer-service web page whose address comes from the launching intent. initData reads
 * the extras and calls loadCustomerUrl, which adds a token for logged-in users by reusing a cached
 * one or requesting a new one. setupWebView then loads the page and starts a 30-second timeout.
 * WebClient ends the loading state in onPageFinished and cancels the timer, and the timer's own
 * finish shows the fail view instead. The retry listener either runs the whole flow again or
 * reloads the known address.
 */
package com.tortadex.module_main.page.customerservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortadex.lib_base.account.LoginManager;
import com.melvovan.module_main.databinding.MainActivityCustomerServiceBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortadex.lib_base.util.ToastUtil;
import me.goldze.mvvmhabit.utils.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.tortadex.lib_base.helper.StatusBarHelper;

import me.goldze.mvvmhabit.base.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

@Route(path = "/main/customer_service")
public class CustomerServiceActivity extends BaseActivity<MainActivityCustomerServiceBinding, CustomerServiceViewModel> {
    /**
     * Raw address from the intent, without the token; each loadCustomerUrl call appends the token
     * to a new builder made from it.
     */
    String linkUrl;
    private Activity activity;
    /**
     * The active timeout, or null when none is running; onTick checks this so that ticks after
     * cancellation are ignored.
     */
    private CountDownTimer timer;

    /**
     * 加载失败
     */
    private boolean loadFailed = false;

    private void loadCustomerUrl() {
        // A missing or empty link leaves the page as it is, with no loading view and no timer.
        if (linkUrl == null || linkUrl.isEmpty()) {
            return;
        }
        binding.pageLoadLayout.showLoadingView();
        final StringBuilder uriString = new StringBuilder(linkUrl);
        if (LoginManager.getInstance().isLogon()) {
            // The stored value is the server's Expires field, and the cached token is reused while
            // the current time minus it is under 30 minutes. For example, stored 1,000,000 and now
            // 1,600,000 gives 600,000 ms, which is below 1,800,000, so no request is made.
            long expiresTime = SPUtils.getInstance().getLong("sp_key_customer_expires");
            long elapsed = System.currentTimeMillis() - expiresTime;
            if (elapsed < 30 * 60 * 1000) {
                String token = SPUtils.getInstance().getString("sp_key_customer_token", "");
                // The token is added as the first query parameter or as an extra one: "page"
                // becomes "page?token=abc", and "page?a=1" becomes "page?a=1&token=abc".
                uriString.append(linkUrl.contains("?") ? "&token=" : "?token=").append(token);
                viewModel.url.set(uriString.toString());
                setupWebView();
            } else {
                String userid = LoginManager.getInstance().getUserInfo().getUser().getUser_id();
                // The page is loaded only for a "200" status with a data object; other responses
                // load nothing here, and JSON errors and request failures show the fail view.
                viewModel.requestToken(userid, new StringCallback() {
                    @Override
                    public void onResponse(String responseString, int id) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            String status = json.optString("status");
                            if ("200".equals(status)) {
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    String token = data.optString("Token");
                                    long expires = data.optLong("Expires");
                                    // The token and expiry are cached before loading, so a later
                                    // visit within the window skips the request.
                                    SPUtils.getInstance().put("sp_key_customer_token", token);
                                    SPUtils.getInstance().put("sp_key_customer_expires", expires);
                                    uriString.append(linkUrl.contains("?") ? "&token=" : "?token=").append(token);
                                    viewModel.url.set(uriString.toString());
                                    setupWebView();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            binding.pageLoadLayout.showFailView();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        binding.pageLoadLayout.showFailView();
                    }
                });
            }
        } else {
            // Logged-out users get the bare link with no token.
            viewModel.url.set(uriString.toString());
            setupWebView();
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        WebSettings settings = binding.webView.getSettings();
        // Wide viewport plus overview mode let the page lay out at its own width and then zoom out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        binding.webView.setWebViewClient(new WebClient());
        binding.webView.setWebChromeClient(new ChromeClient());
        // The timer starts after loadUrl is issued, so a page that never finishes falls to the
        // fail view when the timer runs out.
        binding.webView.loadUrl(viewModel.url.get());
        startTimeout();
    }

    private void startTimeout() {
        final long TIME_OUT = 30 * 1000;
        timer = new CountDownTimer(TIME_OUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timer == null) {
                    return;
                }
                long remainSecond = millisUntilFinished / 1000;
                // With a 30 s span, 30 minus remainSecond equals 8 when 22 whole seconds remain,
                // so the slow-network toast appears about 8 s into the load. For example,
                // millisUntilFinished 22,400 gives remainSecond 22.
                if ((TIME_OUT / 1000 - remainSecond == 8)) {
                    //超时提示
                    ToastUtil.show(getApplicationContext(), R.string.net_status_excp);
                }
            }

            @Override
            public void onFinish() {
                // Reaching the end means onPageFinished never cancelled the timer, so the load is
                // treated as failed.
                binding.pageLoadLayout.showFailView();
                cancelTimeout();
            }
        };
        timer.start();
    }

    private void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
            // Nulling the field makes any late onTick call return early.
            timer = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish plays the slide-out animation, including the one for missing extras.
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    @Override
    public void onBackPressed() {

        // Back steps through the web history first and leaves the page only when there is no
        // history left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer from reaching onFinish and touching the binding after
        // the activity is destroyed.
        cancelTimeout();
    }

    /**
     * 通过intent传递的变量
     */
    @Override
    public void initData() {
        super.initData();
        activity = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no link to load, so the page closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        // When the extras leave them out, the navigation bar defaults to shown and the title to
        // empty.
        viewModel.hasNav.set(bundle.getBoolean("EXTRA_HAS_NAV", true));
        linkUrl = bundle.getString("EXTRA_LINK_URL");
        viewModel.topName.set(bundle.getString("EXTRA_TOP_NAME", ""));
        loadCustomerUrl();

        binding.pageLoadLayout.setOnPageLoadLayoutListener(() -> {
            // Without a link yet (the token request failed), retry requests the token again.
            if (viewModel.url.get().isEmpty()) {
                loadCustomerUrl();
                return;
            }
            // A known address is simply reloaded, with a new loading view and a new timeout.
            binding.webView.loadUrl(viewModel.url.get());
            binding.pageLoadLayout.showLoadingView();
            startTimeout();
        });
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_customer_service;
    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // loadFailed is read and then reset, so one failed load does not mark the next one as
            // failed.
            if (loadFailed) {
                binding.pageLoadLayout.showFailView();
            } else {
                binding.pageLoadLayout.hideAll();
            }
            Log.e("CustomerServiceActivity", loadFailed + "");
            loadFailed = false;
            // The timer is cancelled whether the load succeeded or not, so the timeout cannot
            // override this result.
            cancelTimeout();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame errors mark the load as failed; errors for images or scripts leave
            // the page shown.
            if (request.isForMainFrame()) {
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // The choice is left to the user: Continue proceeds with the load, Cancel stops it,
            // and releasing Back cancels and dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.account_ssl_alert);
            builder.setPositiveButton(R.string.account_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(R.string.account_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the release of the Back key is consumed; other keys and the key press
                    // fall through to default handling.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.e("onJsAlert", message + "," + result.toString() + "," + url);
            // Confirming here and returning true completes the alert without showing a dialog, and
            // the message only goes to the log.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.e("onJsConfirm", message + "," + result.toString() + "," + url);
            // Returning false leaves the confirm to the WebView's default handling.
            return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.d("CustomerServiceActivity", "onJsPrompt:" + message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

}
