package com.tortadex.library_base.constant;

import com.pelnemex.tortadex.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The icons of the video ratios ("W:H") offered in the resolution picker, plain and selected.
 */
public class ResolutionRes {
    public static final Map<String, Integer> normalIcon = new HashMap<>();
    public static final Map<String, Integer> selectedIcon = new HashMap<>();

    static {
        for (String ratio : new String[]{"16:9", "9:16", "1:1", "4:3", "3:4"}) {
            normalIcon.put(ratio, R.drawable.ic_resolution_normal);
            selectedIcon.put(ratio, R.drawable.ic_resolution_selected);
        }
    }
}
