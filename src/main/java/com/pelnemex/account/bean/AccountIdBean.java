package com.pelnemex.account.bean;

import java.io.Serializable;

/**
 * The passport ids of one sub-app: its name with the app_id and brand_id sent with account
 * requests. Built by AccountConstant.AppNameMap.
 */
public class AccountIdBean implements Serializable {

    private String appName;
    private String appId;
    private String brandId;

    public AccountIdBean(String appName, String appId, String brandId) {
        this.appName = appName;
        this.appId = appId;
        this.brandId = brandId;
    }

    public String getAppId() {
        return appId;
    }

    public String getBrandId() {
        return brandId;
    }
}
