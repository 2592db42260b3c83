/*
 * Drives the VIP purchase page. It builds product rows from a region-specific product source,
 * tracks the chosen row through itemIndex, and opens a payment bottom sheet configured with a
 * China or overseas pay builder for that row. Each change to itemIndex re-flags the selected row
 * and logs a click by product type, skipping the first selection. mPayStatus is the state shared
 * with the dialog callbacks; its listener starts or stops the loading animation and, on success or
 * failure, closes the dialog and opens the result screen. setFragmentActivity must be called
 * before the buy command runs.
 */
package com.tortadex.module_topup.page.vip;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.FragmentActivity;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.account.ui.fragment.AccountPolicyUtil;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.event.LiveEventBus;
import com.melvovan.wx_native_purchase.CurrencyUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.library_base.arouter.RouterInstance;
import com.pelnemex.tortadex.viewmodel.livedata.VIPProductInfo;
import com.tortadex.lib_base.util.AnimUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;
import com.melvovan.wx_native_purchase.Constant;
import com.tortadex.module_topup.data.VIPProductData;
import com.tortadex.module_topup.data.VIPProductModel;
import com.pelnemex.payment.api.ChinaPay;
import com.pelnemex.payment.api.OverseaPay;
import com.tortadex.module_topup.page.pay_dialog.PayBottomDialogFragment;
import com.tortadex.module_topup.page.topup_result.TopupResultActivity;
import com.tortadex.module_topup.util.GoogleVIPProductManager;
import com.tortadex.module_topup.util.PaypalVIPProductManager;
import com.tortadex.module_topup.util.TopupUtil;
import com.tortadex.module_topup.util.VIPProductManager;
import com.tencent.mm.opensdk.utils.Log;

import java.lang.ref.WeakReference;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class VIPViewModel extends BaseViewModel<VIPProductModel> {

    //普通状态
    public static int PAY_STATUS_NORMAL = 0;

    //正在支付中。。。
    public static int PAY_STATUS_ING = 1;

    //支付成功
    public static int PAY_STATUS_SUCCEED = 2;

    //支付失败
    public static int PAY_STATUS_FAILED = 3;

    /**
     * For this status the listener stops the animation and shows a cancel toast, but leaves the
     * pay dialog open.
     */
    public static int PAY_STATUS_CANCLED = 4;

    //是否国内
    public ObservableField<Boolean> isChina = new ObservableField<>(true);

    public BindingCommand exitOnClickCommand;
    public BindingCommand rightsOnClickCommand;
    public BindingCommand buyNowOnClickCommand;
    public BindingCommand boughtProtocolOnClickCommand;

    /**
     * initProductItem rebuilds these rows in source-list order. Their positions therefore match
     * itemIndex and the Google and PayPal lists that the SKU getters index with that same value.
     */
    public ObservableArrayList<VIPProductItemViewModel> productList = new ObservableArrayList();
    public ItemBinding<VIPProductItemViewModel> productItemBinding = ItemBinding.of(BR.viewModel, R.layout.topup_item_vip_product);
    /**
     * Holds the position of the chosen row. The same number also indexes the Google and PayPal
     * product lists.
     */
    public ObservableInt itemIndex = new ObservableInt();

    /**
     * Position 1 is both the default selection and the only recommended row. With fewer than two
     * products, no row is selected or recommended.
     */
    private static final int RECOMMEND_PRODUCT = 1;

    private PayBottomDialogFragment mPayBottomDialog = null;

    /**
     * Holds one of the PAY_STATUS_* values. ObservableInt notifies only when the value actually
     * changes, so setting the current status again does not run the listener.
     */
    public ObservableInt mPayStatus = new ObservableInt();

    private int lastIndex = RECOMMEND_PRODUCT;

    /**
     * Written by the pay dialog through its setClickToPayTime callback.
     */
    public long mClickToBuyTime = 0;

    /**
     * Held weakly so the ViewModel does not keep the activity alive. getFragmentActivity returns
     * null once the activity is collected, and it throws if setFragmentActivity was never called.
     */
    private WeakReference<FragmentActivity> fragmentActivity;

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity.get();
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = new WeakReference<FragmentActivity>(fragmentActivity);
    }

    private final String PAY_POLICY_CN = "https://cn.shop.example/deposit?from=app";
    private final String PAY_POLICY_EN = "https://www.shop.example/%s/deposit?from=app";

    public VIPViewModel(Application application) {
        super(application);
        exitOnClickCommand = new BindingCommand(new BindingAction() {
            /**
             * 返回
             */
            @Override
            public void call() {
                finish();
            }
        });
        rightsOnClickCommand = new BindingCommand(new BindingAction() {
            /**
             * 会员权益详情
             */
            @Override
            public void call() {
                WxBehaviorLog.getInstance().uploadLogRecord("click_vipPage_privilegeDetail");
                RouterInstance.go("/topup/vip_rights");
                getActivity().overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
            }
        });
        buyNowOnClickCommand = new BindingCommand(new BindingAction() {
            /**
             * 立即开通
             */
            @Override
            public void call() {
                WxBehaviorLog.getInstance().uploadLogRecord("click_vipPage_pay");
                // A logged-out user is sent to login instead, and the purchase tap must be
                // repeated afterwards.
                if (!LoginManager.getInstance().isLogon()) {
                    startActivity(AccountLoginActivity.class);
                    return;
                }
                // Stops when the list is empty or not yet loaded; for example, itemIndex 1 with
                // one product returns here.
                if (productList.size() <= itemIndex.get()) return;

                final VIPProductInfo info = productList.get(itemIndex.get()).getInfo();

                showPayDialog();

                // Stops any running animation, but only if the status was something other than
                // NORMAL.
                mPayStatus.set(PAY_STATUS_NORMAL);

            }
        });

        boughtProtocolOnClickCommand = new BindingCommand(() -> {
            // The page title is the agreement string with every '#' removed.
            final String title = getContext().getResources().getString(R.string.purchase_agreement_2).replace("#", "");
            String url;

            if (LocalEnvUtil.isCN()) {
                url = PAY_POLICY_CN;
            } else {
                // The language code fills the %s of the overseas policy pattern, with 'ja' sent as
                // 'jp'.
                final String queryLanguage = getQueryLanguage(VipManager.getQueryLanguage());

                url = String.format(PAY_POLICY_EN, queryLanguage);
            }

            AccountPolicyUtil.startPolicyActivity(getActivity(), title, url);
        });

        refreshIsChina();
        itemIndex.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Runs on every index change, including the one set in onCreate.
                selectProductItem(itemIndex.get());
                // selectProductItem has already skipped logging by this point, so only later
                // changes are counted as clicks.
                if (isFirstSelect) {
                    isFirstSelect = false;
                }
            }
        });

        mPayStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mPayStatus.get() == PAY_STATUS_ING) {
                    AnimUtil.getInstance().initAnim(getActivity()).startAnim();
                } else if (mPayStatus.get() == PAY_STATUS_SUCCEED) {
                    AnimUtil.getInstance().stopAnim();
                    dismissPayDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", true);
                    startActivity(TopupResultActivity.class, bundle);
                    LiveEventBus.get().with("key_top_up_vip_succeed").postValue("");
                    //下载新的member
                    if (getContext() != null) {
                        getActivity().startService(new Intent(getContext(), VIPIntentService.class));
                        finish();
                    }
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
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The rows are built first; isFirstSelect then keeps the move to the default row from
        // being logged, and row 1 is selected and recommended.
        initProductItem();
        isFirstSelect = true;
        itemIndex.set(RECOMMEND_PRODUCT);
        setRecommendItem(RECOMMEND_PRODUCT);
    }

    public void initProductItem() {
        // Without a context the existing rows are left unchanged.
        if (getContext() == null) {
            return;
        }
        List<VIPProductInfo> list;
        if (LocalEnvUtil.isCN()) {
            list = VIPProductManager.getInstance().getVIPList();
        } else {
            list = PaypalVIPProductManager.getInstance().getList();
        }
        // A null list keeps the previous rows, while an empty list clears them.
        if (list != null) {
            productList.clear();
            for (VIPProductInfo info : list) {

                // Missing texts must be filled before the row constructor copies them into its
                // fields.
                VIPProductData.fillMissingTexts(getContext(), info);
                VIPProductItemViewModel model = new VIPProductItemViewModel(this, info);
                productList.add(model);

            }

            // Re-applies the current index to the new rows without logging it as a click.
            isFirstSelect = true;
            selectProductItem(itemIndex.get());
            isFirstSelect = false;
            setRecommendItem(RECOMMEND_PRODUCT);
        }
    }

    private boolean isFirstSelect = true;

    private void refreshIsChina() {
        isChina.set(LocalEnvUtil.isCN());
    }

    private void setRecommendItem(int position) {
        for (int j = 0; j < productList.size(); j++) {//刷新列表推荐项
            productList.get(j).recommend.set(j == position);
        }
    }

    /**
     * Marks only the row at position as selected; an out-of-range position leaves every row
     * unselected.
     */
    private void selectProductItem(int position) {
        for (int j = 0; j < productList.size(); j++) {//刷新列表选中项
            productList.get(j).selected.set(j == position);
        }
        Log.d("log---", "itemindex:" + position + " isFirstSelect:" + isFirstSelect);
        // The first selection is not logged as a click. A position past the list's end returns
        // here before get is reached.
        if (isFirstSelect || productList.size() <= position) return;// 首次选中不当成点击统计
        if (productList.get(position).getInfo() == null) return;
        // Types other than yearly, monthly and quarterly log nothing.
        switch (productList.get(position).getInfo().getType()) {
            case "yearly":
                WxBehaviorLog.getInstance().uploadLogRecord("click_vipPage_year");
                break;
            case "monthly":
                WxBehaviorLog.getInstance().uploadLogRecord("click_vipPage_month");
                break;
            case "quarterly":
                WxBehaviorLog.getInstance().uploadLogRecord("click_vipPage_quarter");
                break;
        }
    }

    private void showPayDialog() {
        // Created once and reused. Its callbacks let the dialog drive mPayStatus and record the
        // click time.
        if (mPayBottomDialog == null) {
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
                public void setClickToPayTime(long time) {
                    mClickToBuyTime = time;
                }
            });
        }
        // Builders and price are set afresh on each show so they match the current row, while an
        // already visible dialog is left as it is.
        if (!mPayBottomDialog.isVisible()) {
            if (LocalEnvUtil.isCN()) {
                mPayBottomDialog.setOversea(false);
                mPayBottomDialog.setChinaPayBuilder(getChinaPayBuilder());
            } else {
                mPayBottomDialog.setOversea(true);
                mPayBottomDialog.setOverseaPayBuilder(getOverseaPayBuilder());
            }
            mPayBottomDialog.setPrice(productList.get(itemIndex.get()).price.get());
            mPayBottomDialog.show(getFragmentActivity().getSupportFragmentManager(), "PayBottomDialogFragment");
        }

    }

    public void dismissPayDialog() {
        if (mPayBottomDialog != null) {
            mPayBottomDialog.dismiss();
        }
    }

    private ChinaPay.PayBuilder getChinaPayBuilder() {


        VIPProductInfo info = productList.get(itemIndex.get()).getInfo();

        // The product id is inserted into the purchase library's JSON template.
        String productJson = String.format(Constant.template_productJson, info.getProductId());
        ChinaPay.PayBuilder builder = new ChinaPay.PayBuilder();

        builder.setToken(LoginManager.getInstance().getUserInfo().getIdentity_token())
                .setProductJson(productJson)
                .setPaymentAccount( "YOUR_PAYMENT_ACCOUNT")
                .setAppId( "YOUR_WECHAT_APP_ID")
                .setShowPrice( TopupUtil.addCurrencySymol(TopupUtil.cleanCurrencySymbol(info.getPrice())));
        return builder;
    }

    private OverseaPay.PayBuilder getOverseaPayBuilder() {

        VIPProductInfo info = productList.get(itemIndex.get()).getInfo();

        OverseaPay.PayBuilder builder = new OverseaPay.PayBuilder();
        // The show price passes the raw price to addCurrencySymol, while PayPal receives the
        // cleaned price together with a separate currency code.
        builder.setToken(LoginManager.getInstance().getUserInfo().getIdentity_token())
                .setGoogleSku(getGoogleSku())
                .setShowPrice(TopupUtil.addCurrencySymol(info.getPrice()));

        // The PayPal item name is "vip-" plus the product type, for example "vip-monthly".
        builder.setPayPalName("vip-" + info.getType())
                .setPayPalPrice(TopupUtil.cleanCurrencySymbol(info.getPrice()))
                .setCurrency(getCurrency())
                .setPayPalSku(getPaypalSku());

        return builder;
    }

    private String getGoogleSku() {
        String sku = "";
        List<VIPProductInfo> googleList = GoogleVIPProductManager.getInstance().getCoinList();
        if (googleList != null && googleList.size() != 0) {
            // The Google list is expected to follow productList's order, because the same index is
            // used for both.
            sku = googleList.get(itemIndex.get()).getProductId();
        }
        return sku;
    }

    private String getPaypalSku() {
        String sku = "";
        List<VIPProductInfo> paypalList = PaypalVIPProductManager.getInstance().getList();
        if (paypalList != null && paypalList.size() != 0) {
            // Same index rule as the Google SKU: the PayPal list must line up with productList.
            sku = paypalList.get(itemIndex.get()).getProductId();
        }
        return sku;
    }

    private String getCurrency() {
        // The currency code is derived from the current language, not from the product.
        return CurrencyUtil.getCurrencyByLanguage();
    }

    /**
     * Only "ja" is remapped; every other code, including null, is returned unchanged.
     */
    private String getQueryLanguage(String oldLanguage) {
        String language = oldLanguage;
        if ("ja".equals(oldLanguage)) {
            language = "jp";
        }
        return language;
    }
}
