/*
 * Singleton holding the current user's VIP info, mirrored into a one-element list that
 * SerializeUtil persists under "UserVipInfo.cache". The first getInstance call restores the first
 * cached entry. Each save replaces the whole list and writes it back. Observers are notified
 * through java.util.Observable after a save that asks for it and after every clear. Team queries
 * read only the in-memory copy and return false or 0 when it is absent.
 */
package com.tortadex.lib_base.account;

import android.content.Context;

import com.pelnemex.common.date.DateShowUtil;
import com.pelnemex.common.storage.SerializeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.bean.UserVipInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

public class UserVipManager extends Observable {
    private Context mContext;
    private List<UserVipInfo> mCacheList = new ArrayList<>();
    private UserVipInfo mUserVipInfo = null;
    private final String USER_VIP_INFO_CACHE_NAME = "UserVipInfo.cache";

    private UserVipManager() {
        initData();
    }

    public static UserVipManager getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final UserVipManager INSTANCE = new UserVipManager();
    }

    private void initData() {
        mContext = GlobalApplication.getContext();
        // A null or empty cache leaves mUserVipInfo null.
        List<UserVipInfo> userinfoList = SerializeUtil.readList(mContext, USER_VIP_INFO_CACHE_NAME);
        if (null != userinfoList && userinfoList.size() > 0) {
            mCacheList.addAll(userinfoList);
            mUserVipInfo = mCacheList.get(0);
        }
    }

    /**
     * Malformed JSON is only logged, with nothing saved or notified. Empty input makes Gson return
     * null, which saves nothing but still notifies observers.
     */
    public void saveUserVipInfo(String response) {
        try {
            Gson gson = new Gson();
            UserVipInfo userInfo = gson.fromJson(response, UserVipInfo.class);
            saveUserVipInfo(userInfo, true);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument leaves the cache as it is, yet observers are still notified when isNotify is
     * true.
     */
    public void saveUserVipInfo(UserVipInfo userVipInfo, boolean isNotify) {
        if (null != userVipInfo) {
            mCacheList.clear();
            mCacheList.add(userVipInfo);
            mUserVipInfo = userVipInfo;
            saveUserVipInfoList();
        }

        if (isNotify) {
            setChanged();
            notifyObservers();
        }
    }

    public void clearUserVipInfo() {
        mCacheList.clear();
        mUserVipInfo = null;
        saveUserVipInfoList();

        setChanged();
        notifyObservers();
    }

    private boolean saveUserVipInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, USER_VIP_INFO_CACHE_NAME);
    }

    public UserVipInfo getUserVipInfo() {
        return mUserVipInfo;
    }

    public boolean isTeamUser() {
        return null != mUserVipInfo && null != mUserVipInfo.getUser() && mUserVipInfo.getUser().getTeam_id() != 0;
    }

    public int getTeamId() {
        return null != mUserVipInfo && null != mUserVipInfo.getUser() ? mUserVipInfo.getUser().getTeam_id() : 0;
    }

    /**
     * Returns 0 when no team expiry is set. The expiry is in seconds, hence the multiplication by
     * 1000. Adding 1 makes an expiry with a day difference of 0 report 1 day left.
     */
    public int getLeftDays() {
        if (null != mUserVipInfo && null != mUserVipInfo.getUser() && mUserVipInfo.getUser().getTeam_expiration_time() != 0) {
            long expire_time = mUserVipInfo.getUser().getTeam_expiration_time();
            Date current = new Date();
            Date team_expire = new Date(expire_time * 1000);
            int intervalDays = DateShowUtil.differentDays(current, team_expire);
            return intervalDays + 1;
        }
        return 0;
    }

}
