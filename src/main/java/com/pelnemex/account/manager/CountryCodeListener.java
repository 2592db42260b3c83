/*
 * A process-wide observable that pushes a selected phone code string to its observers. The
 * country-area screen calls onDataChange each time a row becomes selected.
 */
package com.pelnemex.account.manager;

import android.content.Context;

import com.pelnemex.account.AccountApplication;

import java.util.Observable;

/**
 * 用于监听国家区号的更新
 */
@Deprecated
public class CountryCodeListener extends Observable {

    private Context mContext;

    private CountryCodeListener() {
        initData();
    }

    private void initData() {
        mContext = AccountApplication.getContext();
    }
    /**
     * 内引用类实现单例,静态内部类只有在第一次使用时才开始加载，解决了饿汉模式中的资源占用问题。
     */
    public static CountryCodeListener getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final CountryCodeListener INSTANCE = new CountryCodeListener();
    }

    /**
     * The changed flag is raised first so that Observable actually delivers the code. Observers
     * receive the string exactly as it was passed.
     */
    public void onDataChange(String phoneCode) {
        setChanged();
        notifyObservers(phoneCode);
    }
}
