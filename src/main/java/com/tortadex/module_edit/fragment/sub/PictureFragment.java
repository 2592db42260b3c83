/*
 * Shows a grid of device images, videos or both for PictureActivity. Queries run on a background
 * pool, and the results are handed to PictureAdapter on the main thread. With no bucket selected,
 * the grid loads in pages: the first load starts at offset 0, and each idle scroll that reaches
 * the last row asks for more, starting at the adapter's current count. Once reloadData sets a
 * bucket id, the whole bucket is loaded at offset 0 and scroll loading stops. A click is forwarded
 * to the ListOnClick callback only in isTrange mode, and oversized files are rejected first.
 */
package com.tortadex.module_edit.fragment.sub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.helper.FileHelper;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.PictureAdapter;
import com.tortadex.module_edit.databinding.MainFragmentPhotoBinding;
import com.tortadex.module_edit.page.picture.activity.PictureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.List;

public class PictureFragment extends Fragment {

    public static final String BUCKET_ID = "BucketId";

    public PictureAdapter mAdapter;

    private MainFragmentPhotoBinding mBinding;

    private PictureActivity mActivity;

    /**
     * Set only by reloadData. When empty or null, all media are loaded in pages.
     */
    private String mBucketId;

    /**
     * "image" loads images and "video" loads videos; any other non-null value loads both.
     */
    public String hasVideo = "image";

    private boolean isTrange = false;

    private PictureActivity.ListOnClick listOnClick;


    public void setListOnClick(PictureActivity.ListOnClick listOnClick) {
        this.listOnClick = listOnClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mActivity = (PictureActivity) getActivity();

        mBinding = DataBindingUtil.inflate(inflater, R.layout.main_fragment_photo, container, false);
        View view = mBinding.getRoot();

        Bundle args = getArguments();

        if (null != args) {
            hasVideo = args.getString("hasVideo");
            isTrange  = args.getBoolean("isTrange");
        }

        initContentView();
        // Loads the first page, starting at offset 0.
        asyncLoadData(0);

        return view;
    }

    public void reloadData(String bucketId, String hasVideo) {
        // Clearing here empties the grid at once; the later offset-0 result clears it again before
        // adding.
        mAdapter.clearAllData();
        mAdapter.notifyDataSetChanged();
        this.hasVideo = hasVideo;
        this.mBucketId = bucketId;
        asyncLoadData(0);
    }

    public static PictureFragment newInstance() {
        return new PictureFragment();
    }


    private void initContentView() {

        mAdapter = new PictureAdapter(mActivity, R.layout.grid_item_photo, isTrange);
        mAdapter.clearAllData();

        mBinding.gvGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mBinding.gvGrid.setAdapter(mAdapter);

        mBinding.gvGrid.setOnItemClickListener(itemClickListener);
        // This listener replaces the one set above. It wraps the load-more logic so that image
        // loading still pauses during scroll and fling.
        mBinding.gvGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
            private int mFirstVisibleItem = 0;
            private int mVisibleItemCount = 0;
            private int mTotalItemCount = 0;

            private final int LOAD_THRESHOLD = 300;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: first visible 0, 30 visible, 30 in total, no bucket, then scrolling
                // stops: asyncLoadData(30) is called with the adapter's count.
                if (scrollState == SCROLL_STATE_IDLE && mFirstVisibleItem + mVisibleItemCount == mTotalItemCount
                        && mTotalItemCount > 0 && TextUtils.isEmpty(mBucketId)) {

                    asyncLoadData(mAdapter.getCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
                mTotalItemCount = totalItemCount;

            }
        }));

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FileBase baseModel = mAdapter.getItem(position);
            // Files over 524288000 bytes (500 × 1024 × 1024) get a centered toast and are not
            // forwarded.
            if(baseModel.getFileSize() > 524288000L){
                Toast toast = Toast.makeText(GlobalApplication.getInstance(), R.string.video_over_size, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                return;
            }
            // Outside isTrange the click has no further effect.
            if (isTrange && listOnClick != null) {
                listOnClick.onClick(baseModel);
            }
        }
    };


    /**
     * Applies a loaded page on the main thread 500 ms later.
     */
    private void updateRecyclerView(final int startIndex, final List<? extends FileBase> loadData, final List<? extends FileBase> loadAddData) {
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // Offset 0 means a fresh load, so the old items are removed first.
                if (startIndex == 0) {
                    mAdapter.clearAllData();
                }

                //加载同步
                if (startIndex == mAdapter.getCount()) {
                    mAdapter.addData(loadData);
                    mAdapter.addData(loadAddData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 500);

    }


    /**
     * Counts the ImageModel items already shown; this is used to split a mixed offset into an
     * image offset and a video offset.
     */
    private int countLoadedImages() {
        int count = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i) instanceof ImageModel) {
                count++;
            }
        }
        return count;
    }

    public void asyncLoadData(final int startIndex) {
        ThreadManager.getSinglePool("PhotoLoadThread").execute(new Runnable() {
            @Override
            public void run() {
                // mAdapter is null before initContentView has run.
                if (mAdapter == null) {
                    return;
                }
                //第一次初始化或者滚动到底部
                if (startIndex == 0 || startIndex >= mAdapter.getCount()) {
                    if (!TextUtils.isEmpty(mBucketId)) { //加载某个文件夹不需要滚动加载
                        if (startIndex == 0) {

                            switch (hasVideo) {
                                case "image":
                                    List<ImageModel> images = FileHelper.getInstance().getPhotosByBucketId(mActivity, mBucketId);
                                    updateRecyclerView(startIndex, images, null);
                                    break;

                                case "video":
                                    List<VideoModel> videos = FileHelper.getInstance().getVideosByBucketId(mActivity, mBucketId);
                                    updateRecyclerView(startIndex, videos, null);
                                    break;

                                default:
                                    List<ImageModel> imageModels = FileHelper.getInstance().getPhotosByBucketId(mActivity, mBucketId);
                                    List<VideoModel> videoModels = FileHelper.getInstance().getVideosByBucketId(mActivity, mBucketId);

                                    updateRecyclerView(startIndex, imageModels, videoModels);
                                    break;

                            }
                        } else {
                            // With a bucket selected, only offset 0 loads, because the whole
                            // bucket comes at once.
                            return;
                        }
                    } else {//加载所有文件
                        switch (hasVideo) {
                            case "image":
                                List<ImageModel> images = FileHelper.getInstance().getPhotoList(mActivity, startIndex);
                                updateRecyclerView(startIndex, images, null);

                                break;

                            case "video":

                                List<VideoModel> videos = FileHelper.getInstance().getVideoList(mActivity, startIndex);
                                updateRecyclerView(startIndex, videos, null);

                                break;

                            default:

                                // Mixed mode loads each list from the number of its own items already
                                // shown and shows images before videos.
                                int imageStart = startIndex == 0 ? 0 : countLoadedImages();
                                // Example: 60 items shown, of which 45 are images, gives photos
                                // from offset 45 and videos from offset 15.
                                List<ImageModel> imageModels = FileHelper.getInstance().getPhotoList(mActivity, imageStart);
                                List<VideoModel> videoModels = FileHelper.getInstance().getVideoList(mActivity, startIndex - imageStart);

                                updateRecyclerView(startIndex, imageModels, videoModels);

                                break;
                        }
                    }
                }
            }
        });
    }
}
