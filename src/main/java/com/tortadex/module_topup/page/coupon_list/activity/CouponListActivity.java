/*
 * Shows a paged coupon list for selection, driven entirely by the view model's loadState integer.
 * The retry button and load-more gesture only set a state. A callback posts each state change to
 * the main thread. There, the loading states start a request through loadCoupons and arm an 8 s
 * timeout toast, and the result states update the page/refresh layouts and disarm the toast.
 * loadCoupons appends the returned items, counts pages in pageNumber, and reports its outcome by
 * setting the next state, which closes the loop.
 */
package com.tortadex.module_topup.page.coupon_list.activity;

import android.os.Bundle;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import app.module.topup.BR;
import app.module.topup.DimenRes;
import app.module.topup.LayoutRes;
import app.module.topup.StringRes;
import app.module.topup.databinding.CouponListBinding;

import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.bean.CouponInfoBean;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.model.CouponModel;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.util.StatusBarHelper;
import com.tortadex.library_base.util.ToastUtils;
import com.tortadex.module_topup.page.coupon_list.vm.CouponItemViewModel;
import com.tortadex.module_topup.page.coupon_list.vm.CouponListViewModel;
import com.tortadex.module_topup.view.CouponItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;

public class CouponListActivity extends me.goldze.mvvmhabit.base.BaseActivity<CouponListBinding, CouponListViewModel> {
    /**
     * Maps a spacing key to a pixel size for CouponItemDecoration. It is filled in
     * initViewObservable with only "top_decoration".
     */
    HashMap<String, Integer> decorationMap = new HashMap<>();

    @Override
    protected void onDestroy() {
        // The main handler outlives the activity, so the pending timeout is removed here;
        // otherwise its toast could fire after the screen is gone.
        HandlerUtil.getMainHandler().removeCallbacks(timeoutRunnable);
        super.onDestroy();
        Log log = new Log();
        log.PutContent("__sourcePage__", "myCoupon");
        LogRecorder.getInstance().record("expose_buyLullyPage", log);
    }

    @Override
    public void initData() {
        super.initData();
        LogRecorder.getInstance().record("expose_selectCouponPage");
    }

    @Override
    public int initVariableId() {
        return BR.viewModelId;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // getDimension returns pixels as a float, and the cast drops the fraction.
        decorationMap.put("top_decoration", (int) getResources().getDimension(DimenRes.dp_22));
        binding.recyclerView.addItemDecoration(new CouponItemDecoration(decorationMap), 0);

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Setting the state is all that happens here. The state callback then asks for
                // page pageNumber + 1.
                viewModel.loadState.set(CouponListViewModel.STATE_LOAD_MORE);
            }
        });

        binding.refreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh is off. Only the initial load, retry and load-more start requests.
        binding.refreshLayout.setEnableRefresh(false);


        binding.pageLayout.setOnPageLoadLayoutListener(() -> {
            // Network status is checked again on every retry. When offline the state is left
            // alone, so the page keeps its current view.
            viewModel.networkAvailable.set(NetWorkUtil.isConnectNet(GlobalApplication.getAppContext()));

            if (viewModel.networkAvailable.get()) {
                viewModel.loadState.set(CouponListViewModel.STATE_LOADING);
            }
        });

        // Drives the page and refresh layout from the load state; a pending timeout is armed while loading
        viewModel.loadState.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                // ObservableInt.set only notifies when the value changes, so each request must end
                // in a different state before the same one can start another. The runnable reads
                // loadState again when it runs, acting on the value current at that moment.
                HandlerUtil.getMainHandler().post(() -> {
                    if (viewModel.loadState.get() == CouponListViewModel.STATE_LOADING) {
                        loadCoupons(1);
                        binding.pageLayout.showLoadingView();
                        // 8000 ms before the timeout toast. Every result state below removes it,
                        // but if it fires it only shows a toast and leaves the state unchanged.
                        HandlerUtil.getMainHandler().postDelayed(timeoutRunnable, 8000);
                    } else if (viewModel.loadState.get() == CouponListViewModel.STATE_LOAD_MORE) {
                        // pageNumber counts non-empty pages received. After page 1 succeeds it is
                        // 1, so the next load-more asks for page 2.
                        loadCoupons(pageNumber + 1);
                        HandlerUtil.getMainHandler().postDelayed(timeoutRunnable, 8000);
                    } else if (viewModel.loadState.get() == CouponListViewModel.STATE_SUCCESS) {
                        binding.pageLayout.hideAll();
                        HandlerUtil.getMainHandler().removeCallbacks(timeoutRunnable);
                    } else if (viewModel.loadState.get() == CouponListViewModel.STATE_LOAD_MORE_SUCCESS) {
                        binding.refreshLayout.finishLoadMore(true);
                        HandlerUtil.getMainHandler().removeCallbacks(timeoutRunnable);
                    } else if (viewModel.loadState.get() == CouponListViewModel.STATE_FAIL) {
                        binding.pageLayout.showFailView();
                        HandlerUtil.getMainHandler().removeCallbacks(timeoutRunnable);
                    } else if (viewModel.loadState.get() == CouponListViewModel.STATE_LOAD_MORE_FAIL) {
                        binding.refreshLayout.finishLoadMore(false);
                        HandlerUtil.getMainHandler().removeCallbacks(timeoutRunnable);
                    } else if (viewModel.loadState.get() == CouponListViewModel.STATE_NO_MORE_DATA) {
                        binding.pageLayout.hideAll();
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        // Appends a footer row with no coupon data to mark the end of the list.
                        viewModel.items.add(new CouponItemViewModel(viewModel, null, CouponItemViewModel.TYPE_NO_MORE));
                        HandlerUtil.getMainHandler().removeCallbacks(timeoutRunnable);
                    }
                });
            }
        });

        // loadState starts at -1, so this change to STATE_LOADING is observed. It must come after
        // the callback is registered, or the first load would never start.
        viewModel.loadState.set(CouponListViewModel.STATE_LOADING);
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setLightMode(this, true);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutRes.topup_activity_coupon_list;
    }

    private int pageNumber = 0;

    private void loadCoupons(int page) {
        CouponModel.getInstance().getCouponList(true, page, new CouponModel.CouponCallback() {
            @Override
            public void onSuccess(CouponInfoBean.DataBean dataBean) {
                int isNull = 1;
                // Null data, a null list and an empty list all count as empty, logged as isNull 1;
                // otherwise isNull is 0.
                if (dataBean != null && dataBean.getList() != null && dataBean.getList().size() > 0) {
                    isNull = 0;

                    for (CouponInfoBean.DataBean.ListBean item : dataBean.getList()) {
                        viewModel.items.add(new CouponItemViewModel(viewModel, item, CouponItemViewModel.TYPE_COUPON));
                    }
                    // For example, page 1 with items gives STATE_SUCCESS and moves pageNumber from
                    // 0 to 1. Page 2 with items gives STATE_LOAD_MORE_SUCCESS and moves it to 2.
                    viewModel.loadState.set(page == 1 ? CouponListViewModel.STATE_SUCCESS : CouponListViewModel.STATE_LOAD_MORE_SUCCESS);
                    pageNumber++;
                } else {
                    // An empty answer on any page, the first included, ends paging. On page 1 that
                    // hides the page views and shows only the footer row.
                    viewModel.loadState.set(CouponListViewModel.STATE_NO_MORE_DATA);
                }

                Log log = new Log();
                log.PutContent("__isNull__", String.valueOf(isNull));
                LogRecorder.getInstance().record("expose_selectCouponPage_loadingSucceeded", log);
            }

            @Override
            public void onFailure() {
                // A failed first page shows the full fail view with its retry. A failed later page
                // only ends the load-more spinner.
                viewModel.loadState.set(page == 1 ? CouponListViewModel.STATE_FAIL : CouponListViewModel.STATE_LOAD_MORE_FAIL);
            }
        });
    }

    // Shown when a request has not answered in time
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a toast: the loading view and loadState stay as they are.
            ToastUtils.show(CouponListActivity.this, StringRes.net_status_excp);
        }
    };
}
