/*
 * Drives the paged material-library grid for the photo picking screen. The constructor starts a
 * 30-second timeout timer and builds the adapter, then loadRemoteData fetches one page for the
 * current bucket, and parseResponse turns each entry into an ImageModel or VideoModel and appends
 * it. Selections are kept per bucket in mSelectedList: reloadData saves them from the adapter
 * whenever the bucket changes, and getSelectList merges them back. Item taps either hand the item
 * to listOnClick or open PhotoPreviewActivity through the MaterialListModel singleton, and the add
 * and remove methods sync preview changes back into the adapter. setResourceFragment must be
 * called before any selection, preview or count callback fires, because those read
 * resourceFragment without a null check.
 */
package com.tortadex.module_edit.page.new_album.delegate;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.common.interfa.Callback;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.pelnemex.tortadex.bean.ShareMaterialInfo;
import com.tortadex.lib_base.bean.event.OperateMaterialEvent;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.model.PhotoIndex;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.widgt.ViewCallback;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.FragmentResourceNewBinding;
import com.tortadex.module_edit.model.MaterialListModel;
import com.tortadex.module_edit.page.new_album.NewPhotoActivity;
import com.tortadex.module_edit.page.new_album.PhotoPreviewActivity;
import com.tortadex.module_edit.page.new_album.adapter.NewPhotoAdapter;
import com.tortadex.module_edit.page.new_album.fragment.NewResourceFragment;
import com.tortadex.module_edit.util.ProductUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 资源库维护类
 */
public class NewResourceDlg {
    private String TAG = "ResourceDlg";
    private NewPhotoActivity mActivity;
    private FragmentResourceNewBinding mBinding;
    public NewPhotoAdapter mAdapter;
    /**
     * The constructor always overwrites this default with the bucket it is given, so it only
     * matters if that value is reused before construction finishes.
     */
    private String mBucketId = "resource-";
    private TaskInfo mTaskInfo;
    private boolean mIsNew;//是否是ai相册
    private int makeLocation = 2;
    private boolean isTrange = false;//是否从AI相册跳入素材页
    private NewPhotoActivity.ListOnClick listOnClick;//AI根据风格跳转选特定素材页面
    private NewResourceFragment resourceFragment;
    /**
     * This is the next page to request, not the last one shown. parseResponse advances it only
     * after a non-empty page arrives, and reloadData resets it to 1, so a failed request leaves it
     * unchanged and load-more retries the same page.
     */
    public int curPage = 1;//记录当前素材列表页码
    private String hasVideo;
    private CountDownTimer timer;//超时计时器

    /**
     * Holds the saved selection for each bucket id, with "all" as the key when the bucket id is
     * empty. Each value is a copy of the adapter's selected list taken when the bucket is left or
     * the selection is read, and removeData prunes every value.
     */
    private HashMap<String, List<FileBase>> mSelectedList = new HashMap<>();
    private List<FileBase> adapterSelectList = new ArrayList<>();//适配器显示选中的素材
    private List<FileBase> allSelectList = new ArrayList<>();//适配器显示所有选中的素材

    //上拉刷新
    private OnRefreshLoadMoreListener mOnRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // This uses curPage, which the previous successful parseResponse already advanced, so
            // each pull-up asks for the following page of the same bucket.
            loadRemoteData(hasVideo, mBucketId);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Refresh only re-enables load-more after a "no more data" state; it does not reload
            // the list or reset curPage.
            mBinding.srlContent.resetNoMoreData();
        }
    };

    public NewResourceDlg(NewPhotoActivity activity, FragmentResourceNewBinding binding, String bucketId, String hasVideo, TaskInfo taskInfo, List<FileBase> allSelectList, boolean isTrange, boolean isNew, int makeLocation) {
        mActivity = activity;
        mBinding = binding;
        this.mBucketId = bucketId;
        this.isTrange = isTrange;
        this.hasVideo = hasVideo;
        mIsNew = isNew;
        this.mTaskInfo = taskInfo;
        this.makeLocation = makeLocation;
        this.allSelectList = allSelectList;
        // Only the constructor starts the timer. Later loads from reloadData or load-more run
        // without a fresh timeout, and the first response of any kind cancels it.
        startCountDownTimer();
        initView();
    }

    public void setListOnClick(NewPhotoActivity.ListOnClick listOnClick) {
        this.listOnClick = listOnClick;
    }

    public static NewResourceDlg setDelegate(NewPhotoActivity activity, FragmentResourceNewBinding binding, String bucketId, String hasVideo, TaskInfo taskInfo, List<FileBase> allSelectList, boolean isTrange, boolean isNew, int makeLocation) {
        return new NewResourceDlg(activity, binding, bucketId, hasVideo, taskInfo, allSelectList, isTrange, isNew, makeLocation);
    }

    public void reloadData(String bucketid, String hasVideo) {
        // Before switching, the current bucket's adapter selection is copied and stored under the
        // old bucket id (or "all"). Without this the picks made in the bucket being left would be
        // lost when the adapter is cleared below.
        if (!TextUtils.isEmpty(mBucketId)) {
            List<FileBase> list = new ArrayList<>(mAdapter.getSelectedList());
            mSelectedList.put(mBucketId, list);
        } else {
            List<FileBase> list = new ArrayList<>(mAdapter.getSelectedList());
            mSelectedList.put("all", list);
        }
        curPage = 1;
        mAdapter.clearAllData();
        mAdapter.notifyDataSetChanged();
        this.hasVideo = hasVideo;
        // The new bucket id must be set before loadRemoteData, because parseResponse and addSelect
        // key their selection lookups on mBucketId.
        this.mBucketId = bucketid;
        loadRemoteData(hasVideo, mBucketId);
        mBinding.pageLoad.showLoadingView();
    }

    public void setAdapterSelectLsit(List<FileBase> list) {
        adapterSelectList = list;
    }

    /**
     * 当前分类选中加入选中列表
     */
    public List<FileBase> getSelectList() {
        // Replaces this category's saved entry with a fresh copy of the adapter selection, then
        // joins every category's list, skipping items already added, in the map's iteration order,
        // which HashMap does not fix.
        if (!TextUtils.isEmpty(mBucketId)) {
            if (mSelectedList.containsKey(mBucketId)) {
                mSelectedList.remove(mBucketId);
            }
            List<FileBase> list = new ArrayList<>(mAdapter.getSelectedList());
            mSelectedList.put(mBucketId, list);
        } else {
            if (mSelectedList.containsKey("all")) {
                mSelectedList.remove("all");
            }
            List<FileBase> list = new ArrayList<>(mAdapter.getSelectedList());
            mSelectedList.put("all", list);
        }
        Iterator<String> iterator = mSelectedList.keySet().iterator();
        List<FileBase> l = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            for (FileBase f : mSelectedList.get(key)) {
                if (!l.contains(f)) {
                    l.add(f);
                }
            }
        }
        return l;
    }

    private void initView() {
        initContentView();
        loadRemoteData(hasVideo, mBucketId);
        mBinding.pageLoad.showLoadingView();
    }

    private void initContentView() {
        mAdapter = new NewPhotoAdapter(mActivity, isTrange);
        mAdapter.clearAllData();
        // The adapter starts with the lists passed in from outside; adapterSelectList is whatever
        // setAdapterSelectLsit stored before construction, otherwise an empty list.
        mAdapter.setmSelectedList(adapterSelectList);
        mAdapter.setAllSelectedList(allSelectList);
        mAdapter.setCallback(mAdapterCallBack, mDialogCallback, mActivity.getCountNum());
        mBinding.gvGrid.setAdapter(mAdapter);
        mBinding.gvGrid.addOnItemTouchListener(itemClickListener);
        mAdapter.setOnSelectClickListener(new NewPhotoAdapter.OnSelectClickListener() {
            @Override
            public void onSelectClick(FileBase data, boolean isSelect) {
                // A tick is mirrored to the fragment's selection strip and broadcast on EventBus,
                // and the strip is then scrolled to the position PhotoIndex currently holds.
                resourceFragment.notifySelect(data, isSelect);
                EventBus.getDefault().post(new OperateMaterialEvent(data, isSelect, 2));
                mBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
            }

            @Override
            public void onPreviewClick(int position) {
                showPreview(mAdapter, position);
            }

            @Override
            public void onSingleClick(int position) {

            }
        });
        // A tap on the fail view retries the same bucket and page.
        mBinding.pageLoad.setOnPageLoadLayoutListener(() -> {
            mBinding.pageLoad.showLoadingView();
            loadRemoteData(hasVideo, mBucketId);
        });
        mBinding.srlContent.setOnRefreshLoadMoreListener(mOnRefreshLoadMoreListener);
        mBinding.ivGridBanner.post(new Runnable() {
            @Override
            public void run() {
                // This runs after layout so the real width is known, and it gives the banner a
                // fixed aspect ratio. For example, a width of 1080 gives 1080 / 4.29 ≈ 251.7,
                // truncated to 251 pixels.
                mBinding.ivGridBanner.getLayoutParams().height = (int) (mBinding.ivGridBanner.getWidth() / 4.29f);
            }
        });
        // The top spacer is forced to 16dp when there is no task or theme, when the theme type is
        // "advance", or when best_unit_num is empty. In every other case it keeps its layout
        // height.
        if (mTaskInfo == null || mTaskInfo.getTheme() == null || mTaskInfo.getTheme().getTheme_type().equals("advance") || TextUtils.isEmpty(mTaskInfo.getTheme().getBest_unit_num())) {
            mBinding.spaceBannerTop.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dp_16);
        }
    }

    public void showPreview(NewPhotoAdapter adapter, int position) {
        Intent intent = new Intent(mActivity, PhotoPreviewActivity.class);
        // The preview screen receives its lists through the MaterialListModel singleton rather
        // than the intent. These two calls must run before startActivity so the preview finds the
        // current page data and the fragment's selection.
        MaterialListModel.getInstance().setPreviewList(adapter.getData());
        MaterialListModel.getInstance().setSelectedList(resourceFragment.getmSelectList());
        intent.putExtra("listPosition", position);
        intent.putExtra("addedCount", mActivity.getCountNum());
        intent.putExtra("taskInfo", mTaskInfo);
        // themeType is added only for "advance" themes, so for all other themes the preview sees
        // no such extra.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            intent.putExtra("themeType", mTaskInfo.getTheme().getTheme_type());
        }
        mActivity.startActivity(intent);
    }

    public void loadRemoteData(String hasVideo, String bucketId) {
        ProductUtil.getShareMaterialLib(hasVideo, curPage, bucketId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure marks the pending load-more as failed, so the refresh layout
                // lets the user pull again.
                mBinding.pageLoad.showFailView();
                mBinding.srlContent.finishLoadMore(false);
                stopCountDownTimer();
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body shows the fail view and stops the timer but leaves the load-more
                // state untouched.
                if (TextUtils.isEmpty(response)) {
                    Logger.e(TAG, "Empty response");
                    mBinding.pageLoad.showFailView();
                    stopCountDownTimer();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    // Any status other than "1" shows the fail view, ends load-more and stops the
                    // timer.
                    if ("1".equals(status)) {
                        // Only the "data" member is passed on, so parseResponse sees the inner
                        // object and not the status envelope.
                        response = object.optString("data");
                        parseResponse(response);
                        stopCountDownTimer();
                    } else {
                        mBinding.pageLoad.showFailView();
                        mBinding.srlContent.finishLoadMore(false);
                        stopCountDownTimer();
                    }
                } catch (Exception e) {
                    mBinding.pageLoad.showFailView();
                    stopCountDownTimer();
                    Logger.e(TAG, e.getMessage());
                }
            }
        });
    }

    private void parseResponse(String response) {
        FileBase materialInfo;
        List<FileBase> list = new ArrayList<>();
        Gson gson = new Gson();
        ShareMaterialInfo info = gson.fromJson(response, ShareMaterialInfo.class);
        // An empty result means different things by page: on page 1 the bucket has no material at
        // all, while on later pages the list is exhausted, so load-more is switched off. In both
        // cases curPage stays unchanged.
        if (info == null || info.getFile() == null || info.getFile().size() == 0) {
            if (curPage == 1) {
                mBinding.pageLoad.showNoDataView();
            } else {
                mBinding.srlContent.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        showOrHideBannerImg(info.getBanner());
        for (ShareMaterialInfo.FileBean bean : info.getFile()) {
            // Only type "image" becomes an ImageModel; any other type, including null, is built as
            // a VideoModel.
            if ("image".equals(bean.getType())) {
                ImageModel imageModel = new ImageModel();
                materialInfo = imageModel;
                imageModel.mShowName = bean.getFile_name();
                imageModel.mPath = bean.getImage_url();
                imageModel.mPreviewPath = bean.getCover_url();
                imageModel.mID = bean.getOss_resource_id();
                imageModel.mType = bean.getType();
            } else {
                VideoModel videoModel = new VideoModel();
                materialInfo = videoModel;
                videoModel.mShowName = bean.getFile_name();
                videoModel.mID = bean.getOss_resource_id();
                videoModel.mType = bean.getType();
                videoModel.mPath = bean.getVideo_url();
                videoModel.mPreviewPath = bean.getCover_url();
                // The server duration is multiplied by 1000, so a value of 12 is stored as 12000.
                videoModel.mDuration = bean.getDuration() * 1000;
            }
            list.add(materialInfo);
        }
        // addSelect must run before updateRecyclerView, because the latter reads this bucket's
        // selection list, which addSelect creates if it is missing.
        addSelect(list);
        updateRecyclerView(curPage * 30, list, null, mSelectedList.get(mBucketId));
        curPage++;
        mBinding.srlContent.finishLoadMore(true);
        mBinding.pageLoad.hideAll();
    }

    /**
     * 显示底部底部图
     */
    private void showOrHideBannerImg(String bannerUrl) {
        // Any non-empty URL shows the banner and both spacers; otherwise all three are removed
        // from layout, including the top spacer sized in initContentView.
        if (bannerUrl != null && !TextUtils.isEmpty(bannerUrl)) {
            mBinding.spaceBannerBottom.setVisibility(View.VISIBLE);
            mBinding.ivGridBanner.setVisibility(View.VISIBLE);
            mBinding.spaceBannerTop.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.resource_banner_df).error(R.mipmap.resource_banner_df);
            Glide.with(mActivity).load(bannerUrl).apply(options).into(mBinding.ivGridBanner);
        } else {
            mBinding.spaceBannerBottom.setVisibility(View.GONE);
            mBinding.ivGridBanner.setVisibility(View.GONE);
            mBinding.spaceBannerTop.setVisibility(View.GONE);
        }
    }

    /**
     * 将选中加入列表
     *
     * @param list 新加载的列表数据
     */
    private void addSelect(List<? extends FileBase> list) {
        // The entry is created even for null or "all" ids, so mSelectedList.get(mBucketId) in
        // parseResponse never returns null after this.
        if (!mSelectedList.containsKey(mBucketId)) {
            mSelectedList.put(mBucketId, new ArrayList<>());
        }
        // Selections made in the "all" bucket are copied into a specific bucket only for items
        // that appear in the newly loaded page and are not already present. For example, if "all"
        // holds A and B and this page contains B and C, only B is added.
        if (mBucketId == null || mBucketId.equals("all")) {//判断是否是全部分类
            return;
        } else if (mSelectedList.get("all") != null) {//其他分类的时候可以取"全部"分类里面取
            for (FileBase mediaModel : mSelectedList.get("all")) {
                if (list.contains(mediaModel) && !mSelectedList.get(mBucketId).contains(mediaModel)) {
                    mSelectedList.get(mBucketId).add(mediaModel);
                }
            }
        }
    }

    /**
     * The last parameter hides the field of the same name: it is the current bucket's saved list.
     * When it is non-empty, that same list from the field becomes the adapter's selection.
     */
    private void updateRecyclerView(int count, List<FileBase> mediaItems, List<FileBase> selectedItems, List<FileBase> mSelectedList) {
        mAdapter.addData(mediaItems);
        mAdapter.addData(selectedItems);
        mAdapter.notifyDataSetChanged();
        if (mSelectedList == null || mSelectedList.size() == 0) {
            return;
        }
        mAdapter.setmSelectedList(this.mSelectedList.get(mBucketId));
    }

    /**
     * 设置资源Fragment对象
     */
    public void setResourceFragment(NewResourceFragment resourceFragment) {
        this.resourceFragment = resourceFragment;
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addData(FileBase data) {
        // The adapter's selected list is changed in place. The count then combines the fragment's
        // selection with the activity's count, so the adapter can check its limit.
        mAdapter.getSelectedList().add(data);
        mAdapter.setCountNum(resourceFragment.getmSelectList().size() + mActivity.getCountNum());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 将预览选中加入素材多个列表直接替换
     *
     * @param data
     * @param position
     */
    public void addData(FileBase data, int position) {
        //这里加入从预览页选中其他分类素材信息
        mAdapter.getSelectedList().set(position, data);
        mAdapter.setCountNum(resourceFragment.getmSelectList().size() + mActivity.getCountNum());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 将预览页取消的取消所有选中列表
     *
     * @param data
     */
    public void removeData(FileBase data) {
        // The item is dropped from every bucket's saved list, so a later getSelectList or bucket
        // switch does not bring it back.
        for (String i : mSelectedList.keySet()) {
            mSelectedList.get(i).remove(data);
        }
        mAdapter.getSelectedList().remove(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 将预览页取消的取消其他分类选中列表
     *
     * @param data
     * @param position
     */
    public void removeData(FileBase data, int position) {
        for (String i : mSelectedList.keySet()) {
            Objects.requireNonNull(mSelectedList.get(i)).remove(data);
        }
        // The slot is overwritten with an empty FileBase instead of being removed, so the list
        // keeps its length and the indexes used by addData(data, position) still line up.
        mAdapter.getSelectedList().set(position, new FileBase());
        mAdapter.notifyDataSetChanged();
    }

    //获取已加入选中列表数量
    public int getAddedCount() {
        return mActivity.getCountNum();
    }

    /**
     * 开始制作确认
     */
    public void commit() {
        // The fragment's selection is published to the singleton first, because commitSelect runs
        // after it.
        MaterialListModel.getInstance().setSelectedList(resourceFragment.getmSelectList());
        mActivity.commitSelect();
    }

    /**
     * item点击事件，用于处理整个item区域点击事件
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //判断当前选择的视频是否超出500M,若超出，提示并不能添加
            FileBase mediaModel = mAdapter.getItem(position);
            // Videos over 500 MiB (524,288,000 bytes) and images over 20 MiB (20,971,520 bytes)
            // are rejected. Each rejection logs a behavior event and shows a toast, and stops
            // before preview or the style callback.
            if (mediaModel instanceof VideoModel && mediaModel.getFileSize() > 500 * 1024 * 1024) {
                WxBehaviorLog.getInstance().uploadLogRecord("importVideoOversize");
                Toast toast = Toast.makeText(GlobalApplication.getInstance(), R.string.video_over_size, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            if (mediaModel instanceof ImageModel && mediaModel.getFileSize() > 20 * 1024 * 1024) {
                WxBehaviorLog.getInstance().uploadLogRecord("importPhotoOversize");
                String str = mActivity.getString(R.string.image_over_size);
                ToastUtil.showAtCenter(mActivity, str);
                return;
            }
            // When the screen was opened to pick material for a specific style, a tap returns the
            // item directly instead of opening the preview. If no listOnClick is set, the tap
            // falls back to preview.
            if (isTrange && listOnClick != null) {//跳到具体风格过来选择素材，返回该素材
                listOnClick.onClick(mediaModel);
            } else {
                showPreview(mAdapter, position);
            }
        }
    };

    /**
     * 适配器点击后回调刷新选中素材数
     */
    private ViewCallback<View> mAdapterCallBack = new ViewCallback<View>() {
        @Override
        public void execute(View obj) {
            // Outside select mode the adapter keeps its previous count.
            if (mAdapter.isSelectMode()) {
                mAdapter.setCountNum(resourceFragment.getmSelectList().size() + mActivity.getCountNum());
            }
        }
    };

    private Callback mDialogCallback = new Callback() {
        @Override
        public void onCallback(Object obj) {
            mActivity.showDialog();
        }
    };

    //启动超时判定
    public void startCountDownTimer() {
        // The timer runs for 30 seconds with a 1-second tick. The tick shows a warning when the
        // whole seconds left equal 22, about 8 seconds in, and onFinish shows the network error
        // toast and the fail view unless a response has cancelled it first.
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null check guards the first tick, which Android can deliver from start()
                // before the assignment to timer completes.
                if (timer != null) {
                    if (millisUntilFinished / 1000 == 22) {
                        ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.net_status_excp);
                    }
                }
            }

            @Override
            public void onFinish() {
                ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.network_exception);
                mBinding.pageLoad.showFailView();
                stopCountDownTimer();
            }
        }.start();
    }

    public void stopCountDownTimer() {
        // This is safe to call repeatedly and before any timer exists; cancelling an already
        // finished or cancelled timer has no further effect.
        if (timer != null) {
            timer.cancel();
        }
    }
}
