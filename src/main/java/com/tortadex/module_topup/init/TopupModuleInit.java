package com.tortadex.module_topup.init;

import android.app.Application;

import com.tortadex.lib_base.init.IModuleInit;

import com.tortadex.module_topup.util.CoinProductUtil;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Module init hook for the top-up module; the later phase loads the coin products into their
 * cache (CoinProductManager), which the top-up page lists.
 */
public class TopupModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        KLog.e("Topup组件初始化 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        KLog.e("Topup组件初始化 -- onInitLow");
        CoinProductUtil.loadCoinProductInfo();
        return false;
    }
}
