/*
 * Shows the outcome of a coin purchase and at once opens the purchase page in WebViewActivity,
 * using a URL built from the CoinProductInfo extra. The balance at creation is remembered, and an
 * Observer on VipManager switches the page to success whenever the coin balance rises above it.
 * When the user comes back from the web page, onStart reloads VIP info. Outside the mainland it
 * also starts a per-second countdown that reloads VIP info every five seconds and shows failure
 * when time runs out. onDestroy releases the observer and the countdown.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.config.VipUtil;
import com.pelnemex.tortadex.databinding.ActivityTopupResultBinding;
import com.tortadex.module_main.page.web.WebViewActivity;
import com.tortadex.lib_base.util.HolidaysManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.viewmodel.livedata.CoinProductInfo;
import com.pelnemex.tortadex.viewmodel.livedata.HolidayInfo;
import com.tortadex.lib_base.GlobalApplication;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 充值结果页面
 */

@Route(path = "/tortadex/topup_result")
public class TopupResultActivity extends CommonActivity {

    private CommonActivity activity;
    private ActivityTopupResultBinding binding;

    /**
     * 1 means success and any other value shows failure; it defaults to 2 when the "result" extra
     * is missing.
     */
    private int payResult;

    /**
     * Comes from the "BuySourceInfo" extra and defaults to 3; only 3 and 4 produce log events,
     * each with its own event names.
     */
    private int buySource;


    /**
     * Countdown length in seconds: 20 outside the mainland, 60 on it. It is fixed when the class
     * is loaded.
     */
    private static final int timeoutSeconds = !AppConfig.distribution().isMainland() ? 20 : 60;

    /**
     * Static, so one Timer reference is shared by every instance of this class; cancelCountdown
     * cancels and clears it.
     */
    private static Timer countdownTimer;
    /**
     * Coin balance when the page opened; success means the balance later goes above it.
     */
    private long initialCoins;

    /**
     * Skips the onStart that follows creation, so the retrieve step runs only on later starts.
     */
    private boolean firstStart = true;
    /**
     * Cleared after the overseas retrieve, so that countdown starts at most once. On the mainland
     * it stays true, and every return reloads VIP info and logs again.
     */
    private boolean awaitingRetrieve = true;

    private CoinProductInfo coinProduct;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        payResult = intent.getIntExtra("result", 2);
        // Must be present, because buildTopupUrl calls getBuyUrl on it directly.
        coinProduct = (CoinProductInfo) intent.getSerializableExtra("CoinProductInfo");
        buySource = intent.getIntExtra("BuySourceInfo", 3);
        // Read before the observer is added, so any later rise is measured from this value.
        initialCoins = VipManager.getInstance().getMvCoin();
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_topup_result);
        binding.setClickHandler(new CloseClickHandler());
        updateResultUi();
        // Opens the purchase web page immediately, on top of this page.
        buildTopupUrl(coinProduct);
        VipManager.getInstance().addObserver(balanceObserver);
        if (!AppConfig.distribution().isMainland()) {
            binding.overseaButton.setVisibility(View.VISIBLE);
            binding.backButton.setVisibility(View.GONE);
        } else {
            binding.overseaButton.setVisibility(View.GONE);
            binding.backButton.setVisibility(View.VISIBLE);
        }


    }


    @Override
    protected void onDestroy() {
        // The observer is removed and the countdown cancelled so that VipManager and the timer
        // stop calling into this page.
        VipManager.getInstance().deleteObserver(balanceObserver);
        cancelCountdown();
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs only on starts after the first, when the user returns from the purchase web page,
        // and only while a retrieve is still awaited.
        if (!firstStart && awaitingRetrieve) {
            loadVipInfo();
            if (!AppConfig.distribution().isMainland()) {
                startCountdown();
                awaitingRetrieve = false;
                if (buySource == 3) {
                    LogRecorder.getInstance().record("expose_buyLullyPage_retrieveCallback_overseas");
                }
                if (buySource == 4) {
                    LogRecorder.getInstance().record("new_expose_buyLullyPage_retrieveCallback_overseas");
                }

            } else {
                if (buySource == 3) {
                    LogRecorder.getInstance().record("expose_buyLullyPage_retrieveCallback_domestic");
                }
                if (buySource == 4) {
                    LogRecorder.getInstance().record("new_expose_buyLullyPage_retrieveCallback_domestic");
                }
            }
        }

        firstStart = false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithSlide();
    }


    private Observer balanceObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // The check and the UI change run on the main handler, whatever thread update is
            // called on.
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Example: an initial balance of 100 and a reloaded balance of 150 stop the
                    // countdown and show success; a balance still at 100 changes nothing.
                    if (VipManager.getInstance().getMvCoin() > initialCoins) {
                        cancelCountdown();
                        // The success event is logged only on the first change to 1.
                        if (payResult != 1) {
                            payResult = 1;
                            if (buySource == 3) {
                                LogRecorder.getInstance().record("expose_buyLullyPage_paySucceeded");
                            }
                            if (buySource == 4) {
                                LogRecorder.getInstance().record("new_expose_buyLullyPage_paySucceeded");
                            }
                        }
                        updateResultUi();
                    }
                }
            });
        }

    };

    private void loadVipInfo() {

        VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());

    }

    private void updateResultUi() {
        binding.resultImage.setVisibility(View.VISIBLE);
        // Restores the result image and hides the countdown text that startCountdown shows.
        binding.countdownText.setVisibility(View.INVISIBLE);
        if (payResult == 1) {

            binding.resultImage.setImageDrawable(getResources().getDrawable(R.drawable.purchase_success_image));
            binding.resultText.setText(getResources().getText(R.string.purchase_success));
            binding.resultText.setTextColor(getResources().getColor(R.color.purchase_success));

        } else {

            binding.resultImage.setImageDrawable(getResources().getDrawable(R.drawable.error_buy));
            binding.resultText.setText(getResources().getText(R.string.purchase_failed));
            binding.resultText.setTextColor(getResources().getColor(R.color.purchase_failed));

        }
    }

    private void startCountdown() {
        binding.resultImage.setVisibility(View.INVISIBLE);
        binding.countdownText.setVisibility(View.VISIBLE);
        binding.countdownText.setText(timeoutSeconds + "s");
        binding.resultText.setTextColor(getResources().getColor(R.color.purchase_success));
        binding.resultText.setText(R.string.purchase_paying);
        // Any earlier timer is cancelled before a new one is created.
        cancelCountdown();
        countdownTimer = new Timer();

        TimerTask timerTask = new TimerTask() {

            // Counts down from timeoutSeconds on the timer's thread.
            private int remainingSeconds = timeoutSeconds;

            @Override
            public void run() {
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        binding.countdownText.setText(remainingSeconds + "s");
                    }
                });
                // After each decrement, VIP info is reloaded when the count is a multiple of 5.
                // With 20 seconds that happens at 15, 10, 5 and 0.
                remainingSeconds--;
                if (remainingSeconds % 5 == 0) {
                    loadVipInfo();
                }
                // With 20 seconds, the count drops below zero on the 21st run, about 20 seconds
                // after start. The task then cancels itself, and the main thread marks the
                // purchase failed.
                if (remainingSeconds < 0) {
                    this.cancel();
                    HandlerUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelCountdown();
                            payResult = 2;
                            if (buySource == 3) {
                                LogRecorder.getInstance().record("expose_buyLullyPage_payFailed");
                            }
                            if (buySource == 4) {
                                LogRecorder.getInstance().record("new_expose_buyLullyPage_payFailed");
                            }

                            updateResultUi();
                        }
                    });

                }
            }
        };

        // The first run is immediate, then once per second.
        countdownTimer.schedule(timerTask, 0, 1000);
    }


    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }


    public class CloseClickHandler {

        public void onBackClick(View v) {
            // 关闭当前页面
            if (v.getId() == R.id.btn_topup_result_back || v.getId() == R.id.btn_topup_result_oversea) {
                finishWithSlide();
            }
        }

    }


    private void buildTopupUrl(CoinProductInfo coinInfor) {
        StringBuilder builder = new StringBuilder();
        // The buy URL gets the app version, then an identity token named per distribution, then an
        // optional holiday name. Example outside the mainland with a logged-in user:
        // <buyUrl>&app-version=<version>&pelnemex&identity_token=<token>.
        builder.append(coinInfor.getBuyUrl());
        builder.append("&app-version=").append(GlobalApplication.getVersionName());
        UserInfo user;
        if (!AppConfig.distribution().isMainland()) {
            builder.append("&pelnemex");
            user = LoginManager.getInstance().getUserInfo();
            if (user != null) {
                builder.append("&identity_token=").append(user.getIdentity_token());
            }
        } else {
            // On the mainland the same token is sent under the name CUSTOMERID.
            user = LoginManager.getInstance().getUserInfo();
            if (user != null) {
                builder.append("&CUSTOMERID=").append(user.getIdentity_token());
            }
        }


        List<HolidayInfo> holidays = HolidaysManager.getInstance().getHolidayList();
        // Only the first holiday is checked, and its name is added only when its type is
        // "shopping".
        if (holidays != null && holidays.size() > 0) {
            HolidayInfo info = holidays.get(0);
            if (info.getHolidayType().equals("shopping")) {
                builder.append("&holiday=").append(holidays.get(0).getName());
            }
        }

        String topupUrl = builder.toString();
        openTopupWeb(topupUrl);
    }


    private void openTopupWeb(String topupUrl) {
        Intent intent = new Intent(TopupResultActivity.this, WebViewActivity.class);
        intent.putExtra("EXTRA_LINK_URL", topupUrl);
        activity.startActivity(intent);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
