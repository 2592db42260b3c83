/*
 * Holds one coin product offer parsed from JSON: platform, product id, coin count, price and
 * original price as text, gift count and a buy link. JsonToModelList maps each array element
 * through JsonToModel, which fills the fields through the setters using optString and optInt
 * defaults. As a Serializable class, its fields go through Java serialization.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoinProductInfo implements Serializable {
    private String platform = "";    // 平台
    private String productId = "";    // 商品ID
    private int mvCoinNum = 0;    // 币的数量
    private String price = "";    // 商品价格
    private String originalPrice = "";    // 商品原价
    private int giftNum = 0;      // 赠送的数量
    private String buyUrl = "";      // 购买链接


    protected CoinProductInfo(Parcel parcel) {
    }

    /**
     * A null object yields an instance with every default. Missing keys give "" for strings and 0
     * for numbers, and a numeric price is turned into its string form by optString.
     */
    public static CoinProductInfo JsonToModel(JSONObject object) {
        CoinProductInfo info = new CoinProductInfo();
        if (null != object) {
            info.setPlatform(object.optString("platform"));
            info.setProductId(object.optString("product_id"));
            info.setMvCoinNum(object.optInt("mv_coin_num"));
            info.setPrice(object.optString("price"));
            info.setOriginalPrice(object.optString("original_price"));
            info.setGiftNum(object.optInt("gift_num"));
            info.setBuyUrl(object.optString("buy_url"));
        }
        return info;
    }

    public static List<CoinProductInfo> JsonToModelList(JSONArray array) {
        List<CoinProductInfo> list = new ArrayList<>();
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                // A non-object element becomes null from optJSONObject, and JsonToModel turns that
                // into a default instance, so the list has one entry per array element.
                list.add(JsonToModel(array.optJSONObject(i)));
            }
        }
        return list;
    }


    public String getBuyUrl() {
        return buyUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getMvCoinNum() {
        return mvCoinNum;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setMvCoinNum(int mvCoinNum) {
        this.mvCoinNum = mvCoinNum;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public CoinProductInfo() {
    }
}
