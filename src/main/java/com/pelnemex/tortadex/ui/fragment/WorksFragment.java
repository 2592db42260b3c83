/*
 * Shows the user's video works in four swipeable pages: in progress, finished, priority queue and
 * failed. Each page is a MyProductView that loads its own data, and the fragment keeps a mirror
 * list for each page. After every successful refresh or load-more, the fragment pulls the views'
 * lists into its fields, recomputes the empty or login placeholder for the current page, and hands
 * the lists back. Login changes, EventBus and LiveEventBus messages and upload events trigger
 * reloads, page switches or in-place progress updates. Item taps go through ProductActionHandler,
 * whose priority path can chain into a coin purchase and then retry with pendingPriorityTaskId.
 */
package com.pelnemex.tortadex.ui.fragment;

import android.app.Activity;
import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.account.bean.LogRecordBean;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.pelnemex.tortadex.bean.UploadMaterialBean;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.bean.event.MaterialUploadEvent;
import com.pelnemex.tortadex.component.adapter.ViewListPagerAdapter;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;
import com.pelnemex.tortadex.component.dialog.InputDialog;
import com.pelnemex.tortadex.component.menu.ProductMenu;
import com.pelnemex.tortadex.component.tab.WorksTabBar;
import com.pelnemex.tortadex.databinding.FragmentWorksBinding;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.config.VipUtil;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.task.TaskManager;
import manager.MaterialUploadManager;
import com.pelnemex.tortadex.ui.util.PurchaseRequester;
import com.pelnemex.tortadex.ui.util.LoadingDialogHelper;
import com.pelnemex.tortadex.ui.util.PriorityApi;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.view.MyProductView;
import com.tortadex.lib_base.widgt.TextViewPlus;
import com.pelnemex.tortadex.ui.widget.ViewPagerPlus;
import com.pelnemex.tortadex.util.ShareUtil;
import com.pelnemex.tortadex.viewmodel.WorksViewModel;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.library_base.event.FragmentMessageEvent;
import com.tortadex.lib_base.event.WorkTabSelectEvent;
import com.pelnemex.auth.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the router under this path, so other modules can build the fragment from the
 * path string instead of referencing the class.
 */
@Route(path = "/tortadex/workPage")
public class WorksFragment extends BaseFragment {
    /**
     * The four page views are public but are replaced on every setupPages call, so a reference
     * kept from before a login-change rebuild points at a view that is no longer in the pager.
     */
    public MyProductView makingView;
    public MyProductView finishedView;
    public MyProductView priorityView;
    public MyProductView failedView;
    /**
     * Assigned in onCreateView; setCurrentPage checks it for null because it may be called before
     * the view exists.
     */
    public ViewPagerPlus pager;
    private Activity activity;
    ViewListPagerAdapter pagerAdapter;
    public WorksTabBar tabBar;
    private FragmentWorksBinding binding;
    private TextView emptyText;
    private TextView blankProductText;
    private TextView blankLoginText;
    /**
     * Written only by onProductClick, for products whose task status is -3 or 1.
     */
    private ProductInfo currentProduct;
    /**
     * Set by openEditor from the current page index and sent to the editor; when the current page
     * is 2, the value left by the previous call is sent unchanged.
     */
    private int taskStatus;
    private LinearLayout emptyLayout;
    private ProductMenu productMenu;
    /**
     * Filled by showVideoLimitDialog and summed by showVideoLimitSuccess; for example, a current
     * limit of 3 and an increase of 2 show 5 in the success message.
     */
    int videoLimitNum;
    int increaseVideoLimitNum;
    /**
     * The task id from the last priority tap, read by requestPriority both on the first request
     * and on the retry after a priority-count purchase, so the purchase applies to whichever task
     * was tapped last.
     */
    private String pendingPriorityTaskId;
    /**
     * Kept so setupPages can detach the previous listener before attaching a new one; without
     * this, each rebuild would add another listener and every page change would run the selection
     * logic once per rebuild.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public static WorksFragment newInstance() {
        return new WorksFragment();
    }

    /**
     * Mirror lists for pages 0 to 3. updateEmptyState, updateUploadProgress and reloadData read
     * these fields, not the views, and saveProductLists replaces them with the objects returned by
     * the views.
     */
    public List<ProductInfo> makingList = new ArrayList<>();
    public List<ProductInfo> finishedList = new ArrayList<>();
    public List<ProductInfo> priorityList = new ArrayList<>();
    public List<ProductInfo> failedList = new ArrayList<>();

    /**
     * One handler instance serves the data binding, all four page views and the clickable
     * placeholder texts.
     */
    private ProductActionHandler actionHandler = new ProductActionHandler();

    /**
     * Index of the page that last reported a refresh or load-more; onPageSelected reloads the
     * making page only when this is not 0.
     */
    private int listenerPage = 0;
    /**
     * Page index chosen through setCurrentPage and reapplied by every setupPages; swiping or
     * tapping tabs does not change it.
     */
    private int currentPage = 0;
    /**
     * Shared by all four page views, so each callback must work out from its argument which page
     * or status it concerns.
     */
    ProductClickListener clickListener = new ProductClickListener() {
        // Only records which page asked; the outcome arrives later through onRefreshResult.
        @Override
        public void onRefresh(int position) {
            listenerPage = position;
        }

        @Override
        public void onLoadMore(int position) {
            listenerPage = position;
        }

        // The argument here is a status code from the view, not a page. The pages switched to are
        // 1 (finished) and 3 (failed), per the order in setupPages.
        @Override
        public void onStatusChanged(int status) {
            // Status 2 reloads only the making and priority pages without switching; any status
            // other than -3, 2, 3 and 4 is ignored.
            switch (status) {
                case -3:
                case 4:
                    //都要刷新,然后展示到完成页
                    reloadAllLists();
                    restoreProductLists();
                    switchPage(1, true);
                    break;
                // A task moving from making into the queue changes only these two pages, so the
                // finished and failed pages are left untouched.
                case 2:
                    //制作  -> 队列
                    makingView.loadData(MyProductView.INIT_DATA);
                    priorityView.loadData(MyProductView.INIT_DATA);

                    // The fragment's current lists are handed back to both views right after their
                    // reload requests.
                    priorityView.setmProductList(priorityList);
                    makingView.setmProductList(makingList);
                    break;
                case 3:
                    reloadAllLists();
                    restoreProductLists();
                    switchPage(3, true);
                    break;
            }
        }

        @Override
        public void onRefreshResult(int position, boolean success) {
            // The loading overlay is cleared before the success check, so a failed refresh does
            // not leave it showing.
            binding.pageLoadLayout.hideAll();
            if (!success) {
                Toast.makeText(GlobalApplication.getAppContext(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Order matters: updateEmptyState reads the fragment's fields, so they must first be
            // taken from the views, or emptiness would be judged on the lists from before this
            // refresh.
            saveProductLists();
            updateEmptyState();
            restoreProductLists();
        }

        @Override
        public void onLoadMoreResult(int position, boolean success) {
            //如果load失败,则展示加载失败的页面
            if (!success) {
                // Without a connection the failure view replaces the page; with a connection only
                // the toast is shown and the overlay is left in its current state.
                Log.i("WorksFragment Load", "Load More Fail!");
                if (!NetWorkUtil.isConnectNet(activity)) {
                    binding.pageLoadLayout.showFailView();
                }
                Toast.makeText(GlobalApplication.getAppContext(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Unlike a refresh, load-more clears the overlay only after success.
            binding.pageLoadLayout.hideAll();
            saveProductLists();
            // Only a result from the making page recomputes the placeholder; load-more on pages 1
            // to 3 leaves it as it was.
            if (position == 0) updateEmptyState();
            restoreProductLists();
        }
    };

    /**
     * Asks each of the four views for its first page of data; most event handlers start with this.
     */
    public void reloadAllLists() {
        makingView.loadData(MyProductView.INIT_DATA);
        finishedView.loadData(MyProductView.INIT_DATA);
        priorityView.loadData(MyProductView.INIT_DATA);
        failedView.loadData(MyProductView.INIT_DATA);
    }

    /**
     * Page indices are fixed by insertion order: 0 making, 1 finished, 2 priority, 3 failed. Every
     * index-based switch in this class relies on that order. Each call builds new views and a new
     * adapter, and replaces its page-change listener on the pager.
     */
    private void setupPages() {
        // The pager shows these views in insertion order, which fixes the page indices used
        // everywhere else.
        List<View> products = new ArrayList<>();
        makingView = new MyProductView(getContext(), 0, makingList, actionHandler);
        finishedView = new MyProductView(getContext(), 1, finishedList, actionHandler);
        priorityView = new MyProductView(getContext(), 2, priorityList, actionHandler);
        failedView = new MyProductView(getContext(), 3, failedList, actionHandler);
        makingView.setClick(clickListener);
        finishedView.setClick(clickListener);
        priorityView.setClick(clickListener);
        failedView.setClick(clickListener);
        products.add(makingView);
        products.add(finishedView);
        products.add(priorityView);
        products.add(failedView);
        pagerAdapter = new ViewListPagerAdapter(products);
        // The old listener must be removed from the same pager, because pager itself is not
        // recreated here.
        if (pageChangeListener != null) pager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Recomputes the placeholder from the pager's current item and the matching mirror
                // list.
                updateEmptyState();
                // 仅优先制作页需要计时
                if (i != 2) {
                    // Leaving page 2 stops its timer; arriving on page 2 starts it.
                    priorityView.stopTimer();
                } else priorityView.startTimer();

                switch (i) {
                    case 0:
                        tabBar.selectTab(i);
                        // For example, a refresh on page 1 sets listenerPage to 1, so swiping back
                        // to page 0 reloads the making list.
                        if (listenerPage != 0) {
                            makingView.loadData(MyProductView.INIT_DATA);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        tabBar.selectTab(i);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // The adapter is set after the listener is attached, and currentPage then restores the
        // page last chosen through setCurrentPage, not the page the user last swiped to.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPage);
    }

    /**
     * Registered with LoginManager in onCreate and removed in onDestroy; each notification
     * rebuilds all pages and reloads them.
     */
    private Observer userObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // The rebuild is posted through HandlerUtil so view creation and layout changes happen
            // there, whatever thread notified the observer.
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {

                    // Fresh views are built before the reload so the new data goes to views
                    // attached to the new adapter.
                    setupPages();
                    binding.pageLoadLayout.showLoadingView();
                    reloadAllLists();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once; later dialogs, network checks and loading dialogs all use this reference.
        activity = getActivity();
        LoginManager.getInstance().addObserver(userObserver);
        EventBus.getDefault().register(this);
        // The message carries a page index as text; null means page 0 and "3" opens the failed
        // page, while a non-numeric value makes Integer.valueOf throw NumberFormatException.
        LiveEventBus.get()
                .with("RefreshWorks", String.class)
                .myObserve(this, tabName -> {
                    // 切换到指定列表页
                    switchPage(Integer.valueOf(tabName == null ? "0" : tabName), true);
                    reloadAllLists();
                    restoreProductLists();
                });
    }

    /**
     * Builds the binding first, because ProductMenu.create, setupEmptyViews and the load overlay
     * all read from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_works, container, false);
        WorksViewModel worksViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(WorksViewModel.class);
        binding.setHandler(actionHandler);
        View view = binding.getRoot();
        // The menu is created with this fragment and the binding; copy, more and delete actions
        // from item taps go through it.
        productMenu = ProductMenu.create(this, binding);
        pager = view.findViewById(R.id.vpp_works_pager);
        pager.setCanScroll(true);
        // Must come before setupPages: it creates tabBar, which the page-change listener and
        // switchPage use.
        setupEmptyViews(view);
        setupPages();
        // The overlay starts as the failure view when offline and as the loading view otherwise;
        // the reload below is requested in both cases.
        if (!NetWorkUtil.isConnectNet(activity)) {
            binding.pageLoadLayout.showFailView();
        } else binding.pageLoadLayout.showLoadingView();
        // Retry from the overlay hides it and reloads all four pages.
        binding.pageLoadLayout.setOnPageLoadLayoutListener(() -> {
            binding.pageLoadLayout.hideAll();
            reloadAllLists();
        });
        reloadAllLists();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate are undone here, so events are no longer delivered
        // to a destroyed fragment.
        LoginManager.getInstance().deleteObserver(userObserver);
        // 取消注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment and which
     * newInstance uses.
     */
    public WorksFragment() {
        super();
        new ArrayList<>();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIWorkTabSelectEvent(WorkTabSelectEvent event) {
        // The event's tab is a page index in text form and is parsed with Integer.parseInt, which
        // throws on non-numeric input; delivery happens on the main thread because of
        // ThreadMode.MAIN.
        switchPage(Integer.parseInt(event.getTab()), true);
        reloadAllLists();
        restoreProductLists();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterfaceRefreshEvent(InterfaceRefreshEvent event) {

        // Only statuses 13 and 10 cause any work; the lists are then reloaded, pulled from the
        // views and handed back.
        if (event.getRefreshStatus() == 13
                || event.getRefreshStatus() == 10) {

            reloadAllLists();
            saveProductLists();
            restoreProductLists();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadMaterialEvent(MaterialUploadEvent event) {
        // The isMake flag selects between two tables of status codes. Most statuses only rewrite
        // the matching row's position and progress; a few reload all lists.
        UploadMaterialBean uploadMaterialBean = event.getUploadMaterialBean();
        if (uploadMaterialBean.isMake()) {
            switch (uploadMaterialBean.getStatus()) {
                case 13:
                case 22:
                case 23:
                case 33:
                case 35:
                    reloadAllLists();
                    restoreProductLists();
                    break;
                // The first argument to updateUploadProgress is written into the row as given; for
                // example, status 41 writes 31 here but 12 in the non-make branch.
                case 41:
                    updateUploadProgress(31, uploadMaterialBean);
                    break;
                case 24:
                case 36:
                    updateUploadProgress(13, uploadMaterialBean);
                    break;
                // Status 32 reloads everything and brings the priority page (index 2) into view.
                case 32:
                    reloadAllLists();
                    switchPage(2, true);
                    break;
                // Marks the row with 12, logs the event and shows the server's message in a dialog
                // whose callbacks do nothing, so it only closes.
                case 34:
                    updateUploadProgress(12, uploadMaterialBean);
                    LogRecorder.getInstance().record("multiTaskOutOfLimit");
                    ConfirmDialog messageDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                    messageDialog.setMessage(uploadMaterialBean.getMsg());
                    messageDialog.setConfirmText(getResources().getString(R.string.sure));
                    messageDialog.show();
                    break;
                // Any make status not listed above writes 21 as the row's position along with the
                // progress value.
                default:
                    updateUploadProgress(21, uploadMaterialBean);
                    break;
            }
        } else {
            // In the non-make branch only status 22 reloads the lists; every other status updates
            // the row in place.
            switch (uploadMaterialBean.getStatus()) {
                case 22:
                    reloadAllLists();
                    restoreProductLists();
                    break;
                case 13:
                case 23:
                case 24:
                case 36:
                    updateUploadProgress(13, uploadMaterialBean);
                    break;
                case 41:
                    updateUploadProgress(12, uploadMaterialBean);
                    break;
                // Statuses not listed, such as ordinary progress updates, write 11 along with the
                // new progress value.
                default: //进度控制
                    updateUploadProgress(11, uploadMaterialBean);
                    break;
            }
        }
    }

    /**
     * After this call the fragment's fields hold the objects the views returned, so later in-place
     * changes such as clear() in reloadData act on those lists.
     */
    private void saveProductLists() {
        makingList = makingView.getmProductList();
        finishedList = finishedView.getmProductList();
        priorityList = priorityView.getmProductList();
        failedList = failedView.getmProductList();
    }

    /**
     * Counterpart of saveProductLists; handlers call it after a reload request to hand the current
     * lists back to the views.
     */
    private void restoreProductLists() {
        makingView.setmProductList(makingList);
        finishedView.setmProductList(finishedList);
        priorityView.setmProductList(priorityList);
        failedView.setmProductList(failedList);
    }

    private void onProductClick(ProductInfo productInfo) {
        // Status -3 or 1 opens the editor directly, 3 goes through editProduct which may ask for
        // confirmation first, and 2 or any other status does nothing.
        switch (productInfo.getTaskStatus()) {
            case -3:
            case 1:
                currentProduct = productInfo;
                openEditor(currentProduct.getTaskId(), currentProduct.getTaskStatus());
                break;
            case 2:
                break;
            case 3:
                editProduct(productInfo);
                break;
        }
    }

    private void updateEmptyState() {
        // A logged-out user sees only the login prompt, with the content area hidden, whatever
        // page is selected.
        if (!LoginManager.getInstance().isLogon()) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
            blankLoginText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            blankProductText.setVisibility(View.GONE);
        } else {
            // 无内容显示无作品
            switch (pager.getCurrentItem()) {
                // For a logged-in user the current page's mirror list decides; the empty branches
                // show the placeholder texts but leave contentLayout's visibility as it was.
                case 0:
                    if (makingList.isEmpty()) {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                        blankLoginText.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        blankProductText.setVisibility(View.VISIBLE);
                    } else {
                        binding.emptyLayout.setVisibility(View.GONE);
                        binding.contentLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                case 1:
                    if (finishedList.isEmpty()) {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                        blankLoginText.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        blankProductText.setVisibility(View.VISIBLE);
                    } else {
                        binding.emptyLayout.setVisibility(View.GONE);
                        binding.contentLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                case 2:
                    if (priorityList.isEmpty()) {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                        blankLoginText.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        blankProductText.setVisibility(View.VISIBLE);
                    } else {
                        binding.emptyLayout.setVisibility(View.GONE);
                        binding.contentLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (failedList.isEmpty()) {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                        blankLoginText.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        blankProductText.setVisibility(View.VISIBLE);
                    } else {
                        binding.emptyLayout.setVisibility(View.GONE);
                        binding.contentLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                // Any page index outside 0 to 3 shows the content.
                default:
                    binding.emptyLayout.setVisibility(View.GONE);
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    private void showVideoLimitSuccess() {
        // Returns without a dialog when isInvalid reports true, so no dialog is built from a
        // fragment in that state.
        if (isInvalid()) {
            return;
        }
        // The shown total is the current limit plus the purchased increase, both stored earlier by
        // showVideoLimitDialog.
        String videoLimitStr = String.format(getResources().getString(R.string.video_limit_seccess), String.valueOf(videoLimitNum + increaseVideoLimitNum));
        ConfirmDialog promptDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        });
        promptDialog.setTitle(getResources().getString(R.string.priority_times_buy_success));
        promptDialog.setIcon(R.mipmap.purchase_success_icon);
        promptDialog.setMessage(videoLimitStr);
        promptDialog.setConfirmButton(getResources().getString(R.string.topup_result_confirm), R.drawable.shape_blue2pink_btn);
        promptDialog.show();
    }

    public void setCurrentPage(int position) {
        // Stored even when the pager is null, so the next setupPages applies it.
        currentPage = position;
        if (pager != null) pager.setCurrentItem(position);
    }

    /**
     * On becoming visible while logged out, the four lists are emptied in place; while logged in,
     * all pages reload, with a loading dialog first when the making list is empty.
     */
    @Override
    protected void reloadData() {
        super.onPageVisible();
        if (!LoginManager.getInstance().isLogon()) {
            makingList.clear();
            finishedList.clear();
            priorityList.clear();
            failedList.clear();
        } else {
            if (makingList.size() == 0) {
                LoadingDialogHelper loadingHelper = LoadingDialogHelper.getInstance();
                loadingHelper.attach(activity);
                loadingHelper.show();
            }
            reloadAllLists();
        }
    }

    public void showVideoLimitDialog(JSONObject jsonObject) {
        if (isInvalid()) {
            return;
        }
        // optInt yields 0 for a missing key, so an absent limit shows as 0 in the title.
        videoLimitNum = jsonObject.optInt("current_video_limit_num");
        increaseVideoLimitNum = jsonObject.optInt("increase_video_limit_num");
        int price = jsonObject.optInt("coin_price");
        int coin = jsonObject.optInt("current_mv_coin");
        String title = String.format(getResources().getString(R.string.template_preview_video_limit), String.valueOf(videoLimitNum));

        ConfirmDialog messageDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onDismiss() {
                LogRecorder.getInstance().record("click_moreVideoDialog_cancel");
            }

            @Override
            public void onCancel() {
                LogRecorder.getInstance().record("click_moreVideoDialog_cancel");
            }

            @Override
            public void onConfirm() {
                LogRecorder.getInstance().record("click_moreVideoDialog_deleteVideo");
            }
        });
        messageDialog.setMessage(title);
        messageDialog.setConfirmText(getResources().getString(R.string.video_limit_delete));
        messageDialog.show();
    }

    private void showTopupDialog(JSONObject jsonObject) {
        // The payload holds a second JSON document as a string under "json"; a missing key gives
        // an empty string, which fails to parse and leads to the early return below, with no
        // dialog.
        String data = jsonObject.optString("json");
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataObject == null) {
            return;
        }
        final int current_priority_make_num = dataObject.optInt("current_priority_make_num");
        final int increase_priority_make_num = dataObject.optInt("increase_priority_make_num");
        final int coin_price = dataObject.optInt("coin_price");
        final int current_mv_coin = dataObject.optInt("current_mv_coin");
        String title = String.format(getResources().getString(R.string.priority_make_topup), String.valueOf(coin_price), String.valueOf(increase_priority_make_num), String.valueOf(current_mv_coin));

        ConfirmDialog promptDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // For example, a price of 10 with 8 coins opens the top-up page, while 10 coins or
                // more submit the purchase.
                if (current_mv_coin >= coin_price) {
                    submitPriorityIncrease(increase_priority_make_num);
                } else RouterInstance.go("/topup/topup");
            }
        });
        promptDialog.setTitle(title);
        // The button label uses the same coins-versus-price test as onConfirm, so the label
        // matches what the tap will do.
        promptDialog.setConfirmButton(current_mv_coin >= coin_price ? getResources().getString(R.string.topup_result_confirm) : getResources().getString(R.string.topup_mv_coin), R.drawable.shape_blue2pink_btn);
        promptDialog.setCancelText(getResources().getString(R.string.topup_result_back));
        promptDialog.show();
    }

    private void submitPriorityIncrease(int priority_make_num) {
        // The loading dialog shown here is dismissed on errors, on statuses -125 and -101, and at
        // the end of the priority request chain that follows status 1.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        LoadingDialogHelper loadingHelper = LoadingDialogHelper.getInstance();
        loadingHelper.attach(activity);
        loadingHelper.show();
        PurchaseRequester.requestPurchase(userInfo, "priority_make_num", String.valueOf(priority_make_num), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // 提交成功，提示并刷新页面
                try {
                    JSONObject responseJson = new JSONObject(response);
                    String status = responseJson.optString("status");
                    JSONObject dataJson = responseJson.optJSONObject("data");
                    // Status "1" means the purchase went through, so the priority request is
                    // repeated for the pending task and membership info is reloaded.
                    switch (status) {
                        case "1":
                            handlePriorityResult("priority_make_num");
                            VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());
                            break;
                        case "-125":
                            LoadingDialogHelper.getInstance().dismiss();
                            break;
                        case "-101":
                            LoadingDialogHelper.getInstance().dismiss();
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed response goes through the same path as a network error, which
                    // dismisses the loading dialog.
                    onError(null, e, id);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.getInstance().dismiss();
            }
        });

    }


    private void handlePriorityResult(final String paytype) {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();

        // Only "priority_make_num" is passed by the code in this class, which leads to a new
        // priority request for pendingPriorityTaskId.
        if ("priority_make_num".equals(paytype)) {
            requestPriority(userInfo);
        }
        if ("video_limit_num".equals(paytype)) {
            LoadingDialogHelper.getInstance().dismiss();
            showVideoLimitSuccess();
        }
    }

    private void requestPriority(UserInfo userInfo) {
        // Uses the task id stored by the last priority tap, so it must be set before this call.
        PriorityApi.setPriority(userInfo, pendingPriorityTaskId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.getInstance().dismiss();
                ToastUtil.show(activity, getResources().getString(R.string.priority_make_invalid_toast));
            }

            @Override
            public void onResponse(String response, int id) {
                handlePriorityResponse(response);
            }

        });
    }

    private void handlePriorityResponse(final String response) {
        // Returns before dismissing the loading dialog when isInvalid reports true.
        if (isInvalid()) {
            return;
        }
        JSONObject responseJson = null;
        try {
            responseJson = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An unparseable response dismisses the loading dialog and shows nothing else.
        if (responseJson == null) {
            LoadingDialogHelper.getInstance().dismiss();
            return;
        }
        String status = responseJson.optString("status");
        switch (status) {
            // Success refreshes the priority adapter, reloads membership info and then reloads the
            // priority page from its first data.
            case "1":
                ToastUtil.show(GlobalApplication.getAppContext(), getResources().getString(R.string.priority_make_success_toast));
                priorityView.getAdapter().notifyDataSetChanged();
                VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());
                priorityView.loadData(MyProductView.INIT_DATA);
                break;
            case "-101":
                ToastUtil.show(GlobalApplication.getAppContext(), getResources().getString(R.string.priority_make_token_invalid));
                break;
            case "-102":
                ToastUtil.show(GlobalApplication.getAppContext(), getResources().getString(R.string.priority_make_illigality));

                break;
            // Status -127 opens the purchase dialog built from this same response; confirming a
            // purchase there leads back into requestPriority, so one tap can run priority,
            // purchase and priority again.
            case "-127":
                showTopupDialog(responseJson);
                break;
        }
        // Runs after every status, including ones the switch does not list, so the loading dialog
        // is closed once the response is handled.
        LoadingDialogHelper.getInstance().dismiss();
    }


    private void setupEmptyViews(View view) {
        // Tab taps switch pages without smooth scrolling, unlike the event-driven switches, which
        // pass true.
        tabBar = new WorksTabBar(view);
        tabBar.setTabListener(new WorksTabBar.TabListener() {
            @Override
            public void onTabClick(int index, Object tag) {
                switchPage(index, false);
            }
        });
        emptyLayout = binding.emptyLayout;
        emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        blankProductText = (TextView) emptyLayout.findViewById(R.id.tv_blank_product);
        blankLoginText = (TextView) emptyLayout.findViewById(R.id.tv_blank_login);
        TextViewPlus tvItemPriority = activity.findViewById(R.id.tv_item_priority);
        // The text between the first and last '*' is coloured and made clickable, and the stars
        // are removed. For example, "Tap *here* now" has index 4 and lastIndexOf 9, so lastIndex
        // is 8; after the stars are removed the span [4,8) covers "here".
        String javaString = blankProductText.getText().toString();
        // 两个*之间的文字设为可点击
        final String key = "*";
        int index = javaString.indexOf(key);
        int lastIndex = javaString.lastIndexOf(key) - 1;
        String productText = javaString.replace(key, "");
        if (index >= 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(productText);
            // With a single '*', index equals lastIndex + 1, so the span instead runs from that
            // position to the end; for example, "Tap *here" becomes "Tap here" with [4,8) styled.
            if (index != lastIndex + 1) {
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dominantColor)), index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {    //设置文字颜色
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        actionHandler.onViewClick(widget);
                    }
                }, index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Single-star case: the span covers everything from the removed star to the end of
                // the text.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dominantColor)), index, productText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {    //设置文字颜色
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        actionHandler.onViewClick(widget);
                    }
                }, index, productText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            blankProductText.setText(style);
        }
        // The login prompt is styled by the same '*' rule, and its span click goes to onViewClick,
        // which opens the login screen.
        String javaStringLogin = blankLoginText.getText().toString();
        int indexLogin = javaStringLogin.indexOf(key);
        int lastIndexLogin = javaStringLogin.lastIndexOf(key) - 1;
        String loginText = javaStringLogin.replace(key, "");
        if (indexLogin >= 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(loginText);
            if (indexLogin != lastIndexLogin + 1) {
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dominantColor)), indexLogin, lastIndexLogin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {    //设置文字颜色
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        actionHandler.onViewClick(widget);
                    }
                }, indexLogin, lastIndexLogin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dominantColor)), indexLogin, loginText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {    //设置文字颜色
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        actionHandler.onViewClick(widget);
                    }
                }, indexLogin, loginText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            blankLoginText.setText(style);
        }
        // The placeholder starts hidden until updateEmptyState decides otherwise.
        binding.emptyLayout.setVisibility(View.GONE);
    }

    private void logPageExposure(String taskId) {
        // The argument is stored as the single content entry under "__sourcePage__", and the
        // record is serialized with Gson before being posted.
        List<LogRecordBean.LogContentBean> attachData = new ArrayList<>();
        attachData.add(new LogRecordBean.LogContentBean("__sourcePage__", taskId));
        LogRecordBean logEvent = new LogRecordBean();
        logEvent.setLog_event_id("expose_pwdlessLoginPage");
        logEvent.setLog_content(attachData);
        String logData = new Gson().toJson(logEvent);

        // 通过log库记录日志
        LiveEventBus.get().with("LogRecord").setValue(logData);
    }

    /**
     * Rewrites the status and progress of every row whose task id matches the event's task, then
     * redraws only those rows. Only the making and finished lists are scanned; a task found in
     * neither changes nothing. The first argument becomes the item's display position as given.
     */
    private void updateUploadProgress(int initialUpload, UploadMaterialBean uploadMaterialBean) {
        // Every row with a matching task id is updated, not just the first; a task found in
        // neither list causes no change.
        for (int i = 0; i < makingList.size(); i++) {
            if (makingList.get(i).getTaskId().equals(uploadMaterialBean.getTaskInfo().getTaskId())) {
                makingList.get(i).setPosition(initialUpload);
                makingList.get(i).setProcess(uploadMaterialBean.getProgress());
                // The list index is used directly as the adapter position for the redraw.
                makingView.getAdapter().notifyItemChanged(i);
            }
        }
        for (int i = 0; i < finishedList.size(); i++) {
            if (finishedList.get(i).getTaskId().equals(uploadMaterialBean.getTaskInfo().getTaskId())) {
                finishedList.get(i).setPosition(initialUpload);
                finishedList.get(i).setProcess(uploadMaterialBean.getProgress());
                finishedView.getAdapter().notifyItemChanged(i);
            }
        }
    }

    public void switchPage(int targetPage, boolean smoothScroll) {
        // The tab bar is selected explicitly because not every page change passes through
        // onPageSelected before the tab needs to match.
        tabBar.selectTab(targetPage);
        pager.setCurrentItem(targetPage, smoothScroll);
    }

    private void openEditor(String taskId, int taskInfo) {
        int targetTab = pager.getCurrentItem();
        // Pages 0, 1 and 3 send their own index as taskStatus; page 2 has no case.
        switch (targetTab) {
            case 0:
                taskStatus = 0;
                break;
            case 1:
                taskStatus = 1;
                break;
            case 3:
                taskStatus = 3;
                break;
        }
        // The editor receives the task id, a fixed isOldProduct flag of true, the product's own
        // status and the page-derived status.
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putBoolean("isOldProduct", true);
        bundle.putInt("taskStatusInfo", taskInfo);
        bundle.putInt("taskStatus", taskStatus);
        // Navigation goes by route path with a slide-in-from-right transition.
        ARouter.getInstance()
                .build("/product/product_edit")
                .with(bundle)
                .withTransition(R.anim.translate_right_in, R.anim.no_change)
                .navigation(getContext());
    }

    private void editProduct(ProductInfo editedProduct) {
        // A confirmation is shown only when the modified or template-changed flag equals 1;
        // otherwise the editor opens at once.
        if (editedProduct.getModified() == 1 || editedProduct.getTemplateChanged() == 1) {
            ConfirmDialog promptDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onCancel() {
                    LogRecorder.getInstance().record("click_videoPage_reedit_confirmDialog_cancel");
                }

                @Override
                public void onConfirm() {
                    LogRecorder.getInstance().record("click_videoPage_reedit_confirmDialog_confirm");
                    openEditor(editedProduct.getTaskId(), editedProduct.getTaskStatus());
                }
            });

            promptDialog.setMessage(getString(R.string.product_modify_prompt));
            promptDialog.setConfirmText(getString(R.string.product_make_again));
            promptDialog.setCancelText(getString(R.string.dialog_cancel));
            promptDialog.setButtonMode(1);
            promptDialog.show();
        } else openEditor(editedProduct.getTaskId(), editedProduct.getTaskStatus());
    }

    private void terminateProduct(ProductInfo productInfo) {
        // The caller shows the loading dialog before this request, and both the error and response
        // paths dismiss it.
        ProductApi.terminate(productInfo.getTaskId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A null response or any status other than "1" ends with just the dismiss
                    // below.
                    if (response != null) {
                        JSONObject responseJson = new JSONObject(response);
                        String status = responseJson.optString("status");
                        if ("1".equals(status)) {
                            reloadAllLists();
                            ToastUtil.show(GlobalApplication.getAppContext(), R.string.product_termination_toast);
                        }
                    }
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance().dismiss();
                    e.printStackTrace();
                }
                // Also runs after the JSONException branch has already dismissed the dialog, so
                // that path dismisses twice.
                LoadingDialogHelper.getInstance().dismiss();
            }
        });
    }

    private void shareProduct(ProductInfo productInfo) {
        // Status 1 shares the app's promotional text; status 3 shares a link ending in the task
        // id, on a host chosen by the mainland flag from AppConfig; other statuses share nothing.
        if (productInfo.getTaskStatus() == 1) {
            ShareUtil.shareText(getActivity(), getString(R.string.application_name), getString(R.string.application_name), getString(R.string.about_share_content));
        } else if (productInfo.getTaskStatus() == 3) {
            String url;
            boolean isCnSite = AppConfig.distribution().isMainland();
            if (isCnSite) {
                url = "https://video-cn.example/v/" + productInfo.getTaskId();
            } else
                url = "https://video.example/v/" + productInfo.getTaskId();
            ShareUtil.shareText(getActivity(), getString(R.string.application_name), getString(R.string.application_name), url);
        }
    }

    private void showExpiredDialog(final String taskId) {
        String title = activity.getString(R.string.video_expired_prompt);
        String confirm = activity.getString(R.string.sure);
        String back = activity.getString(R.string.dialog_cancel);
        ConfirmDialog messageDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Confirming asks TaskManager to renew the task, passing the string "360" as
                // given.
                TaskManager.getInstance(activity).renew(taskId, "360");
            }
        });
        messageDialog.setMessage(title);
        messageDialog.setConfirmText(confirm);
        messageDialog.setCancelText(back);
        messageDialog.show();
    }

    private void renameProduct(final ProductInfo productInfo) {
        String confirm = activity.getString(R.string.sure);
        String cancel = activity.getString(R.string.dialog_cancel);
        // The input dialog starts with the current title; the new title is sent to the server when
        // the user confirms.
        InputDialog inputDialog = new InputDialog(activity, confirm, cancel, productInfo.getTitle(), new InputDialog.InputCallback() {
            @Override
            public boolean onInput(String inputStr) {
                // The loading dialog is dismissed before the rename request is sent, and failures
                // dismiss it again.
                LoadingDialogHelper.getInstance().dismiss();
                ProductApi.rename(productInfo.getTaskId(), inputStr, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(GlobalApplication.getAppContext(), R.string.works_rename_error, Toast.LENGTH_SHORT).show();
                        LoadingDialogHelper.getInstance().dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null) {
                            LoadingDialogHelper.getInstance().dismiss();
                            Toast.makeText(GlobalApplication.getAppContext(), R.string.works_rename_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            String status = responseJson.optString("status");
                            String data = responseJson.optString("data");
                            // Success needs both status "1" and a "data" key; only then are the
                            // lists reloaded to show the new title.
                            if ("1".equals(status) &&
                                    responseJson.has("data")) {
                                reloadAllLists();
                            } else {
                                LoadingDialogHelper.getInstance().dismiss();
                                Toast.makeText(GlobalApplication.getAppContext(), R.string.works_rename_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed response dismisses the loading dialog without the error
                            // toast that the other failure paths show.
                            LoadingDialogHelper.getInstance().dismiss();
                            e.printStackTrace();
                        }

                    }
                });
                return true;
            }

            @Override
            public void onCancel() {

            }
        }, null);
        inputDialog.show();
    }

    /**
     * Inner class, so it can reach the fragment's menu, dialogs, activity and page views. Views
     * call onItemClick with the clicked control and its product.
     */
    public class ProductActionHandler {
        /**
         * 作品列表项中各控件的点击处理
         *
         * @param v       被点击的控件
         * @param product 作品info
         */
        public void onItemClick(View v, ProductInfo product) {
            // Null or locked products ignore every tap.
            if (product == null || product.isLocked()) {
                return;
            }
            // Dispatches on the clicked control's id; an id not listed below does nothing.
            int id = v.getId();
            if (id == R.id.tv_item_copy) {
                LogRecorder.getInstance().record("click_videoPage_copy");
                productMenu.copyProduct(product);
            } else if (id == R.id.tv_item_more) {
                productMenu.showMore(v, product);
            } else if (id == R.id.tv_item_edit) {
                // 编辑状态: 进入编辑
                if (product.getTaskStatus() == 3) {
                    LogRecorder.getInstance().record("click_videoPage_completedList_edit");
                }
                // Without a network connection only a toast is shown, so the editor is never
                // opened offline.
                if (!NetWorkUtil.isConnectNet(activity)) {
                    ToastUtil.show(activity, R.string.current_no_exception);
                } else onProductClick(product);
            } else if (id == R.id.tv_item_stop) {
                LogRecorder.getInstance().record("click_videoPage_cancelUpdate");
                ConfirmDialog messageDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onDismiss() {
                        LogRecorder.getInstance().record("click_videoPage_cancelUpdate_confirmDialog_cancel");
                    }

                    @Override
                    public void onCancel() {
                        LogRecorder.getInstance().record("click_videoPage_cancelUpdate_confirmDialog_cancel");
                    }

                    @Override
                    public void onConfirm() {
                        LogRecorder.getInstance().record("click_videoPage_cancelUpdate_confirmDialog_confirm");
                        // Confirming cancels the upload through MaterialUploadManager, whose
                        // events then reach onUploadMaterialEvent.
                        MaterialUploadManager.getInstance(getContext()).cancelUploadTask(product.getTaskId());
                    }
                });
                messageDialog.setMessage(activity.getString(R.string.cancel_upload_content));
                messageDialog.setCancelText(activity.getString(R.string.cancel_upload_back));
                messageDialog.setConfirmText(getResources().getString(R.string.sure));
                messageDialog.show();
            } else if (id == R.id.tv_item_priority) {
                // 提前
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();

                LoadingDialogHelper loadingHelper = LoadingDialogHelper.getInstance();

                // The task id is stored before the request because requestPriority and any
                // purchase retry read it from the field.
                loadingHelper.attach(activity);
                loadingHelper.show(500);
                pendingPriorityTaskId = product.getTaskId();
                requestPriority(userInfo);
            } else if (id == R.id.iv_rename) {
                renameProduct(product);
            } else if (id == R.id.tv_item_delete) {
                // 删除
                LogRecorder.getInstance().record("click_videoPage_deleteVideo");
                productMenu.deleteProduct(product);
            } else if (id == R.id.rl_item_download) {
                // Rapid repeat taps are dropped so the download page is not opened twice.
                if (ClickUtil.isFastClick()) return;
                LogRecorder.getInstance().record("click_finishedVideoPage_downexpose");
                // An expired product (flag 1) offers renewal instead; otherwise the product is
                // passed as a parcel to the download page.
                if (product.getIsExpired() == 1) {
                    showExpiredDialog(product.getTaskId());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product_info", product);
                    ARouter.getInstance()
                            .build("/main/download")
                            .with(bundle)
                            .withTransition(R.anim.translate_bottom_in, R.anim.no_change)
                            .navigation(getContext());
                }
            } else if (id == R.id.rl_invalid_fail_status) {
                if (!NetWorkUtil.isConnectNet(activity)) {
                    ToastUtil.show(activity, R.string.current_no_exception);
                } else onProductClick(product);
            } else if (id == R.id.rl_save_fail_status ||
                    id == R.id.rl_upload_fail_status ||
                    id == R.id.rl_make_fail_status) {
                if (product.getTaskStatus() == 3) {
                    LogRecorder.getInstance().record("click_videoPage_completedList_edit");
                }
                if (!NetWorkUtil.isConnectNet(activity)) {
                    ToastUtil.show(activity, R.string.current_no_exception);
                } else onProductClick(product);
            } else if (id == R.id.item_icon) {
                // The cover image reacts only for status 1 products.
                if (product.getTaskStatus() == 1) {
                    if (!NetWorkUtil.isConnectNet(activity)) {
                        ToastUtil.show(activity, R.string.current_no_exception);
                    } else onProductClick(product);
                }
            } else if (id == R.id.iv_play_video) {
                if (ClickUtil.isFastClick()) return;
                LogRecorder.getInstance().record("click_finishedVideoPage_downexpose");
                if (product.getIsExpired() == 1) {
                    showExpiredDialog(product.getTaskId());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product_info", product);
                    ARouter.getInstance()
                            .build("/main/download")
                            .with(bundle)
                            .withTransition(R.anim.translate_bottom_in, R.anim.no_change)
                            .navigation(getContext());
                }
            } else if (id == R.id.tv_item_produce) {
                //终止
                LogRecorder.getInstance().record("click_videoPage_stop");
                LoadingDialogHelper loadingHelper = LoadingDialogHelper.getInstance();
                loadingHelper.attach(activity);
                loadingHelper.show();
                terminateProduct(product);
            } else if (id == R.id.tv_item_share) {
                LogRecorder.getInstance().record("click_videoPage_share");
                // Sharing is allowed only when the custom-music flag is 0; otherwise a toast
                // explains why.
                if (product.getCustomMusic() == 0) shareProduct(product);
                else ToastUtil.show(GlobalApplication.getInstance(), R.string.key_customized_music);
            }
        }

        /**
         * 空白页文字及顶部按钮的点击处理
         *
         * @param v 被点击的控件
         */
        public void onViewClick(View v) {
            // The empty-works text posts a FragmentMessageEvent with 0 and null, the login text
            // opens the login screen and logs the exposure with "works", and the top-right tab
            // icon opens the top-up route.
            if (v.getId() == R.id.tv_blank_product) {
                EventBus.getDefault().post(new FragmentMessageEvent(0, null));
            } else if (v.getId() == R.id.tv_blank_login) {
                // startPage is given the intent for the login screen; when the login state
                // changes, the view is rebuilt by userObserver.
                Intent intent = new Intent(getActivity(), AccountLoginActivity.class);
                startPage(intent);
                logPageExposure("works");
            } else if (v.getId() == R.id.iv_tabs_right) {
                RouterInstance.go("/topup/topup");
            }
        }

    }

    /**
     * Callbacks from the page views. Values passed to onStatusChanged are status codes; the
     * others carry page indices.
     */
    public interface ProductClickListener {
        /**
         * The fragment only records this page index; the fetch result arrives separately.
         */
        void onRefresh(int position);

        /**
         * The fragment saves, re-evaluates and hands back the lists on success, and shows a toast
         * on failure.
         */
        void onRefreshResult(int position, boolean success);

        void onLoadMore(int position);

        void onLoadMoreResult(int position, boolean success);

        /**
         * The value is a task status code, not a page index; the fragment maps it to reloads and
         * page switches.
         */
        void onStatusChanged(int status);
    }
}
