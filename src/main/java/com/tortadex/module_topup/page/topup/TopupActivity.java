/*
 * Hosts the coin top-up page and wires its TopupViewModel to payment results, analytics and page
 * text. initData passes the activity to the view model, logs the page exposure, and builds the
 * agreement link and tip text. initViewObservable then registers one listener for each of the four
 * payment channels and subscribes to VipManager, and onDestroy removes that subscription. Every
 * payment outcome is logged and posted to the main handler to set mPayStatus. Some failure cases
 * also send a zipped copy of the log directory in the background.
 */
package com.tortadex.module_topup.page.topup;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelnemex.account.ui.fragment.AccountPolicyUtil;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.safe.MD5;
import com.pelnemex.payment.api.callback.PayCallback;
import com.pelnemex.tracker.advertise.AdvertiseTrackHelper;
import com.pelnemex.tracker.appsflyer.AppsFlyerUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.bean.topup_bean.CoinProductInfo;
import com.tortadex.lib_base.util.StorageUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.databinding.TopupActivityTopupBinding;
import com.tortadex.module_topup.util.TopupUtil;
import com.melvovan.client.net.HttpPostLog;
import com.melvovan.client.util.FileZip;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.UUID;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.StatusBarHelper;

@Route(path = "/topup/topup")
public class TopupActivity extends BaseActivity<TopupActivityTopupBinding, TopupViewModel> {
    private static final String TAG = "TopupActivity";

    /**
     * Set only when the launching intent has extras. It is "topUp" if the key is missing, and
     * stays null if there are no extras.
     */
    private String sourcePage;
    private final String PAY_POLICY_CN = "https://shop-cn.example/deposit?from=app";
    /**
     * The %s is filled with the query language from getQueryLanguage when not in the CN
     * environment.
     */
    private final String PAY_POLICY_EN = "https://shop-intl.example/%s/deposit?from=app";

    /**
     * VipManager may notify from any thread, so the check runs on the main handler. Polling stops
     * only when the coin count strictly rises: with a balance of 100, a new value of 300 sets 300
     * and stops the timer, while 100 leaves the timer running.
     */
    private Observer mObserver = (o, arg) -> HandlerUtil.getMainHandler().post(() -> {
        long newCoinNumber = VipManager.getInstance().getMvCoin();
        if (newCoinNumber > viewModel.coinBalance.get()) {    // 结束轮询
            viewModel.coinBalance.set(newCoinNumber);
            viewModel.mCoinTimerStatus.set(TopupViewModel.TIMER_STATUS_STOP);
        }
    });

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.topup_activity_topup;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        // Runs first so the view model holds the activity before the logging and text setup that
        // follow.
        viewModel.setFragmentActivity(this);
        topUpPageExposeLog();
        initAgreement();
        initPriorityTip();
        AppsFlyerUtil.trackPurchasePageEvent(this, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void topUpPageExposeLog() {
        // With no extras at all, no exposure record is uploaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourcePage = bundle.getString("BuySourcePage", "topUp");
            Map<String, String> params = new HashMap<>();
            params.put("__sourcePage__", sourcePage);
            WxBehaviorLog.getInstance().uploadLogRecord("expose_buyLullyPage", params);
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        registerCallback(this);
        // Paired with deleteObserver in onDestroy. The observer captures this activity, so it must
        // be removed there.
        VipManager.getInstance().addObserver(mObserver);
    }

    private void doFinish() {
        finish();
        // Must come right after finish() so the exit uses the slide-out animation instead of the
        // default one.
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so VipManager no longer calls back into a destroyed
        // activity.
        VipManager.getInstance().deleteObserver(mObserver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each listener maps its outcome to one mPayStatus value (succeed, cancelled or failed) and
     * posts the change through the main handler, so bound views update on the main thread whatever
     * thread the callback arrives on.
     */
    private void registerCallback(Context ctx) {
        PayCallback.getInstance().registerAliPay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStartFail() {
                // An order-request failure is both recorded as analytics and sent as a marked log
                // upload.
                paymentStartFail("AliPay");
                uploadLog("支付宝获取订单失败", true);
            }

            @Override
            public void onSuccess(String transactionId) {
                Logger.d(TAG, "AliPay onSuccess");
                paymentSuccessLog("AliPay", transactionId);
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_SUCCEED));
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "AliPay onCancel");
                paymentCancelledLog("AliPay");
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_CANCLED));
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Logger.d(TAG, "AliPay onFail");
                paymentFailLog("AliPay", errorCode);
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_FAILED));
            }
        });

        PayCallback.getInstance().registerWeChatPay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStartFail() {
                paymentStartFail("weChat");
                uploadLog("微信获取订单失败", true);
            }

            @Override
            public void onSuccess(String transactionId) {
                Logger.d(TAG, "WeChatPay onSuccess");
                paymentSuccessLog("weChat", transactionId);
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_SUCCEED));
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "WeChatPay onCancel");
                paymentCancelledLog("weChat");
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_CANCLED));
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Logger.d(TAG, "WeChatPay onFail");
                paymentFailLog("weChat", errorCode);
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_FAILED));
            }
        });

        // Unlike AliPay and WeChat, a start failure here is ignored. A failure, though, also
        // triggers a log upload.
        PayCallback.getInstance().registerGooglePay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStartFail() {
            }

            @Override
            public void onSuccess(String subsId) {
                Logger.d(TAG, "GooglePay onSuccess");
                if (subsId.startsWith("{")) {     // 以 “{” 开始，表示   上报失败+postdata，需要紧急记录
                    // The raw payload goes into the uploaded text. The success status is still
                    // posted below in both branches.
                    uploadLog("GooglePlay支付成功，上报失败：" + subsId, true);
                } else {
                    paymentSuccessLog("GooglePlay", subsId);
                }
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_SUCCEED));
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "GooglePay onCancel");
                paymentCancelledLog("GooglePlay");
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_CANCLED));
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Logger.d(TAG, "GooglePay onFail");
                paymentFailLog("GooglePlay", errorCode);
                // The log upload starts its own thread, so the status post below is not delayed by
                // it.
                uploadLog("GooglePlay支付失败：" + errorCode, true);
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_FAILED));
            }
        });

        PayCallback.getInstance().registerPayPal(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStartFail() {
            }

            @Override
            public void onSuccess(String transactionId) {
                Logger.d(TAG, "PayPal onSuccess");
                // Same rule as the Google Play listener: a payload starting with "{" is uploaded
                // as a log instead of being recorded as a success.
                if (transactionId.startsWith("{")) {     // 以 “{” 开始，表示   上报失败+postdata，需要紧急记录
                    uploadLog("PayPal支付成功，上报失败：" + transactionId, true);
                } else {
                    paymentSuccessLog("PayPal", transactionId);
                }
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_SUCCEED));
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "PayPal onCancel");
                paymentCancelledLog("PayPal");
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_CANCLED));
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Logger.d(TAG, "PayPal onFail");
                paymentFailLog("PayPal", errorCode);
                uploadLog("PayPal支付失败：" + errorCode, true);
                HandlerUtil.getMainHandler().post(() -> viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_FAILED));
            }
        });
    }

    /**
     * LeadingMarginSpan.Standard(0, 36) leaves the first line flush and indents every wrapped line
     * by 36 px, which gives a hanging indent across the whole tip.
     */
    private void initPriorityTip() {
        String tipText = getResources().getString(R.string.topup_tip);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tipText);
        ssb.setSpan(new LeadingMarginSpan.Standard(0, 36), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvPriorityTip.setText(ssb);
    }

    private void initAgreement() {
        // The two strings are joined so that a single pair of "#" marks can enclose the clickable
        // part across them.
        String agreement_content = getResources().getString(R.string.purchase_agreement_1) + getResources().getString(R.string.purchase_agreement_2);
        // For "By paying you agree to #Terms#" the split gives ["By paying you agree to ",
        // "Terms"], because trailing empty parts are dropped. After removing "#", the span covers
        // positions 23 to 28. Text with no "#" leaves the view's text unchanged. With more marks,
        // only the second part is linked.
        String[] split = agreement_content.split("#");
        if (split.length < 2) { // 以“#”拆分，第二段为可点击部分
            return;
        }

        agreement_content = agreement_content.replace("#", "");
        int separate_start = split[0].length(); // 拆成的第一段
        int separate_end = split[1].length() + separate_start;
        int curColor = getResources().getColor(R.color.btn_blue);
        SpannableStringBuilder agreement_builder = new SpannableStringBuilder(agreement_content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The page title is the second string with its "#" marks removed.
                String policyTitle = getString(R.string.purchase_agreement_2).replace("#", "");
                String url;
                if (LocalEnvUtil.isCN()) {
                    url = PAY_POLICY_CN;
                } else {
                    url = String.format(PAY_POLICY_EN, getQueryLanguage(VipManager.getQueryLanguage()));
                }
                AccountPolicyUtil.startPolicyActivity(TopupActivity.this, policyTitle, url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(curColor);
                ds.setUnderlineText(false);
                binding.tvpPurchaseAgreement.postInvalidate();
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        agreement_builder.setSpan(clickableSpan, separate_start, separate_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvpPurchaseAgreement.setText(agreement_builder);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would never receive
        // taps.
        binding.tvpPurchaseAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Maps "ja" to "jp" and returns any other value, including null, unchanged.
     */
    private String getQueryLanguage(String languageInfo) {
        return "ja".equals(languageInfo) ? "jp" : languageInfo;
    }

    private void uploadLog(String textLog, boolean isImportance) {
        // When offline the log is dropped after a toast. It is not queued.
        if (!NetWorkUtil.isConnectNet(TopupActivity.this)) {
            ToastUtil.showSafe(TopupActivity.this, getString(R.string.current_no_net));
            return;
        }
        new Thread(() -> {
            String logFileName = null;
            // If the log directory is missing, logFileName stays null and only the text is posted.
            // Otherwise the directory is zipped into the cache under a random MD5-based name.
            if (new File(StorageUtil.LOG_DIR).exists()) {
                logFileName = MD5.getMD5(UUID.randomUUID().toString()) + ".zip";
                logFileName = StorageUtil.CACHE_DIR + File.separator + logFileName;
                FileZip.zipFiles(new String[]{StorageUtil.LOG_DIR}, logFileName);
            }
            HttpPostLog.postMsgAndFile("log-desk@example.com", textLog, logFileName, isImportance);
        }).start();
    }

    private void paymentStartFail(String payment) {
        Map<String, String> params = new HashMap<>();
        params.put("__payment__", payment);
        // The failure cause is a fixed string, because the start-fail callback carries no error
        // details.
        params.put("__causeOfFailure__", "startPayProcess payinfo is null !");
        WxBehaviorLog.getInstance().uploadLogRecord("orderRequestFailed", params);
    }

    private void paymentCancelledLog(String payment) {
        Map<String, String> params = new HashMap<>();
        params.put("__payment__", payment);
        WxBehaviorLog.getInstance().uploadLogRecord("paymentCancelled", params);
    }

    private void paymentSuccessLog(String payment, String transactionId) {
        Map<String, String> params = new HashMap<>();
        params.put("__payment__", payment);
        params.put("__transactionID__", transactionId);
        // "__priceTag__" carries the selected row's coin count text, not its price.
        params.put("__priceTag__", viewModel.itemList.get(viewModel.itemIndex.get()).coinNum.get());
        params.put("__purchaseType__", "Lolly");
        WxBehaviorLog.getInstance().uploadLogRecord("expose_buyLullyPage_paySucceeded", params);

        // 广告回传接口中的“产品类型”
        int productIndex = viewModel.itemIndex.get();
        // itemIndex must be a valid position in both itemList and coinProductInfoList, and both
        // lists must be in the same order. An index of -1 throws here.
        CoinProductInfo productInfo = viewModel.coinProductInfoList.get(productIndex);
        String productName = TopupUtil.coinProductName.get(productInfo.getProductId());
        AdvertiseTrackHelper.getInstance().reportOrderAdsToAliyun(this, transactionId,
                productInfo.getProductId(),
                productName == null ? "Android Lollies" : productName);
    }

    private void paymentFailLog(String payment, String causeOfFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("__payment__", payment);
        // Whole seconds since the buy click, rounded down by integer division, so 12,500 ms is
        // reported as "12".
        params.put("__duration__", String.valueOf((System.currentTimeMillis() - viewModel.mClickToBuyTime) / 1000));
        params.put("__causeOfFailure__", causeOfFailure);
        WxBehaviorLog.getInstance().uploadLogRecord("expose_buyLullyPage_payFailed", params);
    }

    private void getCouponLog(boolean isWithCondition) {
        Map<String, String> params = new HashMap<>();
        // The flag is sent as "1" or "0" rather than as a boolean string.
        params.put("__isWithCondition__", isWithCondition ? "1" : "0");
        WxBehaviorLog.getInstance().uploadLogRecord("click_buyLollyPage_getCoupon", params);
    }
}
