/*
 * Process-wide holder of coin product entries that loads them from a serialized cache file on
 * first access, replaces or clears them on demand, and writes each change back to that file.
 * Registered observers are notified after every save or clear. Two lists are kept: mCacheList is
 * never null and is what gets persisted, while mCoinList, the list handed to callers, stays null
 * until a non-empty list is loaded or saved.
 */
package com.tortadex.lib_base.util;

import android.content.Context;

import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.topup_bean.CoinProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;

/**
 * 谷歌充值信息管理
 */

public class GoogleCoinProductManager extends Observable {

    /**
     * File name under which SerializeUtil reads and writes the list.
     */
    public final String GOOGLE_CACHE_NAME = "GoogleCoinProductInfo.cache";

    private Context mContext;
    private List<CoinProductInfo> mCacheList = new ArrayList<>();
    private List<CoinProductInfo> mCoinList = null;

    private static volatile GoogleCoinProductManager mSingleton = null;

    /**
     * 构造私有化
     */
    private GoogleCoinProductManager() {
        //初始化信息
        initData();
    }


    /**
     * 获取单例
     *
     * @return
     */
    public static GoogleCoinProductManager getInstance() {
        // Double-checked locking on the volatile field creates the instance once, so the disk read
        // in initData also runs only once.
        if (mSingleton == null) {
            synchronized (GoogleCoinProductManager.class) {
                if (mSingleton == null) {
                    mSingleton = new GoogleCoinProductManager();
                }
            }
        }

        return mSingleton;
    }

    /**
     * 初始化数据信息
     */
    private void initData() {
        mContext = GlobalApplication.getContext();
        List<CoinProductInfo> coinList = SerializeUtil.readList(mContext, GOOGLE_CACHE_NAME);
        // A missing or empty cache leaves mCoinList null, so getCoinList then returns null rather
        // than an empty list.
        if (coinList != null && coinList.size() > 0) {
            mCacheList.addAll(coinList);
            mCoinList = new ArrayList<>();
            mCoinList.addAll(coinList);
        }
    }

    public List<CoinProductInfo> getCoinList() {
        return mCoinList;
    }

    /**
     * 保存金币信息
     *
     * @param serverResult
     */
    public void saveCoinProductInfo(JSONArray serverResult) {
        List<CoinProductInfo> coinProductInfoList = CoinProductInfo.JsonToModelList(serverResult);
        saveCoinProductInfo(coinProductInfoList);
    }

    /**
     * 保存金币信息
     *
     * @param coinProductInfoList
     */
    public void saveCoinProductInfo(List<CoinProductInfo> coinProductInfoList) {
        // A null list leaves the stored entries and the file untouched, yet observers are still
        // notified. After a save, mCoinList is the very list object the caller passed in.
        if (coinProductInfoList != null) {
            mCacheList.clear();
            mCacheList.addAll(coinProductInfoList);
            mCoinList = coinProductInfoList;
            saveCoinProductInfoList();
        }

        // java.util.Observable only delivers notifyObservers after setChanged, so both calls are
        // needed.
        setChanged();
        notifyObservers();
    }


    /**
     * 清理谷歌充值信息
     */
    public void clearCoinProductInfo() {
        mCacheList.clear();
        mCoinList = null;
        // Persists the now empty list so the next launch also loads no entries.
        saveCoinProductInfoList();

        setChanged();
        notifyObservers();
    }


    private boolean saveCoinProductInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, GOOGLE_CACHE_NAME);
    }
}
