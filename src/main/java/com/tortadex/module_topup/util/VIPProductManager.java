/*
 * Holds the VIP product list as a process-wide singleton, loading it from a serialized cache file
 * on first use and writing it back whenever it is replaced or cleared. Each replace or clear marks
 * the Observable changed and notifies observers, which can then re-read getVIPList.
 */
package com.tortadex.module_topup.util;

import android.content.Context;

import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.pelnemex.tortadex.viewmodel.livedata.VIPProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;

public class VIPProductManager extends Observable {

    /**
     * INSTANCE is built, and the cache read, only when getInstance first loads this holder class.
     */
    private static class Instance {
        public static final VIPProductManager INSTANCE = new VIPProductManager();
    }

    public static VIPProductManager getInstance() {
        return Instance.INSTANCE;
    }

    private VIPProductManager() {
        initData();
    }

    private Context mContext;
    private List<VIPProductInfo> mCacheList = new ArrayList<>();
    /**
     * Stays null until a non-empty cache loads or a list is saved, so getVIPList callers must
     * handle null.
     */
    private List<VIPProductInfo> mVIPList = null;

    private final String VIP_PRODUCT_INFO_CACHE_NAME = "VIPProductInfo.cache";

    private void initData() {
        // GlobalApplication must already hold a context when the singleton is first created.
        mContext = GlobalApplication.getContext();
        List<VIPProductInfo> list = SerializeUtil.readList(mContext, VIP_PRODUCT_INFO_CACHE_NAME);
        if (list != null && list.size() > 0) {
            mCacheList.addAll(list);
            mVIPList = new ArrayList<>();
            mVIPList.addAll(list);
        }
    }

    public List<VIPProductInfo> getVIPList() {
        return mVIPList;
    }

    public void saveVIPProductInfo(JSONArray dataArr) {
        saveVIPProductInfo(VIPProductInfo.JsonToModelList(dataArr));
    }

    public void saveVIPProductInfo(List<VIPProductInfo> list) {
        if (list != null) {
            mCacheList.clear();
            mCacheList.addAll(list);
            // mVIPList holds the caller's own list, while mCacheList keeps a separate copy for
            // persisting.
            mVIPList = list;
            saveVIPProductInfoList();
        }
        // Observers are notified even when list is null and nothing was replaced.
        setChanged();
        notifyObservers();
    }

    public void clearCoinProductInfo(){
        mCacheList.clear();
        mVIPList = null;
        saveVIPProductInfoList();
        setChanged();
        notifyObservers();
    }

    private boolean saveVIPProductInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, VIP_PRODUCT_INFO_CACHE_NAME);
    }

}
