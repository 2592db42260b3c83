/*
 * Shows one web page in a screen the router opens by path, with a title bar, a back button and a
 * loading indicator. initData reads a url and an optional title from the launching intent. It
 * closes the screen at once if the extras or the url are missing; otherwise it attaches
 * LoadingWebViewClient and starts the load. The client shows and hides the loading view through
 * the activity's binding. The back button and the system back key both go through exitActivity, so
 * both leave with the same slide animation.
 */
package com.tortadex.module_main.page.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvovan.module_main.databinding.WebViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortadex.lib_base.helper.StatusBarHelper;

import me.goldze.mvvmhabit.base.BaseActivity;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

@Route(path = "/main/webPage")
public class WebViewActivity extends BaseActivity<WebViewBinding, WebViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_web_view;
    }

    // Binding variable id of the view model
    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    // Status bar style for this screen
    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    // Reads the page url and title from the intent and starts loading
    @Override
    public void initData() {
        super.initData();

        Bundle bundle = getIntent().getExtras();
        // Without extras or a url there is nothing to load, so the screen finishes before any view
        // is touched.
        if (bundle == null) {
            finish();
            return;
        }

        String url = bundle.getString("EXTRA_LINK_URL");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // The title comes straight from the intent rather than the bundle above; an empty or
        // missing title keeps the layout's own text.
        String title = getIntent().getStringExtra("EXTRA_TOP_NAME");
        if(!TextUtils.isEmpty(title)){
            binding.titleText.setText(title);
        }
        binding.backButton.setOnClickListener(view -> {
            exitActivity();
        });

        // The client is set before loadUrl so that the first page start already reaches it and
        // shows the loading view.
        binding.webView.setWebViewClient(new LoadingWebViewClient());
        binding.webView.loadUrl(url);
    }

    private void exitActivity() {
        finish();
        // Called right after finish so the slide animation applies to this exit instead of the
        // default one.
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * Inner, not static, so it can reach the activity's binding; the loading view is visible from
     * each page start until that page finishes.
     */
    public class LoadingWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            binding.loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            binding.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
