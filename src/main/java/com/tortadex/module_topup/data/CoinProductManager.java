/*
 * Holds one in-memory coin product list and a cache file. The file is read once, when the
 * singleton is built. mCacheList is the copy that gets written to the file, and mCoinList is what
 * getCoinList hands out. mCoinList is null until a non-empty cache is read or a list is saved.
 * Saving replaces both lists and rewrites the file. Clearing empties the copy, nulls mCoinList and
 * rewrites the file.
 */
package com.tortadex.module_topup.data;

import android.content.Context;

import com.pelnemex.common.storage.SerializeUtil;
import com.pelnemex.tortadex.viewmodel.livedata.CoinProductInfo;
import com.tortadex.lib_base.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseModel;

import org.json.JSONArray;

/**
 * Process-wide singleton that keeps the coin product list in memory and mirrors it to a cache file
 * through SerializeUtil.
 */
public class CoinProductManager extends BaseModel {
    private final String COIN_PRODUCT_INFO_CACHE_NAME = "CoinProductInfo.cache";

    private List<CoinProductInfo> mCacheList = new ArrayList<>();

    private List<CoinProductInfo> mCoinList = null;

    private Context mContext;

    public static CoinProductManager getInstance() {
        // Holder-class idiom: INSTANCE is created when Instance is first loaded, on the first
        // getInstance call. JVM class initialization makes that creation happen once.
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final CoinProductManager INSTANCE = new CoinProductManager();
    }

    private void initData() {
        mContext = GlobalApplication.getAppContext();

        List<CoinProductInfo> temp = SerializeUtil.readList(mContext, COIN_PRODUCT_INFO_CACHE_NAME);
        // A missing or empty cache leaves mCoinList null, so callers of getCoinList must handle
        // null.
        if (temp != null && temp.size() > 0) {
            mCacheList.addAll(temp);

            mCoinList = new ArrayList<>();
            mCoinList.addAll(temp);
        }
    }

    private boolean saveCoinProductInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, COIN_PRODUCT_INFO_CACHE_NAME);
    }

    private CoinProductManager() {
        initData();
    }

    public void clearCoinProductInfo() {
        mCacheList.clear();
        mCoinList = null;
        // Writes the now-empty list, so the next process start reads nothing and mCoinList stays
        // null.
        saveCoinProductInfoList();
    }

    public List<CoinProductInfo> getCoinList() {
        return mCoinList;
    }

    public void saveCoinProductInfo(JSONArray jsonArray) {
        saveCoinProductInfo(CoinProductInfo.JsonToModelList(jsonArray));
    }

    public void saveCoinProductInfo(List<CoinProductInfo> list) {
        // A null list is ignored. An empty list is stored, and getCoinList then returns an empty
        // list rather than null.
        if (list != null) {
            mCacheList.clear();
            mCacheList.addAll(list);

            // mCoinList keeps the caller's list object itself, while mCacheList holds its own
            // copy. Later changes to the passed list show through getCoinList but not in the file.
            mCoinList = list;
            saveCoinProductInfoList();
        }
    }
}
