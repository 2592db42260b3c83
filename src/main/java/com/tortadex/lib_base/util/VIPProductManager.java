/*
 * Holds the list of VIP product infos in a lazily created singleton, backed by a serialized cache
 * file that is read once when the instance is built. Saving or clearing replaces the in-memory
 * lists, writes mCacheList to the file and notifies Observable observers with no argument.
 */
package com.tortadex.lib_base.util;

import android.content.Context;

import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.pelnemex.tortadex.viewmodel.livedata.VIPProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;

/**
 * @ClassName: VIPProductManager
 * @Description: VIP产品价格
 */
public class VIPProductManager extends Observable {
    private List<VIPProductInfo> mCacheList = new ArrayList<VIPProductInfo>();
    private List<VIPProductInfo> mVIPList = null;
    private final String VIP_PRODUCT_INFO_CACHE_NAME = "VIPProductInfo.cache";
    private Context mContext = null;

    private VIPProductManager() {
        initData();
    }

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialization
     * ensures it is built once.
     */
    private static class Instance {
        public static final VIPProductManager INSTANCE = new VIPProductManager();
    }

    public static VIPProductManager getInstance() {
        return Instance.INSTANCE;
    }

    private void initData() {
        mContext = GlobalApplication.getContext();
        List chkList = SerializeUtil.readList(mContext, VIP_PRODUCT_INFO_CACHE_NAME);
        // With no cache or an empty one, mVIPList stays null.
        if (chkList != null && chkList.size() > 0) {
            mCacheList.addAll(chkList);
            mVIPList = new ArrayList<VIPProductInfo>();
            mVIPList.addAll(chkList);
        }
    }

    public List<VIPProductInfo> getVIPList() {
        return mVIPList;
    }

    public void saveVIPProductInfo(JSONArray array) {
        List<VIPProductInfo> chkList = VIPProductInfo.JsonToModelList(array);
        saveVIPProductInfo(chkList);
    }

    /**
     * A null list leaves the lists and file unchanged, but observers are still notified; mVIPList
     * keeps the caller's list itself, while mCacheList is the copy that is saved.
     */
    public void saveVIPProductInfo(List<VIPProductInfo> list) {
        if (list != null) {
            mCacheList.clear();
            mCacheList.addAll(list);
            mVIPList = list;
            saveVIPProductInfoList();
        }
        setChanged();
        notifyObservers();
    }

    /**
     * Persists the now empty list, so the next start reads nothing and getVIPList returns null.
     */
    public void clearCoinProductInfo() {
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
