/*
 * Drives an album list screen. Construction wires a pull-to-refresh layout and a list view, then
 * starts a load of all album folders on a background pool thread. The result is posted to the main
 * thread, where it replaces the adapter contents and stops the spinner. A pull refresh repeats the
 * same load. Tapping a row hands its folder and a media type to the activity.
 */
package com.tortadex.module_edit.page.new_album.delegate;

import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.tortadex.lib_base.helper.FileHelper;
import com.pelnemex.tortadex.ui.model.VideoFolderModel;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.AlbumAdapter;
import com.tortadex.module_edit.databinding.FragmentAlbumBinding;
import com.tortadex.module_edit.page.new_album.NewPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.melvovan.odbc.model.FolderModel;

import java.util.List;

public class NewAlbumDlg implements SwipeRefreshLayout.OnRefreshListener {

    private String TAG = "AlbumDlg";

    private NewPhotoActivity mActivity;

    private FragmentAlbumBinding mBinding;

    private AlbumAdapter mAdapter;

    private String mLoadType = "image";


    /**
     * The activity and binding are used at once, since construction wires the views and starts the
     * first load.
     */
    public NewAlbumDlg(NewPhotoActivity activity, FragmentAlbumBinding binding, String loadType) {
        mActivity = activity;
        mBinding = binding;
        mLoadType = loadType;

        initView();
    }

    public static NewAlbumDlg setDelegate(NewPhotoActivity activity, FragmentAlbumBinding binding, String loadType) {
        return new NewAlbumDlg(activity, binding, loadType);
    }

    private void initView() {
        initRefreshLayout();
        initContentView();

        asyncLoadData();
    }

    private void initRefreshLayout() {
        mBinding.srlContent.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mBinding.srlContent.setOnRefreshListener(this);
        // The spinner is shown before the first load so it looks like a pull refresh;
        // updateRecyclerView turns it off.
        mBinding.srlContent.setRefreshing(true);
    }

    private void initContentView() {
        mAdapter = new AlbumAdapter(mActivity, R.layout.list_item_photo);
        mAdapter.clearAllData();

        // The two true flags make Universal Image Loader pause image loading while the list is
        // scrolled and while it is flung.
        mBinding.lvList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mBinding.lvList.setAdapter(mAdapter);
        mBinding.lvList.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FolderModel folderModel = mAdapter.getItem(position);

            // A folder is "video" only when it is a VideoFolderModel; every other folder,
            // including plain FolderModel, is treated as "image".
            String type = "image";
            if (folderModel instanceof VideoFolderModel) {
                type = "video";
            }
            if (folderModel != null) {
                mActivity.switch2PhotoFragment(folderModel,type);
            }
        }
    };

    @Override
    public void onRefresh() {
        mBinding.srlContent.setRefreshing(true);
        asyncLoadData();
    }

    public void asyncLoadData() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // This check runs on the worker thread; when the activity is null or finishing,
                // nothing is loaded or posted.
                if(mActivity == null || mActivity.isFinishing()){
                    return;
                }

                List<FolderModel> mData = FileHelper.getInstance().getAllAlbumList(mActivity);

                updateRecyclerView(mData);
            }
        });
    }

    private void updateRecyclerView(final List<? extends FolderModel> loadData) {
        // Adapter and view updates must run on the main thread, so they are posted there with a
        // 500 ms delay.
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) {
                    return;
                }
                // Clearing before adding makes each load replace the whole list rather than append
                // to it.
                mAdapter.clearAllData();
                mAdapter.addData(loadData);
                mAdapter.notifyDataSetChanged();
                mBinding.srlContent.setRefreshing(false);
            }
        }, 500L);
    }

}
