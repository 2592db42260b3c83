/*
 * Builds the fixed list of VIP rights, each pairing a mipmap icon resource with a string resource.
 */
package com.tortadex.module_topup.data;

import com.tortadex.module_topup.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights a VIP gets, as shown in the horizontal list of the VIP page.
 */
public class VIPRightsData {

    /**
     * Each call returns a new ArrayList, so a caller can change it without affecting later calls.
     * The order is the order the rights are added.
     */
    public static List<VIPRightsBean> getList() {
        List<VIPRightsBean> list = new ArrayList<>();
        list.add(new VIPRightsBean(R.mipmap.topup_right_no_watermark, R.string.topup_right_no_watermark));
        list.add(new VIPRightsBean(R.mipmap.topup_right_hd, R.string.topup_right_hd));
        list.add(new VIPRightsBean(R.mipmap.topup_right_materials, R.string.topup_right_materials));
        list.add(new VIPRightsBean(R.mipmap.topup_right_priority, R.string.topup_right_priority));
        return list;
    }

    /**
     * Immutable pair of resource ids. res is the mipmap icon and title is the string resource, not
     * the resolved text.
     */
    public static class VIPRightsBean {
        private final int res;
        private final int title;

        public VIPRightsBean(int res, int title) {
            this.res = res;
            this.title = title;
        }

        public int getRes() {
            return res;
        }

        public int getTitle() {
            return title;
        }
    }
}
