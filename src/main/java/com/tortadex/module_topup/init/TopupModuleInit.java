package com.tortadex.module_topup.init;

import android.app.Application;

import com.tortadex.lib_base.init.IModuleInit;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Module init hook for the top-up module; both phases only log and return false.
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
        return false;
    }
}
