/*
 * Builds one selectable row of the top-up product list from a CoinProductInfo, exposing its coin
 * count, its price and a member price as observable text for data binding. A click records this
 * row's position in the parent TopupViewModel's item list and marks the row as selected.
 */
package com.tortadex.module_topup.page.topup;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.topup_bean.CoinProductInfo;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.util.TopupUtil;

import me.goldze.mvvmhabit.base.ItemViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class NormalProductItemViewModel extends ItemViewModel<TopupViewModel> {

    /**
     * These starting values are overwritten in the constructor, so they only show if binding
     * happens before it runs.
     */
    public ObservableField<String> coinNum = new ObservableField<>("199");
    public ObservableField<String> currentPrice = new ObservableField<>("￥199");
    public ObservableField<String> vipDiscountPrice = new ObservableField<>("会员价￥24");
    public ObservableBoolean bSelected = new ObservableBoolean(false);

    public BindingCommand itemClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // indexOf gives -1 if this row is not in itemList, and that -1 would then be stored as
            // the selection. Only this row's flag is set here.
            int nIndex = viewModel.itemList.indexOf(NormalProductItemViewModel.this);
            viewModel.itemIndex.set(nIndex);
            bSelected.set(true);
        }
    });

    NormalProductItemViewModel(TopupViewModel viewModel, CoinProductInfo coinProductInfo) {
        super(viewModel);
        coinNum.set(coinProductInfo.getMvCoinNum() + "");
        currentPrice.set(coinProductInfo.getPrice());
        // 会员折扣 - 8折
        vipDiscountPrice.set(String.format(GlobalApplication.getContext().getString(R.string.key_coin_price_vip), getCouponPriceWithSymbo(coinProductInfo.getPrice())));
    }

    /**
     * Strips the currency symbol, applies the "80" rate through TopupUtil, adds the symbol back,
     * then removes ".00", so a result of "￥19.00" is shown as "￥19" while "￥19.90" is left as it
     * is.
     */
    private String getCouponPriceWithSymbo(String originalPrice) {
        String priceWithoutSymbol = TopupUtil.cleanCurrencySymbol(originalPrice);
        String discountPrice = TopupUtil.calculateCouponPrice(priceWithoutSymbol, "80");
        String discountPriceWithSymbol = TopupUtil.addCurrencySymol(discountPrice);
        String result = discountPriceWithSymbol.replace(".00", "");
        return result;
    }
}
