/*
 * Shows template search results for a keyword in a two-column staggered grid and pages through
 * them with ProductApi.searchTemplates. Every request goes through loadData in one of three modes:
 * a new search with a full-page loading view, a pull-to-refresh, or a load-more that asks for
 * currentPage + 1. Each response is parsed by parseTemplateList and parseNoResultFlag, and then
 * handleLoadResult updates the shared list, currentPage and the noMoreData end flag. A 30-second
 * CountDownTimer, started with each full-page load, shows the fail view unless handleLoadResult
 * cancels it first. Tapping an item hands the list to TemplateCache and opens
 * TemplatePreviewActivity; a rightward drag or a CloseEvent on EventBus closes the page.
 */
package com.pelnemex.tortadex.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.BR;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.config.VipUtil;
import com.pelnemex.tortadex.manager.SearchHistoryManager;
import com.pelnemex.tortadex.databinding.ActivityTemplateSearchResultBinding;
import com.pelnemex.tortadex.ui.adapter.TemplateListAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.model.TemplateCache;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.util.recycler.LoadMoreScrollListener;
import com.tortadex.lib_base.util.Util;
import com.pelnemex.tortadex.viewmodel.TemplateSearchResultViewModel;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.event.CloseEvent;
import com.tortadex.library_base.event.PreCloseEvent;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 模板搜索结果页
 */

@Route(path = "/tortadex/search+result")
public class TemplateSearchResultActivity extends BaseActivity<ActivityTemplateSearchResultBinding, TemplateSearchResultViewModel> {

    private TemplateListAdapter adapter;

    /**
     * The adapter is given this same instance, and handleLoadResult clears and refills it in place
     * rather than replacing it, so the adapter keeps seeing the current items.
     */
    private List<TemplateInfoBean> templateList;

    /**
     * Number of the last page merged into the list. It is set to 1 by setup and by a successful
     * new search or refresh, and is incremented by each non-empty load-more, which requests
     * currentPage + 1. Example: after pages 1 and 2 are shown it is 2, so the next load-more asks
     * for page 3.
     */
    private int currentPage = 0;

    /**
     * Sent with every request and written into each log event; it comes from the "search_key"
     * extra and is replaced whenever a query is submitted.
     */
    private String searchKeyword;

    private Activity activity;
    // enable swipe-back by default
    private boolean swipeBackEnabled = true;
    // velocity tracker for motion events
    private VelocityTracker velocityTracker;
    // last touch coordinates
    private float moveX, moveY, downX, downY;

    private int clickedPosition;

    /**
     * Set when a response marks the end of the results. It stops scroll-triggered loads and makes
     * the refresh layout's load-more finish at once; a refresh or a submitted search clears it.
     */
    private boolean noMoreData;
    /**
     * True from the moment loadData starts a load-more until handleLoadResult gets its result, so
     * overlapping load-more calls are dropped instead of requesting the same page twice.
     */
    private boolean loadingMore;

    /**
     * Count of scroll-triggered load-mores since the last submitted query, recorded with each one;
     * the refresh layout's own load-more does not add to it.
     */
    private int loadMoreDepth = 0;

    /**
     * Only one runs at a time because startLoadingTimeout cancels the previous timer before
     * creating a new one.
     */
    private CountDownTimer timeoutTimer;

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    /*
     * initialize page data from intent extras
     */
    @Override
    public void initParam() {
        super.initParam();
        activity = this;
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, searchKeyword stays null and the first request is made with
            // that null keyword.
            searchKeyword = intent.getStringExtra("search_key");
        }
    }


    /*
     * bind binding variable id
     */
    @Override
    public int initVariableId() {
        return BR.listViewModel;
    }

    /*
     * bind layout resource id
     */
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_template_search_result;
    }

    @Override
    public void initData() {
        // initRecyclerAndRefresh must run first, because it creates the adapter that the submit
        // handler in initSearchListener uses.
        super.initData();
        initRecyclerAndRefresh();
        initSearchListener();
    }

    @Override
    public TemplateSearchResultViewModel initViewModel() {
        return new TemplateSearchResultViewModel(getApplication());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.setClickHandler(new CancelClickHandler());
        // Registered here and unregistered in onDestroy, so onPreCloseMessageEvent only receives
        // events while the page exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * activity destroy stage handle eventbus unregister
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a pending onFinish from showing the fail view on a destroyed
        // page.
        cancelTimeout();
        EventBus.getDefault().unregister(this);
    }

    /*
     * forwards the close event and finishes this page
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreCloseMessageEvent(CloseEvent event) {
        // Only a CloseEvent whose shouldClose() is true has any effect. It is re-posted as a
        // PreCloseEvent with the same target and extra before this page finishes.
        if (event.shouldClose()) {
            EventBus.getDefault().post(new PreCloseEvent(event.shouldClose(), event.getTarget(), event.getExtra()));
            finish();
        }
    }


    private void initRecyclerAndRefresh() {
        templateList = new ArrayList<>();
        adapter = new TemplateListAdapter(activity, templateList);
        adapter.setOnItemClickListener(itemClickListener);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // With no item animator, the whole-list notifyDataChanged calls redraw without change
        // animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener(20) {
            @Override
            public void onLoadMore() {
                // Once the end is reached, scrolling sends no request for a page past the end.
                if (noMoreData) {
                    return;
                }

                // The depth counts attempts, including ones that loadData drops because a
                // load-more is already in flight.
                loadMoreDepth++;
                Log log = new Log();
                log.PutContent("__depth__", loadMoreDepth + "");
                LogRecorder.getInstance().record("loadMore_searchResult", log);
                loadData(false, false);
            }
        });
        binding.recyclerView.setAdapter(adapter);

        noMoreData = false;

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // At the end, the refresh layout's load-more is closed with its no-more-data state
                // instead of sending a request.
                if (noMoreData) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    loadData(false, false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts over from page 1, so the end state, the footer and noMoreData
                // are reset before loadData(false, true).
                binding.refreshLayout.resetNoMoreData();
                adapter.setFooterView(null, "searchResult");
                noMoreData = false;
                loadData(false, true);
            }
        });
        // The page-load layout's retry callback repeats the initial full-page load and starts a
        // new timeout.
        binding.pageLoadLayout.setOnPageLoadLayoutListener(() -> {
            binding.pageLoadLayout.showLoadingView();
            loadData(true, false);
            startLoadingTimeout();
        });
        binding.pageLoadLayout.showLoadingView();
        // The initial request itself always asks for page 1, because it is a new-search load.
        currentPage = 1;
        // Fills the search box without submitting, so onQueryTextSubmit and its history save are
        // not triggered.
        binding.searchView.setQuery(searchKeyword, false);
        loadData(true, false);
        startLoadingTimeout();
    }

    private TemplateListAdapter.OnItemClickListener itemClickListener = new TemplateListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // An offline tap only shows a toast; no preview is opened.
            if (!NetWorkUtil.isConnectNet(activity)) {
                ToastUtil.show(GlobalApplication.getAppContext(), R.string.current_no_exception);
                return;
            }

            // The click is logged only for a non-empty list and a non-null item. Position is
            // logged 1-based, so the first card logs 1.
            if (templateList != null) {
                if (templateList.size() > 0) {
                    TemplateInfoBean clickedTemplate = templateList.get(position);
                    if (clickedTemplate != null) {
                        Log logtemplate = new Log();
                        logtemplate.PutContent("__position__", String.valueOf(position + 1));
                        // "1" only when the scene array exists and its first entry is non-empty;
                        // otherwise "0".
                        logtemplate.PutContent("__isWithTag__", clickedTemplate.getScene() != null && clickedTemplate.getScene().length > 0 && !TextUtils.isEmpty(clickedTemplate.getScene()[0]) ? "1" : "0");
                        logtemplate.PutContent("__templateID__", "" + clickedTemplate.getTheme_id());
                        logtemplate.PutContent("__templateName__", clickedTemplate.getTitle());
                        logtemplate.PutContent("__keyWord__", searchKeyword);
                        LogRecorder.getInstance().record("click_searchResultPage_templates", logtemplate);
                    }
                }
            }

            clickedPosition = position;
            Intent intent = new Intent(activity, TemplatePreviewActivity.class);
            // The list goes to the preview through TemplateCache, not the intent; only the
            // page, index and keyword go as extras.
            TemplateCache.getInstance().setTemplates(templateList);
            intent.putExtra("currentPage", currentPage);
            intent.putExtra("listPosition", position);
            intent.putExtra("queryKeyword", searchKeyword);
            intent.putExtra("autoJump", false);
            intent.putExtra("sourcePage", "searchResult");
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
        }
    };

    private void initSearchListener() {
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // On submit, the query is saved to history and becomes the keyword, the end state
                // is cleared, and a new-search load starts. The list itself is replaced only when
                // that load succeeds with items.
                saveSearchKeyword(query);
                searchKeyword = query;
                binding.refreshLayout.resetNoMoreData();
                adapter.setFooterView(null, "searchResult");
                noMoreData = false;
                loadData(true, false);

                Log log = new Log();
                log.PutContent("__keyWord__", query);
                LogRecorder.getInstance().record("startSearching", log);

                // Depth restarts for the new query, and the timeout covers this full-page load.
                loadMoreDepth = 0;
                startLoadingTimeout();
                // Returning false leaves SearchView to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    // load template data based on load type
    public void loadData(boolean isSwapSearch, boolean refresh) {
        // Search and refresh loads always request page 1. Only a load-more, with both flags false,
        // asks for currentPage + 1 and sets loadingMore, which handleLoadResult clears in its
        // load-more branch.
        int pageNum = 1;
        if (!isSwapSearch && !refresh) {
            // Drop this call while an earlier load-more is still unanswered.
            if (loadingMore) return;
            loadingMore = true;
            pageNum = currentPage + 1;
        }

        ProductApi.searchTemplates(0, 0, pageNum, searchKeyword, 0, new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error reaches handleLoadResult as a failure with noResult false.
                onLoadResult(isSwapSearch, refresh, false, null);
            }

            @Override
            public void onResponse(String response, int id) {
                // The result may be null (no data object or list) or empty (another status or bad
                // JSON); handleLoadResult treats both as no items.
                List<TemplateInfoBean> resultList = parseTemplateList(response);
                boolean noResult = parseNoResultFlag(response);
                handleLoadResult(isSwapSearch, refresh, true, noResult, resultList);
                // For a new search with no items, handleLoadResult already records the not-found
                // event. So it is logged here only for refresh and load-more responses, or for a
                // new search that still returned items.
                if (noResult && (!isSwapSearch || (resultList != null && resultList.size() > 0))) {
                    logNoResultExposure();
                }
                applyUserUpdate(response);
            }
        });
    }

    private void logNoResultExposure() {
        Log errLog = new Log();
        errLog.PutContent("__keyWord__", searchKeyword);
        LogRecorder.getInstance().record("expose_searchResultPage_ResultNotFind", errLog);
    }


    private void saveSearchKeyword(String key) {
        SearchHistoryManager.getInstance(this).save(key);
    }

    /*
     * parses no-result flag from JSON response; defaults to true
     */
    private boolean parseNoResultFlag(String response) {
        // Anything other than status "1" with a data object counts as no result. Example:
        // {"status":"1","data":{"search_result":0}} gives false, while status "0" or malformed
        // JSON gives true.
        boolean noResult = true;
        try {
            if (response != null) {
                JSONObject jsonObjectAll = new JSONObject(response);
                String status = jsonObjectAll.optString("status");
                if ("1".equals(status)) {
                    JSONObject data = jsonObjectAll.optJSONObject("data");
                    if (data == null) {
                        return true;
                    }
                    // Only the value 1 means no result; a missing key reads as 0 through optInt.
                    noResult = data.optInt("search_result") == 1;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return noResult;
    }

    /*
     * parses template list from JSON response string
     */
    private List<TemplateInfoBean> parseTemplateList(String response) {
        // A status other than "1" or unparsable JSON returns this empty list, while a missing data
        // object or list returns null instead.
        List<TemplateInfoBean> templateList = new ArrayList<TemplateInfoBean>();
        try {
            if (response != null) {
                JSONObject jsonObjectAll = new JSONObject(response);
                String status = jsonObjectAll.optString("status");

                if ("1".equals(status)) {
                    JSONObject data = jsonObjectAll.optJSONObject("data");
                    if (data == null)
                        return null;
                    JSONArray listArray = data.optJSONArray("list");

                    if (listArray == null)
                        return null;

                    for (int i = 0; i < listArray.length(); i++) {
                        // Entries that JsonToModels returns as null are skipped, so the result can
                        // be shorter than the array.
                        TemplateInfoBean info = TemplateInfoBean.JsonToModels(listArray.optJSONObject(i));
                        if (info != null) {
                            templateList.add(info);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // ignore
        }
        return templateList;
    }

    /**
     * Failure path used by the network error callback, with noResult passed as false.
     */
    public void onLoadResult(boolean isSwapSearch, boolean refresh, boolean success, List<TemplateInfoBean> templateList) {
        handleLoadResult(isSwapSearch, refresh, success, false, templateList);
    }

    /*
     * handles template load result based on search/refresh/load-more mode
     */
    @SuppressLint("InflateParams")
    public void handleLoadResult(boolean isSwapSearch, boolean refresh, boolean success, boolean noResult, List<TemplateInfoBean> templateList) {

        // Every result cancels the 30-second timeout first, so its onFinish cannot show the fail
        // view over a result that has arrived.
        cancelTimeout();
        binding.pageLoadLayout.hideAll();
        // The list is recreated only if it is null; otherwise the adapter's list is changed in
        // place.
        if (this.templateList == null) {
            this.templateList = new ArrayList<TemplateInfoBean>();
        }
        // The three branches match loadData's modes: a new search (isSwapSearch), a pull refresh,
        // and otherwise a load-more.
        if (isSwapSearch) {

            if (success) {

                if (templateList != null && templateList.size() > 0) {
                    LogRecorder.getInstance().record("expose_searchResultPage_loadingSucceeded");

                    // A successful search replaces the whole list and scrolls back to the top.
                    if (!this.templateList.isEmpty()) {
                        this.templateList.clear();
                    }
                    this.templateList.addAll(templateList);
                    currentPage = 1;
                    adapter.notifyDataChanged();
                    binding.recyclerView.smoothScrollToPosition(0);
                    // Fewer than 6 items, or the server's no-result flag, marks the end. Example:
                    // 4 items show the no-more-data footer and set noMoreData, so page 2 is never
                    // requested.
                    if (templateList.size() < 6 || noResult) {
                        adapter.setFooterView(this.getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null), "searchResult");
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        noMoreData = true;
                    }
                } else {

                    // An empty or null search result shows only the no-data view; the list and
                    // currentPage are left as they were.
                    Log noDataLog = new Log();
                    noDataLog.PutContent("__keyWord__", searchKeyword);
                    LogRecorder.getInstance().record("expose_searchResultPage_ResultNotFind", noDataLog);

                    binding.pageLoadLayout.showNoDataView();
                }


            } else {
                // A failed new search is recorded with cause "code error"; the 30-second timeout
                // records the same event with "load overTime".
                Log log = new Log();
                log.PutContent("__causeOfFailure__", "code error");
                LogRecorder.getInstance().record("expose_searchResultPage_loadingFailed", log);

                binding.pageLoadLayout.showFailView();
            }

        } else if (refresh) {
            if (success) {
                // A successful refresh always clears the list, even when the new page is empty.
                currentPage = 1;
                binding.refreshLayout.finishRefresh(true);
                if (!this.templateList.isEmpty()) {
                    this.templateList.clear();
                }
                if (templateList != null && templateList.size() > 0) {
                    this.templateList.addAll(templateList);
                    if (templateList.size() < 6 || noResult) {
                        adapter.setFooterView(this.getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null), "searchResult");
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        noMoreData = true;
                    }

                } else {
                    // An empty refresh leaves an empty list with the end footer shown.
                    adapter.setFooterView(this.getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null), "searchResult");
                }
                adapter.notifyDataChanged();

            } else {
                // A failed refresh keeps the current list and page.
                binding.refreshLayout.finishRefresh(false);
            }

        } else {
            // Cleared on every load-more result, success or failure, so the next scroll can
            // request again.
            loadingMore = false;
            if (success) {
                if (templateList != null && templateList.size() > 0) {
                    this.templateList.addAll(templateList);
                    adapter.notifyDataChanged();
                    // currentPage advances only when the page added items, so a failed or empty
                    // load-more does not skip a page number.
                    currentPage++;

                    binding.refreshLayout.finishLoadMore(true);
                } else {
                    // An empty page ends paging: the footer is shown and noMoreData is set.
                    adapter.setFooterView(this.getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null), "searchResult");
                    adapter.notifyDataChanged();
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                    noMoreData = true;
                }
            } else {
                // currentPage is unchanged on failure, so the next load-more retries the same
                // page.
                binding.refreshLayout.finishLoadMore(false);
            }

        }

    }


    /*
     * dispatch touch event for swipe-back gesture detection
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swipeBackEnabled) {
            return super.dispatchTouchEvent(ev);
        }

        // Every event goes to the velocity tracker before the switch, so the MOVE check has
        // current data.
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is released at the end of each gesture, and trackVelocity obtains a
                // new one on the next event.
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                // The raw screen coordinates of the press are the origin for the swipe distance.
                downX = ev.getRawX();
                downY = ev.getRawY();
                // A tap that Util.isShouldHideKeyboard accepts drops focus from the search
                // box.
                if (Util.isShouldHideKeyboard(v, ev)) {
                    binding.searchView.clearFocus();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                int moveDistanceX = (int) (moveX - downX);
                int moveDistanceY = (int) (moveY - downY);
                int absVelocityY = getAbsYVelocity();
                // Swipe-back fires on a rightward drag of more than 50 px that stays within 100 px
                // vertically and moves vertically slower than 1000 px/s. Example: a press at (100,
                // 400) moved to (170, 430) at 300 px/s finishes the page, while a leftward drag or
                // one at 1500 px/s does not.
                if (moveDistanceX > 50 && moveDistanceY < 100 && moveDistanceY > -100 && absVelocityY < 1000) {
                    finish();
                    overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
                }
                break;
        }
        // The event is still dispatched normally after the check.
        return super.dispatchTouchEvent(ev);
    }

    // accumulate touch velocity for swipe-back threshold check
    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private int getAbsYVelocity() {
        // A unit of 1000 gives the velocity in pixels per second, which matches the 1000 threshold
        // in dispatchTouchEvent.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getYVelocity());
    }

    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }


    public class CancelClickHandler {

        public void onCancelClick(View v) {
            // Only the view with id tv_cancel closes the page.
            if (v.getId() == R.id.tv_cancel) {
                finish();
                overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
            }
        }

    }

    /*
     * apply user info update from API response if flagged
     */
    private void applyUserUpdate(String response) {
        // Only status "1" responses with a data object are inspected. getInt throws JSONException
        // when update_user is missing, and that exception is caught and printed.
        try {
            JSONObject jsonObjectAll = new JSONObject(response);
            String status = jsonObjectAll.optString("status");
            if ("1".equals(status)) {
                JSONObject data = jsonObjectAll.optJSONObject("data");
                if (data == null)
                    return;
                int updateUser = data.getInt("update_user");
                // User info is reloaded only when the flag is 1, a user is logged in, and the
                // distribution is not mainland.
                if (updateUser == 1) {
                    if (LoginManager.getInstance().isLogon()) {
                        if (!AppConfig.distribution().isMainland()) {

                            VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    private void startLoadingTimeout() {
        // The earlier timer is cancelled first so that only one timeout is active.
        cancelTimeout();
        // 30 seconds in total, with a tick each second.
        timeoutTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 is 22 for a tick between 22000 and 22999 ms left, so
                // with one tick per second the network toast shows once, about 8 seconds into the
                // load.
                if (timeoutTimer != null && millisUntilFinished / 1000 == 22) {
                    ToastUtil.show(getApplicationContext(), R.string.net_status_excp);
                }
            }

            @Override
            public void onFinish() {
                // Reached only if no result cancelled the timer within 30 seconds; the page then
                // shows the fail view.
                Log log = new Log();
                log.PutContent("__causeOfFailure__", "load overTime");
                LogRecorder.getInstance().record("expose_searchResultPage_loadingFailed", log);

                binding.pageLoadLayout.showFailView();
                cancelTimeout();
            }
        };

        timeoutTimer.start();
    }

}
