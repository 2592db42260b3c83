/*
 * Maps a price JSON object with type and coin_price into a Serializable model; the constructor is
 * package-private, so code outside this package gets instances only from JsonToModel.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import java.io.Serializable;

import org.json.JSONObject;

public class PriceInfo implements Serializable {

    private String type = "";
    private int coinPrice;

    PriceInfo(){

    }

    public static PriceInfo JsonToModel(JSONObject json){
        PriceInfo priceInfo = new PriceInfo();
        // A null argument still returns an instance with an empty type and coinPrice 0, the same
        // defaults a missing key gives.
        if (json != null){
            priceInfo.setType(json.optString("type"));
            priceInfo.setCoinPrice(json.optInt("coin_price"));

        }
        return priceInfo;
    }

    public int getCoinPrice() {
        return coinPrice;
    }

    public String getType() {
        return type;
    }

    public void setCoinPrice(int coinPrice) {
        this.coinPrice = coinPrice;
    }

    public void setType(String type) {
        this.type = type;
    }
}
