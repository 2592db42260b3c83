/*
 * Sells extra quota of one of three kinds, chosen by the "type" intent extra, as three coin-priced
 * tiers, and shows how much priority quota the user already holds. onCreate registers one observer
 * with the login, VIP and price managers, and each notification redraws the tiers and quota on the
 * main thread. servicePrice is assigned only at the end of refreshView, so updatePriceTiers fills
 * the tier labels from a value read on an earlier refresh. On the first pass in onCreate only the
 * held quota count is shown. A buy click confirms the coin cost, sends the order behind a loading
 * mask, and the server status picks a success or low-balance dialog.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.util.ServicePriceManager;
import com.pelnemex.tortadex.databinding.ActivityPriorityTimesBinding;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.LoginManager;
import com.zhy.http.okhttp.callback.StringCallback;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;

import com.pelnemex.common.logger.AppLogger;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.LoadingDialogHelper;
import com.pelnemex.tortadex.ui.util.PurchaseRequester;
import com.pelnemex.tortadex.ui.util.UserInfoHelper;
import com.pelnemex.tortadex.viewmodel.livedata.PriceInfo;
import com.pelnemex.tortadex.viewmodel.livedata.ServicePriceInfo;
import com.tortadex.library_base.arouter.RouterInstance;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PriorityTimesActivity extends CommonActivity {
    private String logTag = PriorityTimesActivity.class.getSimpleName();

    private CommonActivity activity;
    private ActivityPriorityTimesBinding binding;
    /**
     * Null until refreshView reads it from ServicePriceManager; while null, the tier labels are
     * left alone and all three buy clicks are ignored.
     */
    private ServicePriceInfo servicePrice = null;
    /**
     * Tier list for the current limitType. updatePriceTiers reads entries 0 to 2 for buttons 1 to
     * 3, so the list must hold at least three tiers.
     */
    private List<PriceInfo> prices;
    private String title;
    private String tip;
    private String type1, type2, type3;
    private String coinPrice1, coinPrice2, coinPrice3;
    /**
     * Static, so every instance of this activity shares it and the most recent onCreate sets its
     * value. purchase also sends it as the order kind.
     */
    private static String limitType = "";

    public PriorityTimesActivity() {
        new ResultHandler(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //提示已购结果
        ConfirmDialog promptDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm() {
            }
        });
        promptDialog.setTitle(getResources().getString(R.string.priority_times_buy_success));
        promptDialog.setIcon(R.mipmap.purchase_success_icon);
        promptDialog.setConfirmButton(getResources().getString(R.string.topup_result_back),
                R.drawable.shape_red2white_btn);
        promptDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and uses the same exit as the close button.
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The binding must exist before any refresh, because updatePriceTiers and refreshView
        // write straight into its views.
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_priority_times);
        binding.setClickHandler(new PriceClickHandler());
        // The same observer is added to all three managers, so a change to login state, VIP rights
        // or prices triggers the same redraw.
        LoginManager.getInstance().addObserver(dataObserver);
        //套内资源权益
        VipManager.getInstance().addObserver(dataObserver);
        //价格信息
        ServicePriceManager.getInstance().addObserver(dataObserver);

        //上一页面类型
        limitType = getIntent().getStringExtra("type");
        // The extra must be present, because a switch on a null String throws
        // NullPointerException. An unknown value leaves title and tip null.
        switch (limitType) {
            case "priority_make_num":
                //优先制作分钟数
                title = getResources().getString(R.string.priority_times_title);
                tip = getResources().getString(R.string.priority_times_tip);
                break;
            case "video_limit_num":
                //视频限制数
                title = getResources().getString(R.string.video_limit_title);
                tip = getResources().getString(R.string.video_limit_tip);
                break;
            case "task_limit_num":
                //制作限制数
                title = getResources().getString(R.string.task_limit_title);
                tip = getResources().getString(R.string.task_limit_tip);
                break;
        }
        binding.titleText.setText(title);
        binding.tipText.setText(tip);
        //获取用户信息
        refreshUserInfo();
        //获取价格信息
        updatePriceTiers();
        //权益信息
        refreshView();
    }

    /**
     * Redraws are posted to the main handler, so binding views are only touched on the UI thread
     * whichever thread notifies. updatePriceTiers runs before refreshView here, so it uses the
     * servicePrice stored by the previous refresh.
     */
    private Observer dataObserver = new Observer() {
        @Override
        public void update(final Observable o, Object arg) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    updatePriceTiers();
                    refreshView();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Turns each tier into a label and a coin price. For example, a priority tier with type 30 and
     * coin price 100 shows "+30" and "100". Task-limit tiers drop the plus sign and show "30".
     */
    private void updatePriceTiers() {
        if (servicePrice != null) {
            // An unrecognised limitType matches no case, so the label fields keep their earlier
            // values.
            switch (limitType) {
                case "priority_make_num":
                    prices = servicePrice.getPriorityPrice();
                    type1 = "+" + prices.get(0).getType();
                    coinPrice1 = String.valueOf(prices.get(0).getCoinPrice());
                    type2 = "+" + prices.get(1).getType();
                    coinPrice2 = String.valueOf(prices.get(1).getCoinPrice());
                    type3 = "+" + prices.get(2).getType();
                    coinPrice3 = String.valueOf(prices.get(2).getCoinPrice());
                    break;
                case "video_limit_num":
                    prices = servicePrice.getVideoLimitPrice();
                    type1 = "+" + prices.get(0).getType();
                    coinPrice1 = String.valueOf(prices.get(0).getCoinPrice());
                    type2 = "+" + prices.get(1).getType();
                    coinPrice2 = String.valueOf(prices.get(1).getCoinPrice());
                    type3 = "+" + prices.get(2).getType();
                    coinPrice3 = String.valueOf(prices.get(2).getCoinPrice());
                    break;
                case "task_limit_num":
                    prices = servicePrice.getTaskLimitPrice();
                    type1 = String.valueOf(prices.get(0).getType());
                    coinPrice1 = String.valueOf(prices.get(0).getCoinPrice());
                    type2 = String.valueOf(prices.get(1).getType());
                    coinPrice2 = String.valueOf(prices.get(1).getCoinPrice());
                    type3 = String.valueOf(prices.get(2).getType());
                    coinPrice3 = String.valueOf(prices.get(2).getCoinPrice());
                    break;
            }
        }

        // The held priority count is written on every call, even before any price data exists.
        binding.priorityNumText.setText(String.valueOf(VipManager.getInstance().getPriorityNum()));
        if (servicePrice != null) {
            binding.typeText1.setText(type1);
            binding.priceText1.setText(coinPrice1);
            binding.typeText2.setText(type2);
            binding.priceText2.setText(coinPrice2);
            binding.typeText3.setText(type3);
            binding.priceText3.setText(coinPrice3);
        }
    }

    /**
     * Saves the cached user again when one exists, then asks UserInfoHelper to refresh. The
     * refresh runs even when no user is cached.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null)
            LoginManager.getInstance().saveUserInfo(userInfo, true);
        UserInfoHelper.refresh();
    }

    private void refreshView() {
        //已有优先制作分钟数
        binding.priorityNumText.setText(String.valueOf(VipManager.getInstance().getPriorityNum()));
        //制作限制数的三档购买按钮
        if (limitType.equals("task_limit_num")) {
            // Without VIP info, this early return also skips the servicePrice read at the end.
            // Tiers stay unfilled until VIP info arrives.
            if (VipManager.getInstance().getVipInfo() == null) {
                AppLogger.error(logTag, "refreshView getVipInfo is null");
                return;
            }
            // Tiers are greyed out once the current task limit reaches 2, 5 and 10. For example, a
            // limit of 6 disables buttons 1 and 2 and leaves button 3 active. Nothing here enables
            // a button again.
            if (VipManager.getInstance().getVipInfo().getTask_limit_num() >= 2) {
                binding.buyButton1.setEnabled(false);
                binding.buyButton1.setBackgroundResource(R.drawable.shape_gray2white_btn);
            }
            if (VipManager.getInstance().getVipInfo().getTask_limit_num() >= 5) {
                binding.buyButton2.setEnabled(false);
                binding.buyButton2.setBackgroundResource(R.drawable.shape_gray2white_btn);
            }
            if (VipManager.getInstance().getVipInfo().getTask_limit_num() >= 10) {
                binding.buyButton3.setEnabled(false);
                binding.buyButton3.setBackgroundResource(R.drawable.shape_gray2white_btn);
            }
        }
        //价格
        servicePrice = ServicePriceManager.getInstance().getServicePrice();
    }

    //价格点击
    public class PriceClickHandler {
        /**
         * Maps the three buy buttons to tier indices 0, 1 and 2. The other ids open the coin
         * top-up route or close the page.
         */
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_buy_1) {
                //buy
                if (servicePrice != null)
                    showBuyDialog(0);
            } else if (id == R.id.btn_buy_2) {
                //buy
                if (servicePrice != null)
                    showBuyDialog(1);
            } else if (id == R.id.btn_buy_3) {
                //buy
                if (servicePrice != null)
                    showBuyDialog(2);
            } else if (id == R.id.btn_priority_topup) {
                RouterInstance.go("/topup/topup");
            } else if (id == R.id.iv_close) {
                //close
                finishWithSlide();
            }
        }
    }

    /**
     * Only a logged-in user can buy. The dialog text puts the chosen tier's coin price into the
     * priority_times_buy_dialog format. On confirm, the order is sent first and then the loading
     * mask is shown.
     */
    private void showBuyDialog(final int index) {
        final UserInfo info = LoginManager.getInstance().getUserInfo();
        if (info == null) return;

        String msg = String.format(getResources().getString(R.string.priority_times_buy_dialog),
                String.valueOf(prices.get(index).getCoinPrice()));
        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm() {
                //发起统一下单
                purchase(info, index);
                //遮罩
                LoadingDialogHelper dialog = LoadingDialogHelper.getInstance();
                // The mask is shared through LoadingDialogHelper.getInstance(). Both purchase
                // callbacks dismiss it.
                dialog.attach(activity);
                dialog.show();
            }
        });
        dialog.setMessage(msg);
        dialog.setConfirmButton(getResources().getString(R.string.sure), R.drawable.shape_red2white_btn);
        dialog.setCancelText(getResources().getString(R.string.dialog_cancel));
        dialog.show();
    }

    /**
     * Message codes: -1 and 3 only dismiss the loading mask. 1 and 2 refresh user info, dismiss
     * the mask, then show the success or low-balance dialog.
     */
    private class ResultHandler extends Handler {
        public ResultHandler(PriorityTimesActivity activity) {
            new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    LoadingDialogHelper.getInstance().dismiss();
                    break;
                case 3:
                    LoadingDialogHelper.getInstance().dismiss();
                    break;
                case 1:
                    refreshUserInfo();
                    LoadingDialogHelper.getInstance().dismiss();
                    showPurchaseResult(true);
                    break;
                case 2:
                    refreshUserInfo();
                    LoadingDialogHelper.getInstance().dismiss();
                    showPurchaseResult(false);
                    break;
            }
        }
    }

    /**
     * true shows a success prompt whose button only closes it. false shows a low-balance prompt
     * whose confirm opens the coin top-up route.
     */
    private void showPurchaseResult(boolean result) {
        //状态结果
        if (result) {
            //支付成功
            ConfirmDialog promptDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onConfirm() {
                }
            });
            promptDialog.setIcon(R.mipmap.purchase_success_icon);
            promptDialog.setTitle(getResources().getString(R.string.priority_times_buy_success));
            promptDialog.setMessage(null);
            promptDialog.setConfirmButton(getResources().getString(R.string.topup_result_back), R.drawable.shape_red2white_btn);
            promptDialog.show();
            // Only the task-limit page records a pay-succeeded event. The other two kinds log
            // nothing here.
            switch (limitType) {
                case "task_limit_num":
                    LogRecorder.getInstance().record("expose_taskLimitPage_paySucceeded");
                    break;
            }
        } else {
            //支付失败--余额不足
            //提示余额不足
            ConfirmDialog promptDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onConfirm() {
                    //去充值
                    RouterInstance.go("/topup/topup");
                }
            });
            promptDialog.setMessage(getResources().getString(R.string.priority_times_buy_failed));
            promptDialog.setConfirmButton(getResources().getString(R.string.topup_coin), R.drawable.shape_red2white_btn);
            promptDialog.setCancelText(getResources().getString(R.string.dialog_cancel));
            promptDialog.show();
        }
    }

    /**
     * Orders the tier's type for the current limitType. Each callback dismisses the mask first.
     * Response status "1" means success and "-125" means low balance; both refresh user info
     * first. Any other status, or a body that is not JSON, only removes the mask.
     */
    private void purchase(UserInfo info, int index) {
        //发起统一下单
        PurchaseRequester.requestPurchase(info, limitType, prices.get(index).getType(), new StringCallback() {
            @Override
            public void onResponse(String response, int stateCode) {
                //遮罩消失
                LoadingDialogHelper.getInstance().dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String status = jsonObject.optString("status");
                    JSONObject object = jsonObject.optJSONObject("data");
                    switch (status) {
                        case "1":
                            //充值成功，则刷新个人信息
                            refreshUserInfo();
                            showPurchaseResult(true);
                            break;
                        case "-125":
                            //余额不足
                            refreshUserInfo();
                            showPurchaseResult(false);
                            break;
                    }
                } catch (JSONException e) {
                    //异常
                }
            }

            @Override
            public void onError(Call call, Exception e, int stateCode) {
                //遮罩消失
                LoadingDialogHelper.getInstance().dismiss();
            }
        });
    }
}
