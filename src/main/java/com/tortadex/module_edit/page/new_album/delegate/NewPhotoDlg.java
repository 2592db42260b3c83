/*
 * Runs the media picker's two grid pages: videos at index 0 and images at index 1, each a
 * three-column RecyclerView with its own NewPhotoAdapter, shown in a ViewPager with tabs. The
 * constructor builds the pages and starts a load for each one. Loads run on a single named worker
 * thread, and the results are posted back to the main thread to fill or replace a page. Selections
 * are kept per album in a map keyed by bucket id or "all", so switching albums keeps what was
 * picked. Picks are reported to the fragment, EventBus and the activity, and a media-store
 * observer reloads both pages until the activity is destroyed.
 */
package com.tortadex.module_edit.page.new_album.delegate;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.interfa.Callback;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.android.material.tabs.TabLayout;
import com.tortadex.lib_base.bean.event.OperateMaterialEvent;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.helper.FileHelper;
import com.tortadex.lib_base.model.PhotoIndex;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.wxshare.util.ViewUtils;
import com.tortadex.lib_base.widgt.ViewCallback;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.FragmentPhotoBinding;
import com.tortadex.module_edit.model.MaterialListModel;
import com.tortadex.module_edit.page.new_album.NewPhotoActivity;
import com.tortadex.module_edit.page.new_album.PhotoPreviewActivity;
import com.tortadex.module_edit.page.new_album.adapter.NewPhotoAdapter;
import com.tortadex.module_edit.page.new_album.fragment.NewPhotoFragment;
import com.tortadex.module_edit.view.MyRecyclerView;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册显示逻辑实现
 */
public class NewPhotoDlg {

    private String TAG = "PhotoDlg";
    private NewPhotoActivity mActivity;
    private FragmentPhotoBinding mBinding;
    /**
     * Volatile because reloadData writes it on the main thread while the loader thread reads it.
     */
    private volatile String mBucketId;
    private String hasVideo = "image";
    private View mNoDataView;
    private NewPhotoFragment photoFragment;
    private TaskInfo mTaskInfo;
    private int makeLocation = 2;
    private boolean isTrange = false;
    private boolean mIsNew = false;
    private List<FileBase> allSelectList;
    MyRecyclerView videoGridView;
    MyRecyclerView photoGridView;

    /**
     * Starts at 1, the image page, to match the pager's initial item set in initContentView; it
     * decides which tab title getTabView highlights.
     */
    private int mPagerIndex = 1;

    // 存放MyGridView集合
    private List<View> gridViewList;

    // 用来存每次进新的相册目录的已选择素材
    private HashMap<String, List<FileBase>> mSelectedList;

    // 用来存adapter带来的已选择素材
    private List<FileBase> adapterSelectList;

    // 更换素材时限定的类型
    private String changeResourceType;

    /**
     * Holds exactly two adapters after construction: index 0 for videos and index 1 for images.
     * asyncLoadData does nothing if the size is anything else.
     */
    public List<NewPhotoAdapter> adapterList;


    /**
     * 监听图片选择
     */
    OnSelectListener mOnSelectListener;

    public void setPhotoFragment(NewPhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    /**
     * Adds the file to both pages' selections so it shows as picked on either tab. The count each
     * adapter gets is the fragment's selection size plus the activity's count.
     */
    public void addData(FileBase fileBase) {
        adapterList.get(0).getSelectedList().add(fileBase);
        adapterList.get(0).setCountNum(photoFragment.getmSelectList().size() + mActivity.getCountNum());
        adapterList.get(0).notifyDataSetChanged();

        adapterList.get(1).getSelectedList().add(fileBase);
        adapterList.get(1).setCountNum(photoFragment.getmSelectList().size() + mActivity.getCountNum());
        adapterList.get(1).notifyDataSetChanged();
    }

    public void removeData(FileBase fileBase) {
        //所有相册皆删除数据
        synchronized (mSelectedList) {
            // Removes the file from every album's saved selection, so reopening any album will not
            // show it as picked again.
            for (String key : mSelectedList.keySet()) {
                mSelectedList.get(key).remove(fileBase);
            }
        }

        adapterList.get(0).getSelectedList().remove(fileBase);
        adapterList.get(0).notifyDataSetChanged();

        adapterList.get(1).getSelectedList().remove(fileBase);
        adapterList.get(1).notifyDataSetChanged();
    }

    public int getAddedCount() {
        return mActivity.getCountNum();
    }

    public void commit() {
        MaterialListModel.getInstance().setSelectedList(photoFragment.getmSelectList());

        mActivity.commitSelect();
    }

    private NewPhotoActivity.ListOnClick listOnClick;

    public void setListOnClick(NewPhotoActivity.ListOnClick listOnClick) {
        this.listOnClick = listOnClick;
    }

    /**
     * Static factory that only forwards to the constructor, which builds the views and starts both
     * loads right away.
     */
    public static NewPhotoDlg setDelegate(NewPhotoActivity activity, FragmentPhotoBinding binding, String bucketId, String hasVideo, TaskInfo mTaskInfo,
                                          List<FileBase> allPlaySelectList,
                                          boolean isTrange, String changeResourceType, boolean mIsNew, int makeLocation) {

        return new NewPhotoDlg(activity, binding, bucketId, hasVideo, mTaskInfo, allPlaySelectList, isTrange,
                changeResourceType, mIsNew, makeLocation);
    }

    public NewPhotoDlg(NewPhotoActivity activity, FragmentPhotoBinding mBinding, String bucketId, String hasVideo, TaskInfo mTaskInfo,
                        List<FileBase> allSelectList,
                        boolean isTrange, String changeResourceType, boolean mIsNew, int makeLocation) {
        mSelectedList = new HashMap<>();
        adapterSelectList = new ArrayList<>();
        gridViewList = new ArrayList<>();
        adapterList = new ArrayList<>();
        mActivity = activity;
        this.mBinding = mBinding;
        mBucketId = bucketId;
        this.isTrange = isTrange;
        this.changeResourceType = changeResourceType;
        this.mIsNew = mIsNew;
        this.hasVideo = hasVideo;
        this.mTaskInfo = mTaskInfo;
        this.makeLocation = makeLocation;
        this.allSelectList = allSelectList;

        initView();
    }

    /**
     * The merged selection must be saved under the old mBucketId before that field is replaced
     * further down; otherwise it would be filed under the new album. Videos come first, then
     * images not already in the list, so an item picked on both pages is stored once.
     */
    public void reloadData(String bucketId, String mimeType) {
        //保存当前相册的已选素材后重新加载
        List<FileBase> temp = new ArrayList<>(adapterList.get(0).getSelectedList());
        for (FileBase fileBase : adapterList.get(1).getSelectedList()) {
            if (!temp.contains(fileBase)) {
                temp.add(fileBase);
            }
        }

        synchronized (mSelectedList) {
            // An empty or null bucket id means the all-media view, which is saved under the key
            // "all".
            if (!TextUtils.isEmpty(mBucketId)) {
                mSelectedList.put(mBucketId, temp);
            } else {
                mSelectedList.put("all", temp);
            }
        }
        adapterList.get(0).clearAllData();
        adapterList.get(0).notifyDataSetChanged();

        adapterList.get(1).clearAllData();
        adapterList.get(1).notifyDataSetChanged();

        hasVideo = mimeType;
        mBucketId = bucketId;

        // Both pages reload from index 0, which makes each adapter clear and refill on the main
        // thread.
        asyncLoadData(0, 0, "video");
        asyncLoadData(0, 1, "image");
    }


    /**
     * The adapters were handed the previous list when the constructor built them, so replacing
     * this field later does not reach them.
     */
    public void setAdapterSelectLsit(List<FileBase> adapterSelectList) {
        this.adapterSelectList = adapterSelectList;
    }

    /**
     * initContentView must run first, because asyncLoadData returns early until adapterList holds
     * two adapters.
     */
    private void initView() {
        initContentView();

        asyncLoadData(0, 0, "video");
        asyncLoadData(0, 1, "image");
    }

    private MyViewPagerAdapter myViewPagerAdapter;

    private void initContentView() {
        mNoDataView = getNoDataView();
        videoGridView = getNewGridView();
        photoGridView = getNewGridView();
        gridViewList.add(videoGridView);
        gridViewList.add(photoGridView);

        // The adapter order must match the grid order: index 0 is video and index 1 is image, in
        // both lists.
        NewPhotoAdapter mVideoAdapter = getNewAdapter();
        NewPhotoAdapter mPhotoAdapter = getNewAdapter();

        adapterList.add(mVideoAdapter);
        adapterList.add(mPhotoAdapter);

        videoGridView.setAdapter(mVideoAdapter);
        photoGridView.setAdapter(mPhotoAdapter);


        // Drag-to-select gestures are attached only when isTrange is false; the same flag is
        // passed to each adapter.
        if (!isTrange) {
            videoGridView.setGestureDetector(new GestureDetector(mActivity, new MyGestureListener(videoGridView)));
            photoGridView.setGestureDetector(new GestureDetector(mActivity, new MyGestureListener(photoGridView)));
        }


        List<String> mTitleDataList = new ArrayList<>();
        mTitleDataList.add(mActivity.getResources().getString(R.string.template_support_video_type));
        mTitleDataList.add(mActivity.getResources().getString(R.string.template_support_image_type));
        myViewPagerAdapter = new MyViewPagerAdapter(mTitleDataList, gridViewList);
        mBinding.viewPager.setAdapter(myViewPagerAdapter);

        // The size minus one is 1, so the image page opens first. This agrees with the default
        // mPagerIndex.
        mBinding.viewPager.setCurrentItem(mTitleDataList.size() - 1);
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);
        mBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tvTab = (TextView) tab.getCustomView();
                if (null != tvTab) {
                    tvTab.setTextColor(mActivity.getResources().getColor(R.color.btn_blue));
                }
                // Recording the position here lets getTabView highlight the correct title when
                // tabs are rebuilt later.
                mPagerIndex = tab.getPosition();
                if (mPagerIndex == 0) {
                    mVideoAdapter.notifyDataSetChanged();
                } else if (mPagerIndex == 1) {
                    mPhotoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvTab = (TextView) tab.getCustomView();
                if (null != tvTab) {
                    tvTab.setTextColor(mActivity.getResources().getColor(R.color.black_66));
                }

                // Logs an event chosen by which tab is being left.
                if (tab.getPosition() == 0) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_photo");
                } else {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_video");
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Custom title views are set after setupWithViewPager, which creates the tabs from the
        // adapter's titles; updateViewPagerItem sets them again after each page swap.
        for (int j = 0; j < mTitleDataList.size(); j++) {
            TabLayout.Tab mTabAt0 = mBinding.tabLayout.getTabAt(j);
            if (mTabAt0 != null) {
                mTabAt0.setCustomView(myViewPagerAdapter.getTabView(j));
            }
        }
        // notifyForDescendants is true, so changes under either external media URI trigger a
        // reload of both pages.
        mActivity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaContentObserver);
        mActivity.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaContentObserver);
        // 页面销毁时注销监听，不再持有已关闭的页面，也不再重新加载
        mActivity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                mActivity.getContentResolver().unregisterContentObserver(mediaContentObserver);
            }
        });
    }

    /**
     * The full list and the current selection go through the MaterialListModel singleton rather
     * than the Intent; only the position, counts and task info travel as extras.
     */
    public void showPreview(NewPhotoAdapter mAdapter, int position) {
        Intent intent = new Intent(mActivity, PhotoPreviewActivity.class);


        MaterialListModel.getInstance().setPreviewList(mAdapter.getData());
        MaterialListModel.getInstance().setSelectedList(photoFragment.getmSelectList());

        intent.putExtra("listPosition", position);
        intent.putExtra("addedCount", mActivity.getCountNum());
        intent.putExtra("maxCount", mActivity.getMaxLeftCount());
        intent.putExtra("taskInfo", mTaskInfo);


        // themeType is added only for the "advance" theme; for any other theme the preview screen
        // gets no such extra.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            intent.putExtra("themeType", mTaskInfo.getTheme().getTheme_type());
        }

        mActivity.startActivity(intent);
    }


    /**
     * Every load goes through one single-thread pool, so loads run one at a time in the order they
     * were queued. Results are always posted to the main thread through updateRecyclerView.
     */
    public void asyncLoadData(int startIndex, int viewPagerIndex, String medType) {
        // 获取单例线程执行器
        ThreadManager.getSinglePool("PhotoLoadThread").execute(new Runnable() {
            @Override
            public void run() {
                if (adapterList == null || adapterList.size() != 2) {
                    return;
                }

                // A non-zero startIndex is a request for a later page. It is dropped when the
                // adapter already holds more items than that index; for example, with 60 items
                // loaded, a request at 30 returns here.
                if (startIndex != 0 && startIndex < adapterList.get(viewPagerIndex).getCount()) {
                    return;
                }

                // 根据bucketId是否存在，异步加载数据
                if (!TextUtils.isEmpty(mBucketId)) {
                    // Album queries are not paged, so inside a bucket only the first request
                    // (startIndex 0) does any work.
                    if (startIndex == 0) {
                        switch (medType) {
                            case "image":
                                List<ImageModel> photoByBucketId = FileHelper.getInstance().getPhotosByBucketId(mActivity, mBucketId);
                                // Carries earlier picks from the "all" view into this album's
                                // saved selection before the page is shown.
                                addSelect(photoByBucketId);
                                // The selection list is looked up now, on the loader thread, and
                                // reaches the main thread as a captured value.
                                updateRecyclerView(startIndex, photoByBucketId, null, getBucketSelected(mBucketId), viewPagerIndex);
                                break;
                            case "video":
                                List<VideoModel> videosByBucketId = FileHelper.getInstance().getVideosByBucketId(mActivity, mBucketId);
                                addSelect(videosByBucketId);
                                updateRecyclerView(startIndex, videosByBucketId, null, getBucketSelected(mBucketId), viewPagerIndex);
                                break;
                            default:
                                List<ImageModel> photoByBucketId1 = FileHelper.getInstance().getPhotosByBucketId(mActivity, mBucketId);
                                List<VideoModel> videosByBucketId1 = FileHelper.getInstance().getVideoList(mActivity, startIndex);
                                addSelect(photoByBucketId1);
                                updateRecyclerView(startIndex, photoByBucketId1, videosByBucketId1, getBucketSelected(mBucketId), viewPagerIndex);
                                break;

                        }
                    }
                } else {
                    // 加载全部媒体文件
                    switch (medType) {
                        case "image":
                            // Without an album, images and videos are fetched one page at a time
                            // starting from startIndex.
                            List<ImageModel> photoList = FileHelper.getInstance().getPhotoList(mActivity, startIndex);
                            addSelect(photoList);
                            updateRecyclerView(startIndex, photoList, null, getBucketSelected(mBucketId), viewPagerIndex);
                            break;
                        case "video":
                            List<VideoModel> videoList = FileHelper.getInstance().getVideoList(mActivity, startIndex);
                            addSelect(videoList);
                            updateRecyclerView(startIndex, videoList, null, getBucketSelected(mBucketId), viewPagerIndex);
                            break;
                        default:
                            List<ImageModel> photoList1 = FileHelper.getInstance().getPhotoList(mActivity, startIndex);
                            List<VideoModel> videoList1 = FileHelper.getInstance().getVideoList(mActivity, startIndex);
                            addSelect(photoList1);
                            updateRecyclerView(startIndex, photoList1, videoList1, getBucketSelected(mBucketId), viewPagerIndex);
                            break;

                    }
                }
            }
        });
    }

    /**
     * Makes sure the current bucket has a saved list, then adds to it each item picked in the
     * "all" view that appears in the newly loaded list. For example, with "all" holding A and B,
     * loading an album with B and C adds B to that album's list. The caller passes the raw
     * mBucketId, which is used as the map key as it stands.
     */
    private void addSelect(List<? extends FileBase> addedList) {
        synchronized (mSelectedList) {
            String bucketId = mBucketId;
            if (!mSelectedList.containsKey(bucketId)) {
                mSelectedList.put(bucketId, new ArrayList<>());
            }
            if (bucketId != null && !bucketId.equals("all")) {

                //选中的选项加入到列表中
                List<FileBase> allList = mSelectedList.get("all");
                for (FileBase data : allList) {
                    if (addedList.contains(data) && !mSelectedList.get(bucketId).contains(data)) {
                        mSelectedList.get(bucketId).add(data);
                    }
                }
            }
        }
    }

    /**
     * An empty or null id maps to the "all" key, the same rule reloadData uses when it saves.
     */
    private List<FileBase> getBucketSelected(String bucketId) {
        synchronized (mSelectedList) {
            return mSelectedList.get(TextUtils.isEmpty(bucketId) ? "all" : bucketId);
        }
    }

    /**
     * The mSelectedList parameter shadows the field of the same name; inside the lambda that name
     * refers to the list captured from the loader thread.
     */
    private void updateRecyclerView(int startIndex, List<? extends FileBase> photoList, List<? extends FileBase> videoList, List<FileBase> mSelectedList, int viewPagerIndex) {
        HandlerUtil.getMainHandler().post(() -> {
            // Only a non-null, empty first list shows the no-data view. A null list counts as
            // data. The video page gets its own no-data view.
            if (photoList != null && photoList.size() == 0) {

                // Only a non-null, empty photo list shows the no-data view. The video page
                // inflates a new one each time, while the image page reuses mNoDataView.
                updateViewPagerItem(viewPagerIndex == 0 ? getNoDataView() : mNoDataView, viewPagerIndex);
            } else {
                updateViewPagerItem(viewPagerIndex == 0 ? videoGridView : photoGridView, viewPagerIndex);
            }

            NewPhotoAdapter mAdapter = adapterList.get(viewPagerIndex);
            // A first-page load clears the adapter, so its count drops to 0 and the check below
            // always appends.
            if (startIndex == 0) {
                adapterList.get(viewPagerIndex).clearAllData();
            }
            // Appending only when startIndex equals the current count keeps pages in order: a page
            // that arrives for any other position is dropped, so no items are duplicated.
            if (startIndex == mAdapter.getCount()) {
                mAdapter.addData(photoList);
                mAdapter.addData(videoList);
                mAdapter.notifyDataSetChanged();

            }
            // The selection is reapplied only if the captured list has entries, and then it is
            // read again for the current bucket, which may have changed since the load started.
            if (mSelectedList != null && mSelectedList.size() != 0) {
                List<FileBase> bucketSelected = getBucketSelected(mBucketId);
                mAdapter.setmSelectedList(bucketSelected);
            }
        });
    }


    //媒体库变化时重新加载数据
    private final ContentObserver mediaContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            onChange();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onChange();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri, int flags) {
            onChange();
        }

        @Override
        public void onChange(boolean selfChange, Collection<Uri> uris, int flags) {
            onChange();
        }

        // All four onChange overloads end up here and reload both pages from the start.
        public void onChange() {
            asyncLoadData(0, 1, "image");
            asyncLoadData(0, 0, "video");

        }

        // Returning true means changes made by this app's own content resolver also trigger a
        // reload.
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }
    };

    /**
     * Turns a sideways drag across the grid into selection: each cell the finger passes over is
     * toggled once.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        RecyclerView mRecyclerView;
        /**
         * The last cell toggled, so that moving inside the same cell does not toggle it back and
         * forth; -1 means no cell yet.
         */
        int lastPosition = -1;

        MyGestureListener(RecyclerView mRecyclerView) {
            this.mRecyclerView = mRecyclerView;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 注意：这里是滑动手势的处理逻辑
            //获取滑动的坐标
            float downX = e1.getX();
            int downY = (int) e1.getY();
            int upX = (int) e2.getX();
            int upY = (int) e2.getY();
            // The gesture counts as a scroll, and is left to the RecyclerView, when it has moved
            // more than 100 px vertically from the down point or when this step moves more
            // vertically than horizontally.
            boolean isVerticalScroll = Math.abs(upY - downY) > 100 || Math.abs(distanceY) > Math.abs(distanceX);
            if (isVerticalScroll) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            View childView = mRecyclerView.findChildViewUnder(upX, upY);
            if (childView != null) {
                //获取item的位置
                int mPosition = (Integer) childView.getTag();


                if (lastPosition == mPosition) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(mPosition);
                if (vh instanceof NewPhotoAdapter.NormalHolder) {
                    NewPhotoAdapter.NormalHolder normalHolder = (NewPhotoAdapter.NormalHolder) vh;
                    // Only regular item holders can be toggled; other holder types are skipped,
                    // and lastPosition is left unchanged for them.
                    normalHolder.setSelect();

                    lastPosition = mPosition;
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Given to every adapter, so the adapters can open the activity's dialog without holding a
     * reference to the activity.
     */
    private Callback mDialogCallback = new Callback() {
        @Override
        public void onCallback(Object object) {
            mActivity.showDialog();
        }
    };


    private View getNoDataView() {
        return LayoutInflater.from(mActivity).inflate(R.layout.layout_photo_page_nodata, null);
    }

    /**
     * Three columns. clipToPadding false lets rows scroll into the padding area.
     */
    private MyRecyclerView getNewGridView() {
        MyRecyclerView gridView = new MyRecyclerView(mActivity);
        gridView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        gridView.setClipToPadding(false);


        return gridView;
    }


    private NewPhotoAdapter getNewAdapter() {
        NewPhotoAdapter mAdapter = new NewPhotoAdapter(mActivity, isTrange, mActivity.getMaxLeftCount());
        mAdapter.clearAllData();
        // Both adapters receive the same starting selection list and the same overall selection
        // list.
        mAdapter.setmSelectedList(adapterSelectList);
        mAdapter.setAllSelectedList(allSelectList);

        mAdapter.setCallback(new MyViewCallback(mAdapter), mDialogCallback, mActivity.getCountNum());
        mAdapter.setOnSelectClickListener(new NewPhotoAdapter.OnSelectClickListener() {
            @Override
            public void onSelectClick(FileBase fileBase, boolean isSelect) {
                photoFragment.notifySelect(fileBase, isSelect);
                // The 1 passed to the event is kept as it is; the fragment is notified before the
                // event is posted.
                EventBus.getDefault().post(new OperateMaterialEvent(fileBase, isSelect, 1));

                // Keeps the strip of selected items scrolled to the index held by PhotoIndex after
                // each pick.
                mBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreviewClick(int index) {
                showPreview(mAdapter, index);
            }

            @Override
            public void onSingleClick(int index) {
                onSingleExchange(mAdapter, index);
            }
        });

        return mAdapter;
    }

    private void onSingleExchange(NewPhotoAdapter mAdapter, int index) {
        FileBase fileBase = mAdapter.getItem(index);
        // Videos larger than 500 × 1024 × 1024 = 524,288,000 bytes are rejected with a toast and a
        // log record, before the type check runs.
        if (fileBase instanceof VideoModel && fileBase.getFileSize() > 500 * 1024 * 1024) {
            WxBehaviorLog.getInstance().uploadLogRecord("importVideoOversize");
            String info = mActivity.getString(R.string.video_over_size);
            ToastUtil.showAtCenter(mActivity, info);
        } else {
            if (chooseTypeLimit(fileBase)) {
                return;
            }
            // Requires setListOnClick to have been called before the user can tap an item in
            // single-pick mode.
            listOnClick.onClick(fileBase);
        }
    }


    /**
     * Tells getItemPosition which page was just swapped, so that only that page is rebuilt.
     */
    private int curUpdatePager;

    /**
     * Replaces the page view at pagerIndex, for example to swap between a grid and the no-data
     * view. Setting curUpdatePager first makes getItemPosition return POSITION_NONE for the old
     * view, so the ViewPager destroys it and calls instantiateItem for the new one.
     */
    private void updateViewPagerItem(View view, int pagerIndex) {
        curUpdatePager = pagerIndex;
        gridViewList.remove(pagerIndex);
        gridViewList.add(pagerIndex, view);
        mBinding.viewPager.getAdapter().notifyDataSetChanged();
        // The adapter change rebuilds the tabs from the pager titles, so the custom title views
        // must be applied again.
        for (int j = 0; j < gridViewList.size(); j++) {
            TabLayout.Tab mTabAt0 = mBinding.tabLayout.getTabAt(j);
            if (mTabAt0 != null) {
                mTabAt0.setCustomView(myViewPagerAdapter.getTabView(j));
            }
        }
    }

    //限制更换素材的类型，类型不符时提示并返回true
    private boolean chooseTypeLimit(FileBase fileBase) {
        // A null type means there is no restriction, so any image or video passes.
        if (changeResourceType != null) {
            if (TextUtils.equals(changeResourceType, "image") &&
                    fileBase instanceof VideoModel) {
                ToastUtil.showAtCenter(mActivity, mActivity.getString(R.string.product_advance_only_replace_image));
                return true;
            }
            if (TextUtils.equals(changeResourceType, "video") &&
                    fileBase instanceof ImageModel) {
                ToastUtil.showAtCenter(mActivity, mActivity.getString(R.string.product_advance_only_replace_video));
                return true;
            }
        }
        return false;
    }

    // 相册存放控件
    class MyViewPagerAdapter extends PagerAdapter {
        // 标题集合
        private List<String> titles;

        /**
         * Pages are always read from the outer gridViewList, so page swaps made by
         * updateViewPagerItem show up without passing a new list to this adapter.
         */
        MyViewPagerAdapter(List<String> titles, List<View> mViewList) {
            this.titles = titles;
        }

        @Override
        public void destroyItem(View container, int position, Object o) {
            View view = (View) o;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public int getCount() {
            return gridViewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // 将View加入到ViewPager中
            ViewPager parent = (ViewPager) gridViewList.get(position).getParent();
            if (parent != null) {
                parent.removeView(gridViewList.get(position));
            }
            gridViewList.get(position).setTag(position);
            ((ViewPager) container).addView(gridViewList.get(position));

            // 返回gridView
            return gridViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            // Every page passed in here must have gone through instantiateItem, which sets the
            // Integer tag this cast depends on.
            if (curUpdatePager == (Integer) view.getTag()) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        public View getTabView(int position) {
            TextView textView = new TextView(mActivity);
            textView.setText(titles.get(position));
            textView.setTextColor(mActivity.getResources().getColor(R.color.black_66));
            // The dimension resource is in pixels, and TextView.setTextSize expects sp by default,
            // so it is converted back to sp first.
            textView.setTextSize(ViewUtils.px2sp(mActivity, mActivity.getResources().getDimension(R.dimen.sp_14)));
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //当前页标题高亮
            if (position == mPagerIndex) {
                textView.setTextColor(mActivity.getResources().getColor(R.color.btn_blue));
            }
            return textView;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        /**
         * Returns no saved state, so nothing is restored when the pager is recreated.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }
    }

    private class MyViewCallback implements ViewCallback<View> {
        NewPhotoAdapter adapter;

        MyViewCallback(NewPhotoAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Runs the optional select listener first. In select mode it then updates the adapter's
         * count to the fragment's selection size plus the activity's count, the same total addData
         * uses.
         */
        @Override
        public void execute(View view) {
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect();
            }
            if (adapter.isSelectMode()) {
                adapter.setCountNum(photoFragment.getmSelectList().size() + mActivity.getCountNum());
            }

        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void onSelect();
    }
}
