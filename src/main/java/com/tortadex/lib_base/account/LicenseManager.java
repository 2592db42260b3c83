package com.tortadex.lib_base.account;

import android.content.Context;

import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.bean.LicenseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Holds the licence of the logged-in user (at most one LicenseInfo), persisted as a one-element
 * list in a cache file that is read when the instance is first created.
 */
public class LicenseManager extends Observable {
    private Context mContext;
    private List<LicenseInfo> mCacheList = new ArrayList<>();
    private LicenseInfo mLicenseInfo = null;
    private final String LICENSE_INFO_CACHE_NAME = "LicenseInfo.cache";

    private LicenseManager() {
        initData();
    }

    public static LicenseManager getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final LicenseManager INSTANCE = new LicenseManager();
    }

    private void initData() {
        mContext = GlobalApplication.getContext();
        List<LicenseInfo> licenseInfoList = SerializeUtil.readList(mContext, LICENSE_INFO_CACHE_NAME);
        if (null != licenseInfoList && licenseInfoList.size() > 0) {
            mCacheList.addAll(licenseInfoList);
            mLicenseInfo = mCacheList.get(0);
        }
    }

    /**
     * json holds "license_info" (and optionally "user_info"). Unparsable input keeps the old
     * licence but still notifies.
     */
    public void saveLicenseInfo(String json) {
        LicenseInfo licenseInfo = LicenseInfo.parse2Bean(json);
        if (null != licenseInfo) {
            mCacheList.clear();
            mCacheList.add(licenseInfo);
            mLicenseInfo = licenseInfo;
            saveLicenseInfoList();
        }

        setChanged();
        notifyObservers();
    }

    public void clearLicenseInfo() {
        mCacheList.clear();
        mLicenseInfo = null;
        saveLicenseInfoList();

        setChanged();
        notifyObservers();
    }

    private boolean saveLicenseInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, LICENSE_INFO_CACHE_NAME);
    }
}
