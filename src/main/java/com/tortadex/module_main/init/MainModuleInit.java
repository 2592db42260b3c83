/*
 * Module start-up hook. In the early phase it sets up the shared OkHttpUtils client and then runs
 * initModel, logging any exception. Both phases return false.
 */
package com.tortadex.module_main.init;

import android.app.Application;

import com.pelnemex.common.logger.Logger;
import com.tortadex.lib_base.init.IModuleInit;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class MainModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        initOkHttpUtils();
        try {
            initModel(application);
        } catch (Exception e) {
            Logger.e(e, "GlobalApplication initModel ex");
        }
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        return false;
    }

    private void initModel(Application application){
    }

    private void initOkHttpUtils(){
        // Limiting the protocol list to HTTP_1_1 means every request through OkHttpUtils uses
        // HTTP/1.1 and HTTP/2 is never negotiated.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        OkHttpUtils.initClient(builder);
    }

}
