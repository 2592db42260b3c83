/*
 * Runs a media picker with two pages, videos at index 0 and images at index 1. Each page is a
 * three-column grid with its own PhotoAdapter, shown in a ViewPager that is tied to a TabLayout.
 * asyncLoadData queries FileHelper on one named background pool, then updateRecyclerView posts the
 * result to the main thread. There it decides whether the page shows its grid or a no-data view,
 * and it fills the adapter. Selections are stored per bucket id in mSelectedList, so earlier picks
 * survive reloadData switching albums, and MediaStore observers reload both pages until the
 * activity is destroyed. commit passes the final selection to MaterialListModel and the activity,
 * and asks for confirmation first when replacing material in an advance theme.
 */
package com.tortadex.module_edit.delegate;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.interfa.Callback;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.android.material.tabs.TabLayout;
import com.tortadex.lib_base.bean.event.OperateMaterialEvent;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.dialog.DialogCallback;
import com.tortadex.lib_base.dialog.TipDialog;
import com.tortadex.lib_base.helper.FileHelper;
import com.tortadex.lib_base.model.PhotoIndex;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.wxshare.util.ViewUtils;
import com.tortadex.lib_base.widgt.HeaderGridView;
import com.tortadex.lib_base.widgt.ViewCallback;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.PhotoAdapter;
import com.tortadex.module_edit.databinding.FragmentPhotoBinding;
import com.tortadex.module_edit.fragment.sub.PhotoFragment;
import com.tortadex.module_edit.model.MaterialListModel;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.tortadex.module_edit.page.album.PhotoPreviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoDlg {
    private PhotoActivity mActivity;
    private FragmentPhotoBinding mBinding;
    private String TAG = "PhotoDlg";
    private String mBucketId;

    /**
     * Index of the tab drawn in blue by getTabView; onTabSelected keeps it current so tab views
     * rebuilt in updateViewPagerItem keep the highlight.
     */
    private int mPagerIndex = 1; //默认显示图片

    /**
     * Selected files keyed by bucket id, so each album keeps its own picks. reloadData files a
     * selection made with no bucket under "all", and addSelect copies matching entries from "all"
     * into a specific bucket's list.
     */
    private HashMap<String, List<FileBase>> mSelectedList = new HashMap<>();
    /**
     * Handed to both adapters in getNewAdapter while the constructor runs, so replacing it later
     * through setAdapterSelectLsit does not reach adapters already built.
     */
    private List<FileBase> adapterSelectList = new ArrayList<>();
    private List<FileBase> allSelectList = new ArrayList<>();
    private TaskInfo mTaskInfo;
    /**
     * Index 0 is the video adapter and index 1 the image adapter; asyncLoadData does nothing
     * unless exactly these two are present.
     */
    public List<PhotoAdapter> adapterList = new ArrayList<>();
    /**
     * Current view of each page, in the same index order as adapterList; updateViewPagerItem swaps
     * entries between a grid and a no-data view.
     */
    public List<View> gridViewList = new ArrayList<>();
    HeaderGridView photoGridView, videoGridView;
    private MyViewPagerAdapter myViewPagerAdapter;
    private String hasVideo = "image";

    private int makeLocation = 2;

    private boolean isTrange = false;

    /**
     * Given to each adapter in getNewAdapter, so it must exist before initView runs; invoking it
     * asks the activity to show its dialog.
     */
    private Callback mDialogCallback;

    private PhotoFragment photoFragment;

    private boolean mIsNew = false;

    private String changeResourceType;

    private PhotoActivity.ListOnClick listOnClick;
    /**
     * getItemPosition returns POSITION_NONE only for this index, so only that page is torn down
     * and rebuilt.
     */
    private int curUpdatePager; //记录当前需要更新的pager


    public void setListOnClick(PhotoActivity.ListOnClick listOnClick) {
        this.listOnClick = listOnClick;
    }

    /**
     * Static factory that passes every argument straight to the constructor.
     */
    public static PhotoDlg setDelegate(PhotoActivity activity, FragmentPhotoBinding binding, String bucketId, String hasVideo, TaskInfo taskInfo, List<FileBase> allSelectList, boolean isTrage, String resourceType, boolean isNew, int makeLocation) {
        return new PhotoDlg(activity, binding, bucketId, hasVideo, taskInfo, allSelectList, isTrage, resourceType, isNew, makeLocation);
    }

    /**
     * Builds the pages and starts both loads before returning, so setPhotoFragment must be called
     * afterwards and before any selection click, addData, showPreview or commit, because those
     * paths dereference photoFragment.
     */
    public PhotoDlg(PhotoActivity activity, FragmentPhotoBinding binding, String bucketId,
                     String hasVideo, TaskInfo taskInfo, List<FileBase> allSelectList, boolean isTrage, String resourceType, boolean isNew, int makeLocation) {
        mActivity = activity;
        mBinding = binding;
        mBucketId = bucketId;
        this.isTrange = isTrage;
        this.changeResourceType = resourceType;
        this.mIsNew = isNew;

        this.hasVideo = hasVideo;
        mTaskInfo = taskInfo;
        this.makeLocation = makeLocation;
        this.allSelectList = allSelectList;
        // Created before initView because getNewAdapter passes this callback to both adapters.
        mDialogCallback = new Callback() {
            @Override
            public void onCallback(Object o) {
                activity.showDialog();
            }
        };

        initView();
    }

    /**
     * Switches to another album while keeping the current picks. The selections of both adapters
     * are merged, video first with duplicates skipped, and saved under the old bucket id. For
     * example, video [A] plus image [B, A] saves [A, B]. Both grids are then cleared and reloaded
     * from index 0 for the new bucket.
     */
    public void reloadData(String bucketId, String hasVideo) {

        List<FileBase> selected = new ArrayList<>(adapterList.get(0).getSelectedList());
        for (FileBase fileBase : adapterList.get(1).getSelectedList()) {
            if (!selected.contains(fileBase)) {
                selected.add(fileBase);
            }
        }
        // Locks on this because addSelect, which also writes mSelectedList, is synchronized and
        // runs on the load thread.
        synchronized (this) {
            if (!TextUtils.isEmpty(mBucketId)) {
                mSelectedList.put(mBucketId, selected);
            } else {
                mSelectedList.put("all", selected);
            }
        }

        // Cleared at once so items from the previous album are not shown while the new album
        // loads.
        adapterList.get(0).clearAllData();
        adapterList.get(0).notifyDataSetChanged();
        adapterList.get(1).clearAllData();
        adapterList.get(1).notifyDataSetChanged();

        this.hasVideo = hasVideo;
        // The bucket id is swapped under the same lock that addSelect holds while reading it.
        synchronized (this) {
            mBucketId = bucketId;
        }

        asyncLoadData(0, 0, "video");
        asyncLoadData(0, 1, "image");

    }

    public void setAdapterSelectLsit(List<FileBase> lsit) {
        adapterSelectList = lsit;
    }

    /**
     * Views and adapters are created before loading, because asyncLoadData returns early unless
     * adapterList already holds both adapters.
     */
    private void initView() {
        initContentView();

        asyncLoadData(0, 0, "video");
        asyncLoadData(0, 1, "image");
    }

    private View mNoDataView;

    /**
     * Video is created and added first and image second; adapterList, gridViewList, titles and the
     * OnScrollListener indexes all rely on this 0/1 order.
     */
    private void initContentView() {
        mNoDataView = getNoDataView();

        videoGridView = getNewGridView();
        photoGridView = getNewGridView();

        gridViewList.add(videoGridView);
        gridViewList.add(photoGridView);

        PhotoAdapter adapter_video = getNewAdapter();
        PhotoAdapter adapter_picture = getNewAdapter();

        adapterList.add(adapter_video);
        adapterList.add(adapter_picture);
        //视屏
        videoGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        videoGridView.setAdapter(adapter_video);
        videoGridView.setOnItemClickListener(new OnItemClickListener(adapter_video));
        // Replaces the listener set just above, since AbsListView keeps one scroll listener. This
        // wrapper pauses ImageLoader during scroll and fling and forwards events to
        // OnScrollListener for paging.
        videoGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new OnScrollListener(0, "video")));
        //图片
        photoGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        photoGridView.setAdapter(adapter_picture);
        photoGridView.setOnItemClickListener(new OnItemClickListener(adapter_picture));
        photoGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new OnScrollListener(1, "image")));

        List<String> titles = new ArrayList<>();
        titles.add(mActivity.getResources().getString(R.string.template_support_video_type));
        titles.add(mActivity.getResources().getString(R.string.template_support_image_type));
        myViewPagerAdapter = new MyViewPagerAdapter(titles, gridViewList);
        mBinding.viewPager.setAdapter(myViewPagerAdapter);
        // With two titles this opens page 1, the image grid, which matches the initial mPagerIndex
        // of 1.
        mBinding.viewPager.setCurrentItem(titles.size() - 1);

        // setupWithViewPager creates the tabs from the adapter's titles, so custom tab views can
        // only be attached after this call.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);
        mBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选择某一个Tab时
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView();
                    if (textView != null) {
                        textView.setTextColor(mActivity.getResources().getColor(R.color.btn_blue));
                    }
                }
                // Stored so that getTabView, called again on each page swap, colors the tab that
                // is actually selected.
                mPagerIndex = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //没有选择某一个Tab时
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView();
                    if (textView != null) {
                        textView.setTextColor(mActivity.getResources().getColor(R.color.black_66));
                    }
                }

                // Logs by the position of the tab being left, so it records the tab that was
                // chosen. Leaving video (0) for images logs the photo event.
                if (tab.getPosition() == 0) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_photo");
                } else {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_video");
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //再次选中某一个Tab，回调该方法
            }
        });

        // Attached after setupWithViewPager, which has already created one tab per title.
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = mBinding.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(myViewPagerAdapter.getTabView(i));
            }
        }
        // Watches both media tables, descendant URIs included, so images and videos added or
        // removed outside the app refresh the grids.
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
     * An instance field initializer, so it runs before the constructor body and exists by the time
     * initContentView registers it. Its handler uses the main looper, so onChange runs on the main
     * thread and the actual loading is handed to the background pool.
     */
    private final ContentObserver mediaContentObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {

                @Override
                public boolean deliverSelfNotifications() {
                    return true;
                }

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

                // Every change notification, whichever overload delivers it, reloads both pages
                // from index 0; nothing merges or throttles repeated notifications.
                public void onChange() {
                    asyncLoadData(0, 1, "image");
                    asyncLoadData(0, 0, "video");
                }
            };

    /**
     * Pages come from the outer gridViewList at call time rather than from the constructor
     * argument, so updateViewPagerItem can swap a page's view without rebuilding this adapter.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private List<String> titles;

        MyViewPagerAdapter(List<String> titles, List<View> mListViews) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return gridViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A view can have only one parent, and a page's view may be swapped in again, so any
            // view still attached is detached before it is added again.
            ViewPager parent = (ViewPager) gridViewList.get(position).getParent();
            if (parent != null) {
                parent.removeView(gridViewList.get(position));
            }
            // getItemPosition reads this tag back to tell which page index a view belongs to.
            gridViewList.get(position).setTag(position);
            ((ViewPager) container).addView(gridViewList.get(position));
            return gridViewList.get(position);
        }

        /**
         * Called by ViewPager for each page after notifyDataSetChanged. For example, after
         * updateViewPagerItem(noDataView, 1) the view tagged 1 gets POSITION_NONE and is replaced,
         * while page 0 stays as it is.
         */
        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            int mposition = (int) view.getTag();
            if (curUpdatePager == mposition) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }

        }

        /**
         * Builds a fresh bold, centered label each time. The size comes from a dimension in pixels
         * converted to sp, because setTextSize takes sp by default.
         */
        public View getTabView(int position) {
            TextView tv = new TextView(mActivity);
            tv.setText(titles.get(position));
            tv.setTextColor(mActivity.getResources().getColor(R.color.black_66));
            tv.setTextSize(ViewUtils.px2sp(mActivity, mActivity.getResources().getDimension(R.dimen.sp_14)));

            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (position == mPagerIndex) {
                tv.setTextColor(mActivity.getResources().getColor(R.color.btn_blue));
            }

            return tv;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }
    }

    /**
     * Publishes the adapter's full list and the fragment's selection through the MaterialListModel
     * singleton rather than through the Intent. Only the position, the added count, the task and,
     * for advance themes, the theme type go in as extras.
     */
    public void showPreview(PhotoAdapter adapter, int position) {
        Intent intent = new Intent(mActivity, PhotoPreviewActivity.class);
        MaterialListModel.getInstance().setPreviewList(adapter.getData());
        MaterialListModel.getInstance().setSelectedList(photoFragment.getmSelectList());
        intent.putExtra("listPosition", position);
        intent.putExtra("addedCount", mActivity.getCountNum());
        intent.putExtra("taskInfo", mTaskInfo);
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            intent.putExtra("themeType", mTaskInfo.getTheme().getTheme_type());
        }
        mActivity.startActivity(intent);
    }

    /**
     * Runs on the single pool named "PhotoLoadThread", so loads queued by init, reloadData, the
     * observer and paging run in submission order. startIndex 0 reloads a page completely; a
     * non-zero startIndex fetches the next page.
     */
    public void asyncLoadData(int startIndex, int mViewPagerIndex, String materialType) {
        ThreadManager.getSinglePool("PhotoLoadThread").execute(new Runnable() {
            @Override
            public void run() {

                if (adapterList == null || adapterList.size() != 2) {
                    return;
                }


                // Drops paging requests for items already loaded. If the adapter holds 60 items, a
                // request from 40 returns here while a request from 60 goes on.
                if (startIndex != 0 && startIndex < adapterList.get(mViewPagerIndex).getCount()) {
                    return;
                }
                // Inside a bucket the whole album is read at once and only startIndex 0 is served;
                // OnScrollListener also never pages while a bucket id is set.
                if (!TextUtils.isEmpty(mBucketId)) {
                    if (startIndex == 0) {
                        switch (materialType) {
                            case "image":
                                List<ImageModel> imageModels = FileHelper.getInstance().getPhotosByBucketId(mActivity, mBucketId);
                                addSelect(imageModels);
                                updateRecyclerView(startIndex, imageModels, null, mSelectedList.get(mBucketId), mViewPagerIndex);
                                break;
                            case "video":
                                List<VideoModel> videoList = FileHelper.getInstance().getVideosByBucketId(mActivity, mBucketId);
                                addSelect(videoList);
                                updateRecyclerView(startIndex, videoList, null, mSelectedList.get(mBucketId), mViewPagerIndex);
                                break;
                            // Any other type loads both kinds for one adapter, but only the image
                            // list passes through addSelect.
                            default:
                                imageModels = FileHelper.getInstance().getPhotosByBucketId(mActivity, mBucketId);
                                videoList = FileHelper.getInstance().getVideoList(mActivity, startIndex);
                                addSelect(imageModels);

                                updateRecyclerView(startIndex, imageModels, videoList, mSelectedList.get(mBucketId), mViewPagerIndex);
                                break;
                        }
                    }

                } else {
                    // With no bucket the whole library is read page by page starting at
                    // startIndex.
                    switch (materialType) {
                        case "image":
                            List<ImageModel> imageModels = FileHelper.getInstance().getPhotoList(mActivity, startIndex);
                            addSelect(imageModels);
                            updateRecyclerView(startIndex, imageModels, null, mSelectedList.get(mBucketId), mViewPagerIndex);
                            break;
                        case "video":
                            List<VideoModel> videoList = FileHelper.getInstance().getVideoList(mActivity, startIndex);
                            addSelect(videoList);

                            updateRecyclerView(startIndex, videoList, null, mSelectedList.get(mBucketId), mViewPagerIndex);
                            break;
                        default:
                            imageModels = FileHelper.getInstance().getPhotoList(mActivity, startIndex);
                            videoList = FileHelper.getInstance().getVideoList(mActivity, startIndex);
                            addSelect(imageModels);
                            updateRecyclerView(startIndex, imageModels, videoList, mSelectedList.get(mBucketId), mViewPagerIndex);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shares the this lock with reloadData and removeData. It ensures the current bucket has a
     * list. Inside a specific bucket it also copies in any "all" selections that occur in the
     * newly loaded files. For example, "all" [A, C] and loaded [A, B] add A to the bucket's list.
     * Matching uses List.contains, so it depends on FileBase equality.
     */
    private synchronized void addSelect(List<? extends FileBase> lists) {
        if (!mSelectedList.containsKey(mBucketId)) {
            mSelectedList.put(mBucketId, new ArrayList<>());
        }

        if (mBucketId != null && !mBucketId.equals("all") && mSelectedList.get("all") != null) {
            for (FileBase file : mSelectedList.get("all")) {
                if (lists.contains(file) && !mSelectedList.get(mBucketId).contains(file)) {
                    mSelectedList.get(mBucketId).add(file);
                }
            }
        }
    }

    /**
     * All view and adapter work is posted to the main thread. The parameter mSelectedList shadows
     * the field: the null and size check uses the list captured at load time, while the adapter
     * receives the field's current list for mBucketId.
     */
    private void updateRecyclerView(int startIndex, List<? extends FileBase> lists,
                                    List<? extends FileBase> lists2, List<FileBase> mSelectedList, int mViewPagerIndex) {

        HandlerUtil.getMainHandler().post(() -> {
            if (lists != null && lists.size() == 0) {
                // A non-null but empty list shows the no-data view. Video inflates a new one and
                // images reuse mNoDataView, so the two pages never share one view, which may have
                // only one parent.
                updateViewPagerItem(mViewPagerIndex == 0 ? getNoDataView() : mNoDataView, mViewPagerIndex);
            } else {
                if (mViewPagerIndex == 0) {
                    updateViewPagerItem(videoGridView, mViewPagerIndex);
                } else {
                    updateViewPagerItem(photoGridView, mViewPagerIndex);
                }

            }

            PhotoAdapter adapter = adapterList.get(mViewPagerIndex);
            // A fresh load clears the adapter first, so the check below becomes 0 == 0 and the new
            // list is added.
            if (startIndex == 0) {
                adapter.clearAllData();
            }
            // Appends only when the page starts exactly at the current count. If two requests from
            // 60 are queued, the first makes the count 120 and the second is dropped.
            if (startIndex == adapter.getCount()) {
                adapter.addData(lists);
                adapter.addData(lists2);
                adapter.notifyDataSetChanged();
            }

            if (mSelectedList != null && mSelectedList.size() != 0) {
                adapter.setmSelectedList(this.mSelectedList.get(mBucketId));
            }

        });
    }

    /**
     * Must be called before any selection click, addData, showPreview, commit or MyViewCallback,
     * all of which dereference photoFragment.
     */
    public void setPhotoFragment(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    /**
     * Adds a file chosen elsewhere to both adapters. Each adapter's badge count is reset to the
     * fragment's selection size plus the activity's count.
     */
    public void addData(FileBase fileBase) {
        adapterList.get(0).getSelectedList().add(fileBase);
        adapterList.get(0).setCountNum(photoFragment.getmSelectList().size() + mActivity.getCountNum());
        adapterList.get(0).notifyDataSetChanged();
        adapterList.get(1).getSelectedList().add(fileBase);
        adapterList.get(1).setCountNum(photoFragment.getmSelectList().size() + mActivity.getCountNum());
        adapterList.get(1).notifyDataSetChanged();
    }

    /**
     * Removes the file from the list of every bucket under the shared lock, then from both
     * adapters; List.remove drops only the first matching entry in each list.
     */
    public void removeData(FileBase fileBase) {
        synchronized (this) {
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

    /*
     * 确定添加素材
     * */
    public void commit() {
        // The selection is published before either commit path runs. For an advance theme, a new
        // task commits at once, while replacing asks first through TipDialog, where cancel only
        // logs.
        MaterialListModel.getInstance().setSelectedList(photoFragment.getmSelectList());
        if (mTaskInfo != null && mTaskInfo.getTheme() != null &&
                mTaskInfo.getTheme().getTheme_type().equals("advance")) {

            if (mIsNew) {
                mActivity.commitSelectAdvance();
            } else {
                String dialogTitle = mActivity.getString(R.string.key_edit_advance_replace_tip);
                String positiveTxt = mActivity.getString(R.string.sure);
                String negativeTxt = mActivity.getString(R.string.dialog_cancel);
                DialogCallback callback = new DialogCallback() {
                    @Override
                    public void rightClick() {
                        WxBehaviorLog.getInstance().uploadLogRecord("click_batchReplacing_confirmDialog_confirm");
                        mActivity.commitSelectAdvance();
                    }

                    @Override
                    public void leftClick() {
                        WxBehaviorLog.getInstance().uploadLogRecord("click_batchReplacing_confirmDialog_cancel");
                    }

                    @Override
                    public void closeClick() {

                    }
                };
                TipDialog tipDialog = new TipDialog(mActivity, callback);
                tipDialog.setContent(dialogTitle).setLeftBtn(negativeTxt)
                        .setRightBtn(positiveTxt).show();
            }

        } else {
            mActivity.commitSelect();
        }
    }

    /**
     * Inflated with no parent, so each call returns a new detached view that can be added to a
     * page.
     */
    private View getNoDataView() {
        return LayoutInflater.from(mActivity).inflate(R.layout.layout_photo_page_nodata, null);
    }

    private HeaderGridView getNewGridView() {
        HeaderGridView gridView = new HeaderGridView(mActivity);
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(2);
        gridView.setClipToPadding(false);

        return gridView;
    }

    /**
     * Both adapters receive the same adapterSelectList and allSelectList objects, and the activity
     * count is read once at creation. A select click tells the fragment, posts an
     * OperateMaterialEvent with type 1 and scrolls reSelects to the index stored in PhotoIndex.
     */
    private PhotoAdapter getNewAdapter() {
        PhotoAdapter adapter = new PhotoAdapter(mActivity, R.layout.grid_item_photo, isTrange);
        adapter.clearAllData();
        adapter.setmSelectedList(adapterSelectList);
        adapter.setAllSelectedList(allSelectList);
        adapter.setmTaskInfo(mTaskInfo);
        adapter.setCallback(new MyViewCallback(adapter), mDialogCallback, mActivity.getCountNum());
        adapter.setOnSelectClickListener(new PhotoAdapter.OnSelectClickListener() {
            @Override
            public void onSelectClick(FileBase fileBase, boolean isSelect) {
                photoFragment.notifySelect(fileBase, isSelect);
                EventBus.getDefault().post(new OperateMaterialEvent(fileBase, isSelect, 1));
                mBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());

            }
        });

        return adapter;
    }

    private class OnItemClickListener implements AdapterView.OnItemClickListener {
        private PhotoAdapter mAdapter;

        OnItemClickListener(PhotoAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FileBase item = mAdapter.getItem(position);
            // Limits are in bytes: 500 * 1024 * 1024 = 524,288,000 for video and 20 * 1024 * 1024
            // = 20,971,520 for images, both well within int range.
            if (item instanceof VideoModel && item.getFileSize() > 500 * 1024 * 1024) {
                WxBehaviorLog.getInstance().uploadLogRecord("importVideoOversize");
                String oversizeString = mActivity.getString(R.string.video_over_size);
                ToastUtil.showAtCenter(mActivity, oversizeString);
                return;
            }
            if (item instanceof ImageModel && item.getFileSize() > 20 * 1024 * 1024) {
                WxBehaviorLog.getInstance().uploadLogRecord("importPhotoOversize");
                String oversizeString = mActivity.getString(R.string.image_over_size);
                ToastUtil.showAtCenter(mActivity, oversizeString);
                return;
            }

            // In replace mode with a listener set, a click picks the item after the type check;
            // otherwise the click opens the full-screen preview at that position.
            if (isTrange && listOnClick != null) {

                if (chooseTypeLimit(item)) {
                    return;
                }
                listOnClick.onClick(item);
            } else {
                showPreview(mAdapter, position);
            }


        }
    }

    /**
     * 屏幕的滚动事件监听器
     */
    private class OnScrollListener implements AbsListView.OnScrollListener {
        private int mFirstVisibleItem = 0;
        private int mVisibleItemCount = 0;
        private int mTotalItemCount = 0;
        private final int LOAD_THRESHOLD = 300;

        private int mViewPagerIndex;
        private String materialType;

        OnScrollListener(int viewPagerIndex, String materialType) {
            mViewPagerIndex = viewPagerIndex;
            this.materialType = materialType;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads the next page when scrolling stops with the last item visible. For example,
            // first 30 plus visible 15 equals total 45. The next page starts at the adapter's
            // count, and only when no bucket is set.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE &&
                    mFirstVisibleItem + mVisibleItemCount == mTotalItemCount && mTotalItemCount > 0) {
                if (TextUtils.isEmpty(mBucketId)) {
                    asyncLoadData(adapterList.get(mViewPagerIndex).getCount(), mViewPagerIndex, materialType);
                }

            }
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only records the latest position, so onScrollStateChanged can test for the end of
            // the list when scrolling stops.
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            mTotalItemCount = totalItemCount;

        }


    }

    /**
     * When the adapter is in select mode, each callback recomputes its count as the fragment's
     * selection size plus the activity's count.
     */
    private class MyViewCallback implements ViewCallback<View> {
        PhotoAdapter adapter;

        MyViewCallback(PhotoAdapter adapter) {
            this.adapter = adapter;
        }


        @Override
        public void execute(View view) {
            if (adapter.isSelectMode()) {
                adapter.setCountNum(photoFragment.getmSelectList().size() + mActivity.getCountNum());
            }
        }

    }

    //只允许选择与被替换素材相同类型的文件
    private boolean chooseTypeLimit(FileBase fileBase) {
        // Returns true, after a toast, when the clicked file's kind differs from the material
        // being replaced. A video clicked while changeResourceType is "image" is blocked; a null
        // type or any other value allows everything.
        if (changeResourceType != null) {
            if (TextUtils.equals(changeResourceType, "image")) {
                if (fileBase instanceof VideoModel) {
                    ToastUtil.showAtCenter(mActivity, mActivity.getString(R.string.product_advance_only_replace_image));
                    return true;
                }
            } else if (TextUtils.equals(changeResourceType, "video")) {
                if (fileBase instanceof ImageModel) {
                    ToastUtil.showAtCenter(mActivity, mActivity.getString(R.string.product_advance_only_replace_video));
                    return true;
                }
            }
        }
        return false;

    }

    private void repalceViewPager(int index) {
    }

    /**
     * Records the page index for getItemPosition, swaps the view and notifies the pager. The tab
     * views are set again afterwards because TabLayout, tied through setupWithViewPager, rebuilds
     * its tabs when the adapter changes, which drops the custom views.
     */
    private void updateViewPagerItem(View view, int position) {
        curUpdatePager = position;
        gridViewList.remove(position);
        gridViewList.add(position, view);
        mBinding.viewPager.getAdapter().notifyDataSetChanged();
        for (int i = 0; i < gridViewList.size(); i++) {
            TabLayout.Tab tab = mBinding.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(myViewPagerAdapter.getTabView(i));
            }
        }

    }


}
