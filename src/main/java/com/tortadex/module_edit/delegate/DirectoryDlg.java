/*
 * Pages through remote material directories for the photo screen. Each request asks ProductUtil
 * for page curPage of the current media kind. A JSON reply with status "1" has its data field
 * parsed into folder entries, which are appended to the adapter, and curPage then advances.
 * Reaching the end of the list triggers the next page through the load-more listener. The pageLoad
 * view switches between loading, fail, no-data and hidden states as replies arrive, and tapping a
 * folder passes it with this delegate's load type to the activity.
 */
package com.tortadex.module_edit.delegate;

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
import com.tortadex.module_edit.page.album.PhotoActivity;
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

public class DirectoryDlg {
    private String TAG = "DirectoryDlg";
    private PhotoActivity mActivity;
    private FragmentDirectoryBinding mBinding;
    private DirectoryAdapter mAdapter;
    private String mLoadType = IMAGE;
    /**
     * The page to request next, starting at 1; it rises by one only after a page returns at least
     * one directory, so after a failed reply the next load-more asks for the same page again.
     */
    private int curPage = 1;

    public static final String ALL = "all";
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";

    public DirectoryDlg(PhotoActivity activity, FragmentDirectoryBinding binding, String loadType) {
        this.mActivity = activity;
        this.mBinding = binding;
        this.mLoadType = loadType;
        initView();
    }

    public static DirectoryDlg setDelegate(PhotoActivity activity, FragmentDirectoryBinding binding, String loadType) {
        return new DirectoryDlg(activity, binding, loadType);
    }

    private void initView() {
        initContentView();
        loadDirectoryData();
        mBinding.pageLoad.showLoadingView();
    }

    private void initContentView() {
        mAdapter = new DirectoryAdapter(mActivity, R.layout.list_item_photo);
        mAdapter.clearAllData();
        // 为listview添加过滚动监听器,手指快速滑动时,暂停加载图片
        mBinding.lvList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mBinding.lvList.setAdapter(mAdapter);
        mBinding.lvList.setOnItemClickListener(itemClickListener);
        // Auto load-more calls loadDirectoryData when the list reaches its end; which page is
        // fetched comes from curPage, not from the layout.
        mBinding.srlContent.setEnableAutoLoadMore(true);
        mBinding.srlContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadDirectoryData();
            }
        });
    }

    public void loadDirectoryData() {
        ProductUtil.getShareMaterialDirectory(mLoadType, curPage, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // finishLoadMore ends the footer's loading state before the fail view replaces the
                // list.
                mBinding.srlContent.finishLoadMore();
                mBinding.pageLoad.showFailView();
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is treated as no data and nothing is parsed.
                if (TextUtils.isEmpty(response)) {
                    mBinding.pageLoad.showNoDataView();
                    Logger.e(TAG, "Empty response");
                    return;
                }
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Only status "1" is parsed. Any other status ends the load-more and shows the
                    // fail view.
                    if ("1".equals(responseObject.optString("status"))){
                        String data = responseObject.optString("data");
                        parseResponse(data);
                    } else {
                        mBinding.srlContent.finishLoadMore();
                        mBinding.pageLoad.showFailView();
                    }
                } catch (Exception e) {
                    // Both JSON and Gson parse errors land here, since parseResponse runs inside
                    // this try.
                    Logger.e(TAG, e.getMessage());
                    mBinding.pageLoad.showFailView();
                }
            }
        });
    }

    private void parseResponse(String data) {
        List<FolderModel> mDatas = new ArrayList<>();

        RemoteMaterialDirectoryBean response = new Gson().fromJson(data, RemoteMaterialDirectoryBean.class);
        // A null bean, a null directory list or an empty one all count as the end of the data.
        if (response != null && response.getDirectory() != null && response.getDirectory().size() != 0) {
            for (RemoteMaterialDirectoryBean.DirectoryBean directoryBean : response.getDirectory()) {
                FolderModel folderModel = new FolderModel();
                // The numeric fid is stored in its string form as the folder id.
                folderModel.mFolderId = directoryBean.getFid() + "";
                folderModel.mShowName = directoryBean.getName();
                folderModel.mCount = directoryBean.getTotal();
                mDatas.add(folderModel);
            }
            // Applies to the first entry of the first page: its id becomes "0" and its name the remote
            // material title.
            if (curPage == 1 && mDatas.size() > 0) {
                // For a first page with fids 12, 15 and 20, the ids become "0", "15" and "20", and
                // only the first name is replaced.
                mDatas.get(0).mFolderId = "0";
                mDatas.get(0).mShowName = mActivity.getResources().getString(R.string.key_remote_material_title);
            }
            // Appending happens 500 ms later on the main handler, while the load-more state,
            // curPage and pageLoad are updated right away below.
            updateRecyclerView(mDatas);

            mBinding.srlContent.finishLoadMore();
            curPage++;
            mBinding.pageLoad.hideAll();
        } else {
            mBinding.srlContent.finishLoadMoreWithNoMoreData();
            // Only an empty first page shows the no-data view; an empty later page just marks the
            // end, leaving the earlier folders in place.
            if (curPage == 1) {
                mBinding.pageLoad.showNoDataView();
            }
        }
    }

    private void updateRecyclerView(final List<? extends FolderModel> loadData) {
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) return;
                // Nothing is cleared here, so each page adds to the entries already shown.
                mAdapter.addData(loadData);
                mAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FolderModel folderModel = mAdapter.getItem(position);
            if (folderModel != null) {
                // Every folder opens with this delegate's mLoadType, not a type taken from the
                // tapped item.
                mActivity.switch2ResourceFragment(folderModel, mLoadType);
            }
        }
    };

}
