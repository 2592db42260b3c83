/*
 * Holds one purchasable coin package (platform, product id, coin count, shown and original price,
 * gift count and purchase link) and builds it from JSON. JsonToModelList passes each array element
 * to JsonToModel, which copies the snake_case keys into the fields through the setters.
 */
package com.tortadex.lib_base.bean.topup_bean;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoinProductInfo implements Serializable {

    /**
     * Every field starts non-null, so an instance from the no-argument constructor or from null
     * JSON returns empty strings and zeros, not null.
     */
    private String platform = "";
    private String productId = "";
    private int mvCoinNum = 0;
    private String price = "";   //面向用户的价格
    private String originalPrice = "";   //面想用户的原始价格
    private int giftNum = 0;  //赠送金币数量
    private String buyUrl = ""; //三方平台的购买链接

    public CoinProductInfo() {
    }

    protected CoinProductInfo(Parcel in) {
    }

    /**
     * A null object yields an instance with the default empty strings and zeros. Otherwise
     * optString gives an empty string for a missing key and optInt gives 0, so JSON without
     * "gift_num" leaves giftNum at 0.
     */
    public static CoinProductInfo JsonToModel(JSONObject object){
        CoinProductInfo info = new CoinProductInfo();
        if( object != null){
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

    /**
     * Never returns null: a null array gives an empty list. Elements are not filtered, so a
     * non-object entry makes optJSONObject return null and JsonToModel adds a default-filled item;
     * a three-element array yields three items.
     */
    public static List<CoinProductInfo> JsonToModelList(JSONArray mJsonArr){
        List<CoinProductInfo> mList = new ArrayList<>();
        if( mJsonArr != null){
            for( int i = 0; i < mJsonArr.length(); i++){
                CoinProductInfo mItem = JsonToModel(mJsonArr.optJSONObject(i));
                mList.add(mItem);
            }
        }

        return mList;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getMvCoinNum() {
        return mvCoinNum;
    }

    public void setMvCoinNum(int mvCoinNum) {
        this.mvCoinNum = mvCoinNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
}
