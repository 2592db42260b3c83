/*
 * Holds a holiday entry parsed from JSON: its name, its type, and start and end times kept as
 * strings. JsonToModelList maps each array element through JsonToModel, where a null element or a
 * missing key leaves the empty-string defaults in place.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolidayInfo implements Serializable {
    private String name = "";    // 节日名称
    private String holidayType = "";   // 节日类型
    private String startTime = "";      // 开始时间
    private String endTime = "";      // 结束时间


    protected HolidayInfo(Parcel parcel) {
    }

    public static HolidayInfo JsonToModel(JSONObject object) {
        HolidayInfo info = new HolidayInfo();
        if (null != object) {
            info.setName(object.optString("name"));
            info.setHolidayType(object.optString("holiday_type"));
            // Times stay raw strings; no date parsing happens here, so their format is whatever
            // the JSON holds.
            info.setStartTime(object.optString("start_time"));
            info.setEndTime(object.optString("end_time"));
        }
        return info;
    }


    public static List<HolidayInfo> JsonToModelList(JSONArray array) {
        List<HolidayInfo> list = new ArrayList<>();
        if(null != array){
            for(int i = 0; i < array.length(); i ++){
                // Each array position gives one entry, and non-object elements become default
                // instances.
                list.add(JsonToModel(array.optJSONObject(i)));
            }
        }
        return list;
    }


    public String getEndTime() {
        return endTime;
    }

    public String getHolidayType() {
        return holidayType;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHolidayType(String holidayType) {
        this.holidayType = holidayType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public HolidayInfo() {
    }
}
