/*
 * A process-wide observable that broadcasts the outcome of an account deletion. Callers report
 * through onDataChange. Each registered observer then receives a CancelNotifyModel saying whether
 * the deletion succeeded and whether the flow began on the login page.
 */
package com.pelnemex.account.manager;

import android.content.Context;

import com.pelnemex.account.AccountApplication;

import java.util.Observable;

/**
 * 注销账号
 */
public class AccountCancelListener extends Observable {

    private Context mContext;

    private AccountCancelListener() {
        initData();
    }

    private void initData() {
        mContext = AccountApplication.getContext();
    }
    /**
     * 内引用类实现单例,静态内部类只有在第一次使用时才开始加载，解决了饿汉模式中的资源占用问题。
     */
    public static AccountCancelListener getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * The JVM initializes a class only once, even when threads race on the first call, so exactly
     * one instance is created.
     */
    private static class Instance {
        public static final AccountCancelListener INSTANCE = new AccountCancelListener();
    }

    /**
     * setChanged must come before notifyObservers, because java.util.Observable skips delivery
     * when its changed flag is unset. A new model is built for every call.
     */
    public void onDataChange(boolean cancel,boolean isFromLoginActivity) {
        setChanged();
        notifyObservers(new CancelNotifyModel(cancel,isFromLoginActivity));
    }

    public static class CancelNotifyModel {
        public boolean cancel;//是否成功注销账号
        public boolean fromLoginActivity;//是否从登录页面点击的注销账号跳转到注销账号页面

        public CancelNotifyModel(boolean cancel,boolean fromLoginActivity) {
            this.cancel = cancel;
            this.fromLoginActivity=fromLoginActivity;
        }
    }
}
