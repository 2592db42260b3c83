/*
 * Loads remote material directories for one media type, one page at a time, and shows them in a
 * list with load-more paging. Each request sends the current page number. When a page has entries,
 * they are appended to the adapter and the page number advances. On the first page, the first
 * entry is rewritten into an all-resources item. A page-load view shows loading, fail or no-data
 * states, and the load-more footer is finished after responses. Tapping a row passes its folder
 * and this screen's load type to the activity.
 */
package com.tortadex.module_edit.page.new_album.delegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.logger.Logger;
import com.google.gson.Gson;
import com.pelnemex.tortadex.bean.RemoteMaterialDirectoryBean;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.DirectoryAdapter;
import com.tortadex.module_edit.databinding.FragmentDirectoryBinding;
import com.tortadex.module_edit.page.new_album.NewPhotoActivity;
import com.tortadex.module_edit.util.ProductUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.melvovan.odbc.model.FolderModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class NewDirectoryDlg {

    private String TAG = "DirectoryDlg";
    private NewPhotoActivity mActivity;

    /**
     * The constructor overwrites this; the value is sent with every request and passed on when a
     * row is tapped.
     */
    private String mLoadType = IMAGE;

    private FragmentDirectoryBinding mBinding;
    private DirectoryAdapter mAdapter;

    /**
     * This is a 1-based page number. It advances only after a page with entries, so a failed or
     * empty request asks for the same page again.
     */
    private int curPage = 1;

    public final static String VIDEO = "video";

    public final static String IMAGE = "image";

    public final static String AUDIO = "audio";

    public final static String ALL = "all";

    /**
     * Construction wires the list and issues the request for page 1 immediately.
     */
    public NewDirectoryDlg(NewPhotoActivity activity, FragmentDirectoryBinding binding, String loadType) {
        mActivity = activity;
        mBinding = binding;
        mLoadType = loadType;

        initView();
    }

    public static NewDirectoryDlg setDelegate(NewPhotoActivity activity, FragmentDirectoryBinding binding, String loadType) {
        return new NewDirectoryDlg(activity, binding, loadType);
    }

    private void initView() {
        initContentView();

        loadDirectoryData();
        // The loading view is shown right after the request is issued; the callback later replaces
        // it with data, fail or no-data.
        mBinding.pageLoad.showLoadingView();
    }

    private void initContentView() {
        mAdapter = new DirectoryAdapter(mActivity, R.layout.list_item_photo);
        mAdapter.clearAllData();

        mBinding.lvList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mBinding.lvList.setAdapter(mAdapter);
        mBinding.lvList.setOnItemClickListener(itemClickListener);

        // Reaching the bottom of the list triggers loadDirectoryData with the current curPage, so
        // pages load in sequence.
        mBinding.srlContent.setEnableAutoLoadMore(true);
        mBinding.srlContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadDirectoryData();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FolderModel folderModel = mAdapter.getItem(position);

            if (folderModel != null) {
                // The type passed on is this screen's load type, not one derived from the folder
                // as on the album screen.
                mActivity.switch2ResourceFragment(folderModel, mLoadType);
            }
        }
    };

    public void loadDirectoryData() {
        ProductUtil.getShareMaterialDirectory(mLoadType, curPage, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mBinding.pageLoad.showFailView();
                mBinding.srlContent.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body shows the no-data view and leaves curPage unchanged.
                if (TextUtils.isEmpty(response)) {
                    mBinding.pageLoad.showNoDataView();
                    Logger.e(TAG, "Empty response");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Only status "1" is parsed. Any other status leaves the list as it is and
                    // shows the fail view.
                    if ("1".equals(status)) {
                        // The "data" field holds JSON that parseResponse decodes with Gson.
                        String data = jsonObject.optString("data");
                        parseResponse(data);
                    } else {
                        mBinding.pageLoad.showFailView();
                        mBinding.srlContent.finishLoadMore();
                    }
                } catch (Exception e) {
                    // Parse failures from JSONObject or Gson both end here.
                    Logger.e(TAG, e.getMessage());
                    mBinding.pageLoad.showFailView();
                }
            }
        });
    }

    private void parseResponse(String data) {
        List<FolderModel> mList = new ArrayList<>();
        // A null bean, or one with no directory entries, means there are no more pages.
        RemoteMaterialDirectoryBean paserBean = new Gson().fromJson(data, RemoteMaterialDirectoryBean.class);
        if (paserBean != null && paserBean.getDirectory() != null && paserBean.getDirectory().size() != 0) {
            for (RemoteMaterialDirectoryBean.DirectoryBean bean : paserBean.getDirectory()) {
                FolderModel item = new FolderModel();
                // The numeric fid is turned into a string id.
                item.mFolderId = "" + bean.getFid();
                item.mShowName = bean.getName();
                item.mCount = bean.getTotal();
                mList.add(item);
            }
            //第一项改为【全部资源】
            if (curPage == 1 && mList.size() > 0) {
                // This runs only for the first page, so its first entry becomes the
                // all-resources item with id "0".
                mList.get(0).mFolderId = "0";
                mList.get(0).mShowName = mActivity.getResources().getString(R.string.key_remote_material_title);
            }
            // Rows are appended after a 500 ms delay, while the footer update and curPage++ below
            // happen at once.
            updateRecyclerView(mList);
            //加载完毕
            mBinding.srlContent.finishLoadMore();

            // For example, after page 1 succeeds curPage becomes 2, so the next load-more requests
            // page 2.
            curPage++;
            mBinding.pageLoad.hideAll();

        } else {
            // The footer is marked as having no more data, which stops further auto load-more, and
            // curPage stays as it is.
            mBinding.srlContent.finishLoadMoreWithNoMoreData();
        }

    }

    private void updateRecyclerView(final List<? extends FolderModel> loadData) {
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) {
                    return;
                }
                // The adapter is not cleared here, so pages build up in the order their responses
                // arrive.
                mAdapter.addData(loadData);
                mAdapter.notifyDataSetChanged();
            }
        }, 500L);
    }

}
