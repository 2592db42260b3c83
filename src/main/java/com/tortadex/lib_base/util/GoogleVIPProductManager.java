/*
 * Process-wide holder of VIP product entries that restores them from a serialized cache file when
 * first created, replaces or clears them on request, saves each change to that file and then
 * notifies observers. mCacheList is never null and is what gets written, while mCoinList, the list
 * handed to callers, is null until a non-empty list has been loaded or saved.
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
 * 谷歌VIP产品管理
 */

public class GoogleVIPProductManager extends Observable {

    /**
     * Cache file name passed to SerializeUtil for both reading and writing.
     */
    public final String GOOGLE_CACHE_NAME = "GoogleVIPProductInfo.cache";

    private Context mContext;
    private List<VIPProductInfo> mCacheList = new ArrayList<>();
    private List<VIPProductInfo> mCoinList = null;

    private static volatile GoogleVIPProductManager mSingleton = null;

    /**
     * 构造私有化
     */
    private GoogleVIPProductManager() {
        //初始化信息
        initData();
    }


    /**
     * 获取单例
     *
     * @return
     */
    public static GoogleVIPProductManager getInstance() {
        // The volatile field with double-checked locking ensures one instance, and with it a
        // single disk read.
        if (mSingleton == null) {
            synchronized (GoogleVIPProductManager.class) {
                if (mSingleton == null) {
                    mSingleton = new GoogleVIPProductManager();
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
        List<VIPProductInfo> coinList = SerializeUtil.readList(mContext, GOOGLE_CACHE_NAME);
        // With no cached entries, mCoinList keeps its null value and getCoinList returns null.
        if (coinList != null && coinList.size() > 0) {
            mCacheList.addAll(coinList);
            mCoinList = new ArrayList<>();
            mCoinList.addAll(coinList);
        }
    }

    public List<VIPProductInfo> getCoinList() {
        return mCoinList;
    }

    /**
     * 保存VIP产品信息
     *
     * @param serverResult
     */
    public void saveVIPProductInfo(JSONArray serverResult) {
        List<VIPProductInfo> coinProductInfoList = VIPProductInfo.JsonToModelList(serverResult);
        saveVIPProductInfo(coinProductInfoList);
    }

    /**
     * 保存VIP产品信息
     *
     * @param coinProductInfoList
     */
    public void saveVIPProductInfo(List<VIPProductInfo> coinProductInfoList) {
        // A null list changes neither memory nor file, but observers are notified all the same. A
        // saved list is kept by reference as mCoinList.
        if (coinProductInfoList != null) {
            mCacheList.clear();
            mCacheList.addAll(coinProductInfoList);
            mCoinList = coinProductInfoList;
            saveVIPProductInfoList();
        }

        // Observable ignores notifyObservers unless setChanged was called first.
        setChanged();
        notifyObservers();
    }


    /**
     * 清理谷歌VIP产品信息
     */
    public void clearVIPProductInfo() {
        mCacheList.clear();
        mCoinList = null;
        // Writes the emptied list so the cleared state survives a restart.
        saveVIPProductInfoList();

        setChanged();
        notifyObservers();
    }


    private boolean saveVIPProductInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, GOOGLE_CACHE_NAME);
    }
}
