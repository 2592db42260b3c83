/*
 * Keeps the current VIP record in memory, persists it to a serialized cache file, and notifies
 * Observable listeners when it is saved or cleared. The singleton is built on the first
 * getInstance call, and its constructor loads the cached list and takes the first entry as the
 * current record. The getters read from that record and return 0 or false when there is none.
 * saveVipInfo and clearVipInfo replace or drop the record and rewrite the cache before notifying.
 * The static checkout URL constants and getQueryLanguage use no instance state.
 */
package com.tortadex.lib_base.account;

import android.content.Context;

import com.pelnemex.common.StringUtil;
import com.pelnemex.common.storage.SerializeUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.bean.VipInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

/**
 * @ClassName: VipManager
 * @Description: vip管理类
 */
public class VipManager extends Observable {
    private String TAG = "VipManager";
    private Context mContext;
    /**
     * Backing list for the cache file. saveVipInfo and clearVipInfo leave it with at most one
     * entry, but after initData it holds every entry that was read from the file.
     */
    private List<VipInfo> mCacheList = new ArrayList<>();
    /**
     * initData and saveVipInfoList both use this one name, so whatever is saved is what the next
     * startup reads back.
     */
    private final String VIP_INFO_CACHE_NAME = "VipInfo.cache";
    /**
     * Null until a record is loaded or saved. Every getter below checks for null and falls back to
     * false or 0 instead of throwing.
     */
    private VipInfo mVipInfo = null;

    /**
     * The CN group uses its own host with a product_id parameter. The other groups all share one
     * checkout path and reuse the same three PRODS values across their _M, _Y and _Q variants.
     */
    public static final String ORDER_CN_M = "https://www.store-cn.example/order?product_id=18180293_M";
    public static final String ORDER_CN_Y = "https://www.store-cn.example/order?product_id=18180284_Y";
    public static final String ORDER_CN_Q = "https://www.store-cn.example/order?product_id=18180283_Q";

    public static final String ORDER_EN_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2";
    public static final String ORDER_EN_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2";
    public static final String ORDER_EN_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2";

    /**
     * From here on, each language group differs only in its CURRENCY and LANG query parameters.
     * The PT group below has no CURRENCY parameter.
     */
    public static final String ORDER_CS_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=cs";
    public static final String ORDER_CS_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=cs";
    public static final String ORDER_CS_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=cs";

    public static final String ORDER_DE_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=de";
    public static final String ORDER_DE_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=de";
    public static final String ORDER_DE_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=de";

    public static final String ORDER_DA_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=da";
    public static final String ORDER_DA_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=da";
    public static final String ORDER_DA_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=da";

    public static final String ORDER_ES_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=es";
    public static final String ORDER_ES_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=es";
    public static final String ORDER_ES_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=es";

    public static final String ORDER_FI_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=fi";
    public static final String ORDER_FI_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=fi";
    public static final String ORDER_FI_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=fi";

    public static final String ORDER_FR_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=fr";
    public static final String ORDER_FR_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=fr";
    public static final String ORDER_FR_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=fr";

    public static final String ORDER_HU_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=hu";
    public static final String ORDER_HU_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=hu";
    public static final String ORDER_HU_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=hu";

    public static final String ORDER_IT_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=it";
    public static final String ORDER_IT_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=it";
    public static final String ORDER_IT_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=it";

    public static final String ORDER_JA_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=JPY&LANG=ja";
    public static final String ORDER_JA_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=JPY&LANG=ja";
    public static final String ORDER_JA_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=JPY&LANG=ja";

    public static final String ORDER_NL_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=nl";
    public static final String ORDER_NL_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=nl";
    public static final String ORDER_NL_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=nl";

    public static final String ORDER_NO_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=no";
    public static final String ORDER_NO_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=no";
    public static final String ORDER_NO_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=no";

    public static final String ORDER_PL_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=pl";
    public static final String ORDER_PL_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=pl";
    public static final String ORDER_PL_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=pl";

    public static final String ORDER_PT_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&LANG=pt";
    public static final String ORDER_PT_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&LANG=pt";
    public static final String ORDER_PT_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&LANG=pt";

    public static final String ORDER_SV_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=sv";
    public static final String ORDER_SV_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=sv";
    public static final String ORDER_SV_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=sv";

    public static final String ORDER_TR_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=EUR&LANG=tr";
    public static final String ORDER_TR_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=EUR&LANG=tr";
    public static final String ORDER_TR_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=EUR&LANG=tr";

    public static final String ORDER_ZY_M = "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2&CURRENCY=TWD&LANG=zy";
    public static final String ORDER_ZY_Y = "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2&CURRENCY=TWD&LANG=zy";
    public static final String ORDER_ZY_Q = "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2&CURRENCY=TWD&LANG=zy";

    //语言
    private static final String[] PAY_LANGUAGE = {"cs", "de", "da", "es", "fi", "fr", "hu", "it", "ja", "nl", "no", "pl", "pt", "sv", "tr", "tw"};

    /**
     * Checks the default locale's language against PAY_LANGUAGE with StringUtil.hasContains, then
     * checks the country, then handles Chinese. For a locale such as de_AT, the language "de"
     * matches first and "de" is returned. For zh_CN, neither "zh" nor "cn" matches, so the zh
     * branch returns "cn". For en_US, nothing matches and the result is "en".
     */
    public static String getQueryLanguage() {
        // Both parts are lowercased so they can be compared with the lowercase codes in
        // PAY_LANGUAGE and the literals below.
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        String country = Locale.getDefault().getCountry().toLowerCase();

        if (StringUtil.hasContains(lang, PAY_LANGUAGE)) {
            return lang;
        } else if (StringUtil.hasContains(country, PAY_LANGUAGE)) {
            return country;
        } else if (lang.equals("zh")) {
            if (country.equals("cn")) {
                return "cn";
            } else if (country.equals("tw")) {
                return "tw";
            } else {
                return "en";
            }
        } else {
            return "en";
        }
    }

    /**
     * The holder class is initialized only on the first call here. Class initialization runs once,
     * so every caller gets the same instance without explicit locking.
     */
    public static VipManager getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final VipManager INSTANCE = new VipManager();
    }

    /**
     * Construction loads the cache straight away, so GlobalApplication must be able to supply a
     * Context before the first getInstance call.
     */
    private VipManager() {
        initData();
    }
    private void initData() {
        mContext = GlobalApplication.getContext();
        // The cast is unchecked. The file is assumed to hold only VipInfo entries, as written by
        // saveVipInfoList.
        List<VipInfo> list = (List<VipInfo>) SerializeUtil.readList(mContext, VIP_INFO_CACHE_NAME);
        // When the read returns null or an empty list, the cache stays empty and mVipInfo stays
        // null, which the getters treat as a non-VIP state.
        if (list != null && list.size() > 0) {
            mCacheList.addAll(list);
            // Only the first cached entry becomes the current record.
            mVipInfo = list.get(0);
        }
    }

    /**
     * @return VipInfo
     * @Description: 获取vip实体
     */
    public VipInfo getVipInfo() {
        return mVipInfo;
    }

    /**
     * @return boolean
     * @Description: 是否是会员
     */
    public boolean isVip() {
        if (mVipInfo == null) {
            return false;
        }
        return mVipInfo.isIs_vip();
    }

    /**
     * @return long
     * @Description: HD Number
     */
    public long getHdNum() {
        if (mVipInfo == null) {
            return 0;
        }
        return mVipInfo.getHd_num();
    }

    /**
     * @return long
     * @Description: VIP expiry date
     */
    public long getExpireDate() {
        if (mVipInfo == null) {
            return 0;
        }
        return mVipInfo.getVip_expired_at();
    }

    /**
     * @return true while the current time (in seconds) has not passed the VIP expiry time
     */
    public boolean isExpire() {
        // Compares whole seconds, because the milliseconds are divided by 1000 and truncated. The
        // comparison is inclusive: with vip_expired_at = 1000 and a clock of 1000999 ms, 1000 <=
        // 1000 holds, so the method returns true.
        boolean isExpire = false;
        // With no record, the method returns false.
        if (mVipInfo == null) {
            return isExpire;
        }
        long vip_expired_at = mVipInfo.getVip_expired_at();
        if ((System.currentTimeMillis() / 1000) <= vip_expired_at) {
            isExpire = true;
        }
        return isExpire;
    }

    /**
     * @return long
     * @Description: MV Coins
     */
    public long getMvCoin() {
        if (mVipInfo == null) {
            return 0;
        }
        return mVipInfo.getMv_coin();
    }

    /**
     * @return long
     * @Description: Priority Projects
     */
    public long getPriorityNum() {
        if (mVipInfo == null) {
            return 0;
        }
        return mVipInfo.getPriority_make_num();
    }

    /**
     * @return long
     * @Description: Material limit number
     */
    public long getMaterialLimitNum() {
        if (mVipInfo == null) {
            return 0;
        }
        return mVipInfo.getMaterial_limit_num();
    }

    /**
     * @return long
     * @Description: Video limit number
     */
    public long getVideoLimitNum() {
        if (mVipInfo == null) {
            return 0;
        }
        return mVipInfo.getVideo_limit_num();
    }

    /**
     * @return long
     * @Description: Task limit number
     */
    public long getTaskLimitNum() {
        if (mVipInfo == null) {
            return 0;
        }
        return mVipInfo.getTask_limit_num();
    }

    /**
     * Parses the JSON and always saves with notification. If VipInfo.parse2Bean returns null, the
     * stored record is left as it was, but observers are still notified.
     */
    public void saveVipInfo(String json) {
        VipInfo info = VipInfo.parse2Bean(json);
        saveVipInfo(info, true);
    }

    /**
     * @param vipInfo VipInfo
     * @return void
     * @Description: 保存vip信息到缓存文件
     */
    public void saveVipInfo(VipInfo vipInfo, boolean isNotify) {
        // A null argument leaves the cache and the current record untouched. Only the notification
        // step below can still run.
        if (vipInfo != null) {
            // Clearing before adding keeps the cache at exactly one entry, matching how initData
            // reads only the first one.
            mCacheList.clear();
            mCacheList.add(vipInfo);
            mVipInfo = vipInfo;
            // Writes the cache only after mVipInfo is updated, so memory and file agree on the new
            // record.
            saveVipInfoList();
        }

        // Observable.notifyObservers does nothing unless setChanged was called first, so this
        // order is required. Passing false skips notification entirely.
        if (isNotify) {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Unlike saveVipInfo, this always notifies. It saves the now-empty list under the same cache
     * name, so the next initData finds no record.
     */
    public void clearVipInfo() {
        mCacheList.clear();
        mVipInfo = null;
        saveVipInfoList();
        setChanged();
        notifyObservers();
    }

    /**
     * @return boolean
     * @Description: 缓存vip信息列表
     */
    private boolean saveVipInfoList() {
        // Callers in this class ignore the returned flag, so a failed write leaves the in-memory
        // state changed with no signal to them.
        return SerializeUtil.saveList(mContext, mCacheList, VIP_INFO_CACHE_NAME);
    }

}
