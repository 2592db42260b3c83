/*
 * Holds the PayPal VIP product list both in memory and in a serialized cache file, and notifies
 * Observable subscribers on each save or clear. The constructor of the lazily built singleton
 * reads the cache once. saveVIPProductInfo overwrites the list and the file, and
 * clearVIPProductInfo empties both. Each calls setChanged before notifyObservers, because
 * Observable skips notification without it.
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

public class PaypalVIPProductManager extends Observable {

    /**
     * volatile is what makes the double-checked locking in getInstance safe to publish across
     * threads.
     */
    private static volatile PaypalVIPProductManager mSingleton;

    /**
     * Never null; this list, not mCoinList, is what gets serialized.
     */
    private List<VIPProductInfo> mCacheList = new ArrayList<>();
    /**
     * Despite its name it holds VIP products; null until a non-empty cache loads or a list is
     * saved.
     */
    private List<VIPProductInfo> mCoinList = null;
    private Context mContext;
    public final String PAYPAL_CACHE_NAME = "PayPalVIPProductInfo.cache";

    private PaypalVIPProductManager() {
        // The first getInstance call reads the cache file through GlobalApplication.getContext().
        initData();
    }

    public static PaypalVIPProductManager getInstance() {
        if (mSingleton == null) {
            synchronized (PaypalVIPProductManager.class) {
                if (mSingleton == null) {
                    mSingleton = new PaypalVIPProductManager();
                }
            }
        }
        return mSingleton;
    }

    private void initData() {
        mContext = GlobalApplication.getContext();
        List<VIPProductInfo> coinProductInfoList = SerializeUtil.readList(mContext, PAYPAL_CACHE_NAME);
        // A missing or empty cache leaves mCoinList null, which getList callers treat as no data.
        if (coinProductInfoList != null && coinProductInfoList.size() > 0) {
            mCacheList.addAll(coinProductInfoList);
            if (mCoinList == null) {
                mCoinList = new ArrayList<>();
            }
            mCoinList.addAll(coinProductInfoList);
        }
    }

    /**
     * 获得商品信息，可用来主动决定是否有数据
     *
     * @return
     */
    public List<VIPProductInfo> getList() {
        // Hands out the live list reference or null; changes made by a caller are seen by every
        // later caller.
        return mCoinList;
    }

    /**
     * 存储PayPal商品信息到本地
     *
     * @param jsonArray
     */
    public void saveVIPProductInfo(JSONArray jsonArray) {
        // Json转化Model
        List<VIPProductInfo> productInfoList = VIPProductInfo.JsonToModelList(jsonArray);
        saveVIPProductInfo(productInfoList);
    }

    /**
     * 存储PayPal商品信息到本地
     *
     * @param productInfoList
     */
    public void saveVIPProductInfo(List<VIPProductInfo> productInfoList) {
        // 缓存列表数据
        if (productInfoList != null) {
            // The cache receives copied elements, while mCoinList points at the caller's list
            // object itself, so the two can drift apart if the caller later edits that list.
            mCacheList.clear();
            mCacheList.addAll(productInfoList);
            // 内存数据
            mCoinList = productInfoList;
            // 写入本地cache
            saveVIPProductInfoList();
        }
        // Observers hear about the call even when the argument was null and nothing was stored.
        setChanged();
        notifyObservers();
    }

    /**
     * 清空PayPal商品信息列表
     */
    public void clearVIPProductInfo() {
        mCacheList.clear();
        mCoinList = null;
        // Persists the empty list, so after a restart initData loads nothing and getList returns
        // null.
        saveVIPProductInfoList();
        setChanged();
        notifyObservers();
    }

    private boolean saveVIPProductInfoList() {
        // Reads and writes share PAYPAL_CACHE_NAME; changing it strands any cache already saved.
        return SerializeUtil.saveList(mContext, mCacheList, PAYPAL_CACHE_NAME);
    }
}
