/*
 * Fills in the name and hint of a VIPProductInfo that the server left empty. The texts are taken
 * from string resources chosen by the product type. Fields that already have text are kept, and
 * types other than the three listed leave the object unchanged.
 */
package com.tortadex.module_topup.data;

import android.content.Context;
import android.text.TextUtils;

import com.pelnemex.tortadex.viewmodel.livedata.VIPProductInfo;
import com.tortadex.module_topup.R;

/**
 * Display texts of a VIP product: where the server left the name or the hint empty, they are
 * filled from the product type (monthly, quarterly, yearly).
 */
public class VIPProductData {

    /**
     * Changes info in place. A null context or info returns without change, but getType must not
     * return null, because a switch on a null String throws NullPointerException.
     */
    public static void fillMissingTexts(Context context, VIPProductInfo info) {
        if (context == null || info == null) {
            return;
        }
        int nameRes;
        int hintRes;
        // Type matching is exact and case-sensitive: "Monthly" falls to default and nothing is
        // filled.
        switch (info.getType()) {
            case "monthly":
                nameRes = R.string.topup_vip_monthly;
                hintRes = R.string.topup_vip_monthly_hint;
                break;
            case "quarterly":
                nameRes = R.string.topup_vip_quarterly;
                hintRes = R.string.topup_vip_quarterly_hint;
                break;
            case "yearly":
                nameRes = R.string.topup_vip_yearly;
                hintRes = R.string.topup_vip_yearly_hint;
                break;
            // Returning here leaves both fields as they are, even when they are empty.
            default:
                return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either is replaced. getProductText must
        // not be null here.
        if (TextUtils.isEmpty(info.getProductText().getName())) {
            info.getProductText().setName(context.getString(nameRes));
        }
        if (TextUtils.isEmpty(info.getHint())) {
            info.setHint(context.getString(hintRes));
        }
    }
}
