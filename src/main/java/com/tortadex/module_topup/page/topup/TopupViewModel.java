/*
 * Drives a coin top-up screen. It loads the coin products into selectable list items, keeps one
 * selected index, and recomputes the pay-button price from that item plus any applied coupon.
 * Confirming requires login, then opens a bottom payment dialog set up for domestic or overseas
 * payment depending on locale. The dialog reports progress back through callbacks that write a
 * shared pay status, and changes of that status drive the loading animation, dialog dismissal and
 * the result page. After a success, a one-second timer reloads VIP info about every two seconds
 * for about a minute.
 */
package com.tortadex.module_topup.page.topup;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.ObservableLong;
import androidx.fragment.app.FragmentActivity;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.melvovan.wx_native_purchase.CurrencyUtil;
import com.pelnemex.tracker.appsflyer.AppsFlyerUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.config.VipUtil;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.bean.topup_bean.CoinProductInfo;
import com.tortadex.lib_base.util.AnimUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;
import com.melvovan.wx_native_purchase.Constant;
import com.pelnemex.payment.api.ChinaPay;
import com.pelnemex.payment.api.OverseaPay;
import com.tortadex.module_topup.page.pay_dialog.PayBottomDialogFragment;
import com.tortadex.module_topup.page.topup_result.TopupResultActivity;
import com.tortadex.module_topup.page.user.AccountActivity;
import com.tortadex.module_topup.util.CoinProductManager;
import com.tortadex.module_topup.util.GoogleCoinProductManager;
import com.tortadex.module_topup.util.PayPalCoinProductManager;
import com.tortadex.module_topup.util.TopupUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class TopupViewModel extends BaseViewModel<CoinProductManager> {
    private static final String TAG = "TopupViewModel";

    public static int REQUST_FOR_COUPON = 100;

    /**
     * Held weakly so this view model does not keep the activity alive; it must be set through
     * setFragmentActivity before showPayDialog runs, because that method shows the dialog on this
     * activity's fragment manager.
     */
    private WeakReference<FragmentActivity> fragmentActivity;
    /**
     * Created lazily on the first showPayDialog and then reused, so one dialog instance and its
     * callback serve every purchase on this screen.
     */
    private PayBottomDialogFragment mPayBottomDialog = null;

    public ObservableField<String> couponNum = new ObservableField<>();
    /**
     * A coupon counts as applied only when both couponCode and couponAmount are non-null. Setting
     * this field fires the constructor's listener, so couponAmount should already be set when
     * couponCode changes for the discount to be seen.
     */
    public ObservableField<String> couponCode = new ObservableField<>();
    public ObservableField<String> couponAmount = new ObservableField<>();
    public ObservableField<String> couponStr = new ObservableField<>();

    //coin余额
    public ObservableLong coinBalance = new ObservableLong(0L);

    //确认支付的金额
    public ObservableField<String> confirmPayNum = new ObservableField<>("0.00");
    //没打折时,确认支付的金额
    public ObservableField<String> originalConfirmPayNum = new ObservableField<>();

    /**
     * Filled in step with itemList from the same source list, so index i in both lists refers to
     * the same product and itemIndex addresses both.
     */
    public ObservableList<CoinProductInfo> coinProductInfoList = new ObservableArrayList<>();

    //列表项信息
    public ObservableList<NormalProductItemViewModel> itemList = new ObservableArrayList<>();
    //给RecyclerView添加ObservableList
    public ItemBinding<NormalProductItemViewModel> itemBinding = ItemBinding.of(BR.viewModel, R.layout.topup_item_product);
    //列表项【点击条目事件】获取点击位置Item的数据
    public ObservableInt itemIndex = new ObservableInt();

    //是否有网络
    public ObservableBoolean bNetwork = new ObservableBoolean(NetWorkUtil.isConnectNet(GlobalApplication.getContext()));

    //支付状态,主要用于处理点击面板右上角关闭按钮和手动点击【取消】逻辑一致
    public static int PAY_STATUS_NORMAL = 0x0;
    public static int PAY_STATUS_ING = 0X01;
    public static int PAY_STATUS_SUCCEED = 0x2;
    public static int PAY_STATUS_FAILED = 0x3;
    public static int PAY_STATUS_CANCLED = 0x4;
    /**
     * Written by confirmPayOnClickCommand and by the pay dialog callbacks; every change is handled
     * by the listener registered in the constructor.
     */
    public ObservableInt mPayStatus = new ObservableInt();

    //支付成功后的计时状态:计时结束后停止刷新会员信息
    public static int TIMER_STATUS_NORMAL = 0x0;
    public static int TIMER_STATUS_ING = 0X01;
    public static int TIMER_STATUS_STOP = 0x2;
    /**
     * Set to running by startCountDown and to stop by the timer task when its countdown ends; the
     * stop value makes the listener cancel the timer.
     */
    public ObservableInt mCoinTimerStatus = new ObservableInt(TIMER_STATUS_NORMAL);

    /**
     * Filled by the dialog's setClickToPayTime callback with the time value it passes when the
     * user taps to pay.
     */
    public long mClickToBuyTime = 0;

    public FragmentActivity getFragmentActivity() {
        // Returns null once the activity behind the weak reference has been collected.
        return fragmentActivity.get();
    }

    public void setFragmentActivity(FragmentActivity mFragmentActivity) {
        fragmentActivity = new WeakReference<>(mFragmentActivity);
    }

    public TopupViewModel(Application application) {
        // The list is filled and the default index set before the itemIndex listener is added, so
        // that set does not fire selectProductItem; it is therefore called once by hand after the
        // listener is registered.
        super(application);
        //数据源
        coinBalance.set(VipManager.getInstance().getMvCoin());
        initProductItem();
        //监听选项索引
        itemIndex.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                //RecyclerView的Adapter和每个Item的ViewModel都已经绑定在一起了,可以直接通过索引获取某个Item的ViewModel修改数据
                selectProductItem(itemIndex.get());
            }
        });
        //初始化列表选中项
        selectProductItem(itemIndex.get());
        // Maps each pay status to its UI effect: paying starts the loading animation, and every
        // other status stops it.
        mPayStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (mPayStatus.get() == PAY_STATUS_ING) {
                    AnimUtil.getInstance().initAnim(getActivity()).startAnim();
                } else if (mPayStatus.get() == PAY_STATUS_SUCCEED) {
                    String productId = String.valueOf(coinProductInfoList.get(itemIndex.get()).getProductId());
                    float payment = Float.valueOf(TopupUtil.cleanCurrencySymbol(coinProductInfoList.get(itemIndex.get()).getPrice()));
                    AppsFlyerUtil.trackPurchaseEvent(getContext());
                    AnimUtil.getInstance().stopAnim();
                    dismissPayDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", true);
                    // On success the result page opens with result true, and polling then starts
                    // so the refreshed VIP info, including the coin balance, can be reloaded from
                    // the server.
                    startActivity(TopupResultActivity.class, bundle);
                    startCountDown();
                } else if (mPayStatus.get() == PAY_STATUS_FAILED) {
                    AnimUtil.getInstance().stopAnim();
                    dismissPayDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", false);
                    startActivity(TopupResultActivity.class, bundle);
                } else if (mPayStatus.get() == PAY_STATUS_CANCLED) {
                    AnimUtil.getInstance().stopAnim();
                    // Posted to the main handler so the toast is shown on the UI thread whichever
                    // thread set the status.
                    HandlerUtil.getMainHandler().post(() -> ToastUtil.showAtTop(getActivity(), R.string.payment_pay_cancel));
                } else if (mPayStatus.get() == PAY_STATUS_NORMAL) {
                    AnimUtil.getInstance().stopAnim();
                }
            }
        });

        mCoinTimerStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Only the stop value acts; the normal and running values are ignored here.
                if (mCoinTimerStatus.get() == TIMER_STATUS_STOP) {
                    stopCountDown();
                }
            }
        });

        couponCode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // The percent text comes from couponAmount through TopupUtil.calculateDiscount. If
                // either coupon field is null, couponStr keeps its old text, but the pay button is
                // still refreshed and falls back to the undiscounted price.
                if (couponCode.get() != null && couponAmount.get() != null) {
                    String percent = String.format(GlobalApplication.getContext().getResources().getString(R.string.percent_of_coupon), Objects.requireNonNull(TopupUtil.calculateDiscount(couponAmount.get())));
                    couponStr.set(percent);
                }

                refreshPayButton();

            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so coins gained on another screen show when the user comes back.
        coinBalance.set(VipManager.getInstance().getMvCoin());
    }

    @Override
    public void onDestroy() {
        // Cancels the polling timer before the view model is torn down, so VIP info stops being
        // reloaded for a closed screen.
        stopCountDown();
        super.onDestroy();
    }

    //初始化列表
    private void initProductItem() {
        // If the manager returns null, both lists stay empty and itemIndex keeps its initial 0.
        List<CoinProductInfo> productInfoList = CoinProductManager.getInstance().getCoinList();
        if (productInfoList != null) {
            for (int i = 0; i < productInfoList.size(); i++) {
                NormalProductItemViewModel itemViewModel = new NormalProductItemViewModel(this, productInfoList.get(i));
                itemList.add(itemViewModel);
                coinProductInfoList.add(productInfoList.get(i));
            }
            //默认选项
            itemIndex.set(productInfoList.size() - 1);
        }
    }

    //更新支付按钮
    private void refreshPayButton() {
        // With a coupon, confirmPayNum shows the discounted price and originalConfirmPayNum keeps
        // the full price; without one, the original is cleared to null so only one price is shown.
        if (couponCode.get() != null && couponAmount.get() != null) {
            String originalPriceStr = itemList.get(itemIndex.get()).currentPrice.get();
            String currentPriceStr = getCouponPriceWithSymbo(originalPriceStr);
            confirmPayNum.set(currentPriceStr);
            originalConfirmPayNum.set(originalPriceStr);
        } else {
            confirmPayNum.set(itemList.get(itemIndex.get()).currentPrice.get());
            originalConfirmPayNum.set(null);
        }
    }

    //选择条目
    private void selectProductItem(int index) {
        // Single choice: only the item at index is marked selected, and all others are cleared.
        for (int i = 0; i < itemList.size(); i++) {
            //单选
            itemList.get(i).bSelected.set(i == index);
        }
        //更新底部确认支付金额
        if (itemList.size() > 0) {
            confirmPayNum.set(itemList.get(index).currentPrice.get());
            refreshPayButton();
        }

        // Only the first four positions are logged; any later index logs nothing.
        if (index == 0) {
            //click_buyLullyPage_firstPrice
            WxBehaviorLog.getInstance().uploadLogRecord("click_buyLullyPage_firstPrice");
        } else if (index == 1) {
            //click_buyLullyPage_secondPrice
            WxBehaviorLog.getInstance().uploadLogRecord("click_buyLullyPage_secondPrice");
        } else if (index == 2) {
            //click_buyLullyPage_thirdPrice
            WxBehaviorLog.getInstance().uploadLogRecord("click_buyLullyPage_thirdPrice");
        } else if (index == 3) {
            //click_buyLollyPage_fourthPrice
            WxBehaviorLog.getInstance().uploadLogRecord("click_buyLollyPage_fourthPrice");
        }
    }

    //确认支付
    public BindingCommand confirmPayOnClickCommand = new BindingCommand(() -> {
        // A logged-out user is sent to login and no dialog is opened.
        if (!LoginManager.getInstance().isLogon()) {
            startActivity(AccountLoginActivity.class);
        } else {
            WxBehaviorLog.getInstance().uploadLogRecord("click_buyLullyPage_pay");
            WxBehaviorLog.getInstance().uploadLogRecord("expose_bugLollyPage_paymentDialog");
            String productId = String.valueOf(coinProductInfoList.get(itemIndex.get()).getProductId());
            float payment = Float.valueOf(TopupUtil.cleanCurrencySymbol(coinProductInfoList.get(itemIndex.get()).getPrice()));
            AppsFlyerUtil.trackCheckoutEvent(getContext(), productId, getCurrency(), payment);
            showPayDialog();
            // Resetting to normal after showing the dialog stops any animation left over from an
            // earlier attempt.
            mPayStatus.set(PAY_STATUS_NORMAL);
        }
    });

    //展示支付dialog
    private void showPayDialog() {
        // The callback is bound only once, when the dialog is first created; later calls reuse it.
        if (null == mPayBottomDialog) {
            mPayBottomDialog = PayBottomDialogFragment.newInstance(new PayBottomDialogFragment.OnFragmentCallbackListener() {
                @Override
                public void setPayingStatus() {
                    mPayStatus.set(PAY_STATUS_ING);
                }

                @Override
                public void setNormalStatus() {
                    mPayStatus.set(PAY_STATUS_NORMAL);
                }

                @Override
                public void setClickToPayTime(long currentTime) {
                    mClickToBuyTime = currentTime;
                }
            });
        }
        // Skipped while the dialog is already visible. Otherwise the pay builder and coupon are
        // rebuilt on each show, so they match the current selection and coupon.
        if (!mPayBottomDialog.isVisible()) {
            if (LocalEnvUtil.isCN()) {
                mPayBottomDialog.setOversea(false);
                mPayBottomDialog.setChinaPayBuilder(getChinaPayBuilder());
            } else {
                mPayBottomDialog.setOversea(true);
                mPayBottomDialog.setOverseaPayBuilder(getOverseaPayBuilder());
            }
            mPayBottomDialog.setCouponCode(couponCode.get(), itemList.get(itemIndex.get()).currentPrice.get());
            mPayBottomDialog.show(getFragmentActivity().getSupportFragmentManager(), "PayBottomDialogFragment");
        }
    }

    public void dismissPayDialog() {
        if (null != mPayBottomDialog) {
            mPayBottomDialog.dismiss();
        }
    }

    //初始化国内支付参数
    private ChinaPay.PayBuilder getChinaPayBuilder() {
        // The product JSON template includes the coupon code only when one is set; the coupon
        // amount is not checked here.
        CoinProductInfo coinProductInfo = coinProductInfoList.get(itemIndex.get());
        String productJson = null;
        if (couponCode.get() != null) {
            productJson = String.format(Constant.template_productJson_coupon, coinProductInfo.getProductId(), couponCode.get());
        } else {
            productJson = String.format(Constant.template_productJson, coinProductInfo.getProductId());
        }

        ChinaPay.PayBuilder chinaPayBuilder = new ChinaPay.PayBuilder();
        // The show price has the coupon applied and the currency symbol added back by
        // getCouponPriceWithSymbo.
        chinaPayBuilder.setToken(LoginManager.getInstance().getUserInfo().getIdentity_token()).setProductJson(productJson).setPaymentAccount("YOUR_PAYMENT_ACCOUNT").setAppId("YOUR_WECHAT_APP_ID").setShowPrice(getCouponPriceWithSymbo(coinProductInfo.getPrice()));
        return chinaPayBuilder;
    }

    //初始化海外支付参数
    private OverseaPay.PayBuilder getOverseaPayBuilder() {
        CoinProductInfo coinProductInfo = coinProductInfoList.get(itemIndex.get());

        OverseaPay.PayBuilder overseaPayBuilder = new OverseaPay.PayBuilder();
        overseaPayBuilder.setToken(LoginManager.getInstance().getUserInfo().getIdentity_token()).setGoogleSku(getGoogleSku()).setShowPrice(getCouponPriceWithSymbo(coinProductInfo.getPrice()));
        // PayPal gets a price without a symbol, a display name made from the coin count, and a
        // currency taken from the device language.
        overseaPayBuilder.setPayPalName(String.format(getContext().getString(R.string.download_need_coin), String.valueOf(coinProductInfo.getMvCoinNum()))).setPayPalPrice(getPaypalPriceNoSymbol(coinProductInfo.getPrice())).setCurrency(getCurrency()).setPayPalSku(getPaypalSku());
        return overseaPayBuilder;
    }

    //gp产品id
    private String getGoogleSku() {
        // Fixed fallback ids used only when the Google product list is null or empty, picked by
        // the selected index, so that index must be within 0 to 3.
        String[] productIdList = new String[]{"g8181810055", "g8181810056", "g8181810057", "g8181810058"};
        List<CoinProductInfo> googleProductInfoList = GoogleCoinProductManager.getInstance().getCoinList();
        String productId = "";

        if (null == googleProductInfoList || googleProductInfoList.size() == 0) {
            productId = productIdList[itemIndex.get()];
        } else {
            // Uses the same index as the coin list, which relies on both lists holding products in
            // the same order.
            productId = googleProductInfoList.get(itemIndex.get()).getProductId();
        }
        return productId;
    }

    //paypal产品id
    private String getPaypalSku() {
        String[] productIdList = new String[]{"28187243_L", "28187244_L", "26802357_L", "28187247_L"};
        List<CoinProductInfo> paypalProductInfoList = PayPalCoinProductManager.getInstance().getCoinList();
        String productId = "";

        if (null == paypalProductInfoList || paypalProductInfoList.size() == 0) {
            // Same fallback rule as getGoogleSku: a fixed id picked by position when the PayPal
            // list is null or empty.
            productId = productIdList[itemIndex.get()];
        } else {
            productId = paypalProductInfoList.get(itemIndex.get()).getProductId();
        }
        return productId;
    }

    //因为钱是字符串,所以要去掉符号
    private String getCouponPriceWithSymbo(String priceStr) {
        // Strips the symbol so the coupon can be applied to the bare number, then adds the symbol
        // back; without a full coupon the price passes through unchanged apart from that strip and
        // re-add.
        String payment = TopupUtil.cleanCurrencySymbol(priceStr);
        if (couponCode.get() != null && couponAmount.get() != null) {
            payment = TopupUtil.calculateCouponPrice(payment, couponAmount.get());
        }
        return TopupUtil.addCurrencySymol(payment);
    }

    /**
     * Same coupon rule as getCouponPriceWithSymbo, but returns the bare number for the PayPal
     * price field.
     */
    private String getPaypalPriceNoSymbol(String priceStr) {
        String payment = TopupUtil.cleanCurrencySymbol(priceStr);
        if (couponCode.get() != null && couponAmount.get() != null) {
            payment = TopupUtil.calculateCouponPrice(payment, couponAmount.get());
        }
        return payment;
    }

    private String getCurrency() {
        // The currency is chosen from the device language through CurrencyUtil, not from the
        // product data.
        return CurrencyUtil.getCurrencyByLanguage();
    }

    //帐户明细
    public BindingCommand accountDetailOnClickCommond = new BindingCommand(() -> {
        if (LoginManager.getInstance().isLogon()) {
            //click_buyLullyPage_account
            WxBehaviorLog.getInstance().uploadLogRecord("click_buyLullyPage_account");
            Bundle bundle = new Bundle();
            // Tells AccountActivity which page to open: the consumption list.
            bundle.putString("PAGE_ROUTE", "/consumption-list");
            startActivity(AccountActivity.class, bundle);
        } else {
            startActivity(AccountLoginActivity.class);
        }
    });

    //重新获取网络状态
    public BindingCommand refreshPageOnClickCommond = new BindingCommand(() -> {
        // The network flag is only re-read here and when the field is first created, so the page
        // updates only after the user taps refresh.
        bNetwork.set(NetWorkUtil.isConnectNet(GlobalApplication.getContext()));
    });

    //跳转VIP页面
    public BindingCommand goVipPageClickCommend = new BindingCommand(() -> {
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", "buyLollyPage");
        RouterInstance.go("/topup/vip", bundle);
        if (getActivity() != null) {
            // The slide-in transition is applied to the current activity right after routing,
            // guarded because the activity may already be gone.
            getActivity().overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
        }
        WxBehaviorLog.getInstance().uploadLogRecord("click_buyLollyPage_purchaseVIP");
    });

    /**
     * Static, so one timer is shared by every instance of this view model; startCountDown cancels
     * any existing one before creating a new one.
     */
    private static Timer mTimer;
    private static final int COUNT_DOWN = 60;
    /**
     * The countdown runs for COUNT_DOWN one-second ticks and reloads VIP info on every
     * PER_CHECK-th tick.
     */
    private static final int PER_CHECK = 2;

    private void stopCountDown() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void startCountDown() {
        stopCountDown();
        mCoinTimerStatus.set(TIMER_STATUS_ING);
        //timer and task
        mTimer = new Timer();
        // Runs at once and then every 1000 ms. Trace: the first run takes delay to 59 with no
        // load; loads happen at 58, 56, down to 0, which is 30 loads. The 61st run takes delay to
        // -1, about 60 seconds after the start, and ends the task.
        mTimer.schedule(new TimerTask() {
            private int delay = COUNT_DOWN;

            @Override
            public void run() {
                delay -= 1;

                // When delay is negative the remainder is -1 or 0, so the final -1 tick does not
                // trigger a load.
                if (delay % PER_CHECK == 0) {
                    VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());
                }

                if (delay < 0) {
                    cancel();
                    // Setting stop fires the status listener on this timer thread, which calls
                    // stopCountDown to cancel the Timer and clear mTimer.
                    mCoinTimerStatus.set(TIMER_STATUS_STOP);
                }
            }
        }, 0, 1000);
    }

}
