/*
 * Shows a web page under a title, with both the title and the URL taken from intent extras.
 * initView shows the title and installs a WebViewClient, and initData loads the URL. Both read
 * fields filled by initVariables, so it must run before them. The client shows a progress bar
 * while each page loads and hides it when the page finishes. Back press and the title bar's left
 * button both close the screen through the shared animated finish.
 */
package com.pelnemex.account.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.pelnemex.account.R;
import com.pelnemex.account.databinding.ActivityAccountPolicyBinding;
import com.pelnemex.account.ui.helper.ActivityLaunchHelper;
import com.pelnemex.account.utils.StatusBarUtil;

/**
 * 用户协议、隐私政策
 */
public class AccountPolicyActivity extends BaseAccountActivity<ActivityAccountPolicyBinding> {

    /**
     * Callers must supply both extras under these keys; an extra that is missing leaves its field
     * null.
     */
    public static final String TITLE_KEY = "title_key";
    public static final String URL_KEY = "url_key";

    private String mTitle;
    private String mUrl;

    @Override
    public void initView() {
        viewBinding.includeAccountTitle.ivLeft.setOnClickListener(leftListener);
        viewBinding.includeAccountTitle.tvRight.setVisibility(View.INVISIBLE);
        viewBinding.includeAccountTitle.tvTitle.setVisibility(View.VISIBLE);
        viewBinding.includeAccountTitle.tvTitle.setText(mTitle);
        // The custom client keeps page navigation inside this WebView and drives the progress bar.
        viewBinding.fwvWebView.setWebViewClient(new MyWebViewClient());
    }


    private void loadData() {
        viewBinding.fwvWebView.loadUrl(mUrl);
    }


    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public boolean isFitSystem() {
        return true;
    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    /**
     * Replaces the base status bar setup with the account white colour.
     */
    @Override
    public void initStatusBar() {
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(AccountPolicyActivity.this, R.color.account_white));
    }

    @Override
    public void initVariables(Intent intent) {
        // These fields are the only source for the title in initView and the URL in initData.
        mTitle = intent.getStringExtra(TITLE_KEY);
        mUrl = intent.getStringExtra(URL_KEY);
    }

    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishWithAnimation();
        }
    };

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    private void finishWithAnimation() {
        ActivityLaunchHelper.finishWithAnimation(this);
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at the start of every page load, including redirects, so it reappears whenever
            // navigation begins.
            viewBinding.pbProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden once the page reports finished, which stops the progress bar from staying
            // visible over loaded content.
            viewBinding.pbProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(AccountPolicyActivity.this);
            builder.setMessage("SSL Certificate Verification Failed");
            builder.setPositiveButton(R.string.account_sure, new DialogInterface.OnClickListener() {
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
}
