package com.common.app.config;

import me.goldze.mvvmhabit.utils.SPUtils;

/**
 * Whether the app shows its first-use guides (such as the download page's guide). It is kept in the
 * app preferences under "key_guide_enabled"; guides are on until that is turned off.
 */
public class GuideConfig {

    private static final String KEY_GUIDE_ENABLED = "key_guide_enabled";
    private static final GuideConfig INSTANCE = new GuideConfig();

    public static GuideConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGuideEnabled() {
        return SPUtils.getInstance().getBoolean(KEY_GUIDE_ENABLED, true);
    }
}
