package com.tortadex.module_main.page.customerservice;

import android.app.Application;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.base.account.user.http.RequestParamsHelper;
import com.tortadex.library_base.config.AppConfig;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class CustomerServiceViewModel extends BaseViewModel {
    public ObservableField<String> url = new ObservableField<>("");
    public ObservableField<String> topName = new ObservableField<>("");
    public ObservableBoolean hasNav = new ObservableBoolean(true);
    public f.a.a.i.a.b_2 backCommand = new f.a.a.i.a.b_2<>(this::e);

    public CustomerServiceViewModel(Application application) {
        super(application);
    }

    /**
     * 请求客服 token
     */
    public void requestToken(String userId, c.m.a.a.c.a_2 callback) {
        //链接地址
        String url = getBaseUrl("/vip/aliyun/scsp/users/token");
        c.m.a.a.b.c_2 builder = c.m.a.a.a_2.d();
        builder.a(url);
        c.m.a.a.b.a_2 request = (c.m.a.a.b.a_2) builder;
        request.b("userId", userId);

        RequestParamsHelper.addCommonParams(request);
        request.a()
                .b(callback);
    }

    /**
     * Picks the dev or production gateway from AppConfig.isDevEnvironment and appends the path as
     * given. The path should begin with "/", e.g. "/vip/aliyun/scsp/users/token".
     */
    public String getBaseUrl(String url) {
        if (AppConfig.isDevEnvironment) {
            return "https://dev-gateway.example/base" + url;
        }
        return "https://gateway.example/base" + url;
    }
}
