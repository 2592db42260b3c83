/*
 * List screen of media albums hosted by PictureActivity. It reads the media kind from the
 * "hasVideo" argument and loads the matching folder list on a background pool. The result is
 * posted to the main thread, where the adapter is refilled and the pull-to-refresh spinner
 * stopped. Pulling to refresh reruns the same load, and tapping an album asks the activity to
 * switch to its photo view, saying whether the folder holds video or images.
 */
package com.tortadex.module_edit.fragment.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.tortadex.lib_base.helper.FileHelper;
import com.pelnemex.tortadex.ui.model.ImageFolderModel;
import com.pelnemex.tortadex.ui.model.VideoFolderModel;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.AlbumAdapter;
import com.tortadex.module_edit.databinding.MainFragmentAlbumBinding;
import com.tortadex.module_edit.page.picture.activity.PictureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.melvovan.odbc.model.FolderModel;

import java.util.ArrayList;
import java.util.List;

public class Album2Fragment extends Fragment {

    private MainFragmentAlbumBinding mBinding;
    private PictureActivity mActivity;
    private AlbumAdapter mAdapter;
    /**
     * Selects which list asyncLoadData builds: "audio", "image", "video", or anything else for all
     * media; it keeps "image" when the argument is missing or null.
     */
    public String hasVideo = "image";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cast requires the host to be PictureActivity; any other host throws
        // ClassCastException here.
        mActivity = (PictureActivity) getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.main_fragment_album, container, false);

        Bundle bundle = getArguments();
        if (null != bundle && null != bundle.getString("hasVideo")) {
            hasVideo = bundle.getString("hasVideo");
        }


        View rootView = mBinding.getRoot();
        initView();
        return rootView;
    }


    /**
     * The refresh layout is set spinning and the adapter attached before the load starts, so the
     * posted result has an adapter to fill and a spinner to stop.
     */
    private void initView() {
        initRefreshLayout();
        initContentView();
        asyncLoadData();

    }

    private void initRefreshLayout() {
        mBinding.srlContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mBinding.srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                asyncLoadData();
            }
        });
        mBinding.srlContent.setRefreshing(true);
    }

    private void initContentView() {
        mAdapter = new AlbumAdapter(mActivity, R.layout.list_item_photo);
        mAdapter.clearAllData();
        // With both flags true, image loading pauses while the list is dragged or flung and
        // resumes when scrolling stops.
        mBinding.lvList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mBinding.lvList.setAdapter(mAdapter);
        mBinding.lvList.setOnItemClickListener(itemClickListener);
    }


    public Album2Fragment() {
        // Required empty public constructor
    }

    public static Album2Fragment newInstance() {
        Album2Fragment fragment = new Album2Fragment();
        return fragment;
    }


    /**
     * Loading runs on the long-task pool, and results pass to updateRecyclerView, which brings
     * them back to the main thread. Each call posts its own update, so every refresh replaces the
     * list again.
     */
    public void asyncLoadData() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {

                // Nothing is loaded when the fragment has no host activity or that activity is
                // finishing.
                if (null == mActivity || mActivity.isFinishing())
                    return;

                switch (hasVideo) {
                    // "audio" loads nothing and posts an empty list, which clears the refresh spinner.
                    case "audio":
                        updateRecyclerView(new ArrayList<FolderModel>());
                        break;
                    case "image":
                        List<ImageFolderModel> imageAlbum = FileHelper.getInstance().getAlbumList(mActivity);
                        updateRecyclerView(imageAlbum);
                        break;
                    case "video":
                        List<FolderModel> videoAlbum = FileHelper.getInstance().getVideoAlbumList(mActivity);
                        updateRecyclerView(videoAlbum);
                        break;
                    // Any unrecognized value falls through to the all-media list.
                    case "all":
                    default:
                        List<FolderModel> allAlbum = FileHelper.getInstance().getAllAlbumList(mActivity);
                        updateRecyclerView(allAlbum);
                        break;

                }
            }
        });
    }

    /**
     * Posted to the main handler with a 500 ms delay. The adapter is cleared before adding, so
     * each load replaces the list rather than appending to it. The adapter check skips the update
     * when the content view was never set up.
     */
    private void updateRecyclerView(final List<? extends FolderModel> loadData) {
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == mAdapter)
                    return;
                mAdapter.clearAllData();
                mAdapter.addData(loadData);
                mAdapter.notifyDataSetChanged();
                mBinding.srlContent.setRefreshing(false);
            }
        }, 500);

    }




    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // The folder class decides the mode passed to the activity: a VideoFolderModel means
            // "video", and any other folder means "image". A null item is ignored.
            FolderModel folder = mAdapter.getItem(position);

            String mType = "image";
            if (folder instanceof VideoFolderModel) {
                mType = "video";
            }
            if (folder != null) {
                mActivity.switch2PhotoFragment(folder, mType);
            }
        }
    };

}
