package com.tortadex.module_topup.page.coupon_list_mine.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * View model of the "my coupons" page; the lists themselves live in the two CouponListFragments.
 */
public class MineCouponListViewModel extends BaseViewModel {

    public MineCouponListViewModel(@NonNull Application application) {
        super(application);
    }
}
