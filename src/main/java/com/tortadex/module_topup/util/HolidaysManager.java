/*
 * Singleton that holds the holiday list in memory and in a serialized cache file, and notifies
 * java.util.Observable observers on every save or clear. The cache file is read when the instance
 * is created. Readers then see cached holidays until a new JSON array or parsed list replaces
 * them.
 */
package com.tortadex.module_topup.util;

import android.content.Context;

import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.pelnemex.tortadex.viewmodel.livedata.HolidayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;

public class HolidaysManager extends Observable {
    private List<HolidayInfo> mCacheList;
    /**
     * Null stands for no holiday data. It is set only from a non-empty cache or from a saved list.
     */
    private List<HolidayInfo> mHolidayList;
    private Context mContext;
    private final String HOLIDAY_INFO_CACHE_NAME = "HolidayInfo.cache";

    /**
     * Holder class: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class Instance {
        public static final HolidaysManager INSTANCE = new HolidaysManager();
    }

    public static HolidaysManager getInstance() {
        return Instance.INSTANCE;
    }

    private HolidaysManager() {
        mCacheList = new ArrayList<>();
        mHolidayList = null;
        initData();
    }

    private void initData() {
        mContext = GlobalApplication.getContext();
        List<HolidayInfo> cacheList = SerializeUtil.readList(mContext, HOLIDAY_INFO_CACHE_NAME);
        if (cacheList != null && cacheList.size() > 0) {
            mCacheList.addAll(cacheList);
            mHolidayList = new ArrayList<>();
            mHolidayList.addAll(cacheList);
        }
    }

    public List<HolidayInfo> getHolidayList() {
        return mHolidayList;
    }

    public void saveHolidayInfo(JSONArray holidayInfo) {
        saveHolidayInfo(HolidayInfo.JsonToModelList(holidayInfo));
    }

    public void saveHolidayInfo(List<HolidayInfo> holidayList) {
        // A null list keeps the old data but still notifies observers.
        if (holidayList != null) {
            mCacheList.clear();
            mCacheList.addAll(holidayList);
            mHolidayList = holidayList;
            saveHolidayInfoList();
        }
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Writes an empty list to the cache file as well, so the cleared state survives a restart.
     */
    public void clearHolidayInfo() {
        mCacheList.clear();
        mHolidayList = null;
        saveHolidayInfoList();
        this.setChanged();
        this.notifyObservers();
    }

    private boolean saveHolidayInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, HOLIDAY_INFO_CACHE_NAME);
    }

}
