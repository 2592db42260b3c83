/*
 * Shows the user's coupons on two tabs, valid and invalid. Each tab is a CouponListFragment
 * created with newInstance(true) or newInstance(false) and paged by a ViewPager. Tab headers are
 * custom views that swap between a selected look (select text plus two circles) and an unselected
 * text on select/unselect. The screen closes itself when request 200 comes back reporting
 * pay_result true.
 */
package com.tortadex.module_topup.page.coupon_list_mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;


import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.databinding.ItemTabCouponBinding;
import com.tortadex.module_topup.databinding.MineCouponListBinding;
import com.tortadex.module_topup.page.coupon_list_mine.fragment.CouponListFragment;
import com.tortadex.module_topup.page.coupon_list_mine.vm.MineCouponListViewModel;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * Registered under this ARouter path so it can be opened by path.
 */
@Route(path = "/topup/coupon")
public class MineCouponListActivity extends BaseActivity<MineCouponListBinding, MineCouponListViewModel> {
    @Override
    public void initData() {
        super.initData();
        // fragments and titles are parallel lists, with index 0 for valid and index 1 for invalid.
        // The adapter reads both by the same position.
        List<CouponListFragment> fragments = new ArrayList<>();
        CouponListFragment enableFragment = CouponListFragment.newInstance(true);
        fragments.add(enableFragment);
        CouponListFragment disableFragment = CouponListFragment.newInstance(false);
        fragments.add(disableFragment);

        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.coupon_valid));
        titles.add(getResources().getString(R.string.coupon_invalid));
        CouponPagerAdapter couponPagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), titles, fragments);
        binding.viewPager.setAdapter(couponPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter. Custom views can only be attached
        // after this call, which is why the loop follows it.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // The loop runs over fragments.size, so titles must have at least as many entries or
        // createTabView would go out of range.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = binding.tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(couponPagerAdapter.createTabView(i));
            }
        }
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped.
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tvTabSelect = view.findViewById(R.id.tv_item_tab_coupon_select);
                    TextView tvTabUnselect = view.findViewById(R.id.tv_item_tab_coupon_unselect);
                    ImageView ivCircleBlue = view.findViewById(R.id.iv_circle_blue);
                    ImageView ivCirclePink = view.findViewById(R.id.iv_circle_pink);
                    // INVISIBLE rather than GONE keeps each view's space, so both texts still take
                    // up room in the tab's layout.
                    tvTabSelect.setVisibility(View.INVISIBLE);
                    ivCircleBlue.setVisibility(View.INVISIBLE);
                    ivCirclePink.setVisibility(View.INVISIBLE);
                    tvTabUnselect.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tvTabSelect = view.findViewById(R.id.tv_item_tab_coupon_select);
                    TextView tvTabUnselect = view.findViewById(R.id.tv_item_tab_coupon_unselect);
                    ImageView ivCircleBlue = view.findViewById(R.id.iv_circle_blue);
                    ImageView ivCirclePink = view.findViewById(R.id.iv_circle_pink);
                    tvTabSelect.setVisibility(View.VISIBLE);
                    ivCircleBlue.setVisibility(View.VISIBLE);
                    ivCirclePink.setVisibility(View.VISIBLE);
                    tvTabUnselect.setVisibility(View.INVISIBLE);
                    // Jumps to the page without a slide animation.
                    binding.viewPager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with extras is handled. getBoolean returns false when pay_result
        // is absent, so the screen then stays open.
        if (requestCode == 200
                && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                boolean paySuccess = bundle.getBoolean("pay_result");
                if (paySuccess) {
                    finish();
                }
            }
        }
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.topup_activity_mine_coupon_list;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * An inner (non-static) class, so createTabView can use the activity's getLayoutInflater.
     */
    public class CouponPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private List<CouponListFragment> fragments;

        CouponPagerAdapter(FragmentManager fm, List<String> titles, List<CouponListFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from the list instead of creating new fragments.
            return fragments.get(position);
        }

        // The first tab starts out in its selected look
        public View createTabView(int position) {
            // Inflated with no parent. The view gets its parent when TabLayout sets it as the
            // tab's custom view.
            ItemTabCouponBinding itemTicketTabBinding =
                    DataBindingUtil.inflate(getLayoutInflater(), R.layout.topup_item_tab_coupon, null, false);
            itemTicketTabBinding.tvItemTabCouponSelect.setText(titles.get(position));
            itemTicketTabBinding.tvItemTabCouponUnselect.setText(titles.get(position));
            // Other positions keep the visibilities set in the layout XML for the unselected look.
            if (position == 0) {
                itemTicketTabBinding.tvItemTabCouponSelect.setVisibility(View.VISIBLE);
                itemTicketTabBinding.ivCircleBlue.setVisibility(View.VISIBLE);
                itemTicketTabBinding.ivCirclePink.setVisibility(View.VISIBLE);
                itemTicketTabBinding.tvItemTabCouponUnselect.setVisibility(View.INVISIBLE);
            }
            return itemTicketTabBinding.getRoot();
        }
    }
}
