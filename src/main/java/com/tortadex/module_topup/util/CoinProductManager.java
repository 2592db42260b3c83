/*
 * Keeps the coin product list in memory and in a serialized cache file, as a single shared
 * instance. Construction loads the cache; saving replaces both in-memory lists and rewrites the
 * file, and clearing empties both. getCoinList returns null until a non-empty cache has been read
 * or a list has been saved.
 */
package com.tortadex.module_topup.util;

import android.content.Context;

import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.topup_bean.CoinProductInfo;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseModel;

import org.json.JSONArray;

public class CoinProductManager extends BaseModel {
    private Context mContext;
    /**
     * The copy written to the cache file; every save and clear updates it together with mCoinList.
     */
    private List<CoinProductInfo> mCacheList = new ArrayList<>();
    /**
     * The list handed out by getCoinList; null means there are no products, and after a save it is
     * the caller's own list object.
     */
    private List<CoinProductInfo> mCoinList = null;

    /**
     * 单例模式内部类
     */
    private static class Instance {
        /**
         * Created on the first getInstance call through the holder class, so the cache file is
         * read at that moment.
         */
        public static final CoinProductManager INSTANCE = new CoinProductManager();
    }

    public static CoinProductManager getInstance() {
        return Instance.INSTANCE;
    }

    private final String COIN_PRODUCT_INFO_CACHE_NAME = "CoinProductInfo.cache";

    private CoinProductManager() {
        initData();
    }

    private void initData() {
        mContext = GlobalApplication.getContext();

        List<CoinProductInfo> list = SerializeUtil.readList(mContext, COIN_PRODUCT_INFO_CACHE_NAME);
        // A missing or empty cache leaves mCoinList null.
        if (list != null && list.size() > 0) {
            mCacheList.addAll(list);
            mCoinList = new ArrayList<>();
            mCoinList.addAll(list);
        }
    }

    public List<CoinProductInfo> getCoinList() {
        return mCoinList;
    }

    public void saveCoinProductInfo(JSONArray ja) {
        List<CoinProductInfo> list = CoinProductInfo.JsonToModelList(ja);
        saveCoinProductInfo(list);
    }

    public void saveCoinProductInfo(List<CoinProductInfo> list) {
        // A null list is ignored, leaving the previous products and the file as they were.
        if (list != null) {
            mCacheList.clear();
            mCacheList.addAll(list);
            mCoinList = list;
            saveCoinProductInfoList();
        }
    }

    public void clearCoinProductInfo() {
        mCacheList.clear();
        mCoinList = null;
        saveCoinProductInfoList();
    }

    private boolean saveCoinProductInfoList() {
        // Writes mCacheList under the same name that initData reads at startup.
        return SerializeUtil.saveList(mContext, mCacheList, COIN_PRODUCT_INFO_CACHE_NAME);
    }
}
