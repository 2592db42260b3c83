/*
 * Holds the coupon selection screen's bindable state: integer load-state codes, a network flag,
 * the item list with its row layout, and two commands that close the screen. The activity both
 * sets and observes loadState, so these codes are the whole protocol between them.
 */
package com.tortadex.module_topup.page.coupon_list.vm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import app.common.res.AnimRes;
import com.pelnemex.common.network.NetWorkUtil;
import app.module.topup.BR;
import app.module.topup.LayoutRes;

import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.lib_base.GlobalApplication;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class CouponListViewModel extends BaseViewModel {
    /**
     * With no initializer this takes the int default 0, which keeps the seven codes distinct: 0
     * through 6.
     */
    public static int STATE_LOADING;
    public static int STATE_LOAD_MORE = 1;
    public static int STATE_SUCCESS = 2;
    public static int STATE_LOAD_MORE_SUCCESS = 3;
    public static int STATE_FAIL = 4;
    public static int STATE_NO_MORE_DATA = 5;
    public static int STATE_LOAD_MORE_FAIL = 6;

    /**
     * Read once at construction. The activity refreshes it on each retry.
     */
    public ObservableBoolean networkAvailable = new ObservableBoolean(NetWorkUtil.isConnectNet(GlobalApplication.getAppContext()));

    public ObservableList<CouponItemViewModel> items = new ObservableArrayList<>();
    /**
     * Each row inflates topup_item_coupon with its CouponItemViewModel bound to the viewModelId
     * variable.
     */
    public ItemBinding<CouponItemViewModel> itemBinding = ItemBinding.of(BR.viewModelId, LayoutRes.topup_item_coupon);

    /**
     * -1 matches no state code, so the first set to any code notifies observers.
     */
    public ObservableInt loadState = new ObservableInt(-1);

    public BindingCommand closeCommand = new BindingCommand<>(() -> {
        getActivity().finish();
        // Applies the slide animation to the finish that was just requested.
        getActivity().overridePendingTransition(AnimRes.translate_left_in, AnimRes.translate_right_out);
    });
    public BindingCommand notUseCommand = new BindingCommand<>(() -> {
        LogRecorder.getInstance().record("click_selectCouponPage_notToUse");
        Intent intent = new Intent();
        // Returns RESULT_CANCELED with an empty intent, so the caller receives no coupon.
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    });

    public CouponListViewModel(Application application) {
        super(application);

    }
}
