package com.tortadex.module_main.page.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortadex.module_main.AnimIds;
import com.tortadex.module_main.BindingIds;
import com.tortadex.module_main.LayoutIds;
import com.tortadex.module_main.databinding.WebViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortadex.library_base.utils.StatusBarHelper;

import me.goldze.mvvmhabit.base.BaseActivity;

@Route(path = "/main/webPage")
public class WebViewActivity extends BaseActivity<WebViewBinding, WebViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.main_activity_web_view;
    }

    // Binding variable id of the view model
    @Override
    public int d() {
        return BindingIds.viewModel;
    }

    // Status bar style for this screen
    @Override
    public void h() {
        StatusBarHelper.setStatusBar(this, true);
    }

    // Reads the page url and title from the intent and starts loading
    @Override
    public void b() {
        super.b();

        // The screen closes without loading anything when there are no extras or the url is empty.
        // The title is optional.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        String url = bundle.getString("EXTRA_LINK_URL");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // The title is read straight from the intent. When it is empty, the layout's own title
        // text stays.
        String title = getIntent().getStringExtra("EXTRA_TOP_NAME");
        if(!TextUtils.isEmpty(title)){
            b.titleText.setText(title);
        }
        b.backButton.setOnClickListener(view -> {
            exitActivity();
        });

        // The client is set before loadUrl so the loading view also shows for the first page.
        b.webView.setWebViewClient(new LoadingWebViewClient());
        b.webView.loadUrl(url);
    }

    /**
     * overridePendingTransition runs right after finish so the slide animation applies to this
     * exit.
     */
    private void exitActivity() {
        finish();
        overridePendingTransition(AnimIds.translate_left_in, AnimIds.translate_right_out);
    }

    /**
     * Back always closes the screen with the same animation as the back button. It never steps
     * back through the WebView history.
     */
    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * Shows loadingView when any page load starts, including links followed inside the page, and
     * hides it when that load finishes.
     */
    public class LoadingWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            b.loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            b.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
