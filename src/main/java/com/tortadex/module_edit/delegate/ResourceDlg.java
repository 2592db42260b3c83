/*
 * Shows a paginated grid of shared remote materials (images and videos) and keeps track of what
 * the user picks in each category. The constructor starts a 30-second network countdown and
 * requests page 1. Each successful response is parsed with Gson into ImageModel or VideoModel
 * items and appended to the PhotoAdapter, and curPage then advances. mSelectedList holds a copy of
 * the adapter's selection for each bucket, with an empty bucket stored under "all"; getSelectList
 * merges these copies. setResourceFragment must be called before any item is selected, previewed,
 * committed or added, because those paths dereference resourceFragment.
 */
package com.tortadex.module_edit.delegate;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelnemex.common.interfa.Callback;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.pelnemex.tortadex.bean.ShareMaterialInfo;
import com.tortadex.lib_base.bean.event.OperateMaterialEvent;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.dialog.DialogCallback;
import com.tortadex.lib_base.dialog.TipDialog;
import com.tortadex.lib_base.model.PhotoIndex;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.widgt.ViewCallback;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.PhotoAdapter;
import com.tortadex.module_edit.databinding.FragmentResourceBinding;
import com.tortadex.module_edit.fragment.sub.ResourceFragment;
import com.tortadex.module_edit.model.MaterialListModel;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.tortadex.module_edit.page.album.PhotoPreviewActivity;
import com.tortadex.module_edit.util.ProductUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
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

public class ResourceDlg {
    private String TAG = "ResourceDlg";
    private PhotoActivity mActivity;
    private FragmentResourceBinding mBinding;
    /**
     * Created in initContentView during construction, so it is non-null once the constructor
     * returns.
     */
    public PhotoAdapter mAdapter;// view 适配器
    /**
     * An empty value means the unfiltered list, whose selections are stored under the key "all"
     * (see selectKey).
     */
    private String mBucketId = "resource-"; // 分类id
    private PhotoActivity.ListOnClick listOnClick; //视频封面选择
    private int makeLocation= 2; // 视频或图片在队列中的位置
    /**
     * Passed to the adapter, and makes item clicks go to listOnClick instead of opening the
     * preview.
     */
    private boolean isTrange = false; // 是否是视频封面
    /**
     * Starts at 1 and is reset by reloadData. It advances only after a page that returned items,
     * so a load-more after an empty page asks for the same page again.
     */
    public int curPage = 1;//当前页
   /**
    * Read only by commit: true commits advance-theme selections without the replace confirmation
    * dialog.
    */
   private boolean mIsNew;
   private TaskInfo mTaskInfo; // 当前编辑工程信息；
   /**
    * Type string sent with every remote request; reloadData replaces it.
    */
   private String hasVideo;
    private CountDownTimer timer;
    /**
     * Maps a bucket key to a snapshot copy of the adapter selection taken while that bucket was
     * shown. Every value put here is a non-null list.
     */
    private HashMap<String, List<FileBase>> mSelectedList = new HashMap<>();
   private ResourceFragment resourceFragment;
    /**
     * Given to the adapter once, in initContentView.
     */
    private List<FileBase> adapterSelectList=new ArrayList<>();
    private List<FileBase> allSelectList=new ArrayList<>();

   /**
    * Only used for item clicks when isTrange is true.
    */
   public void setListOnClick(PhotoActivity.ListOnClick listOnClick) {
       this.listOnClick = listOnClick;
   }

    /**
     * Same as calling the constructor; the returned instance has already started loading.
     */
    public static ResourceDlg setDelegate(PhotoActivity mActivity, FragmentResourceBinding mBinding, String mBucketId, String hasVideo, TaskInfo taskInfo, List<FileBase> allSelectList, boolean isTrange, boolean isNew, int makeLocation) {
        ResourceDlg dlg =new ResourceDlg(mActivity,mBinding, mBucketId, hasVideo, taskInfo, allSelectList,  isTrange,  isNew,  makeLocation);
        return dlg;
    }

    /**
     * The fields must be assigned before initView, which reads hasVideo, mBucketId, isTrange and
     * mTaskInfo. The timer starts before the first request so that the response callbacks can stop
     * it.
     */
    public ResourceDlg(PhotoActivity mActivity, FragmentResourceBinding mBinding, String mBucketId, String hasVideo, TaskInfo taskInfo, List<FileBase> allSelectList, boolean isTrange, boolean isNew, int makeLocation) {
        this.mActivity = mActivity;
        this.mBinding = mBinding;
        this.mBucketId = mBucketId;
        this.isTrange = isTrange;
        this.hasVideo = hasVideo;
        this.mIsNew = isNew;
        this.mTaskInfo = taskInfo;
        this.makeLocation = makeLocation;
        this.allSelectList=allSelectList;
        startCountDownTimer();
        initView();
    }



    /**
     * Saves a copy of the current selection under the old key before switching. For example,
     * leaving bucket "" for "5" stores the selection under "all" and then loads page 1 of "5". The
     * adapter is cleared first so the new page does not append to the old grid.
     */
    public void reloadData(String bucketId, String type) {
        if(!TextUtils.isEmpty(this.mBucketId)){
            List<FileBase> selectList = new ArrayList<>(mAdapter.getSelectedList());
            mSelectedList.put(this.mBucketId, selectList);
        }else {
            List<FileBase> selectList = new ArrayList<>(mAdapter.getSelectedList());
            mSelectedList.put("all", selectList);
        }
        curPage = 1;
        mAdapter.clearAllData();
        mAdapter.notifyDataSetChanged();
        hasVideo = type;
        mBucketId = bucketId;
        loadRemoteData(type, bucketId);
        mBinding.pageLoad.showLoadingView();
    }

    public void setAdapterSelectLsit(List<FileBase> list){
        adapterSelectList=list;
    }
    //获取选中的素材
    public List<FileBase> getSelectList() {
        if(!TextUtils.isEmpty(mBucketId)) {
            if (mSelectedList.containsKey(mBucketId)) {
                mSelectedList.remove(mBucketId);
            }
            List<FileBase> selectList = new ArrayList<>(mAdapter.getSelectedList());
            mSelectedList.put(mBucketId, selectList);
        }else{
            if (mSelectedList.containsKey("all")) {
                mSelectedList.remove("all");
            }
            List<FileBase> selectList = new ArrayList<>(mAdapter.getSelectedList());
            mSelectedList.put("all", selectList);
        }
        Iterator iterator = mSelectedList.keySet().iterator();
        List<FileBase> fileList = new ArrayList<>();
        while (iterator.hasNext()){
            String key = (String) iterator.next();
            // Snapshot taken before this key's list, so duplicates inside the same list are not
            // filtered.
            List<FileBase> prior = new ArrayList<>(fileList);
            for (FileBase file : mSelectedList.get(key)) {
                if (!prior.contains(file)) {
                    fileList.add(file);
                }
            }
        }

        return fileList;
    }


    /**
     * The adapter has to exist before loadRemoteData, because parseResponse appends to it.
     */
    private void initView() {
        initContentView(); // 创建照片数据展示
        loadRemoteData(hasVideo, mBucketId); // 加载远程数据
        mBinding.pageLoad.showLoadingView(); // 显示加载窗体
    }

    private void initContentView() {
        // 创建照片数据展示
        mAdapter = new PhotoAdapter(mActivity, R.layout.grid_item_photo, isTrange);// 适配器
        mAdapter.clearAllData();
        mAdapter.setmSelectedList(adapterSelectList);
        mAdapter.setAllSelectedList(allSelectList);
        mAdapter.setmTaskInfo(mTaskInfo);
        mAdapter.setCallback(mAdapterCallBack, mDialogCallback,mActivity.getCountNum());
        // Universal Image Loader pauses loading while the grid scrolls or flings.
        mBinding.gvGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mBinding.gvGrid.setAdapter(mAdapter);
        mBinding.gvGrid.setOnItemClickListener(itemClickListener); // 设置项单击事件
        // Each toggle is mirrored to the fragment and posted on EventBus with code 2. The
        // selection strip then scrolls to the index held by PhotoIndex.
        mAdapter.setOnSelectClickListener((fileBase, isSelect) -> {
            resourceFragment.notifySelect(fileBase, isSelect);
            EventBus.getDefault().post(new OperateMaterialEvent(fileBase,isSelect,2));
            mBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex()); // 数据滚动到指定位置
        });
        //  添加页面加载监听事件
        mBinding.pageLoad.setOnPageLoadLayoutListener(() -> {
            mBinding.pageLoad.showLoadingView();
            loadRemoteData(hasVideo,mBucketId);
        });
        mBinding.srlContent.setOnRefreshLoadMoreListener(mOnRefreshLoadMoreListener);
        // 加载广告banner
        mBinding.ivGridBanner.post(new Runnable() {
            @Override
            public void run() {
                int height = (int) (mBinding.ivGridBanner.getWidth() / 4.29f);
                mBinding.ivGridBanner.getLayoutParams().height = height;
            }
        });

        // With no task, no theme, an advance theme or an empty best unit number, the top spacer is
        // set to dp_16.
        if (mTaskInfo == null || mTaskInfo.getTheme() == null
                || mTaskInfo.getTheme().getTheme_type().equals("advance")
                || TextUtils.isEmpty(mTaskInfo.getTheme().getBest_unit_num())) {
            ViewGroup.LayoutParams params = mBinding.spaceBannerTop.getLayoutParams();
            params.height = (int) mActivity.getResources().getDimension(R.dimen.dp_16);
        }
    }

    private OnRefreshLoadMoreListener mOnRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            loadRemoteData(hasVideo,mBucketId);
        }
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mBinding.srlContent.resetNoMoreData();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checks run in this order: oversize video, then oversize image, then click routing.
            // An oversize item only logs and shows a toast.
            FileBase info = mAdapter.getItem(position);//点击跳进行预览
            // 524288000 is 500 × 1024 × 1024.
            if (info instanceof VideoModel && info.getFileSize() > 524288000L) {
                WxBehaviorLog.getInstance().uploadLogRecord("importVideoOversize");
                Toast toast = Toast.makeText(GlobalApplication.getInstance(), R.string.video_over_size, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show(); return;
            }

            // 20971520 is 20 × 1024 × 1024.
            if (info instanceof ImageModel && info.getFileSize() > 20971520L) {
                WxBehaviorLog.getInstance().uploadLogRecord("importPhotoOversize");
                String message = mActivity.getString(R.string.image_over_size);
                ToastUtil.showAtCenter(mActivity, message); return;
            }
            if (isTrange && listOnClick != null) {
                listOnClick.onClick(info);
            } else {
                showPreview(mAdapter, position);
            }
        }
    };

    private ViewCallback<View> mAdapterCallBack = new ViewCallback<View>() {
        @Override
        public void execute(View view) {
            // In select mode, the adapter's count is this fragment's selection plus the activity's
            // count.
            if (mAdapter.isSelectMode()) {
                mAdapter.setCountNum(resourceFragment.getmSelectList().size()+mActivity.getCountNum());
            }
        }
    };

    private Callback mDialogCallback = new Callback() {
        @Override
        public void onCallback(Object data) {
            mActivity.showDialog();
        }
    };

    // 预览界面
    public void showPreview(PhotoAdapter adapter, int position) {
        // The preview and selected lists go through the MaterialListModel singleton, not the
        // Intent. Only the position, count and task info are sent as extras.
        Intent intent = new Intent(mActivity, PhotoPreviewActivity.class);
        MaterialListModel.getInstance().setPreviewList(adapter.getData());
        MaterialListModel.getInstance().setSelectedList(resourceFragment.getmSelectList());
        intent.putExtra("listPosition", position);
        intent.putExtra("addedCount", mActivity.getCountNum());//已经选中的值
        intent.putExtra("taskInfo", mTaskInfo);

        // themeType is added only for advance themes, so its absence tells the preview it is not
        // one.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            intent.putExtra("themeType", mTaskInfo.getTheme().getTheme_type());
        }
        mActivity.startActivity(intent);
    }

    // 加载远程服务数据

    public void loadRemoteData(String type, String bucketId) {
        // Uses curPage as it is at call time. Every response path stops the countdown, so it does
        // not report a failure after data arrives.
        ProductUtil.getShareMaterialLib(type, curPage, bucketId , new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, load-more is finished as failed so the refresh layout stops
                // its spinner.
                mBinding.pageLoad.showFailView();
                mBinding.srlContent.finishLoadMore(false);
                stopCountDownTimer();
            }
            @Override
            public void onResponse(String response, int id) {
                // Shows the fail view, but load-more is not finished on this path.
                if (TextUtils.isEmpty(response)) {
                    Logger.e(TAG, "Empty response");
                    mBinding.pageLoad.showFailView();
                    stopCountDownTimer();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // A status other than "1" shows the fail view, ends the load-more and stops
                    // the countdown.
                    if ("1".equals(status)) {
                        String dataInfo = jsonObject.optString("data");
                        parseResponse(dataInfo);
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

    /**
     * A null result or an empty file list is treated as no data. On page 1 this shows the empty
     * view; on later pages it marks that there are no more pages. The banner is only updated on
     * pages that returned items.
     */
    private void parseResponse(String response) {
        List<FileBase> datas = new ArrayList<>();
        Gson gson = new Gson();
        ShareMaterialInfo info = gson.fromJson(response, ShareMaterialInfo.class);
        if (info != null && info.getFile() != null && info.getFile().size() != 0) {
            showOrHideBannerImg(info.getBanner());
            // 获取到网络素材库中的数据
            for (ShareMaterialInfo.FileBean resource : info.getFile()) {
                FileBase fileBase = null;
                // Only the type "image" becomes an ImageModel. Every other type is built as a
                // VideoModel from video_url.
                if ("image".equals(resource.getType())) {
                    ImageModel model = new ImageModel();
                    model.mShowName = resource.getFile_name();
                    model.mPath = resource.getImage_url();
                    model.mPreviewPath = resource.getCover_url();
                    model.mID = resource.getOss_resource_id();
                    model.mType = resource.getType();
                    fileBase = model;
                } else {
                    VideoModel video = new VideoModel();
                    video.mShowName = resource.getFile_name();
                    video.mID = resource.getOss_resource_id();
                    video.mType = resource.getType();
                    video.mPath = resource.getVideo_url();
                    video.mPreviewPath = resource.getCover_url();
                    // Duration is multiplied by 1000: 15 becomes 15000.
                    video.mDuration = resource.getDuration() * 1000;
                    fileBase = video;
                }

                datas.add(fileBase);

            }
            // Must run before updateRecyclerView so the current key has an entry with the "all"
            // picks visible on this page.
            addSelect(datas); // 添加选中
            // The adapter selection is replaced with the current key's list only when that list is
            // non-empty.
            updateRecyclerView(curPage * 30, datas, null, mSelectedList.get(selectKey()));
            curPage++;
            mBinding.srlContent.finishLoadMore(true);
            mBinding.pageLoad.hideAll();
            return;
        }
        if (curPage == 1) {
            mBinding.pageLoad.showNoDataView();
        } else {
            mBinding.srlContent.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * A non-empty URL shows the banner and both spacers and loads the image with Glide, using the
     * default banner as placeholder and error image. Otherwise all three are hidden.
     */
    private void showOrHideBannerImg(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            mBinding.spaceBannerBottom.setVisibility(View.VISIBLE);
            mBinding.ivGridBanner.setVisibility(View.VISIBLE);
            mBinding.spaceBannerTop.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.resource_banner_df).error(R.mipmap.resource_banner_df);
            Glide.with(mActivity).load(url).apply(options).into(mBinding.ivGridBanner);
        } else {
            mBinding.spaceBannerBottom.setVisibility(View.GONE);
            mBinding.ivGridBanner.setVisibility(View.GONE);
            mBinding.spaceBannerTop.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the empty bucket to "all", matching reloadData and getSelectList.
     */
    private String selectKey() {
        return TextUtils.isEmpty(mBucketId) ? "all" : mBucketId;
    }

    /**
     * Creates the key's list if missing, then copies into it each item already selected under
     * "all" that appears on this page, skipping items it already holds. Example: "all" holds x and
     * y, the page has y and z, so bucket "5" gains y. Matching uses FileBase equals.
     */
    private void addSelect(List<? extends FileBase> list) {
        String key = selectKey();
        if (!mSelectedList.containsKey(key)) {
            mSelectedList.put(key, new ArrayList<FileBase>());
        }
        // 将“all”中已选中且出现在本页的素材同步到当前分类
        if(!key.equals("all")&&mSelectedList.get("all")!=null) {
            for (FileBase base : mSelectedList.get("all")) {
                if (list.contains(base)) {
                    if(!mSelectedList.get(key).contains(base)){
                        mSelectedList.get(key).add(base);
                    }
                }
            }
        }
    }

    private void updateRecyclerView(int index, List<? extends FileBase> toAdd, List<? extends FileBase> all, List<FileBase> selected) {
        // Appends the new page; the second call gets the list passed as all, which parseResponse
        // gives as null.
        mAdapter.addData(toAdd);
        mAdapter.addData(all);
        mAdapter.notifyDataSetChanged();
        if (selected != null && selected.size() != 0) {
            mAdapter.setmSelectedList(mSelectedList.get(selectKey()));
        }
    }

    public void setResourceFragment(ResourceFragment resourceFragment) {
        this.resourceFragment = resourceFragment;
    }

    /**
     * Appends to the adapter's live selection and recomputes the count as fragment selection plus
     * activity count.
     */
    public void addData(FileBase base){
        mAdapter.getSelectedList().add(base);
        mAdapter.setCountNum(resourceFragment.getmSelectList().size()+mActivity.getCountNum());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the slot at position rather than appending, so the list size stays the same.
     */
    public void addData(FileBase base,int position){
        mAdapter.getSelectedList().set(position,base);
        mAdapter.setCountNum(resourceFragment.getmSelectList().size()+mActivity.getCountNum());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the file from every stored bucket snapshot as well as the adapter, so getSelectList
     * will not bring it back.
     */
    public void removeData(FileBase base){
        Iterator<String> it = mSelectedList.keySet().iterator();
        while(it.hasNext()){
            String key = it.next();
            mSelectedList.get(key).remove(base);
        }
        mAdapter.getSelectedList().remove(base);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The slot is overwritten with an empty FileBase instead of being removed, so later positions
     * keep their indices.
     */
    public void removeData(FileBase base,int position){
        Iterator<String> it = mSelectedList.keySet().iterator();
        while(it.hasNext()){
            String key = it.next();
            Objects.requireNonNull(mSelectedList.get(key)).remove(base);
        }
        mAdapter.getSelectedList().set(position,new FileBase());
        mAdapter.notifyDataSetChanged();
    }

    public int getAddedCount() {
        return mActivity.getCountNum();
    }

    /**
     * Publishes the fragment's selection before any branch. An existing advance-theme task commits
     * only after the confirm button; cancel only logs. Non-advance tasks commit directly.
     */
    public void commit() { // 提交事件
        MaterialListModel.getInstance().setSelectedList(resourceFragment.getmSelectList());
        if (mTaskInfo != null && mTaskInfo.getTheme() != null
                && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            if (mIsNew) {
                mActivity.commitSelectAdvance(); // 提交素材
            } else {
                String contentTip = mActivity.getString(R.string.key_edit_advance_replace_tip); // 替换确认框
                String sureBtn = mActivity.getString(R.string.sure); // 确定
                String noBtn = mActivity.getString(R.string.dialog_cancel); // 取消
                new TipDialog(mActivity, new DialogCallback() {
                    @Override
                    public void leftClick() {
                        WxBehaviorLog.getInstance().uploadLogRecord("click_batchReplacing_confirmDialog_cancel");
                    }

                    @Override
                    public void rightClick() {
                        WxBehaviorLog.getInstance().uploadLogRecord("click_batchReplacing_confirmDialog_confirm");
                        mActivity.commitSelectAdvance();
                    }

                    @Override
                    public void closeClick() {

                    }
                }).setContent(contentTip).setLeftBtn(noBtn).setRightBtn(sureBtn).show();
            }
        } else {
            mActivity.commitSelect(); // 提交素材
        }
    }

    public void startCountDownTimer() {
        // Runs for 30 s with 1 s ticks. The tick where the remaining whole seconds equal 22 (about
        // 8 s in) shows a network-status toast. Finishing shows the fail view.
        timer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timer != null && millisUntilFinished / 1000 == 22) {
                    ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.net_status_excp);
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

    /**
     * Does nothing when no timer has been created yet.
     */
    public void stopCountDownTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
