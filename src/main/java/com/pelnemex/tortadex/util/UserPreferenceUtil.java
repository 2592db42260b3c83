package com.pelnemex.tortadex.util;

import android.text.TextUtils;

import com.common.framework.persistence.data.UserPreferenceLabelEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;

import java.util.List;

import me.goldze.mvvmhabit.utils.SPUtils;

/**
 * The data of the user-preference wizard, kept as JSON in the app preferences: the labels, the
 * category ids that make its steps, the background tags, and the user's saved answer.
 */
public class UserPreferenceUtil {

    private static final String KEY_LABELS = "user_preference_labels";
    private static final String KEY_CATEGORY_IDS = "user_preference_category_ids";
    private static final String KEY_TAGS = "user_preference_tags";
    private static final String KEY_PREFERENCE = "user_preference_";

    private static <T> T read(String key, TypeToken<T> type) {
        String json = SPUtils.getInstance().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static List<UserPreferenceLabelEntity> getLabels() {
        return read(KEY_LABELS, new TypeToken<List<UserPreferenceLabelEntity>>() {
        });
    }

    public static List<Integer> getCategoryIds() {
        return read(KEY_CATEGORY_IDS, new TypeToken<List<Integer>>() {
        });
    }

    public static List<String> getTags() {
        return read(KEY_TAGS, new TypeToken<List<String>>() {
        });
    }

    /**
     * Saves the logged-in user's answer: state "1" when the wizard was finished, "0" when it was
     * closed, with the selected tag ids.
     */
    public static void savePreference(String state, List<Integer> selectedIds) {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getUser() == null) {
            return;
        }
        SPUtils.getInstance().put(KEY_PREFERENCE + userInfo.getUser().getUser_id(),
                state + ":" + new Gson().toJson(selectedIds));
    }

    /**
     * Whether this user has answered the preference wizard (finished or closed it).
     */
    public static boolean hasPreference(String userId) {
        return !TextUtils.isEmpty(SPUtils.getInstance().getString(KEY_PREFERENCE + userId, ""));
    }
}
