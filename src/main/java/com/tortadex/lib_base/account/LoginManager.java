package com.tortadex.lib_base.account;

import android.content.Context;
import android.text.TextUtils;

import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Holds the logged-in user (at most one UserInfo), persisted as a one-element list in a cache file
 * that is read when the instance is first created. Observers are told when it changes.
 */
public class LoginManager extends Observable {
    private Context mContext;
    private List<UserInfo> mCacheList = new ArrayList<>();
    private UserInfo mUserInfo = null;
    private final String USER_INFO_CACHE_NAME = "UserInfo.cache";

    private LoginManager() {
        initData();
    }

    public static LoginManager getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final LoginManager INSTANCE = new LoginManager();
    }

    private void initData() {
        mContext = GlobalApplication.getContext();
        List<UserInfo> userInfoList = SerializeUtil.readList(mContext, USER_INFO_CACHE_NAME);
        if (null != userInfoList && userInfoList.size() > 0) {
            mCacheList.addAll(userInfoList);
            mUserInfo = mCacheList.get(0);
        }
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * A user counts as logged on while a token for the content API or the account centre is held.
     */
    public boolean isLogon() {
        return null != mUserInfo
                && (!TextUtils.isEmpty(mUserInfo.getAs_api_token()) || !TextUtils.isEmpty(mUserInfo.getIdentity_token()));
    }

    public void saveUserInfo(UserInfo userInfo, boolean isNotify) {
        if (null != userInfo) {
            mCacheList.clear();
            mCacheList.add(userInfo);
            mUserInfo = userInfo;
            saveUserInfoList();
        }

        if (isNotify) {
            setChanged();
            notifyObservers();
        }
    }

    public void clearUserInfo() {
        mCacheList.clear();
        mUserInfo = null;
        saveUserInfoList();

        setChanged();
        notifyObservers();
    }

    private boolean saveUserInfoList() {
        return SerializeUtil.saveList(mContext, mCacheList, USER_INFO_CACHE_NAME);
    }
}
