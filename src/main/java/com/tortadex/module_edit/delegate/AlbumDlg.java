/*
 * Drives the local album list on the photo screen. It queries the device's folders of the
 * requested media kind on a background pool, then replaces the list contents on the main thread
 * and stops the pull-to-refresh spinner. Construction alone starts the first load with the spinner
 * already on, and every pull-down repeats the same load. Tapping a folder passes it, with a media
 * kind taken from the item's class, to the activity's switch2PhotoFragment.
 */
package com.tortadex.module_edit.delegate;

import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.tortadex.lib_base.helper.FileHelper;
import com.pelnemex.tortadex.ui.model.ImageFolderModel;
import com.pelnemex.tortadex.ui.model.VideoFolderModel;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.AlbumAdapter;
import com.tortadex.module_edit.databinding.FragmentAlbumBinding;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.melvovan.odbc.model.FolderModel;

import java.util.List;

public class AlbumDlg implements SwipeRefreshLayout.OnRefreshListener {
    private String TAG = "AlbumDlg";
    private PhotoActivity mActivity;
    private FragmentAlbumBinding mBinding;
    private AlbumAdapter mAdapter;

    /**
     * Expected to be "video", "image", "all" or "audio"; any other value loads all folders, the
     * same as "all".
     */
    private String mLoadType = "image";

    public AlbumDlg(PhotoActivity activity, FragmentAlbumBinding binding, String loadType) {
        this.mActivity = activity;
        this.mBinding = binding;
        this.mLoadType = loadType;
        initView();
    }

    public static AlbumDlg setDelegate(PhotoActivity activity, FragmentAlbumBinding binding, String loadType) {
        return new AlbumDlg(activity, binding, loadType);
    }

    private void initView() {
        // Refresh and list setup come before asyncLoadData because the loaded result is later
        // posted into mAdapter and srlContent.
        initRefreshLayout();
        initContentView();
        asyncLoadData();
    }

    private void initRefreshLayout() {
        mBinding.srlContent.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mBinding.srlContent.setOnRefreshListener(this);
        // The spinner is on before the first load starts; only updateRecyclerView switches it off.
        mBinding.srlContent.setRefreshing(true);
    }

    private void initContentView() {
        mAdapter = new AlbumAdapter(mActivity, R.layout.list_item_photo);
        mAdapter.clearAllData();
        // 为listview添加过滚动监听器,手指快速滑动时,暂停加载图片
        mBinding.lvList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mBinding.lvList.setAdapter(mAdapter);
        mBinding.lvList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onRefresh() {
        mBinding.srlContent.setRefreshing(true);
        asyncLoadData();
    }

    public void asyncLoadData() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the long pool, off the main thread, and skips the query once the
                // activity is null or finishing.
                if (mActivity == null || mActivity.isFinishing()) return;

                switch (mLoadType) {
                    case "video":
                        List<FolderModel> videoList = FileHelper.getInstance().getVideoAlbumList(mActivity);
                        updateRecyclerView(videoList);
                        break;
                    case "image":
                        List<ImageFolderModel> imgList = FileHelper.getInstance().getAlbumList(mActivity);
                        updateRecyclerView(imgList);
                        break;
                    case "all":
                        List<FolderModel> allList = FileHelper.getInstance().getAllAlbumList(mActivity);
                        updateRecyclerView(allList);
                        break;
                    // For audio no query is made and no update is posted, so the list and spinner
                    // stay as they were.
                    case "audio":
                        break;
                    default:
                        List<FolderModel> allListDefault = FileHelper.getInstance().getAllAlbumList(mActivity);
                        updateRecyclerView(allListDefault);
                        break;
                }
            }
        });
    }

    private void updateRecyclerView(final List<? extends FolderModel> loadData) {
        // The 500 ms delayed post on the main handler means the query stays on the background
        // thread while the adapter and spinner are only touched on the main thread.
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) return;
                // Clearing first makes each load replace the whole list, so a refresh never
                // appends to the folders shown before.
                mAdapter.clearAllData();
                mAdapter.addData(loadData);
                mAdapter.notifyDataSetChanged();
                mBinding.srlContent.setRefreshing(false);
            }
        }, 500);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FolderModel folderModel = mAdapter.getItem(position);
            // Only VideoFolderModel items count as video; every other folder, including plain
            // FolderModel entries from the all-folders query, is opened as image.
            String folderType= (folderModel instanceof VideoFolderModel) ? "video" : "image";
            if (folderModel != null) {
                mActivity.switch2PhotoFragment(folderModel, folderType);
            }
        }
    };
}
