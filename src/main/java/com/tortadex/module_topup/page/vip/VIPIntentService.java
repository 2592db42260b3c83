/*
 * Refreshes the logged-in user's VIP information in the background. Each intent runs a loop that
 * calls VipUtil.loadVipInfo and then sleeps 2 s, for 60 rounds, about two minutes in all. An
 * interrupt ends the loop early.
 */
package com.tortadex.module_topup.page.vip;

import android.app.IntentService;
import android.content.Intent;

import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.config.VipUtil;

public class VIPIntentService extends IntentService{
    private static final int COUNT_DOWN = 60;
    private static final int PER_CHECK = 2000;
    
    private boolean isRunning = true;
    private int count = 0;
    
    public VIPIntentService() {
        super("VIPIntentService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The flag and counter are reset for each intent, because IntentService handles queued
            // intents one after another on the same instance.
            isRunning = true;
            count = 0;
            while (isRunning){
                count++;
                VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());
                if(count >= COUNT_DOWN){
                    isRunning = false;
                }
                Thread.sleep(PER_CHECK);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
