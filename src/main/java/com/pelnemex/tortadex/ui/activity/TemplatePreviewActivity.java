/*
 * Shows templates as full-screen, vertically paged preview videos, lets the user change a
 * template's preview resolution, and creates a video task from the chosen template.
 * readIntentExtras fills the template list from TemplateCache before initViews binds that same
 * list to TemplateAdapter, so that order must hold. Page callbacks from MyLayoutManager stop,
 * replay and time the player found at child index 0, and scrolling near the end pages in more
 * templates through loadTemplates and onTemplatesLoaded. makeVideo requires a login: it parks the
 * template in pendingTemplate until a LoginSucceed event arrives, then calls ProductApi.createTask
 * and routes on the response status. listPosition, exposeStartTime, loadStartTime and
 * netCheckTimer are shared by the lifecycle methods, page callbacks and logging helpers.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.config.VipUtil;
import com.pelnemex.tortadex.databinding.ActivityTemplatePreviewBinding;
import com.pelnemex.tortadex.ui.adapter.TemplateAdapter;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;
import com.pelnemex.tortadex.ui.dialog.GiveawayDialog;
import com.tortadex.lib_base.dialog.PrivilegeDialog;
import com.pelnemex.tortadex.ui.dialog.ResolutionDialog;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.tortadex.lib_base.helper.StatusBarHelper;

import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.account.bean.LogRecordBean;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.tortadex.bean.ExchangeInfo;
import com.pelnemex.tortadex.bean.TagNameBean;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.bean.event.MoreVideoLimitEvent;
import com.pelnemex.tortadex.bean.event.NetMessageEvent;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.manager.MyLayoutManager;
import com.pelnemex.tortadex.ui.manager.OnPositionChangeListener;
import com.pelnemex.tortadex.ui.model.TemplateCache;
import com.pelnemex.tortadex.ui.model.TemplateModel;
import com.pelnemex.tortadex.ui.util.LoadingDialogHelper;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.util.recycler.LoadMoreScrollListener;
import com.pelnemex.tortadex.ui.view.PreviewGuideView;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectScenes;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.google.gson.Gson;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.library_base.constant.ResolutionRes;
import com.tortadex.library_base.event.CloseEvent;
import com.tortadex.library_base.event.PreCloseEvent;
import com.tortadex.library_base.event.TaskCloseEvent;
import com.pelnemex.auth.util.ClickUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import me.goldze.mvvmhabit.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板预览
 */
@Route(path = "/tortadex/preview")
public class TemplatePreviewActivity extends CommonActivity {

    /**
     * Compared with sourcePage in onDestroy; when the page was opened from this source or from
     * "source_page_qr_code", currentTag is posted back on the "key_select_tab" channel.
     */
    private final static String SOURCE_PAGE_RECOMMAND = "source_page_recommend";

    private String logTag = "TemplatePreviewActivity";
    /**
     * Set to this in onCreate so that anonymous callbacks and the ClickHandler can pass the
     * activity as a Context.
     */
    private TemplatePreviewActivity activity;

    /** 模板列表 */
    private List<TemplateInfoBean> templates;
    /**
     * Last page number fetched. It starts from the "currentPage" extra (default 1). Load-more asks
     * for currentPage + 1 and increments it only when that page comes back non-empty, and a
     * successful refresh resets it to 1.
     */
    private int currentPage;
    private TemplateAdapter adapter;
    private MyLayoutManager layoutManager;

    private ClickHandler clickHandler;

    /**
     * Adapter position of the template on screen, taken from the intent and then from
     * onPageSelected. Duration logging checks it against templates.size() - 1 before calling get.
     */
    private int listPosition;
    /**
     * Both tag keys, queryKeyword and queryTopicId are passed unchanged to
     * TemplateModel.loadTemplates as the query for later pages, and the tag keys are also sent in
     * MoreVideoLimitEvent.
     */
    private int listFirstTagKey;
    private int listSecondTagKey;
    /**
     * Only forwarded in MoreVideoLimitEvent by deleteVideoAndExit; the default -1 applies when the
     * extra is absent.
     */
    private int currentPagePos;
    private String queryKeyword;
    private int queryTopicId;
    /**
     * Filled from "current_video_limit_num" in the -126 response and formatted into the limit
     * dialog message.
     */
    private int videoLimitNum;
    /**
     * Set once a load-more page comes back empty; after that both load-more triggers only show a
     * toast. A pull-to-refresh clears it again.
     */
    private boolean noMoreData;
    /**
     * Guards load-more so that the scroll listener and the refresh layout cannot start overlapping
     * page requests; onTemplatesLoaded clears it after success or failure.
     */
    private boolean loadingMore;
    private RotateAnimation rotateAnimation; //loading view动画
    private ExchangeInfo exchangeInfo;//礼物数据

    /**
     * Held in the colon form used by getResolutions, so that it can be matched against the dialog
     * entries to preselect one.
     */
    private String selectedResolution = null;
    /**
     * Set by pauseVideo from the player state; while it is true, resumeVideo leaves the player
     * alone.
     */
    private boolean wasPaused = false;
    private boolean autoJumpEnabled = true;
    /**
     * Read from the "sourcePage" extra. It is written into exposure and click logs, with "_slide"
     * appended once the user has swiped.
     */
    private String sourcePage;

    private ActivityTemplatePreviewBinding binding;
    private CountDownTimer netCheckTimer;//网络请求超时计时器8s
    /**
     * The LoginSucceed observer registered in onCreate calls makeVideo again with this template
     * when it is non-null.
     */
    private TemplateInfoBean pendingTemplate; //临时保存模板，用户登录之后继续制作视频
    private TagNameBean currentTag;

    /**
     * onPageRelease sets it to false, and the exposure and make-video logs then report sourcePage
     * + "_slide".
     */
    private boolean firstPreview = true; //是否还未滑动切换过模板
    /**
     * Start times in milliseconds for the load-duration and exposure-duration logs; 0 means no
     * measurement is running, and every logging site checks for 0 first. onResume restarts both.
     */
    private long loadStartTime = 0;
    private long exposeStartTime = 0;

    @Override
    public void onBackPressed() {
        // finishWithSlide is called before super.onBackPressed.
        finishWithSlide();
        super.onBackPressed();
    }

    /**
     * Bound to the layout through binding.setClickHandler and also handed to TemplateAdapter, so
     * item views in the list call back into this activity; each handler branches on the clicked
     * view id.
     */
    public class ClickHandler {

        public void onItemViewClick(View v, TemplateInfoBean bean) {
            int id = v.getId();
            if (id == R.id.rl_select_ratio) {
                //切换分辨率
                LogRecorder.getInstance().record("click_templateDetailPage_videoRatio");
                // The resolution dialog switches the preview video, so it is opened only when a
                // network connection exists.
                if (NetWorkUtil.isConnectNet(activity)) {
                    showResolutionDialog(bean);
                } else {
                    ToastUtil.show(activity, R.string.current_no_exception);
                }

            } else if (id == R.id.iv_add_material) {
                //增加素材
                if (ClickUtil.isFastClick()) {
                    return;
                }
                logMakeVideoClick(bean);
                if (NetWorkUtil.isConnectNet(activity)) {
                    // The timeout check left by the last page switch is cancelled so that its
                    // toast cannot fire while the task request runs.
                    cancelNetCheckTimer();
                    makeVideo(bean);
                } else {
                    ToastUtil.show(activity, R.string.current_no_exception);
                }
            } else if (id == R.id.tv_price_tag_2) {
                //vip标签
                LogRecorder.getInstance().record("click_templateDetailPage_VIPTag");
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "VIPTag");
                RouterInstance.go("/topup/vip", bundle);
                // Called right after starting the route so that the next screen slides in from the
                // bottom while this one stays in place.
                overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
            } else if (id == R.id.tv_price_tag_1) {
                //棒棒糖标签
                LogRecorder.getInstance().record("click_templateDetailPage_lollyTag");
                Bundle bundle = new Bundle();
                bundle.putString("BuySourcePage", "coinTag");
                RouterInstance.go("/topup/topup", bundle);
                overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
            }
        }

        public void onCloseClick(View v) {
            if (v.getId() == R.id.iv_close) {
                finishWithSlide();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The binding must exist before setClickHandler and before any helper touches binding
        // views.
        binding = DataBindingUtil.<ActivityTemplatePreviewBinding>setContentView(this, R.layout.activity_template_preview);
        clickHandler = new ClickHandler();
        binding.setClickHandler(clickHandler);

        setLightStatusBar(false);
        StatusBarHelper.setTransparentForImageView(activity, binding.recyclerView);

        // readIntentExtras must come first: setupRecyclerView hands the filled templates list to
        // the adapter and scrolls to listPosition, and showPreviewGuide reads
        // templates.get(listPosition).
        readIntentExtras();
        initViews();
        showPreviewGuide();
        // Registers the @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // The observer is bound to this activity's lifecycle. After a login that makeVideo
        // started, it retries task creation with the parked template.
        LiveEventBus.get().with("LoginSucceed").observeEvent(this, o -> {
            if (pendingTemplate != null) {
                makeVideo(pendingTemplate);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the player in the first attached child is released, since getChildAt counts
        // attached views rather than adapter positions.
        releaseVideo(0);
        cancelNetCheckTimer();
        EventBus.getDefault().unregister(this);

        // When the page came from the recommend page or a QR code, the current tag is posted back
        // so that the home page can select the matching tab.
        if (TextUtils.equals(sourcePage, SOURCE_PAGE_RECOMMAND) || TextUtils.equals(sourcePage, "source_page_qr_code")) {
            //选中标签告知首页
            LiveEventBus.get().with("key_select_tab").setValue(currentTag);
        }

        // Flushes any measurement still running at destroy. The index check skips logging when,
        // for example, 5 templates are loaded and listPosition is 5, because 5 <= 4 fails.
        if (loadStartTime != 0 && templates != null && listPosition <= templates.size() - 1) {
            logLoadDuration(templates.get(listPosition).getTheme_id(), loadStartTime);
        }
        if (exposeStartTime != 0 && templates != null && listPosition <= templates.size() - 1) {
            logExposeDuration(templates.get(listPosition).getTheme_id(), exposeStartTime);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetMessageEvent(NetMessageEvent event) {
        // Acts only while a spinner is still visible: the user is told the connection dropped, and
        // both indicators are hidden because loading cannot finish.
        if (!event.getIsContect()) {
            if (binding.netStatusView.getVisibility() == View.VISIBLE || binding.loadingView.getVisibility() == View.VISIBLE) {
                ToastUtil.show(activity, R.string.current_no_exception);
                binding.netStatusView.setVisibility(View.GONE);
                binding.netStatusView.stopAnim();
                setLoadingVisible(false);
            }
        }
    }

    @Override
    protected void onPause() {
        pauseVideo(0);
        // The exposure for the current template is logged when the page leaves the foreground, and
        // the start time is zeroed so that onDestroy does not log the same interval again.
        if (exposeStartTime != 0 && templates != null && listPosition <= templates.size() - 1) {
            logExposeDuration(templates.get(listPosition).getTheme_id(), exposeStartTime);
            exposeStartTime = 0;
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreCloseMessageEvent(PreCloseEvent event) {
        // The close request is passed on as both a CloseEvent and a TaskCloseEvent with the same
        // code and data before this page closes; once closing, the page passes on no more, as a
        // page that reposts CloseEvent as PreCloseEvent would otherwise echo it back for ever.
        if (event.isClose() && !isFinishing()) {
            EventBus.getDefault().post(new CloseEvent(event.isClose(), event.getCode(), event.getData()));
            EventBus.getDefault().post(new TaskCloseEvent(event.getCode(), event.getData()));
            finishWithSlide();
        }
    }

    @Override
    protected void onResume() {
        resumeVideo(0);
        // Both measurements restart on every resume, including the first one after onCreate.
        exposeStartTime = System.currentTimeMillis();
        loadStartTime = System.currentTimeMillis();
        super.onResume();
    }

    private void setupRecyclerView() {
        // MyLayoutManager supplies the onPageRelease and onPageSelected callbacks that
        // bindListeners relies on.
        layoutManager = new MyLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same list object that onTemplatesLoaded later mutates in place
        // before calling refreshAll.
        adapter = new TemplateAdapter(getApplicationContext(), templates, getLayoutInflater(), clickHandler);
        binding.recyclerView.setAdapter(adapter);
        // Opens on the template that the caller's listPosition points to rather than the first
        // one.
        binding.recyclerView.scrollToPosition(listPosition);

        // A new list starts with paging allowed; only an empty load-more result sets noMoreData.
        noMoreData = false;

        //显示赠送弹窗
        showGiveawayDialog();
    }

    private void initViews() {
        setupRecyclerView();
        bindListeners();
    }

    private void showGiveawayDialog() {
        // The giveaway dialog appears only for gift data whose status is 1. VIP info is reloaded
        // from the stored user first. Both dialog callbacks are empty, so closing it has no
        // further effect here.
        if (exchangeInfo != null && exchangeInfo.getStatus() == 1) {
            LogRecorder.getInstance().record("expose_templateDetailPage_giveaway");
            refreshUserSession();
            GiveawayDialog giveawayDialog = GiveawayDialog.newInstance(exchangeInfo.getExchange_type());
            giveawayDialog.setCallback(new GiveawayDialog.GiveawayCallback() {
                @Override
                public void onPositive() {
                }

                @Override
                public void onNegative() {
                }
            });
            giveawayDialog.show(getSupportFragmentManager(), "SugarCoinGiveDialog");
        }
    }


    //显示特权弹框
    private void showPrivilegeDialog() {
        // Shown to non-VIP users when task creation reports the video limit; the dialog receives
        // the limit from VipManager as a string.
        PrivilegeDialog dialog = PrivilegeDialog.newInstance("video_limit_num", String.valueOf(VipManager.getInstance().getVideoLimitNum()));
        dialog.setCallback(new PrivilegeDialog.Callback() {
            @Override
            public void doCloseCommend() {
                LogRecorder.getInstance().record("click_moreVideoDialogForFreeUser_cancel");
                dialog.dismiss();
            }

            @Override
            public void doDeleteCommend() {
                LogRecorder.getInstance().record("click_moreVideoDialogForFreeUser_deleteVideo");
                // Deleting passes status 0, which deleteVideoAndExit posts as "0" in its close
                // events.
                deleteVideoAndExit(0);
            }

            @Override
            public void doVipCommend() {
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "raiseTaskLimit");
                RouterInstance.go("/topup/vip", bundle);
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
                }
                LogRecorder.getInstance().record("click_moreVideoDialogForFreeUser_purchaseVIP");
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "PrivilegeDialog");
    }

    private void startNetCheckTimer() {
        cancelNetCheckTimer();
        // An 8000 ms countdown with per-second ticks ignored. On finish it toasts only if a
        // spinner is still visible and the device is offline; otherwise it ends silently.
        netCheckTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (binding.netStatusView.getVisibility() == View.VISIBLE || binding.loadingView.getVisibility() == View.VISIBLE) {
                    if (!NetWorkUtil.isConnectNet(activity)) {
                        ToastUtil.show(getApplicationContext(), R.string.net_status_excp);
                    }
                }
            }
        };
        // Each call cancels any earlier timer and makes a new one, held in netCheckTimer.
        netCheckTimer.start();
    }

    private void cancelNetCheckTimer() {
        // Null until startNetCheckTimer first runs; cancel stops the countdown but keeps the
        // reference, so a later cancel is harmless.
        if (netCheckTimer != null) {
            netCheckTimer.cancel();
        }
    }

    private void bindListeners() {

        layoutManager.setScrollListener(new OnPositionChangeListener() {
            @Override
            public void onPageRelease(boolean next, int position) {
                // Any swipe marks the session as no longer the first preview for all later logs.
                firstPreview = false;

                cancelNetCheckTimer();
                // The released page is taken as attached child 1 when next is false and child 0
                // otherwise, so the player that is stopped follows the swipe direction.
                stopVideo(!next ? 1 : 0);
                // Logs the outgoing template's exposure while listPosition still points at it;
                // onPageSelected updates listPosition afterwards.
                if (exposeStartTime != 0 && templates != null && listPosition <= templates.size() - 1) {
                    logExposeDuration(templates.get(listPosition).getTheme_id(), exposeStartTime);
                    exposeStartTime = 0;
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Logged with the new position before listPosition is reassigned.
                logExposeEvent(position);

                listPosition = position;
                setLoadingVisible(false);
                if (!NetWorkUtil.isConnectNet(activity)) {
                    ToastUtil.show(activity, R.string.current_no_exception);
                    binding.netStatusView.setVisibility(View.GONE);
                } else {
                    // The network spinner stays up until onVideoShown hides it or the 8 s check
                    // runs out.
                    binding.netStatusView.setVisibility(View.VISIBLE);
                    binding.netStatusView.startAnim();
                }

                startNetCheckTimer();
                // 滑动之后延迟1s再进行播放
                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Playback restarts from the start in child 0 one second after the swipe
                        // settles, as the comment above says.
                        replayVideo(0);
                    }
                }, 1000);
                // The load-duration measurement now runs from selection to the first onVideoShown.
                loadStartTime = System.currentTimeMillis();
            }
        });

        adapter.setAdapterListener(new TemplateAdapter.AdapterListener() {

            /** 视频显示. */
            @Override
            public void onVideoShown() {
                // Playback has started, so every loading indicator and the timeout check are
                // cleared.
                binding.netStatusView.setVisibility(View.GONE);
                binding.netStatusView.stopAnim();

                setLoadingVisible(false);
                cancelNetCheckTimer();

                // Load duration is logged only once per measurement, because loadStartTime is
                // zeroed right after.
                if (loadStartTime != 0 && templates != null && listPosition <= templates.size() - 1) {
                    logLoadDuration(templates.get(listPosition).getTheme_id(), loadStartTime);
                    loadStartTime = 0;

                }
                // A running exposure measurement restarts at the moment the video shows, so
                // loading time is not counted as exposure; a measurement already cleared to 0
                // stays cleared.
                if (exposeStartTime != 0) {
                    exposeStartTime = System.currentTimeMillis();
                }
            }

            /** 视频播放失败. */
            @Override
            public void onVideoError() {
                // Offline, the user gets a toast and no spinner; online, the spinner shows while
                // child 0 retries from the start at once.
                if (!NetWorkUtil.isConnectNet(activity)) {
                    ToastUtil.show(activity, R.string.current_no_exception);
                    binding.netStatusView.setVisibility(View.GONE);
                } else {
                    binding.netStatusView.setVisibility(View.VISIBLE);
                    binding.netStatusView.startAnim();
                }
                replayVideo(0);
            }
        });


        //刷新
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The refresh layout's load-more and the scroll listener below both lead to the
                // same guarded loadTemplates(false, false).
                if (noMoreData) {
                    ToastUtil.show(activity, R.string.auto_loadmore_load_finish);
                } else {
                    loadTemplates(false, false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh ends at once without fetching; its only effect is to allow
                // load-more again.
                binding.refreshLayout.finishRefresh(true);
                noMoreData = false;
            }
        });

        //滚动到底部时加载更多
        binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (noMoreData) {
                    ToastUtil.show(activity, R.string.auto_loadmore_load_finish);
                } else {
                    loadTemplates(false, false);
                }
            }
        });
    }

    /** 解析intent传过来的数据. */
    private void readIntentExtras() {
        // A fresh list is made even without extras, so templates is never null after this runs.
        templates = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Templates are handed over through the TemplateCache singleton rather than the
            // intent, and the cache is cleared once copied, so the list is taken only once.
            List<TemplateInfoBean> list = TemplateCache.getInstance().getTemplates();
            if (list != null) {
                templates.addAll(list);
                TemplateCache.getInstance().clear();
            }
            currentPage = extras.getInt("currentPage", 1);
            listPosition = extras.getInt("listPosition", 0);
            listFirstTagKey = extras.getInt("list_first_tag_key", 0);
            listSecondTagKey = extras.getInt("list_second_tag_key", 0);
            currentPagePos = extras.getInt("current_page_pos", -1);
            extras.getInt("current_page_pos_second", 0);
            queryKeyword = extras.getString("queryKeyword", "");
            queryTopicId = extras.getInt("query_topic_id", 0);
            autoJumpEnabled = extras.getBoolean("autoJump", true);
            sourcePage = extras.getString("sourcePage");
            currentTag = extras.getParcelable("current_page_template_tag");
            exchangeInfo = extras.getParcelable("gift_info");
        }
    }

    /** 首次进入时显示预览引导. */
    private void showPreviewGuide() {

        // The guide appears once per install, tracked by a preference flag.
        boolean shownGuide = SPUtils.getInstance().getBoolean("key_preview_guide_shown", false);
        if (shownGuide) {
            return;
        }
        final ViewGroup container = findViewById(android.R.id.content);
        final PreviewGuideView guide = new PreviewGuideView(this);
        // An out-of-range position returns before the flag is saved, so the guide can still show
        // on a later visit.
        if (listPosition < 0 || listPosition >= templates.size()) {
            return;
        }
        TemplateInfoBean infoBean = templates.get(listPosition);
        // The guide is told the template's best resolution and whether a resolution choice exists.
        guide.init(infoBean.getBest_resolution(), hasResolutions(infoBean));
        guide.setOnViewClosedListener(new PreviewGuideView.ViewClosedListener() {
            @Override
            public void onViewClosed() {
                container.removeView(guide);
            }
        });
        container.addView(guide);
        // The flag is saved only after the guide has been added to the content view.
        SPUtils.getInstance().put("key_preview_guide_shown", true);
    }

    /** 停止播放. */
    private void stopVideo(int index) {
        // getChildAt uses the index among attached children, not the adapter position; with no
        // child attached there is nothing to stop.
        View itemView = binding.recyclerView.getChildAt(index);
        if (itemView == null) {
            return;
        }
        ((BaseVideoView) itemView.findViewById(R.id.video_view)).stop();
    }

    /** 制作视频点击日志上报. */
    private void logMakeVideoClick(TemplateInfoBean bean) {
        Log log = new Log();
        log.PutContent("__templateForm__", bean.getTheme_type());
        log.PutContent("__templateID__", bean.getTheme_id() + "");
        log.PutContent("__templateName__", bean.getTitle());
        if (firstPreview) {
            log.PutContent("__sourcePage__", sourcePage);
        } else {
            log.PutContent("__sourcePage__", sourcePage + "_slide");
        }
        // "__isWithTag__" is "1" only when the scene array exists and its first entry is
        // non-empty.
        log.PutContent("__isWithTag__", (bean.getScene() != null && bean.getScene().length > 0 && !TextUtils.isEmpty(bean.getScene()[0])) ? "1" : "0");
        log.PutContent("__isLogin__", !LoginManager.getInstance().isLogon() ? "0" : "1");
        LogRecorder.getInstance().record("click_templateDetailPage_makeVideo", log);
    }

    /** 用当前用户信息刷新会话. */
    private void refreshUserSession() {
        VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());
    }

    /** 播放视频. */
    private void resumeVideo(int index) {
        View itemView = binding.recyclerView.getChildAt(index);
        if (itemView == null) {
            return;
        }
        BaseVideoView videoView = (BaseVideoView) itemView.findViewById(R.id.video_view);
        // Players in state 6 are left untouched, as in pauseVideo.
        if (videoView.getState() == 6) {
            return;
        }
        // Resuming only goes on while wasPaused is false; it is set from the player state in
        // pauseVideo.
        if (wasPaused) {
            return;
        }
        // A player still in a playback state continues where it stopped; any other player restarts
        // from position 0.
        if (videoView.isInPlaybackState()) {
            videoView.resume();
        } else {
            videoView.rePlay(0);
        }

    }

    /** 是否有解析度选项. */
    private boolean hasResolutions(TemplateInfoBean templateInfo) {
        String[] resolutions = getResolutions(templateInfo);
        // A single resolution offers no choice, so at least two entries are needed.
        return (resolutions != null && resolutions.length > 1);
    }

    /** 显示loading. */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            if (rotateAnimation == null) {
                // Created once and reused: a full turn about the icon's centre every 1500 ms,
                // repeating until cleared.
                rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1500);
                rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            }
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.loadingIcon.setVisibility(View.VISIBLE);
            binding.loadingIcon.startAnimation(rotateAnimation);
        } else {
            // clearAnimation runs only if the animation was ever created, that is, after a first
            // visible call.
            if (rotateAnimation != null) {
                binding.loadingIcon.clearAnimation();
            }
            binding.loadingView.setVisibility(View.GONE);
            binding.loadingIcon.setVisibility(View.GONE);
        }
    }


    /** 刷新重播. */
    private void replayVideo(int index) {
        View itemView = binding.recyclerView.getChildAt(index);
        if (itemView == null) {
            return;
        }
        ((BaseVideoView) itemView.findViewById(R.id.video_view)).rePlay(0);
    }

    /**
     * 获取模板列表
     *
     * @param init 是否第一次初始化
     * @param refresh 是否下拉刷新
     */
    public void loadTemplates(final boolean init, final boolean refresh) {
        // Only load-more uses the loadingMore guard; init and refresh requests always go out.
        if (!init && !refresh) {
            if (loadingMore) return;
            loadingMore = true;
        }
        ToastUtil.show(getApplicationContext(), R.string.loading_more_template);
        // init or refresh request page 1; load-more asks for the next page, so with currentPage 3
        // it requests page 4.
        int page = init || refresh ? 1: currentPage + 1;

        TemplateModel.getInstance().loadTemplates(listFirstTagKey, listSecondTagKey, page, queryKeyword, queryTopicId, new TemplateModel.TemplateLoadCallback() {
            @Override
            public void onSuccess(List<TemplateInfoBean> infoBeans) {
                onTemplatesLoaded(init, refresh, true, infoBeans);
            }

            @Override
            public void onFailure() {
                onTemplatesLoaded(init, refresh, false, null);
            }
        });
    }

    /** 选取分辨率... */
    private void showResolutionDialog(final TemplateInfoBean bean) {
        final String[] resolutions = getResolutions(bean);
        // Null means the template has no preview_resolution map or the map is empty.
        if (resolutions == null) {
            ToastUtil.show(getApplicationContext(), R.string.template_no_data_info);
            return;
        }
        String res = bean.getResolution();
        if (!TextUtils.isEmpty(res)) {
            // The template resolution is stored with "x" and converted to the colon form of the
            // dialog entries, so "16x9" becomes "16:9".
            selectedResolution = res.trim().replace("x", ":");
        }
        if (resolutions.length <= 1) {
            ToastUtil.show(getApplicationContext(), R.string.template_no_data_info);
        } else {
            // defsel is an index into resolutions, and the matching entry gets its selected icon
            // from ResolutionRes.
            int defsel = 0;
            ArrayList<DialogMenuItem> menuItems = new ArrayList<>();
            for (int i = 0; i < resolutions.length; i++) {
                String resolution = resolutions[i];
                if (!TextUtils.isEmpty(resolution)) {
                    if (resolution.equals(selectedResolution)) {
                        defsel = i;
                        menuItems.add(new DialogMenuItem(resolution, ResolutionRes.selectedIcon.get(resolution)));
                    } else {
                        menuItems.add(new DialogMenuItem(resolution, ResolutionRes.normalIcon.get(resolution)));
                    }
                }
            }
            final ResolutionDialog dialog = new ResolutionDialog(activity, menuItems);
            dialog.title(getString(R.string.template_resolution_type));
            dialog.titleTextSize_SP(20F);
            dialog.itemTextSize(20F);
            dialog.setSelectedItem(defsel, R.color.dominantColor);
            dialog.layoutAnimation(null);

            dialog.show();
            dialog.setDismissListener(new ResolutionDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    dialog.dismiss();
                }
            });
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogRecorder.getInstance().record("click_templateDetailPage_videoRatioDialog_item");
                    //分辨率
                    String newResolution = resolutions[position].trim();
                    newResolution = newResolution.replace(":", "x");

                    //分辨率变更，停止底下视频播放
                    stopVideo(0);

                    selectedResolution = resolutions[position];
                    // Only the first template with the same theme_id is updated and redrawn.
                    for (int i = 0; i < templates.size(); i++) {
                        if (templates.get(i).getTheme_id() == bean.getTheme_id()) {
                            templates.get(i).setResolution(newResolution);
                            adapter.setTemplates(templates);
                            adapter.refreshItem(i);
                            break;
                        }
                    }
                    // The loading spinner and timeout check run until onVideoShown, and child 0
                    // replays after the same one-second delay used after a swipe.
                    setLoadingVisible(true);

                    startNetCheckTimer();
                    HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replayVideo(0);
                        }
                    }, 1000);

                    dialog.dismiss();
                    // The exposure is logged but exposeStartTime is not reset, so a later log for
                    // this page still counts from the same start.
                    if (exposeStartTime != 0 && templates != null && listPosition <= templates.size() - 1) {
                        logExposeDuration(templates.get(listPosition).getTheme_id(), exposeStartTime);
                    }

                }
            });
        }
    }

    /**
     * 模板列表加载完成.
     *
     * @param init 是否第一次初始化
     * @param refresh 是否下拉刷新
     * @param isSuccessful 是否请求成功
     * @param infoBeans 请求返回数据
     */
    public void onTemplatesLoaded(final boolean init, boolean refresh, boolean isSuccessful, List<TemplateInfoBean> infoBeans) {
        if (templates == null) {
            templates = new ArrayList<>();
        }
        // Init replaces the list only with a non-empty successful result; failure or an empty page
        // leaves the current list unchanged.
        if (init) {
            if (isSuccessful && infoBeans != null && infoBeans.size() > 0) {
                if (!templates.isEmpty()) {
                    templates.clear();
                }
                templates.addAll(infoBeans);
                adapter.setTemplates(templates);
                adapter.refreshAll();
            }
        } else if (refresh) {
            // A successful refresh clears the list even when the new page is empty, and finishes
            // the refresh indicator either way.
            if (isSuccessful) {
                currentPage = 1;
                binding.refreshLayout.finishRefresh(true);
                if (!templates.isEmpty()) {
                    templates.clear();
                }
                if (infoBeans != null && infoBeans.size() > 0) {
                    templates.addAll(infoBeans);
                }
                adapter.setTemplates(templates);
                adapter.refreshAll();
            } else {
                binding.refreshLayout.finishRefresh(false);
            }
        } else {
            // Load-more: the guard is released first. currentPage advances only when the page has
            // items; an empty page marks the end, and a failure keeps currentPage so the next
            // attempt asks for the same page.
            loadingMore = false;
            if (isSuccessful) {
                if (infoBeans != null && infoBeans.size() > 0) {
                    templates.addAll(infoBeans);
                    adapter.setTemplates(templates);
                    adapter.refreshAll();
                    currentPage += 1;
                    binding.refreshLayout.finishLoadMore(true);
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                    ToastUtil.show(activity, R.string.auto_loadmore_load_finish);
                    noMoreData = true;
                }
            } else {
                binding.refreshLayout.finishLoadMore(false);
            }
        }
    }
    
    /** 预览时长. */
    private void logExposeDuration(int themeId, long time) {
        Log log = new Log();
        log.PutContent("__templateID__", themeId + "");
        // Duration in whole seconds with the fraction dropped, so 2999 ms is logged as "2".
        log.PutContent("__duration__", (int) ((System.currentTimeMillis() - time)/1000) + "");
        LogRecorder.getInstance().record("duration_exposeTemplateDetailPage", log);
    }

    /** 暂停视频. */
    private void pauseVideo(int index) {
        View itemView = binding.recyclerView.getChildAt(index);
        if (itemView == null) {
            return;
        }
        BaseVideoView videoView = (BaseVideoView) itemView.findViewById(R.id.video_view);
        int state = videoView.getState();
        if (state == 6) {
            return;
        }
        // wasPaused records whether the player state was 4 at pause time; resumeVideo then leaves
        // that player paused.
        wasPaused = state == 4;
        if (videoView.isInPlaybackState()) {
            // A player in a playback state is paused so it can resume; any other player is
            // stopped.
            videoView.pause();
        } else {
            videoView.stop();
        }
    }

    /** 进行预览开始日志上报. */
    private void logExposeEvent(final int position) {
        if (templates != null && templates.size() > 0) {
            // The position comes from the layout manager callback; the list only needs to be
            // non-empty here.
            TemplateInfoBean templateInfoBean = templates.get(position);
            if (templateInfoBean != null) {
                Log log = new Log();
                log.PutContent("__templateID__", templateInfoBean.getTheme_id() + "");
                log.PutContent("__templateName__", templateInfoBean.getTitle());
                log.PutContent("__isWithTag__", (templateInfoBean.getScene() != null && templateInfoBean.getScene().length > 0 && !TextUtils.isEmpty(templateInfoBean.getScene()[0])) ? "1" : "0");
                if (firstPreview) {
                    log.PutContent("__sourcePage__", sourcePage);
                } else {
                    log.PutContent("__sourcePage__", sourcePage + "_slide");
                }
                log.PutContent("__templateForm__", templateInfoBean.getTheme_type());
                LogRecorder.getInstance().record("expose_templateDetailPage", log);
            }
        }
    }

    /** 加载时长. */
    private void logLoadDuration(int themeId, long time) {
        Log log = new Log();
        log.PutContent("__templateID__", themeId + "");
        log.PutContent("__duration__", (int) ((System.currentTimeMillis() - time)/1000) + "");
        LogRecorder.getInstance().record("duration_loadTemplateDetailPage", log);
    }

    private String[] getResolutions(TemplateInfoBean templateInfoBean) {
        if (templateInfoBean == null) {
            return null;
        }
        List<String> list = new ArrayList<>();

        // Only the keys of the preview_resolution map are used; their order follows the HashMap,
        // so dialog entries are not sorted.
        HashMap<String, HashMap<String, String>> exportResolution = templateInfoBean.getPreview_resolution();
        if (exportResolution == null) {
            return null;
        }
        final Set<String> keys = exportResolution.keySet();
        if (keys.isEmpty()) {
            return null;
        }
        for (String res : keys) {
            // Each key is trimmed and changed to colon form, so "1080x1920" becomes "1080:1920".
            list.add(res.trim().replace("x", ":"));
        }
        return list.toArray(new String[list.size()]);
    }

    //弹出去制作视频数量有限弹框
    private void showVideoLimitDialog(String response) {
        JSONObject result = null;
        JSONObject prompt = null;
        try {
            result = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response carries a "json" field whose value is itself JSON text, parsed a second
        // time to read the limit fields.
        String json = result.optString("json");
        try {
            prompt = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //视频数量已达当前上限，配置弹框
        videoLimitNum = prompt.optInt("current_video_limit_num");
        prompt.optInt("increase_video_limit_num");
        prompt.optInt("coin_price");
        prompt.optInt("current_mv_coin");

        String content = String.format(getResources().getString(R.string.template_preview_video_limit), String.valueOf(videoLimitNum));
        // Cancel and dismiss log the same event and just close; confirm deletes the video and
        // leaves the page through deleteVideoAndExit.
        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onCancel() {
                LogRecorder.getInstance().record("click_moreVideoDialogForVIP_cancel");
            }

            @Override
            public void onDismiss() {
                LogRecorder.getInstance().record("click_moreVideoDialogForVIP_cancel");
            }

            @Override
            public void onConfirm() {
                LogRecorder.getInstance().record("click_moreVideoDialogForVIP_deleteVideo");
                deleteVideoAndExit(0);
            }
        });
        dialog.setMessage(content);
        dialog.setConfirmText(getResources().getString(R.string.video_limit_delete));
        dialog.show();
    }

    /** 释放视频播放器资源. */
    private void releaseVideo(int index) {
        View itemView = binding.recyclerView.getChildAt(index);
        if (itemView == null) {
            return;
        }
        ((BaseVideoView) itemView.findViewById(R.id.video_view)).stopPlayback();
    }

    /** 调用接口创建视频任务. */
    public void makeVideo(final TemplateInfoBean bean) {
        // The shared loading dialog is shown first, and each exit path below dismisses it.
        LoadingDialogHelper loadingDialog = LoadingDialogHelper.getInstance();
        loadingDialog.attach(activity);
        loadingDialog.show();
        if (LoginManager.getInstance().isLogon()) {
            // A logged-in user without an API token cannot create a task; the attempt ends with a
            // toast and an error log.
            if (LoginManager.getInstance().getUserInfo().getAs_api_token() == null) {
                ToastUtil.show(activity, R.string.make_template_unlogin);
                AppLogger.error(logTag, "getAs_api_token() == null");
                LoadingDialogHelper.getInstance().dismiss();
                return;
            }
        } else {
            // When logged out, the template is parked, the login screen opens, and a pwdless-login
            // exposure is logged; the LoginSucceed observer resumes from here.
            pendingTemplate = bean;
            Toast.makeText(GlobalApplication.getAppContext(), R.string.make_template_unlogin, Toast.LENGTH_SHORT).show();
            startActivityWithSlide(new Intent(activity, AccountLoginActivity.class));
            LoadingDialogHelper.getInstance().dismiss();
            logPwdlessLoginExposure("makeVideo");
            return;
        }
        // Template checks run only after the login check, so a logged-out user is sent to login
        // even for an unusable template.
        if (bean == null || bean.getTheme_id() == -1 || bean.getTitle().isEmpty() || bean.getResolution().isEmpty()) {
            LoadingDialogHelper.getInstance().dismiss();
            return;
        }
        StringCallback callback = new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String data = json.optString("data");
                        String status = json.optString("status");
                        // A task is built only for status "1" with a non-empty data object; the
                        // same data is also converted to the base library's TaskInfo for the next
                        // screen.
                        if ("1".equals(status) && !TextUtils.isEmpty(data)) {
                            JSONObject project = new JSONObject(data);
                            TaskInfo taskInfo = TaskInfo.fromJson(project);
                            if (taskInfo != null) {
                                taskInfo.setTemplate(bean);
                                LoadingDialogHelper.getInstance().dismiss();

                                // An "advance" template whose scenes hold no image or video units
                                // goes straight to the product editor; any other template opens
                                // the photo picker first.
                                if (hasNoMaterials(taskInfo)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("taskinfo", com.tortadex.lib_base.bean.task_bean.TaskInfo.JsonToModel(project));
                                    bundle.putInt("taskStatus", 1);
                                    bundle.putInt("makeLocation", 2);
                                    ARouter.getInstance().build("/product/product_edit")
                                            .with(bundle)
                                            .withTransition(R.anim.translate_right_in, R.anim.no_change)
                                            .navigation(TemplatePreviewActivity.this);

                                } else {
                                    Intent intent = new Intent(activity, PhotoActivity.class);
                                    // the picker built is module_edit's: it takes the base library's beans
                                    intent.putExtra("templateinfo", new Gson().fromJson(new Gson().toJson(bean), com.tortadex.lib_base.bean.theme_bean.TemplateInfoBean.class));
                                    intent.putExtra("taskinfo", com.tortadex.lib_base.bean.task_bean.TaskInfo.JsonToModel(project));
                                    intent.putExtra("newTask", true);

                                    startActivityWithSlide(intent);
                                    // RESULT_OK tells the caller that a task was started from this
                                    // page.
                                    setResult(RESULT_OK);
                                }

                            }
                        }
                        //-126: 视频数量已达当前上限
                        if ("-126".equals(status)) {
                            //视频数量有限弹框
                            if (VipManager.getInstance().isVip()) {
                                showVideoLimitDialog(response);
                            } else {
                                showPrivilegeDialog();
                            }
                        }
                        // Dismisses the loading dialog for every parsed response; malformed JSON
                        // falls into the catch, which also dismisses it and shows a failure toast.
                        LoadingDialogHelper.getInstance().dismiss();
                    } catch (JSONException e) {
                        LoadingDialogHelper.getInstance().dismiss();
                        Toast.makeText(GlobalApplication.getAppContext(), R.string.make_template_fail, Toast.LENGTH_SHORT).show();
                        AppLogger.error(logTag, e.getMessage());
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure dismisses the loading dialog, shows the failure toast and
                // logs the exception message.
                LoadingDialogHelper.getInstance().dismiss();
                ToastUtil.show(GlobalApplication.getContext(), R.string.make_template_fail);
                AppLogger.error(logTag, e.getMessage());
            }
        };
        // The request sends the theme id, title and the resolution in its "x" form, with null as
        // the fourth argument.
        ProductApi.createTask(bean.getTheme_id(), bean.getTitle(), bean.getResolution(), null, callback);

    }

    /**
     * True only for an "advance" template whose scenes contain no unit of type "image" or "video";
     * any other theme type gives false, and an empty scene list gives true.
     */
    private boolean hasNoMaterials(TaskInfo taskInfo) {
        if (taskInfo == null || taskInfo.getTemplate() == null) {
            return false;
        }
        if (!"advance".equals(taskInfo.getTemplate().getTheme_type())) {
            return false;
        }
        List<ProjectScenes> projectScenes = taskInfo.getProjectFile().getScenes();
        for (ProjectScenes scenes: projectScenes) {
            List<ScenesUnit> units = scenes.getUnits();
            for (ScenesUnit unit: units) {
                if (unit.getType().equals("image") || unit.getType().equals("video")) {
                    return false;
                }
            }
        }
        return true;
    }

    //删除
    private void deleteVideoAndExit(int status) {
        // Posts, in order, the paging context for the list screens, a refresh request, and
        // matching close events with code 1 and the status as a string, then sets RESULT_OK and
        // finishes.
        EventBus.getDefault().post(new MoreVideoLimitEvent(listPosition, currentPage, currentPagePos, autoJumpEnabled, listFirstTagKey, listSecondTagKey));
        EventBus.getDefault().post(new InterfaceRefreshEvent(13));
        EventBus.getDefault().post(new CloseEvent(true, 1, status + ""));
        EventBus.getDefault().post(new TaskCloseEvent(1, status + ""));
        setResult(RESULT_OK);
        finishWithSlide();
    }

    /**
     * Builds a log record for the pwdless login exposure with a single sourcePage field,
     * serialises it with Gson and posts the JSON string on the "LogRecord" channel for an observer
     * to record.
     */
    private void logPwdlessLoginExposure(String source) {
        List<LogRecordBean.LogContentBean> params = new ArrayList<>();
        LogRecordBean.LogContentBean param = new LogRecordBean.LogContentBean("__sourcePage__", source);
        params.add(param);

        LogRecordBean logRecordBean = new LogRecordBean();
        logRecordBean.setLog_event_id("expose_pwdlessLoginPage");
        logRecordBean.setLog_content(params);
        Gson gson = new Gson();
        String logStr = gson.toJson(logRecordBean);
        LiveEventBus.get().with("LogRecord").setValue(logStr);
    }


}
