/*
 * Parses the prices of four paid services from the "service_price" object of a response into lists
 * of PriceInfo. It is Serializable so it can be passed along whole. Each list keeps the element
 * order of its JSON array.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicePriceInfo implements Serializable {
    private ArrayList<PriceInfo> priorityPrice;
    private ArrayList<PriceInfo> taskLimitPrice;
    private ArrayList<PriceInfo> videoLimitPrice;
    private ArrayList<PriceInfo> videoPrice;

    /**
     * Returns null only when obj is null. A missing "service_price" becomes an empty object, so a
     * non-null input always gives four non-null lists, each empty where its array is absent. Keys
     * map as follows: video_download to videoPrice, priority_make_num to priorityPrice,
     * video_limit_num to videoLimitPrice, and task_limit_num to taskLimitPrice. An element that is
     * not an object reaches PriceInfo.JsonToModel as null, and its result is added as is, so each
     * list is as long as its array. Example: {"service_price":{"video_download":[{},{}]}} yields
     * two videoPrice entries and three empty lists.
     */
    public static ServicePriceInfo JsonToModel(JSONObject obj) {
        ServicePriceInfo info = new ServicePriceInfo();
        if (obj != null) {
            // obj is reassigned to the nested object, so the lookups below read inside
            // service_price and not the outer response.
            obj = obj.optJSONObject("service_price");
            if (obj == null) obj = new JSONObject();
            //video_download
            JSONArray array = obj.optJSONArray("video_download");
            ArrayList<PriceInfo> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    PriceInfo model = PriceInfo.JsonToModel(array.optJSONObject(i));
                    list.add(model);
                }
            }
            info.setVideoPrice(list);
            //priority_make_num
            array = obj.optJSONArray("priority_make_num");
            ArrayList<PriceInfo> list2 = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    PriceInfo model = PriceInfo.JsonToModel(array.optJSONObject(i));
                    list2.add(model);
                }
            }
            info.setPriorityPrice(list2);
            //video_limit_num
            array = obj.optJSONArray("video_limit_num");
            ArrayList<PriceInfo> list3 = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    PriceInfo model = PriceInfo.JsonToModel(array.optJSONObject(i));
                    list3.add(model);
                }
            }
            info.setVideoLimitPrice(list3);
            //task_limit_num
            array = obj.optJSONArray("task_limit_num");
            ArrayList<PriceInfo> list4 = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    PriceInfo model = PriceInfo.JsonToModel(array.optJSONObject(i));
                    list4.add(model);
                }
            }
            info.setTaskLimitPrice(list4);
            return info;
        }
        return null;
    }

    public ArrayList<PriceInfo> getPriorityPrice() {
        return priorityPrice;
    }

    public List<PriceInfo> getTaskLimitPrice() {
        return taskLimitPrice;
    }

    public List<PriceInfo> getVideoLimitPrice() {
        return videoLimitPrice;
    }

    public List<PriceInfo> getVideoPrice() {
        return videoPrice;
    }


    public void setPriorityPrice(ArrayList<PriceInfo> priorityPrice) {
        this.priorityPrice = priorityPrice;
    }

    public void setTaskLimitPrice(ArrayList<PriceInfo> taskLimitPrice) {
        this.taskLimitPrice = taskLimitPrice;
    }

    public void setVideoLimitPrice(ArrayList<PriceInfo> videoLimitPrice) {
        this.videoLimitPrice = videoLimitPrice;
    }

    public void setVideoPrice(ArrayList<PriceInfo> videoPrice) {
        this.videoPrice = videoPrice;
    }
}
