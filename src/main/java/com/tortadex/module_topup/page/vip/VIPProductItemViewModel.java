/*
 * Wraps one VIP product for a data-bound list row. The constructor copies the product's name,
 * hint, formatted price and selected/recommended flags into observable fields. The click command
 * reports the row's own position to the parent VIPViewModel through itemIndex, and the parent's
 * listener then clears the selected flag on every other row.
 */
package com.tortadex.module_topup.page.vip;

import androidx.databinding.ObservableField;

import com.pelnemex.tortadex.viewmodel.livedata.VIPProductInfo;
import com.tortadex.module_topup.util.TopupUtil;

import me.goldze.mvvmhabit.base.ItemViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class VIPProductItemViewModel extends ItemViewModel<VIPViewModel> {

    public ObservableField<String> title = new ObservableField<>("");//月/年/四季
    public ObservableField<String> hint = new ObservableField<>("");
    public ObservableField<String> price = new ObservableField<>("");//$18.9

    public ObservableField<Boolean> selected = new ObservableField<>(false);//是否被选中
    public ObservableField<Boolean> recommend = new ObservableField<>(false);//是否被推荐
    private VIPProductInfo info;

    public BindingCommand itemClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // The position is found by identity in the parent's productList; a row not in that
            // list writes -1 to itemIndex.
            int i = viewModel.productList.indexOf(VIPProductItemViewModel.this);
            viewModel.itemIndex.set(i);
            selected.set(true);
        }
    });

    public VIPProductItemViewModel(VIPViewModel viewModel, VIPProductInfo info) {
        super(viewModel);
        if (info != null) {
            title.set(info.getProductText().getName());
            hint.set(info.getHint());
            // The price goes through cleanCurrencySymbol and then addCurrencySymol, the same pair
            // the China pay builder uses for its show price.
            price.set( TopupUtil.addCurrencySymol(TopupUtil.cleanCurrencySymbol(info.getPrice())));
            selected.set(info.isSelected());
            recommend.set(info.isRecommend());
        } else {
            // A null product becomes an empty instance so getInfo never returns null; the
            // observable fields keep their empty/false defaults.
            info = new VIPProductInfo();
        }
        this.info = info;
    }

    public VIPProductInfo getInfo() {
        return info;
    }
}
