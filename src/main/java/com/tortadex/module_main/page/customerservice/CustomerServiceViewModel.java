/*
 * Holds the observable state that the customer-service page binds to, and requests the page token.
 * requestToken posts the user id plus shared parameters to a path resolved by getBaseUrl and
 * passes the response to the caller's callback.
 */
package com.tortadex.module_main.page.customerservice;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.pelnemex.common.business.cache.CommonTestConfig;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.tortadex.library_base.config.AppConfig;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class CustomerServiceViewModel extends BaseViewModel {
    /**
     * This starts empty and stays empty until a link is set, which is how the activity's retry
     * handler tells a missing token from a failed page load.
     */
    public ObservableField<String> url = new ObservableField<>("");
    public ObservableField<String> topName = new ObservableField<>("");
    public ObservableBoolean hasNav = new ObservableBoolean(true);
    /**
     * Runs finish when executed.
     */
    public me.goldze.mvvmhabit.binding.command.BindingCommand backCommand = new me.goldze.mvvmhabit.binding.command.BindingCommand<>(this::finish);

    public CustomerServiceViewModel(Application application) {
        super(application);
    }

    /**
     * 请求客服 token
     */
    public void requestToken(String userId, Callback callback) {
        //链接地址
        String url = getBaseUrl("/vip/aliyun/scsp/users/token");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        builder.addParams("userId", userId);

        // CloudConfig adds its shared parameters to the same form before the request is built.
        CloudConfig.addOtherParams(builder);
        // The outcome reaches the given callback's onResponse or onError.
        builder.build()
                .execute(callback);
    }

    /**
     * Picks the dev or production gateway from AppConfig.isDevEnvironment and appends the path as
     * given. The path should begin with "/", e.g. "/vip/aliyun/scsp/users/token". A server
     * setting (pelnemex.cloud.url or pelnemex.server.url) wins: the gateway is then the content API's.
     */
    public String getBaseUrl(String url) {
        if (!TextUtils.isEmpty(System.getProperty(CloudConfig.KEY_CLOUD_URL))
                || !TextUtils.isEmpty(System.getProperty(CommonTestConfig.KEY_SERVER_URL))) {
            return CloudConfig.getTortaDexUrl(url);
        }
        // Without either property, isDevEnvironment alone picks the gateway; a path "/x" becomes
        // the chosen base followed by "/x".
        if (AppConfig.isDevEnvironment) {
            return "https://dev-gateway.example/base" + url;
        }
        return "https://gateway.example/base" + url;
    }
}
