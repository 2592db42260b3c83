/*
 * Models one purchasable product read from a JSON response. It holds a type, platform, product id,
 * coin and gift counts, prices as strings, a purchase address, a related product, and a nested
 * ProductText with a name, description and video count. JsonToModelList maps a JSONArray entry by
 * entry through JsonToModel. The title, hint, selected and recommend fields are not read from JSON
 * and change only through their setters. Both the class and ProductText are Serializable, so the
 * object can be stored or passed as serialized data.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPProductInfo implements Serializable {


    /**
     * Null input returns a model with all defaults rather than null. The flat fields use opt
     * reads, so a missing key gives an empty string or 0. For example, JSON holding only
     * "price":"9.99" yields that price, with defaults everywhere else.
     */
    public static VIPProductInfo JsonToModel(JSONObject json) {
        VIPProductInfo model = new VIPProductInfo();
        if (json != null) {
            model.setType(json.optString("type"));
            model.setPlatform(json.optString("platform"));
            model.setProductId(json.optString("product_id"));
            model.setMvCoinNum(json.optInt("mv_coin_num"));
            model.setPrice(json.optString("price"));
            model.setOriginalPrice(json.optString("original_price"));
            model.setGiftNum(json.optInt("gift_num"));
            model.setBuyUrl(json.optString("buy_url"));
            model.setRelationProduct(json.optString("relation_product"));
            // The nested block uses get reads, which throw on a missing key. setProductText runs
            // only after all four reads succeed, so any missing key leaves the default ProductText
            // in place, with null name and description and zero counts.
            try {
                JSONObject text = json.getJSONObject("product_text");
                ProductText productText = new ProductText();
                //product_text
                productText.setProductId(text.getInt("product_id"));
                productText.setName(text.getString("name"));
                productText.setDescription(text.getString("description"));
                productText.setVideoNum(text.getInt("video_num"));
                model.setProductText(productText);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return model;
    }

    /**
     * The result holds one entry per array index. A non-object element makes optJSONObject return
     * null, which JsonToModel turns into an all-default model. A null array gives an empty list.
     */
    public static List<VIPProductInfo> JsonToModelList(JSONArray json) {
        List<VIPProductInfo> model = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                model.add(VIPProductInfo.JsonToModel(json.optJSONObject(i)));
            }
        }
        return model;
    }

    private String type = "";
    private String platform = "";
    private String productId = "";
    private int mvCoinNum = 0;
    private String price = "";
    private String originalPrice = "";
    private int giftNum = 0;
    private String buyUrl = "";
    private String relationProduct = "";
    /**
     * Starts as an empty ProductText so getProductText is non-null even when product_text is
     * absent or incomplete.
     */
    private ProductText productText = new ProductText();
    private String hint = "";

    public String getBuyUrl() {
        return buyUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getHint() {
        return hint;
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

    public ProductText getProductText() {
        return productText;
    }

    public String getRelationProduct() {
        return relationProduct;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setHint(String hint) {
        this.hint = hint;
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

    public void setProductText(ProductText productText) {
        this.productText = productText;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setRelationProduct(String relationProduct) {
        this.relationProduct = relationProduct;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set only by setTitle; JSON parsing leaves it empty.
     */
    private String title = "";

    /**
     * Must also be Serializable, because Java serialization of the outer object fails on a
     * non-serializable field.
     */
    public static class ProductText implements Serializable{

        private int productId;
        private String name;
        private String description;
        private int videoNum;

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public int getProductId() {
            return productId;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }
    }

    /**
     * Selection state that JsonToModel does not touch; both start false.
     */
    private boolean selected = false;
    private boolean recommend = false;



    public VIPProductInfo() {

    }


    protected VIPProductInfo(Parcel in) {

    }

}
