/*
 * Shows one tab of templates in a two-column staggered grid, with a banner header on the first tab
 * only, and supports pull-to-refresh, paging and a reload every 30 minutes. The views and adapter
 * are built lazily by setupViews, once the view exists and the page is visible. The first load
 * zips a banner request with page 1 of the templates, while later pages go through fetchPage.
 * Every result ends in onTemplatesLoaded, which updates the shared templates list, pageNumber and
 * the no-more state, and reports to an optional TemplateListCallback. A tap, or an auto-jump event
 * from EventBus, hands the list to TemplateCache and opens the preview.
 */
package com.pelnemex.tortadex.ui.fragment.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnemex.common.network.NetWorkUtil;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.NetPictureBean;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.bean.event.TemplateAutoJumpEvent;
import com.pelnemex.tortadex.databinding.FragmentTemplateListBinding;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.pelnemex.tortadex.ui.adapter.TemplateListAdapter;
import com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity;
import com.pelnemex.tortadex.ui.fragment.BaseFragment;
import com.pelnemex.tortadex.ui.model.BannerRepository;
import com.pelnemex.tortadex.ui.model.TemplateModel;
import com.pelnemex.tortadex.ui.model.TemplateCache;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.viewmodel.livedata.FirstTemplateTag;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.util.recycler.LoadMoreScrollListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.pelnemex.auth.util.ClickUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 动态模板列表界面
 */
public class TemplateListFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_POSITION = "FRAGMENT_CUR_POS";
    private static final String ARG_TAG_ID = "FRAGMENT_TAG_ID";
    /**
     * 每30分钟拉取最新数据
     */
    private static final int PULL_NEW_DATA_MESSAGE = 0x999;
    /**
     * Fragment 缓存出去后 pos 要有一个缓存 给外面check  达到外面跳转至这个fragment 某一pos 的ui改变效果
     */
    private int currentPagePos;

    /**
     * Set in onCreateView; every method that touches the views runs after that.
     */
    private FragmentTemplateListBinding binding;
    /**
     * Captured in onCreateView and used for intents, network checks and transitions.
     */
    private Activity activity;

    /**
     * Written by BannerLoadCallback. It is null on tabs other than the first and after a failed
     * banner request, and setupBanner and the banner click read it.
     */
    List<NetPictureBean> bannerPictures;
    /**
     * The banner already added as the adapter header, if any. setupViews clears it, so a new
     * adapter gets its own header.
     */
    private Banner bannerView;

    /**
     * The last page shown. It is 1 after a first load or a refresh and grows by one for each
     * non-empty next page. It goes to the preview and bounds auto-jump events.
     */
    private int pageNumber;
    /**
     * The same list instance is given to the adapter, so changing it and calling notifyDataChanged
     * updates the grid.
     */
    private List<TemplateInfoBean> templates;

    private TemplateListAdapter adapter;
    private int clickedPosition;
    /**
     * Set only when a next page comes back empty. Both load-more listeners, loadMore and the
     * scroll listener check it.
     */
    private boolean noMoreData;
    /**
     * Set only by a next-page request in fetchPage and cleared when its result arrives, so at most
     * one next-page request runs at a time.
     */
    private boolean loadingMore;
    //模版组id
    private int tagId;
    /** The second-level tag shown (0: all of tagId), chosen by selectTag. */
    private int secondTagId;
    /**
     * Set only by the three-argument newInstance; when null, results go only to this page's own
     * refresh layout.
     */
    private TemplateListCallback callback;

    /** Tells the creative tab's refresh layout how a refresh or a further page of this list ended. */
    public interface TemplateListCallback {
        void onRefreshFinished(boolean success);

        /**
         * noMore is true only for a successful request whose page is empty.
         */
        void onLoadMoreFinished(boolean success, boolean noMore);

        /**
         * Called by selectTag after a new second-level tag is chosen, before the reload.
         */
        void onReset();
    }

    /**
     * setupViews runs only once the view exists and the page is visible, and only once per view;
     * onDestroyView sets all three back.
     */
    boolean viewCreated = false, userVisible = false, needsInit = true;
    private void loadWhenReady() {
        if(viewCreated && userVisible && needsInit){
            setupViews();
            needsInit = false;
        }
    }
    /**
     * A missing tag id defaults to 0. Registering here lets auto-jump events arrive before
     * setupViews has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentPagePos = bundle.getInt(ARG_POSITION);
            tagId = bundle.getInt(ARG_TAG_ID, 0);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_template_list, container, false);
        activity = getActivity();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending 30-minute reload so it cannot fetch into a destroyed view; setupViews
        // schedules it again for the next view.
        refreshHandler.removeCallbacksAndMessages(null);
        // With the flags reset below, the next view creation plus visibility runs setupViews again
        // with a fresh list and adapter.
        EventBus.getDefault().unregister(this);
        needsInit = true;
        viewCreated = false;
        userVisible = false;
    }

    /**
     * Does what a tap does, but with a fade transition. Events for another tab are ignored, and so
     * are events for a page past those loaded, e.g. page 3 when only 2 pages are loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateAutoJumpEvent(TemplateAutoJumpEvent event) {
        if (event.getTemplatePagePos() > pageNumber)
            return;
        if (event.getCurrentPagePos() != currentPagePos)
            return;
        if (!NetWorkUtil.isConnectNet(activity)) {
            ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
            return;
        }
        LogRecorder.getInstance().record("click_homePage_templates");
        clickedPosition = event.getTemplateCurPos();
        Intent intent = new Intent(activity, TemplatePreviewActivity.class);
        // The intent carries only positions and tags; the preview gets the full list from
        // TemplateCache.
        TemplateCache.getInstance().setTemplates(templates);
        intent.putExtra("currentPage", pageNumber);
        intent.putExtra("listPosition", clickedPosition);
        intent.putExtra("list_first_tag_key", tagId);
        intent.putExtra("list_second_tag_key", secondTagId);
        intent.putExtra("current_page_pos", currentPagePos);
        // The first tab reports "0"; other tabs report their tag id as a string, e.g. tag 12 gives
        // "12".
        intent.putExtra("sourcePage", currentPagePos == 0 ? "0" : tagId + "");
        startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_fade_in, R.anim.translate_fade_out);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate already registered, and EventBus throws when an object registers twice. After
        // onDestroyView unregistered a kept fragment, this registers it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewCreated = true;
        loadWhenReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            if (pageListener != null) {
                pageListener.onPageSelected(currentPagePos);
            }
            loadWhenReady();
        } else {
            userVisible = false;
        }
    }
    /**
     * Runs after each successful zipped load. On a second call it only swaps the pictures of the
     * existing banner, so the adapter never gets a second header.
     */
    private void setupBanner() {
        if (currentPagePos != 0 || bannerPictures == null || bannerPictures.size() == 0) {
            return;
        }
        if (bannerView != null) {
            bannerView.update(bannerPictures);
            return;
        }
        // Inflated without a parent because the adapter places it as its header.
        View bannerLayout = getLayoutInflater().inflate(R.layout.layout_creative_banner, null);
        Banner banner = bannerLayout.findViewById(R.id.top_banner);
        banner.setImageLoader(new ImageLoader() {
            @SuppressLint("CheckResult")
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (path instanceof NetPictureBean) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.img_creative_banner_placeholder)
                            .error(R.drawable.img_creative_banner_placeholder);
                    // Converts 8dp to pixels and rounds all four corners by that radius.
                    int radiu = UiUtil.dip2px(GlobalApplication.getContext(), 8);
                    options = options.transform(new GranularRoundedCorners(radiu, radiu, radiu, radiu));
                    NetPictureBean imgInfo = (NetPictureBean) path;
                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .apply(options)
                            .load(imgInfo.getUrl())
                            .into(imageView);
                }
            }
        });
        banner.setOnBannerListener(position -> {
            // Quick repeated taps and taps without a network do nothing beyond the toast.
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (!NetWorkUtil.isConnectNet(activity)) {
                ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                return;
            }
            // Both values are trimmed. H5 and H5-nav links open the web page route, with the nav
            // bar only for H5-nav. An APP link of "shopping" opens the top-up sale page. Any other
            // type, or an empty link, does nothing.
            String urlKey = bannerPictures.get(position).getLink_url().trim();
            String typeKey = bannerPictures.get(position).getClick_type().trim();
            if (!TextUtils.isEmpty(urlKey) && ("H5-nav".equals(typeKey) || "H5".equals(typeKey))) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_LINK_URL", urlKey);
                bundle.putBoolean("EXTRA_HAS_NAV", "H5-nav".equals(typeKey));
                RouterInstance.go("/main/webPage_js", bundle);
                activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
            } else if (!TextUtils.isEmpty(urlKey) && "APP".equals(typeKey)) {
                //产品中心
                if ("shopping".equals(urlKey)) {
                    RouterInstance.go("/topup/topup_sale");

                    // Checks the activity again before the transition, which needs an activity
                    // that is present and not finishing.
                    Activity currentActivity = getActivity();
                    if (currentActivity == null || currentActivity.isFinishing()) {
                        return;
                    }

                    currentActivity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
                }
            }
        });
        banner.setImages(bannerPictures);
        banner.start();
        // Relies on adapter from setupViews; setupBanner is only reached through a load result
        // that setupViews started.
        adapter.addHeaderView(bannerLayout);
        bannerView = banner;
    }
    /**
     * 60 × 30 × 1000 = 1,800,000 ms, i.e. 30 minutes.
     */
    private static final int REFRESH_TIME = 60 * 30 * 1000;
    /**
     * Each message reloads page 1 and queues the next message, so one reload runs every 30 minutes
     * until onDestroyView removes the message. fetchPage(true, false) reaches onTemplatesLoaded
     * with first = true, so a non-empty page replaces the list the way the first load does.
     */
    private Handler refreshHandler = new Handler(message -> {
        if (message.what == PULL_NEW_DATA_MESSAGE) {
            fetchPage(true, false);
            this.refreshHandler.sendEmptyMessageDelayed(PULL_NEW_DATA_MESSAGE, REFRESH_TIME);
            return true;
        } else {
            return false;
        }
    });
    private void setupViews() {
        // A new list and adapter are created for each view, which is why bannerView, noMoreData
        // and loadingMore are reset below.
        templates = new ArrayList<>();
        adapter = new TemplateListAdapter(activity, templates);
        adapter.setOnItemClickListener(itemClickListener);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        this.binding.recyclerView.setLayoutManager(manager);
        // With no item animator, the full-list changes from notifyDataChanged are not animated.
        this.binding.recyclerView.setItemAnimator(null);
        // A second load-more trigger next to the refresh layout's. Both go through fetchPage,
        // whose loadingMore guard stops them from overlapping.
        this.binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener(20) {
            @Override
            public void onLoadMore() {
                if (noMoreData) {
                    return;
                }
                fetchPage(false, false);
            }
        });
        this.binding.recyclerView.setAdapter(adapter);
        noMoreData = false;
        loadingMore = false;
        bannerView = null;
        this.binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!noMoreData) {
                    fetchPage(false, false);
                } else {
                    // Once noMoreData is set, the refresh layout's load-more stops at once in the
                    // no-more state.
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull clears the no-more footer and flag, then reloads the banner and page 1
                // along the refresh path.
                binding.refreshLayout.resetNoMoreData();
                adapter.setFooterView(null);
                noMoreData = false;
                loadTemplates(false, true);
            }
        });
        // The retry action of the fail view repeats the first load.
        binding.pageLoadLayout.setOnPageLoadLayoutListener(() -> {
            binding.pageLoadLayout.showLoadingView();
            loadTemplates(true, false);
        });
        binding.pageLoadLayout.showLoadingView();
        // Page 1 is the base for the first next-page request (page 2).
        pageNumber = 1;
        loadTemplates(true, false);
        refreshHandler.sendEmptyMessageDelayed(PULL_NEW_DATA_MESSAGE, REFRESH_TIME);
    }
    /**
     * On the change-template page the tap goes to changeListener, and no network check or preview
     * follows.
     */
    private TemplateListAdapter.OnItemClickListener itemClickListener = new TemplateListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // on the change-template page a tap selects the template for the task
            if (changeListener != null) {
                changeListener.onTemplateSelected(templates.get(position));
                return;
            }
            if (!NetWorkUtil.isConnectNet(activity)) {
                ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                return;
            }
            LogRecorder.getInstance().record("click_homePage_templates");
            clickedPosition = position;
            Intent intent = new Intent(activity, TemplatePreviewActivity.class);
            TemplateCache.getInstance().setTemplates(templates);
            intent.putExtra("currentPage", pageNumber);
            intent.putExtra("listPosition", position);
            intent.putExtra("list_first_tag_key", tagId);
            intent.putExtra("list_second_tag_key", secondTagId);
            intent.putExtra("current_page_pos", currentPagePos);
            intent.putExtra("sourcePage", currentPagePos == 0 ? "0" : tagId + "");
            startActivity(intent);
            activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
        }
    };

    @SuppressLint("CheckResult")
    private void loadTemplates(final boolean first, final boolean refresh) {
        // 仅首页加载 banner，其它页直接发出 false
        Observable<Boolean> bannerObserver = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            if (currentPagePos == 0) {
                BannerRepository.getInstance().fetchBanners(new BannerLoadCallback(this, emitter));
            } else {
                bannerPictures = null;
                emitter.onNext(false);
            }
        });

        // Always asks for page 1 of the current tag and second-level tag, passing "" and 0 as the
        // other arguments.
        Observable<List<TemplateInfoBean>> templateObserver = Observable.create((ObservableOnSubscribe<List<TemplateInfoBean>>) emitter -> TemplateModel.getInstance().loadTemplates(tagId, secondTagId, 1, "", 0, new TemplateLoadCallback(this, emitter)));

        // banner 与第一页模板都返回后再刷新界面
        Observable.zip(bannerObserver, templateObserver, (loaded, list) -> list)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    // Adds or updates the banner header before the list is replaced. The value
                    // received is the template list from zip's combiner, and the Boolean from the
                    // banner request is dropped.
                    setupBanner();
                    onTemplatesLoaded(first, refresh, true, pair);
                }, throwable -> onTemplatesLoaded(first, refresh, false, null));
    }

//  根据 position 和 tagId 实例化 fragment
    public static TemplateListFragment newInstance(int position, int tagId) {
        // The position and tag go through the arguments bundle, which the framework restores when
        // it recreates the fragment.
        TemplateListFragment fragment = new TemplateListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_TAG_ID, tagId);
        fragment.setArguments(args);
        return fragment;
    }

    public static TemplateListFragment newInstance(int position, int tagId, TemplateListCallback callback) {
        // The callback is stored only on the field, not in the arguments.
        TemplateListFragment fragment = newInstance(position, tagId);
        fragment.callback = callback;
        return fragment;
    }

    /** A pull on the creative tab: the same as a pull on this page's own refresh layout. */
    public void refresh() {
        // Needs setupViews to have run, since adapter is created there; selectTag calls this only
        // when needsInit is false.
        binding.refreshLayout.resetNoMoreData();
        adapter.setFooterView(null);
        noMoreData = false;
        loadTemplates(false, true);
    }

    /** The next page, as the creative tab's load-more asks; none once a page came back empty. */
    public void loadMore() {
        // Makes no request; it reports success with no more data, so the tab's layout stops
        // loading.
        if (noMoreData) {
            if (callback != null) {
                callback.onLoadMoreFinished(true, true);
            }
            return;
        }
        fetchPage(false, false);
    }

    /**
     * The creative tab's pull moves its own sticky header and this page's content; this page has no
     * header of its own that follows the pull, so both moves leave it as it is.
     */
    public void onHeaderMoving(Context context, int offset) {
    }

    public void onFooterMoving() {
    }

    /**
     * Shows the templates of the second-level tag at index among this page's tag's children (from
     * the content API's tag tree); an index past them shows the whole tag.
     */
    public void selectTag(final int index) {
        // Fetches the whole tag tree on each call. A network error only shows a toast and keeps
        // the current tag.
        ProductApi.requestTemplateTags(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        FirstTemplateTag tag = new FirstTemplateTag();
                        // Only the first-level tag equal to tagId sets secondTagId; if none
                        // matches, the previous value stays. With 2 children, index 1 picks the
                        // second child and index 2 gives 0.
                        if (tag.parseFromJson(list.optJSONObject(i)) && tag.tagId == tagId) {
                            secondTagId = index < tag.children.size() ? tag.children.get(index).getTagId() : 0;
                        }
                    }
                } catch (Exception e) {
                    // A parse failure returns before onReset and the reload.
                    ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                    return;
                }
                // onReset is reported before the reload starts.
                if (callback != null) {
                    callback.onReset();
                }
                // A page not set up yet loads with the chosen tag when it is shown.
                if (!needsInit) {
                    refresh();
                }
            }
        });
    }

    /**
     * 两个参数都为 false 时代表加载更多
     */
    public void fetchPage(final boolean refresh, final boolean loadMore) {

        // Next-page requests ask for pageNumber + 1 (e.g. 3 after page 2); refresh and loadMore
        // ask for page 1. pageNumber itself changes only when the result arrives.
        int page = !refresh && !loadMore ? pageNumber + 1 : 1;
        if (!refresh && !loadMore) {
            // Only next-page requests are guarded; a page-1 request always goes out.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
        }
        // refresh is passed on as first and loadMore as refresh. So (true, false) takes the
        // first-load path, (false, true) the pull-to-refresh path and (false, false) the next-page
        // path.
        TemplateModel.getInstance().loadTemplates(tagId, secondTagId, page, "", 0, new TemplateModel.TemplateLoadCallback() {
            @Override
            public void onSuccess(List<TemplateInfoBean> templates) {
                onTemplatesLoaded(refresh, loadMore, true, templates);
            }

            @Override
            public void onFailure() {
                onTemplatesLoaded(refresh, loadMore, false, null);
            }
        });
    }

    @SuppressLint("InflateParams")
    public void onTemplatesLoaded(boolean first, boolean refresh, final boolean success, List<TemplateInfoBean> datas) {
        // The loading or fail view is hidden before each result is applied; a failed first load
        // shows the fail view again below.
        binding.pageLoadLayout.hideAll();
        if (templates == null) {
            templates = new ArrayList<>();
        }
        // The first-load path neither finishes the refresh layout nor tells callback.
        if (first){
            if (success){//初次加载
                if (datas != null && datas.size() > 0) {
                    pageNumber = 1;
                    noMoreData = false;
                    adapter.setFooterView(null);
                    binding.refreshLayout.resetNoMoreData();
                    if (!templates.isEmpty()) {
                        templates.clear();
                    }
                    templates.addAll(datas);
                    adapter.notifyDataChanged();
                } else {
                    // An empty first page adds the no-more footer, but any earlier items stay in
                    // the list and noMoreData is left as it is.
                    View noMoreView = getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null);
                    adapter.setFooterView(noMoreView);
                    adapter.notifyDataChanged();
                }
            } else {
                binding.pageLoadLayout.showFailView();
            }
            return;
        }

        if (callback != null && refresh) {
            callback.onRefreshFinished(success);
        } else if (callback != null) {
            // noMore is true only on success with an empty page, e.g. an empty page 4 gives (true,
            // true) and a failed request gives (false, false).
            callback.onLoadMoreFinished(success, success && (datas == null || datas.isEmpty()));
        }
        if (refresh) {
            //下拉刷新
            if (success) {
                // A successful pull resets paging and replaces the whole list; an empty result
                // leaves the list empty with the no-more footer.
                pageNumber = 1;
                binding.refreshLayout.finishRefresh(true);
                if (!templates.isEmpty()) {
                    templates.clear();
                }
                if (datas != null && datas.size() > 0) {
                    templates.addAll(datas);
                } else {
                    View noMoreView = getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null);
                    adapter.setFooterView(noMoreView);
                }
                adapter.notifyDataChanged();
            } else {
                binding.refreshLayout.finishRefresh(false);
            }
        } else {
            // Cleared on any next-page result, so a failed request can be tried again.
            loadingMore = false;
            if (success) {
                //上拉加载更多
                if (datas != null && datas.size() > 0) {
                    templates.addAll(datas);
                    adapter.notifyDataChanged();
                    // Grows only after a non-empty page, so an empty or failed page asks again for
                    // the same page number.
                    pageNumber ++;
                    binding.refreshLayout.finishLoadMore(true);
                } else {
                    View noMoreView = getLayoutInflater().inflate(R.layout.layout_creative_no_more_data, null);
                    adapter.setFooterView(noMoreView);
                    adapter.notifyDataChanged();
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                    // Blocks further load-more from the scroll listener and the refresh layout.
                    // Only a reload of page 1 clears it again.
                    noMoreData = true;
                }
            } else {
                binding.refreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * Keeps the loaded banner pictures on the fragment and reports to the banner source of the
     * zip; a failed request fails the whole load.
     */
    private static class BannerLoadCallback implements BannerRepository.BannerFetchCallback {
        private final TemplateListFragment fragment;
        private final ObservableEmitter<Boolean> emitter;

        BannerLoadCallback(TemplateListFragment fragment, ObservableEmitter<Boolean> emitter) {
            this.fragment = fragment;
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(List<NetPictureBean> banners) {
            // Keeps the pictures for setupBanner, which runs once zip has both results.
            fragment.bannerPictures = banners;
            emitter.onNext(true);
        }

        @Override
        public void onFailure() {
            fragment.bannerPictures = null;
            // tryOnError does not pass the error on to RxJava's global handler if the zip was
            // already disposed.
            emitter.tryOnError(new Exception("banner request failed"));
        }
    }

    /**
     * Reports the first template page to the template source of the zip.
     */
    private static class TemplateLoadCallback implements TemplateModel.TemplateLoadCallback {
        private final TemplateListFragment fragment;
        private final ObservableEmitter<List<TemplateInfoBean>> emitter;

        TemplateLoadCallback(TemplateListFragment fragment, ObservableEmitter<List<TemplateInfoBean>> emitter) {
            this.fragment = fragment;
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(List<TemplateInfoBean> templates) {
            // Passes the page straight on; an empty list still counts as success.
            emitter.onNext(templates);
        }

        @Override
        public void onFailure() {
            emitter.tryOnError(new Exception("template request failed"));
        }
    }

    /**
     * Null outside the change-template page; when set, it changes what a tap does.
     */
    private com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity.TemplateSelectListener changeListener;
    /**
     * Told this page's position each time it becomes visible.
     */
    private com.pelnemex.tortadex.ui.fragment.TemplateFragment.TemplatePageListener pageListener;

    /** While set (the change-template page), a tap on a template selects it instead of opening the preview. */
    public void setChangeListener(com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity.TemplateSelectListener changeListener) {
        this.changeListener = changeListener;
    }

    /** Told when this page becomes the one shown, so the pager, the tag grid and the tab strip follow it. */
    public void setPageListener(com.pelnemex.tortadex.ui.fragment.TemplateFragment.TemplatePageListener pageListener) {
        this.pageListener = pageListener;
    }
}
