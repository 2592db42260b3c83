/*
 * Keeps the keyword list as one JSON array string under a single preference key. Every read parses
 * that string, and save rewrites the whole string. The methods are synchronized on the one shared
 * instance, so the read, change and write in save cannot interleave with another call.
 */
package com.pelnemex.tortadex.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The template search history: keywords kept oldest first in a private preference file, each
 * keyword once (saving one again moves it to the end).
 */
public class SearchHistoryManager {
    private static final String PREFS_NAME = "search_history";
    private static final String KEY_HISTORIES = "histories";

    private static SearchHistoryManager instance;
    private final SharedPreferences prefs;

    private SearchHistoryManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SearchHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryManager(context);
        }
        return instance;
    }

    /**
     * The saved keywords, oldest first.
     */
    public synchronized List<String> getHistories() {
        List<String> histories = new ArrayList<>();
        String json = prefs.getString(KEY_HISTORIES, null);
        // A missing key means nothing has been saved yet, or the list was cleared.
        if (json == null) {
            return histories;
        }
        try {
            JSONArray array = new JSONArray(json);
            // If parsing fails part way, the keywords already added are still returned; a value
            // that is not a JSON array gives an empty list.
            for (int i = 0; i < array.length(); i++) {
                histories.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return histories;
    }

    public synchronized void save(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> histories = getHistories();
        // Removing first keeps each keyword once: with [a, b, c], saving a gives [b, c, a], and
        // saving a new d gives [a, b, c, d].
        histories.remove(keyword);
        histories.add(keyword);
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // immediate getHistories already sees the new list.
        prefs.edit().putString(KEY_HISTORIES, new JSONArray(histories).toString()).apply();
    }

    public synchronized void clear() {
        prefs.edit().remove(KEY_HISTORIES).apply();
    }
}
