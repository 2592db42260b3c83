/*
 * Describes one scene: its fixedUnitNum flag, minimum and maximum unit counts, and list of units,
 * with JSON and Parcel conversion. ProjectFile treats fixedUnitNum 0 as a dynamic scene and 1 as a
 * static one. The maximum read from JSON depends on the coin balance from VipManager, so parsing
 * the same JSON can give different limits.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortadex.lib_base.account.VipManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectScenes implements Parcelable {
    /**
     * Only when this is 0 are min_unit_num and max_unit_num written to JSON.
     */
    private int fixedUnitNum = 0;
    private int minUnitNum = 4;
    private int maxUnitNum = 50;//动态场景最多添加数量
    public List<ScenesUnit> units;

    public ProjectScenes() {
        this.units = new ArrayList();
    }

    public void setFixedUnitNum(int fixedUnitNum) {
        this.fixedUnitNum = fixedUnitNum;
    }

    public void setMaxUnitNum(int maxUnitNum) {
        this.maxUnitNum = maxUnitNum;
    }

    public void setMinUnitNum(int minUnitNum) {
        this.minUnitNum = minUnitNum;
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("is_fixed_unit_num", this.fixedUnitNum);
            if (this.fixedUnitNum == 0) {
                data.put("min_unit_num", this.minUnitNum);
                data.put("max_unit_num", this.maxUnitNum);
            }
            JSONArray units = new JSONArray();
            // Units whose toJson returns null are left out of the array.
            for (ScenesUnit item : this.units) {
                JSONObject unit = item.toJson();
                if (unit != null) {
                    units.put(unit);
                }
            }
            data.put("units", units);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 1 whatever minUnitNum holds; ProjectFile uses it as both the required and the target
     * count for dynamic scenes.
     */
    public int getDefaultUnitCount() {
        return 1;
    }

    public int getFixedUnitNum() {
        return fixedUnitNum;
    }

    public int getMaxUnitNum() {
        return maxUnitNum;
    }

    public List<ScenesUnit> getUnits() {
        return units;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: fixedUnitNum, min, max, units.
        dest.writeInt(this.fixedUnitNum);
        dest.writeInt(this.minUnitNum);
        dest.writeInt(this.maxUnitNum);
        dest.writeList(this.units);
    }

    public void setUnits(List<ScenesUnit> units) {
        this.units = units;
    }

    public static ProjectScenes fromJson(JSONObject data) {
        ProjectScenes scenes = new ProjectScenes();
        if (data != null) {
            // A missing min_unit_num gives 0, which replaces the field default of 4.
            scenes.setFixedUnitNum(data.optInt("is_fixed_unit_num"));
            scenes.setMinUnitNum(data.optInt("min_unit_num"));
            // A missing key gives 50, and an explicit 0 becomes 30. When the coin balance is
            // positive, the key is read again with a default of 100, which overrides both: a
            // missing key gives 100, and an explicit 0 stays 0 until the check below.
            scenes.setMaxUnitNum(data.optInt("max_unit_num", 50));
            if (scenes.maxUnitNum == 0) {
                scenes.setMaxUnitNum(30);
            }
            if (VipManager.getInstance().getMvCoin() > 0L) {
                scenes.setMaxUnitNum(data.optInt("max_unit_num", 100));
            }

            List<ScenesUnit> units = new ArrayList<>();
            JSONArray jUnits = data.optJSONArray("units");
            // units may also be a string holding a JSON array. Text that does not parse leaves the
            // scene with no units.
            if (jUnits == null) {
                String unitString = data.optString("units");
                try {
                    jUnits = new JSONArray(unitString);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jUnits = new JSONArray();
                }
            }
            for (int i = 0; i < jUnits.length(); i++) {
                ScenesUnit unit = new ScenesUnit();

                JSONObject item = jUnits.optJSONObject(i);
                if (item == null) {
                    String itemString = jUnits.optString(i);
                    try {
                        item = new JSONObject(itemString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Only units whose fromJson reports success are kept. An entry that is neither an
                // object nor parsable text reaches fromJson as null.
                if (unit.fromJson(item)) {
                    units.add(unit);
                }
            }
            // Reached only on the coin path with an explicit 0, where the limit becomes the number
            // of parsed units; for example, 3 units give a maximum of 3.
            if (scenes.getMaxUnitNum() == 0) {
                scenes.setMaxUnitNum(units.size());
            }
            scenes.setUnits(units);
        }
        return scenes;
    }

    protected ProjectScenes(Parcel in) {
        this.fixedUnitNum = in.readInt();
        this.minUnitNum = in.readInt();
        this.maxUnitNum = in.readInt();
        this.units = new ArrayList<>();
        in.readList(this.units, ScenesUnit.class.getClassLoader());
    }

    public static final Creator<ProjectScenes> CREATOR = new Creator<ProjectScenes>() {
        @Override
        public ProjectScenes createFromParcel(Parcel source) {
            return new ProjectScenes(source);
        }

        @Override
        public ProjectScenes[] newArray(int size) {
            return new ProjectScenes[size];
        }
    };
}
