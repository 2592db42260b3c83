/*
 * Holds two observable label lists for the template search screen: recent search history read from
 * SearchHistoryManager, and suggested words fetched through ProductApi. loadHistory rebuilds
 * historyLabels synchronously, newest entries first and capped at ten. loadSuggestions fires a
 * request whose callback clears suggestionLabels and refills it from the parsed JSON. Both are
 * ObservableArrayList, so data-bound views see each change.
 */
package com.pelnemex.tortadex.viewmodel;

import android.app.Application;

import androidx.databinding.ObservableArrayList;

import com.pelnemex.tortadex.manager.SearchHistoryManager;
import com.zhy.http.okhttp.callback.StringCallback;

import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.viewmodel.livedata.TemplateSearchLabelInfo;
import com.tortadex.lib_base.GlobalApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateSearchViewModel extends BaseViewModel {

    public final ObservableArrayList<TemplateSearchLabelInfo> historyLabels = new ObservableArrayList<>();

    public final ObservableArrayList<TemplateSearchLabelInfo> suggestionLabels = new ObservableArrayList<>();


    public TemplateSearchViewModel(Application application) {
        super(application);
    }


    /**
     * 加载搜索历史
     */
    public void loadHistory() {
        // The list is cleared first so repeated calls do not duplicate labels. Each entry becomes
        // a label built with the two extra int arguments set to 0.
        historyLabels.clear();
        List<String> histories = SearchHistoryManager.getInstance(GlobalApplication.getAppContext()).getHistories();
        if (histories != null && histories.size() > 0) {
            //反转
            Collections.reverse(histories);
            // Reversing before trimming keeps the last ten stored entries in reverse order: with
            // 15 histories, the labels are entries 15 down to 6.
            List<String> tmp = limitToTen(histories);
            for (String label : tmp) {
                TemplateSearchLabelInfo historyLabel = new TemplateSearchLabelInfo(label, 0, 0);
                historyLabels.add(historyLabel);
            }
        }
    }

    /**
     * 加载搜索联想
     */
    public void loadSuggestions() {
        ProductApi.requestSearchWords(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Clearing happens only inside onResponse, so on an error the previous suggestions
                // stay in place.
                suggestionLabels.clear();
                parseSuggestions(response);
            }
        });
    }

    /**
     * Accepts only a body whose status reads as the string "1"; optString also turns a numeric 1
     * into "1". It then walks data.words and adds each object element straight to
     * suggestionLabels. A malformed body is logged, and labels added before the exception stay in
     * the list.
     */
    private void parseSuggestions(String response) {
        if (response == null) {
            return;
        }
        List<String> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                String status = jsonObject.optString("status");
                if ("1".equals(status) && jsonObject.has("data")) {
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject != null && jsonObject.has("words")) {
                        JSONArray array = jsonObject.optJSONArray("words");
                        // The array null check sits in the loop condition, so a missing or
                        // non-array words value ends the loop at once.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            jsonObject = array.optJSONObject(i);
                            if (jsonObject != null) {
                                TemplateSearchLabelInfo label = TemplateSearchLabelInfo.fromJson(jsonObject);
                                suggestionLabels.add(label);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * When the list is longer than ten, this returns a subList view of the first ten backed by the
     * input list, not a copy; otherwise it returns the same list.
     */
    private List<String> limitToTen(List<String> histories) {
        if (histories.size() > 10) {
            return histories.subList(0, 10);
        }
        return histories;
    }
}
