/*
 * Hosts a bundled account web page inside a web view, opening it at an optional route passed in
 * the PAGE_ROUTE extra. onCreate reads the route before loadData builds the URL, because
 * getHomeUrl depends on mPageRoute. The URL carries the locale and, when a user is logged in, both
 * account tokens as query parameters. Back presses walk the web view's history before the activity
 * closes.
 */
package com.tortadex.module_topup.page.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.common.LocalEnvUtil;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.base.CommonActivity;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.databinding.TopupActivityAccountBinding;
import com.tortadex.module_topup.util.AccountDlg;

public class AccountActivity extends CommonActivity {

    public static final String PAGE_ROUTE = "PAGE_ROUTE";
    public static final String ROUTE_CONSUMPTION = "/consumption-list";

    private CommonActivity mActivity;
    private String mPageRoute = "";
    private TopupActivityAccountBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        mBinding = DataBindingUtil.setContentView(this, R.layout.topup_activity_account);
        // This is null when the extra is absent; getHomeUrl treats null and empty the same way.
        mPageRoute = getIntent().getStringExtra(PAGE_ROUTE);

        initView(mBinding.getRoot());
        loadData();
    }

    private void initView(View rootView) {
        mBinding.rlTitleLayout.setVisibility(View.GONE);

        AccountDlg.setDelegate(mActivity, mBinding);
    }

    private void loadData(){
        mBinding.fwvWebView.loadUrl(getHomeUrl());
    }

    private String getHomeUrl(){
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String lang = LocalEnvUtil.getLocalLanguageCountry();

        String homeUrl = "file:///android_asset/account/index.html";
        StringBuilder sbPath = new StringBuilder(homeUrl);
        // With a route, the route goes into the fragment, and the query follows it with
        // back=native added. For example, ROUTE_CONSUMPTION gives
        // index.html#/consumption-list?lang=<lang>&back=native.
        if (!TextUtils.isEmpty(mPageRoute)) {
            sbPath.append("#").append(mPageRoute);
            sbPath.append("?lang=").append(lang);
            sbPath.append("&back=").append("native");
        } else {
            sbPath.append("?lang=").append(lang);
        }

        // The tokens are appended with & in both branches, which works because each branch has
        // already opened the query with ?.
        if(userInfo != null){
            String identity_token = userInfo.getIdentity_token();
            String as_api_token = userInfo.getAs_api_token();
            sbPath.append("&token=").append(identity_token);
            sbPath.append("&apitoken=").append(as_api_token);
        }
        return sbPath.toString();
    }

    @Override
    public void onBackPressed() {

        if(mBinding.fwvWebView.canGoBack())
        {
            mBinding.fwvWebView.goBack();
        }
        else
        {
            finishWithAnimation();
        }

    }
}
