/*
 * Holds the storyboard settings of a project: whether the shot count is fixed, a lower and an
 * upper bound on it, and the list of ScenesUnit shots. JsonToModel builds an instance from a JSON
 * object and picks the upper bound from the JSON, from a fallback of 30, or from a larger default
 * when VipManager reports a positive getMvCoin value. ToJsonObject writes the instance back to
 * JSON. The same state also passes between Android components as a Parcelable, so writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectScenes implements Parcelable {

    /**
     * Zero means the count is free, and only then does ToJsonObject write the two bounds.
     */
    private int is_fixed_unit_num = 0; //是否固定分镜数量
    private int min_unit_num = 4; //最小分镜数量
    private int max_unit_num = 50; //是最大分镜数量

    /**
     * These are static and mutable, so every instance shares them, and no code in this class reads
     * them.
     */
    public static int normal_max_unit = 50;// 普通用户最大镜头
    public static int vip_max_unit = 100; //会员最大镜头

    public List<ScenesUnit> units; //分镜对象

    public ProjectScenes(){
        units = new ArrayList<>();
    }

    /**
     * Reads the three ints and then the list in exactly the order writeToParcel writes them, and
     * rebuilds each element with the ScenesUnit class loader.
     */
    protected ProjectScenes(Parcel in) {
        is_fixed_unit_num = in.readInt();
        min_unit_num = in.readInt();
        max_unit_num = in.readInt();
        units = new ArrayList<>();
        in.readList(units, ScenesUnit.class.getClassLoader());
    }

    public int getIs_fixed_unit_num() {
        return is_fixed_unit_num;
    }

    public void setIs_fixed_unit_num(int is_fixed_unit_num) {
        this.is_fixed_unit_num = is_fixed_unit_num;
    }

    /**
     * Returns 1 whatever setMin_unit_num or JsonToModel stored, so the stored min_unit_num only
     * reaches ToJsonObject and the parcel.
     */
    public int getMin_unit_num() {
        return 1;
    }

    public void setMin_unit_num(int min_unit_num) {
        this.min_unit_num = min_unit_num;
    }

    public int getMax_unit_num() {
        return max_unit_num;
    }

    public void setMax_unit_num(int max_unit_num) {
        this.max_unit_num = max_unit_num;
    }

    public List<ScenesUnit> getUnits() {
        return units;
    }

    public void setUnits(List<ScenesUnit> units) {
        this.units = units;
    }

    /**
     * is_fixed_unit_num is always written, and min and max only when it is 0. Units go out as an
     * array of each unit's own JSON, and a unit whose ToJsonObject returns null is dropped. A
     * JSONException is printed, and the partly filled object is still returned.
     */
    public JSONObject ToJsonObject(){
        JSONObject TJSON = new JSONObject();
        try {

            TJSON.put("is_fixed_unit_num",is_fixed_unit_num);
            if(is_fixed_unit_num == 0){
                TJSON.put("min_unit_num",min_unit_num);
                TJSON.put("max_unit_num",max_unit_num);
            }
            JSONArray unitArry =new JSONArray();
            for(ScenesUnit unitItem:this.units){
                JSONObject unitJson = unitItem.ToJsonObject();
                if(unitJson != null){
                    unitArry.put(unitJson);
                }
            }
            TJSON.put("units",unitArry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TJSON;
    }

    /**
     * A null argument gives a default instance with bounds 4 and 50 and an empty list. Example:
     * for {"max_unit_num":0} with no coins, max becomes 30. With a positive coin count the VIP
     * branch reads 0 again, so the check after parsing sets max to the number of kept units.
     */
    public static ProjectScenes JsonToModel(JSONObject jsonObject){
        ProjectScenes projectScenes = new ProjectScenes();
        if(jsonObject != null){
            projectScenes.setIs_fixed_unit_num(jsonObject.optInt("is_fixed_unit_num"));
            projectScenes.setMin_unit_num(jsonObject.optInt("min_unit_num"));
            projectScenes.setMax_unit_num(jsonObject.optInt("max_unit_num",50));
            if(projectScenes.max_unit_num == 0){
                projectScenes.setMax_unit_num(30);
            }
            // The key is read again here with a default of 100, so an absent key gives 100 and a
            // present key overrides the fallback of 30.
            if(VipManager.getInstance().getMvCoin() > 0){
                projectScenes.setMax_unit_num(jsonObject.optInt("max_unit_num",100));
            }
            List<ScenesUnit> scenesUnitList = new ArrayList<>();
            JSONArray units = jsonObject.optJSONArray("units");
            // units may be a JSON array or a string that holds an array. A string that cannot be
            // parsed leaves units null, and the loop below then does not run.
            if(units == null){
                String data = jsonObject.optString("units");
                try {
                    units = new JSONArray(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for(int i = 0;units != null && i<units.length();i++){
                ScenesUnit item = new ScenesUnit();
                JSONObject unit = units.optJSONObject(i);
                // Each element may be an object or a string that holds one. A failed parse passes
                // null to ScenesUnit.JsonToModel, and only elements for which it returns true are
                // kept.
                if(unit == null){
                    String dataunit = units.optString(i);
                    try {
                        unit = new JSONObject(dataunit);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                boolean isUnit = item.JsonToModel(unit);
                if(isUnit){
                    scenesUnitList.add(item);
                }
            }
            if(projectScenes.getMax_unit_num() == 0){
                projectScenes.setMax_unit_num(scenesUnitList.size());
            }
            projectScenes.setUnits(scenesUnitList);
        }
        return projectScenes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_fixed_unit_num);
        dest.writeInt(min_unit_num);
        dest.writeInt(max_unit_num);
        dest.writeList(units);
    }

    public static final Creator<ProjectScenes> CREATOR = new Creator<ProjectScenes>() {
        @Override
        public ProjectScenes createFromParcel(Parcel in) {
            return new ProjectScenes(in);
        }

        @Override
        public ProjectScenes[] newArray(int size) {
            return new ProjectScenes[size];
        }
    };
}
