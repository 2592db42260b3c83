package com.pelnemex.tortadex.ui.util;

import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.config.VipUtil;

/**
 * Brings the logged-in user's account state (VIP info: coins, limits, priority makes) up to date
 * from the content API; the VipManager observers hear of the answer.
 */
public class UserInfoHelper {

    public static void refresh() {
        VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());
    }
}
