/*
 * Singleton that holds the Google Play coin product list in memory and in a serialized cache file,
 * and notifies java.util.Observable observers whenever the list is saved or cleared. On first use
 * it reads the cache file, so a list saved in an earlier run is available before any network
 * reply. Writers pass either a JSON array or a parsed list. The parsed list becomes the current
 * list, a copy is persisted, and observers are notified with no argument.
 */
package com.tortadex.module_topup.util;

import android.content.Context;

import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.topup_bean.CoinProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;

/**
 * google内购币产品信息管理
 */
public class GoogleCoinProductManager extends Observable {
    private List<CoinProductInfo> mCacheList;
    /**
     * Null means no products are known. It stays null when the cache is missing or empty, and it
     * becomes null again after clearing.
     */
    private List<CoinProductInfo> mCoinList;
    private Context mContext;
    private static volatile GoogleCoinProductManager mSingleton = null;
    public final String GOOGLE_CACHE_NAME = "GoogleCoinProductInfo.cache";

    public static GoogleCoinProductManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (mSingleton == null) {
            synchronized (GoogleCoinProductManager.class) {
                if (mSingleton == null) {
                    mSingleton = new GoogleCoinProductManager();
                }
            }
        }
        return mSingleton;
    }

    private GoogleCoinProductManager() {
        mCacheList = new ArrayList<>();
        mCoinList = null;
        initData();
    }

    private void initData() {
        mContext = GlobalApplication.getContext();
        List<CoinProductInfo> cacheList = SerializeUtil.readList(mContext, GOOGLE_CACHE_NAME);
        if (cacheList != null && cacheList.size() > 0) {
            mCacheList.addAll(cacheList);
            mCoinList = new ArrayList<>();
            mCoinList.addAll(cacheList);
        }
    }

    public List<CoinProductInfo> getCoinList() {
        return mCoinList;
    }

    public void saveCoinProductInfo(JSONArray coinProductInfo) {
        saveCoinProductInfo(CoinProductInfo.JsonToModelList(coinProductInfo));
    }

    public void saveCoinProductInfo(List<CoinProductInfo> coinList) {
        // A null list leaves the stored data as it is, but observers are still notified.
        if (coinList != null) {
            mCacheList.clear();
            mCacheList.addAll(coinList);
            // The caller's own list becomes the current list, while mCacheList keeps the separate
            // copy that is written to disk.
            mCoinList = coinList;
            saveCoinProductInfoList();
        }
        this.setChanged();
        this.notifyObservers();
    }

    public void clearCoinProductInfo() {
        mCacheList.clear();
        mCoinList = null;
        saveCoinProductInfoList();
        this.setChanged();
        this.notifyObservers();
    }

    private boolean saveCoinProductInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, GOOGLE_CACHE_NAME);
    }

}
