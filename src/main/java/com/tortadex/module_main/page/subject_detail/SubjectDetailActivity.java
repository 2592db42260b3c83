/*
 * Shows one topic's cover and description above a paged, two-column staggered grid of its
 * templates, fetched from ProductApi by the topic's id. initData copies the topic from the intent
 * into viewModel.topic before reportExposure and initViews, and both of those dereference it
 * through requireNonNull. Each fetch goes through requestTemplates. Its callback parses the reply
 * with parseTemplates and parseSearchResult and passes the result to updateTemplateList, which
 * branches on initial load, pull-to-refresh or load-more, and which also updates currentPage,
 * noMoreData and loadingMore. A 30-second timer shows the fail view if the first load does not
 * answer in time. A CloseEvent closes this page and is passed on as a PreCloseEvent, and a
 * rightward swipe also finishes it.
 */
package com.tortadex.module_main.page.subject_detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tortadex.module_main.adapter.TemplateAdapter;
import com.pelnemex.common.network.NetWorkUtil;
import com.melvovan.module_main.databinding.SubjectDetailBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity;
import com.pelnemex.tortadex.ui.model.TemplateCache;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.util.recycler.LoadMoreScrollListener;
import com.pelnemex.tortadex.viewmodel.livedata.TopicInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.zhy.http.okhttp.callback.StringCallback;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.event.CloseEvent;
import com.tortadex.library_base.event.PreCloseEvent;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.base.BaseActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

/**
 * 视频专辑详情页面
 */
@Route(path = "/main/pager_subject_detail")
public class SubjectDetailActivity extends BaseActivity<SubjectDetailBinding, SubjectDetailViewModel> {
    /**
     * Number of the last page shown. It is set to 1 before the first load, advanced only by a
     * non-empty load-more, and reset to 1 by a successful refresh.
     */
    private int currentPage = 0;
    /**
     * The adapter and TemplateCache receive this same list, so updateTemplateList changes it in
     * place with clear and addAll rather than replacing it.
     */
    private List<TemplateInfoBean> templates;
    private TemplateAdapter templateAdapter;
    /**
     * Set when a page comes back short, empty or flagged as final. It blocks both load-more
     * triggers, and only a refresh clears it.
     */
    private boolean noMoreData;
    /**
     * Stops a second load-more request from starting while one is in flight. requestTemplates sets
     * it, and the load-more branch of updateTemplateList clears it on success and on failure.
     */
    private boolean loadingMore;
    private VelocityTracker velocityTracker;
    private float lastRawX;
    private float lastRawY;
    private float downX, downY;//手指落下的地方

    private String sourcePage;
    private int selectedPosition;

    private CountDownTimer timeoutTimer;

    @Override
    public void initData() {
        super.initData();
        Intent intent = this.getIntent();
        if(intent != null){
            // A missing "topic_key" leaves the topic null, and the requireNonNull calls in
            // reportExposure and initViews then throw.
            viewModel.topic.set((TopicInfo) intent.getSerializableExtra("topic_key"));
        }

        reportExposure();
        initViews();
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_subject_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimeout();
        EventBus.getDefault().unregister(this);
    }

    //销毁activity的接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreCloseMessageEvent(CloseEvent closeEvent) {
        if (closeEvent.shouldClose()) {
            // SelectedThemeActivity listens for PreCloseEvent, so passing on the flag, payload and
            // extra here closes that page along with this one.
            EventBus.getDefault().post(new PreCloseEvent(closeEvent.shouldClose(), closeEvent.getPayload(), closeEvent.getExtra()));
            finish();
        }
    }

    /**
     * 上报曝光
     */
    private void reportExposure(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to "homePage" when the launcher gives no source; the topic list page sends
            // "collectionList".
            sourcePage = bundle.getString("source_page", "homePage");
            Log log = new Log();
            log.PutContent("__sourcePage__", sourcePage);
            log.PutContent("__collectionName__", Objects.requireNonNull(viewModel.topic.get()).getTopic_name());
            LogRecorder.getInstance().record("expose_collectionDetailPage", log);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        recordMovement(ev);  //为VelocityTracker设置事件,去记录Move的动作值.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                final int offsetX = (int) (lastRawX - downX);
                final int offsetY = (int) (lastRawY - downY);
                int verticalVelocity = getVerticalVelocity();
                // Same swipe test as the topic list page: more than 50 px to the right, less than
                // 100 px vertical drift, and under 1000 px/s vertical speed.
                if (offsetX > 50 && offsetY < 100 && offsetY > -100 && verticalVelocity < 1000) {
                    finish();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();  //手指抬起时回收VelocityTracker,便于后续重新获取.
                break;
        }
        return super.dispatchTouchEvent(ev);  //系统的基本分发方向
    }

    @Override
    public void finish() {
        super.finish();
        // Every way of closing, including the swipe and the close event, goes through here, so
        // each one plays the slide-out animation.
        overridePendingTransition(R.anim.no_change, R.anim.translate_right_out);
    }

    private void initViews() {
        DrawableCrossFadeFactory.Builder factoryBuilder = new DrawableCrossFadeFactory.Builder();
        factoryBuilder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory options = factoryBuilder.build();

        RequestBuilder<Drawable> builder = Glide.with(getApplicationContext())
                .load(Objects.requireNonNull(viewModel.topic.get()).cover);
        builder.transition(DrawableTransitionOptions.with(options));
        builder.placeholder(R.drawable.post_cover_df).error(R.drawable.post_cover_df).into(binding.coverImage);

        viewModel.description.set(String.format(getResources().getString(R.string.key_selected_theme_description),
                Objects.requireNonNull(viewModel.topic.get()).theme_count + "", Objects.requireNonNull(viewModel.topic.get()).view_count + ""));

        //设置背景框的大小
        binding.headerContent.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that it runs after layout, when the header's measured height is known.
                // The background is the content height plus dp_32, and the panel starts dp_44
                // above the bottom of the background. Example: with content 200 px and those
                // dimens at 64 and 88 px, the background is 264 px and the top margin is 176 px.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.headerBackground.getLayoutParams();
                params.height = binding.headerContent.getMeasuredHeight() + (int) getResources().getDimension(R.dimen.dp_32);

                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) binding.contentPanel.getLayoutParams();
                int offset2 = (int) getResources().getDimension(R.dimen.dp_44);
                params2.topMargin = params.height - offset2;
                binding.contentPanel.setLayoutParams(params2);
            }
        });

        templates = new ArrayList<>();
        templateAdapter = new TemplateAdapter(this, templates);
        templateAdapter.setOnTemplateClickListener(clickListener);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(null);
        // Both this scroll listener and the refresh layout's onLoadMore can ask for the next page;
        // the loadingMore check in requestTemplates stops the two from fetching at the same time.
        binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener(20) {
            @Override
            public void onLoadMore() {
                if (noMoreData) return;
                requestTemplates(false, false);
            }
        });
        binding.recyclerView.setAdapter(templateAdapter);

        noMoreData = false;
        //设置刷新功能
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (noMoreData) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    requestTemplates(false, false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh first clears the no-more state and removes the end footer, so paging
                // can resume after the fresh page 1 arrives.
                binding.refreshLayout.resetNoMoreData();
                templateAdapter.setFooterView(null, "searchResult");
                noMoreData = false;
                requestTemplates(false, true);
            }
        });

        // The retry action from the load layout repeats the first-page request and restarts the
        // timeout.
        binding.pageLoadLayout.setOnPageLoadLayoutListener(() -> {
            binding.pageLoadLayout.showLoadingView();
            requestTemplates(true, false);
            startTimeout();
        });
        binding.pageLoadLayout.showLoadingView();
        // The first page is page 1, so the first load-more asks for page 2.
        currentPage = 1;
        requestTemplates(true, false);
        startTimeout();
    }

    /**
     * Initial and refresh requests always ask for page 1 and bypass the loadingMore guard. A
     * load-more asks for currentPage + 1: when currentPage is 3 it fetches page 4, and currentPage
     * becomes 4 only if that page returns items.
     */
    public void requestTemplates(boolean firstPageFirstRequest, boolean isRefresh) {
        int pageNo = 1;
        if (!firstPageFirstRequest && !isRefresh) {
            if (loadingMore) return;
            loadingMore = true;
            pageNo = currentPage;
            pageNo++;
        }
        ProductApi.fetchTopicTemplates(0, 0, pageNo, "", Objects.requireNonNull(viewModel.topic.get()).getId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors go through the same update path with isSuccess false, so the timer is
                // cancelled and loadingMore is cleared there as well.
                showLoadResult(firstPageFirstRequest, isRefresh, false, null);
            }

            @Override
            public void onResponse(String response, int id) {
                List<TemplateInfoBean> list = parseTemplates(response);
                boolean noMoreData = parseSearchResult(response);
                updateTemplateList(firstPageFirstRequest, isRefresh, true, noMoreData, list);
            }
        });
    }

    /**
     * Returns true, meaning no more data, unless the reply parses, has status "1", has a data
     * object, and its search_result is not 1. A null reply, unparsable JSON, another status or a
     * missing data object all count as the end.
     */
    private boolean parseSearchResult(String response) {
        boolean noMoreData = true;
        if (response != null) {
            try {
                JSONObject result = new JSONObject(response);
                if ("1".equals(result.optString("status"))) {
                    JSONObject data = result.optJSONObject("data");
                    if (data == null) {
                        return true;
                    }
                    noMoreData = data.optInt("search_result") == 1 ? true : false;
                }
            } catch (Exception e) {

            }
        }
        return noMoreData;
    }

    /**
     * Returns null when data or its list is missing, and an empty list when the status is not "1"
     * or parsing fails. updateTemplateList treats null and empty the same way. Entries that
     * TemplateInfoBean cannot convert are skipped, so the result can be shorter than the array.
     */
    private List<TemplateInfoBean> parseTemplates(String response) {
        List<TemplateInfoBean> templates = new ArrayList<>();
        if (response != null) {
            try {
                JSONObject result = new JSONObject(response);
                if ("1".equals(result.optString("status"))) {
                    JSONObject data = result.optJSONObject("data");
                    if (data == null) {
                        return null;
                    }
                    JSONArray array = data.optJSONArray("list");
                    if (array == null) {
                        return null;
                    }
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TemplateInfoBean templateInfoBean = TemplateInfoBean.JsonToModels(jsonObject);
                        if (templateInfoBean != null) {
                            templates.add(templateInfoBean);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return templates;
    }

    /**
     * Used only by the error path, so noMoreData is passed as false and the list is left as it
     * was.
     */
    public void showLoadResult(boolean isInit, boolean isRefresh, boolean isSuccess, List<TemplateInfoBean> templates) {
        updateTemplateList(isInit, isRefresh, isSuccess, false, templates);
    }

    @SuppressLint("InflateParams")
    public void updateTemplateList(boolean isInit, boolean isRefresh, boolean isSuccess, boolean noMoreData, List<TemplateInfoBean> templates) {
        // Any answer, even a failure, cancels the timeout and hides the loading, fail and empty
        // views before the branches below pick what to show.
        cancelTimeout();
        binding.pageLoadLayout.hideAll();
        if (this.templates == null) {
            this.templates = new ArrayList<>();
        }
        if (isInit) {
            if (isSuccess) {
                if (templates != null && templates.size() > 0) {
                    if (!this.templates.isEmpty()) {
                        this.templates.clear();
                    }
                    this.templates.addAll(templates);
                    templateAdapter.notifyDataSetChanged();
                    binding.recyclerView.smoothScrollToPosition(0);

                    // A page of fewer than 6 items counts as the last one: for example, 4 items
                    // add the end footer and stop further loading, just as a server end flag does.
                    if(templates.size() < 6 || noMoreData){
                        templateAdapter.setFooterView(getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null), "searchResult");
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        this.noMoreData = true;
                    }
                } else {
                    // An empty first load shows the empty-state view instead of the grid.
                    binding.pageLoadLayout.showNoDataView();
                }
            } else {
                binding.pageLoadLayout.showFailView();
            }
        } else {
            if (isRefresh) {
                if (isSuccess) {
                    // A successful refresh always returns to page 1 and clears the old items, even
                    // when the new page is empty.
                    currentPage = 1;
                    binding.refreshLayout.finishRefresh(true);
                    if (!this.templates.isEmpty()) {
                        this.templates.clear();
                    }
                    if (templates != null && templates.size() > 0) {
                        this.templates.addAll(templates);
                        if(templates.size() < 6 || noMoreData){
                            templateAdapter.setFooterView(getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null), "searchResult");
                            binding.refreshLayout.finishLoadMoreWithNoMoreData();
                            this.noMoreData = true;
                        }
                    } else {
                        templateAdapter.setFooterView(getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null), "searchResult");
                    }

                    templateAdapter.notifyDataSetChanged();
                } else {
                    binding.refreshLayout.finishRefresh(false);
                }
            } else {
                // Cleared on every load-more outcome so that the next scroll or pull can start a
                // request.
                loadingMore = false;
                if (isSuccess) {
                    if (templates != null && templates.size() > 0) {
                        this.templates.addAll(templates);
                        templateAdapter.notifyDataSetChanged();
                        // The page number advances only on a non-empty result, so after a failure
                        // the next attempt asks for the same page again.
                        ++currentPage;
                        binding.refreshLayout.finishLoadMore(true);
                    } else {
                        templateAdapter.setFooterView(getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null), "searchResult");
                        templateAdapter.notifyDataSetChanged();
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        this.noMoreData = true;
                    }
                } else {
                    binding.refreshLayout.finishLoadMore(false);
                }
            }
        }
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    private void startTimeout() {
        // Counts down 30 seconds with a tick each second. Integer division turns, for example,
        // 22,400 ms into 22, so the network toast appears once, about 8 seconds in. If no reply
        // has cancelled the timer by the end, onFinish shows the fail view.
        timeoutTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timeoutTimer != null) {
                    if ((millisUntilFinished / 1000) == 22) {
                        ToastUtil.show(getApplicationContext(), R.string.net_status_excp);
                    }
                }
            }

            @Override
            public void onFinish() {
                binding.pageLoadLayout.showFailView();
                cancelTimeout();
            }
        };
        timeoutTimer.start();
    }

    private TemplateAdapter.OnTemplateClickListener clickListener = new TemplateAdapter.OnTemplateClickListener() {
        @Override
        public void onTemplateClick(int position) {
            // When there is no network only a toast is shown, and the preview does not open.
            if (!NetWorkUtil.isConnectNet(SubjectDetailActivity.this)) {
                ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
            } else {
                selectedPosition = position;
                Intent intent = new Intent(SubjectDetailActivity.this, TemplatePreviewActivity.class);
                // The preview gets the loaded list through TemplateCache rather than the
                // intent, along with currentPage and the tapped position.
                TemplateCache.getInstance().setTemplates(templates);
                intent.putExtra("currentPage", currentPage);
                intent.putExtra("listPosition", position);
                intent.putExtra("query_topic_id", Objects.requireNonNull(viewModel.topic.get()).getId());
                intent.putExtra("autoJump", false);
                intent.putExtra("sourcePage", "collectionDetailPage");
                startActivity(intent);
                overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
            }
        }
    };


    ///////////以下进行滑动finish处理//////////

    /**
     * * 记录用户滑动时所触发的事件的函数
     * * @param moveEvent
     * 记录
     * 用户滑动时所触发
     * 的事件
     */

    private void recordMovement(MotionEvent moveEvent) {
        // Called on every dispatched event, so the tracker sees the down, move and up of each
        // gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();//如果没有被初始化,就初始化
        }
        velocityTracker.addMovement(moveEvent);  //为VelocityTracker设置事件,去记录Move的动作值.
    }

    /**
     * * 获取手指在纵方向上的滑动速率
     * * @return
     * 获取手指
     * 在纵方向上
     * 的滑动速率
     */

    private int getVerticalVelocity() {
        // Reached only from the ACTION_MOVE branch, after recordMovement has created the tracker
        // for that event.
        velocityTracker.computeCurrentVelocity(1000);  // 表示在1000ms内可以渡过的像素个数.

        return Math.abs((int) velocityTracker.getYVelocity()); // 获取手指 纵向 滑动的速度.
    }

    /**
     * * 在手指离开屏幕时回收VelocityTracker
     * <p>
     * 在手指
     * 离开屏幕
     * 时回收
     * VelocityTracker
     */
    private void releaseVelocityTracker() {
        // Callers must make sure the tracker exists; dispatchTouchEvent does this by calling
        // recordMovement first.
        velocityTracker.recycle();
        velocityTracker = null;
    }

}
