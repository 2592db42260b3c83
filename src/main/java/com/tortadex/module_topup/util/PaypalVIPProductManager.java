/*
 * Singleton that keeps the PayPal VIP product list in memory and in its own serialized cache file.
 * It notifies java.util.Observable observers after each save or clear. Cached products are loaded
 * when the instance is first created. OverseaVIPProductUtil replaces them with a JSON array from
 * the server, which is parsed here before being cached.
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

/**
 * paypal vip产品信息管理
 */
public class PaypalVIPProductManager extends Observable {
    private List<VIPProductInfo> mCacheList;
    /**
     * List returned by getList; null when there is no cache, when the cache is empty, or after
     * clearing.
     */
    private List<VIPProductInfo> mCoinList;
    private Context mContext;
    private static volatile PaypalVIPProductManager mSingleton = null;
    public final String PAYPAL_CACHE_NAME = "PayPalVIPProductInfo.cache";

    public static PaypalVIPProductManager getInstance() {
        // The first check skips locking after creation. The second, inside the lock, stops a
        // racing thread from building a second instance.
        if (mSingleton == null) {
            synchronized (PaypalVIPProductManager.class) {
                if (mSingleton == null) {
                    mSingleton = new PaypalVIPProductManager();
                }
            }
        }
        return mSingleton;
    }

    private PaypalVIPProductManager() {
        mCacheList = new ArrayList<>();
        mCoinList = null;
        initData();
    }

    private void initData() {
        mContext = GlobalApplication.getContext();
        List<VIPProductInfo> cacheList = SerializeUtil.readList(mContext, PAYPAL_CACHE_NAME);
        if (cacheList != null && cacheList.size() > 0) {
            mCacheList.addAll(cacheList);
            mCoinList = new ArrayList<>();
            mCoinList.addAll(cacheList);
        }
    }

    /**
     * Returns the live reference: the caller's list from the last save, the list copied from the
     * cache, or null.
     */
    public List<VIPProductInfo> getList() {
        return mCoinList;
    }

    public void saveVIPProductInfo(JSONArray coinProductInfo) {
        saveVIPProductInfo(VIPProductInfo.JsonToModelList(coinProductInfo));
    }

    public void saveVIPProductInfo(List<VIPProductInfo> coinList) {
        // A null list leaves the data and the file unchanged, yet observers are still notified.
        if (coinList != null) {
            mCacheList.clear();
            mCacheList.addAll(coinList);
            mCoinList = coinList;
            saveVIPProductInfoList();
        }
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Clearing writes an empty list to the cache file, so the cleared state survives a restart.
     */
    public void clearVIPProductInfo() {
        mCacheList.clear();
        mCoinList = null;
        saveVIPProductInfoList();
        this.setChanged();
        this.notifyObservers();
    }

    private boolean saveVIPProductInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, PAYPAL_CACHE_NAME);
    }

}
