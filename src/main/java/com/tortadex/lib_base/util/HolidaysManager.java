/*
 * Process-wide holder of holiday offer entries, restored from a serialized cache file at creation,
 * replaced or cleared on request, saved back to that file after each change, with observers
 * notified afterwards. mCacheList is never null and is what gets persisted, whereas getHolidayList
 * returns mHolidayList, which is null until a non-empty list exists.
 */
package com.tortadex.lib_base.util;

import android.content.Context;

import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.pelnemex.tortadex.viewmodel.livedata.HolidayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;

public class HolidaysManager extends Observable {

    private final String HOLIDAY_INFO_CACHE_NAME = "HolidayInfo.cache";

    private List<HolidayInfo> mCacheList = new ArrayList<>();
    private List<HolidayInfo> mHolidayList = null;
    private Context mContext = null;

    /**
     * 获取单例
     *
     * @return
     */
    public static HolidaysManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, which creates the
     * instance and reads the cache; class initialization makes this thread-safe without locking.
     */
    private static class Instance {
        public static final HolidaysManager INSTANCE = new HolidaysManager();
    }

    /**
     * 构造私有化
     */
    private HolidaysManager() {
        //初始化信息
        initData();
    }

    /**
     * 初始化数据信息
     */
    private void initData() {
        mContext = GlobalApplication.getContext();
        List<HolidayInfo> holidayInfoList = SerializeUtil.readList(mContext, HOLIDAY_INFO_CACHE_NAME);
        // An empty or missing cache keeps mHolidayList null.
        if (holidayInfoList != null && holidayInfoList.size() > 0) {
            mCacheList.addAll(holidayInfoList);
            mHolidayList = new ArrayList<>();
            mHolidayList.addAll(holidayInfoList);
        }
    }

    public List<HolidayInfo> getHolidayList() {
        return mHolidayList;
    }

    /**
     * 保存节日优惠数据
     *
     * @param serverResult
     */
    public void saveHolidayInfo(JSONArray serverResult) {
        List<HolidayInfo> holidayInfoList = HolidayInfo.JsonToModelList(serverResult);
        saveHolidayInfo(holidayInfoList);
    }

    /**
     * 保存节日优惠数据
     *
     * @param holidayInfoList
     */
    public void saveHolidayInfo(List<HolidayInfo> holidayInfoList) {
        // For a null list nothing is stored or written, though observers are still notified; a
        // saved list is kept by reference.
        if (holidayInfoList != null) {
            mCacheList.clear();
            mCacheList.addAll(holidayInfoList);
            mHolidayList = holidayInfoList;
            saveHolidayInfoList();
        }

        setChanged();
        notifyObservers();
    }


    /**
     * 清理节假日优惠信息
     */
    public void clearHolidayInfo() {
        mCacheList.clear();
        mHolidayList = null;
        // Saves the empty list so nothing is reloaded on the next start.
        saveHolidayInfoList();

        setChanged();
        notifyObservers();
    }

    private boolean saveHolidayInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, HOLIDAY_INFO_CACHE_NAME);
    }
}
