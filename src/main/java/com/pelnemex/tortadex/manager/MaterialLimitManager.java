package com.pelnemex.tortadex.manager;

import com.tortadex.lib_base.account.VipManager;

/**
 * The user's material / task limits, read from the VIP info held by VipManager.
 */
public class MaterialLimitManager {

    private static final MaterialLimitManager instance = new MaterialLimitManager();

    private MaterialLimitManager() {
    }

    public static MaterialLimitManager getInstance() {
        return instance;
    }

    public long getTaskLimit() {
        return VipManager.getInstance().getTaskLimitNum();
    }

    /**
     * The limits come with the VIP info, so clearing them clears that info.
     */
    public void clear() {
        VipManager.getInstance().clearVipInfo();
    }
}
