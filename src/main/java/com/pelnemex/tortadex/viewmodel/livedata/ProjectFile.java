/*
 * Holds a project template as attributes plus an ordered list of scenes. fromJson builds it,
 * toJson writes it back, and the Parcelable methods pass it between components. A scene whose
 * fixedUnitNum is 0 is treated as dynamic, and one with 1 as static. collectUnits flattens the
 * scene units into one list and stamps each unit with its scene position in index. applyUnits then
 * uses that index to put an edited list back, so the two run as a pair on the same project.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFile implements Parcelable {
    public String version = "";
    public ProjectFileAttrs attrs;
    public List<ProjectScenes> scenes;
    /**
     * This top-level platform is separate from attrs.platform; collectUnits checks
     * attrs.getPlatform(), not this field.
     */
    public String platform = "android";

    public ProjectFile() {
        this.scenes = new ArrayList<>();
        this.attrs = new ProjectFileAttrs();
    }

    /**
     * Returns the same ScenesUnit objects the scenes hold, not copies, after updating their index,
     * isCustom and previewUrl in place. For projects whose type is not "advance", the walk stops
     * early: at scene 0 when scene 1 has no units, or at scene 2 when scene 1 has at most one
     * unit. Example: with three scenes and one unit in scene 1, only the units of scenes 0 and 1
     * are returned.
     */
    public ArrayList<ScenesUnit> collectUnits(List<String> listInvalid, String textCardLang) {
        ArrayList<ScenesUnit> occupiedUnitList = new ArrayList<>();
        for (int i = 0; i < this.scenes.size(); i++) {
            // The skipped first and last scenes do not shift positions, so later units still get
            // their real scene index.
            if ("apowershow".equals(attrs.getPlatform()) && (i == 0 || i == this.scenes.size() - 1)) {
                //apowershow 过滤掉开头、结尾场景
                continue;
            }

            // The early stop reads scene 1, so it relies on the template having a second scene.
            if (!"advance".equals(this.attrs.type)
                    && ((i == 0 && this.scenes.size() > 0 && this.scenes.get(1).units.size() < 1) || (i == 2 && this.scenes.size() > 0 && this.scenes.get(1).units.size() <= 1))) {
                break;
            }

            ProjectScenes projectScenes = this.scenes.get(i);
            for (int j = 0; j < projectScenes.units.size(); j++) {
                ScenesUnit scenesUnit = projectScenes.units.get(j);
                // Every unit of a static scene counts as custom, which decides which preview
                // source applies below.
                if (projectScenes.getFixedUnitNum() == 1) {
                    scenesUnit.isCustom = true;
                }
                scenesUnit.index = i;
                if (!"advance".equals(this.attrs.type) && "text".equals(scenesUnit.type) && !scenesUnit.isCustom) {
                    // The key is the language plus "_url", so textCardLang "en" looks up "en_url".
                    // Without a match, the existing previewUrl is kept.
                    if (this.attrs.textCardPreview != null && this.attrs.textCardPreview.get(textCardLang + "_url") != null) {
                        scenesUnit.previewUrl = this.attrs.textCardPreview.get(textCardLang + "_url");
                    }
                }
                //预览图
                if (scenesUnit.isCustom) {
                    // Custom units take their preview from coverListUrl, keyed by the bare
                    // language code, which overrides any earlier value.
                    if (scenesUnit.coverListUrl != null && scenesUnit.coverListUrl.get(textCardLang) != null) {
                        scenesUnit.previewUrl = scenesUnit.coverListUrl.get(textCardLang);
                    }
                }
                // Units whose value is one of the invalid resource ids are enabled. Non-matching units keep
                // their previous enabled state.
                if (listInvalid != null && listInvalid.size() > 0) {
                    for (String invalidId : listInvalid) {
                        if (!TextUtils.isEmpty(scenesUnit.value) && scenesUnit.value.equals(invalidId)) {
                            scenesUnit.setEnabled(true);
                        }
                    }
                }
                occupiedUnitList.add(scenesUnit);
            }
        }
        return occupiedUnitList;
    }

    public void setScenes(List<ProjectScenes> scenes) {
        this.scenes = scenes;
    }

    /**
     * Returns -1 as soon as a dynamic scene has fewer units than getDefaultUnitCount, which is 1,
     * so in effect an empty dynamic scene fails. Otherwise it returns 0. Static scenes are not
     * checked.
     */
    public int validateUnitCounts() {
        for (int i = 0; i < this.scenes.size(); i++) {
            ProjectScenes projectScenes = this.scenes.get(i);
            //动态场景
            if (projectScenes.getFixedUnitNum() == 0) {
                int minunitnum = projectScenes.getDefaultUnitCount();

                if (projectScenes.units.size() < minunitnum) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Gives the default count of the first dynamic scene, which is 1. It falls back to 4 when
     * scenes is null or has no dynamic scene.
     */
    public int getTargetUnitCount() {
        if (this.scenes != null) {
            for (int i = 0; i < this.scenes.size(); i++) {
                if (this.scenes.get(i).getFixedUnitNum() == 0) {
                    return this.scenes.get(i).getDefaultUnitCount();
                }
            }
        }
        return 4;
    }

    /**
     * A JSONException is only printed, so a partly filled object can be returned.
     */
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("version", this.version);
            data.put("platform", this.platform);
            data.put("attrs", this.attrs.toJson());

            JSONArray scenes = new JSONArray();
            for (ProjectScenes item : this.scenes) {
                scenes.put(item.toJson());
            }
            data.put("scenes", scenes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Counts units of dynamic scenes only, leaving out type "plus"; for example, units [video,
     * text, plus] count as 2.
     */
    public int countUnits() {
        int projectUnitCount = 0;
        for (int j = 0; j < this.scenes.size(); j++) {
            ProjectScenes projectScenes = this.scenes.get(j);
            //动态场景
            if (projectScenes.getFixedUnitNum() == 0) {
                for (int k = 0; k < projectScenes.units.size(); k++) {
                    if (!"plus".equals(projectScenes.units.get(k).type)) {
                        projectUnitCount += 1;
                    }
                }
            }
        }
        return projectUnitCount;
    }

    /**
     * Each scene is emptied first, except scenes 0 and 2 when no custom unit targets them, so
     * their original units survive. Units of a collectUnits result then go back to the scene at
     * their index.
     */
    public void applyUnits(List<ScenesUnit> fillingUnits) {
        int firstScenceSize = 0;
        int thirdScenceSize = 0;
        //统计第一、三场景中自定义材料的数量
        for (int i = 0; i < fillingUnits.size(); i++) {
            if (fillingUnits.get(i).isCustom && fillingUnits.get(i).index == 0) {
                firstScenceSize += 1;
            }
            if (fillingUnits.get(i).isCustom) {

            }
            if (fillingUnits.get(i).isCustom && fillingUnits.get(i).index == 2) {
                thirdScenceSize += 1;
            }
        }
        //清空场景里的units
        for (int i = 0; i < this.scenes.size(); i++) {
            //没有自定义材料的第一、三场景保留原有units
            if (i == 0 && firstScenceSize == 0) {
                continue;
            }
            if (i == 2 && thirdScenceSize == 0) {
                continue;

            }
            this.scenes.get(i).units.clear();
        }
        // Units are added in list order until a scene reaches getMaxUnitNum, and the rest are
        // dropped silently. Example: with a maximum of 3, five units with index 1 keep only the
        // first three. Each index must be a valid scene position.
        for (int i = 0; i < fillingUnits.size(); i++) {
            ScenesUnit fillingUnit = fillingUnits.get(i);
            ProjectScenes projectScenes = this.scenes.get(fillingUnit.index);
            //填入的unit数量不能大于当前场景允许的上限
            if (projectScenes.getMaxUnitNum() >= (projectScenes.units.size() + 1)) {
                projectScenes.units.add(fillingUnit);
            }
        }
    }

    /**
     * Takes the first constraint of the first text unit in each static scene. The break leaves
     * only the inner loop, so the last static scene that has a text unit wins. A new empty
     * constraint is returned when no text unit exists.
     */
    public ScenesUnitConstraint getTextConstraint() {
        ScenesUnitConstraint scenesUnitConstraint = new ScenesUnitConstraint();
        for (int j = 0; j < this.scenes.size(); j++) {
            ProjectScenes projectScenes = this.scenes.get(j);
            //静态场景
            if (projectScenes.getFixedUnitNum() == 1) {
                //文字材料
                for (int k = 0; k < projectScenes.units.size(); k++) {
                    if ("text".equals(projectScenes.units.get(k).type)) {
                        scenesUnitConstraint = projectScenes.units.get(k).constraints.get(0);
                        break;
                    }
                }
            }
        }
        return scenesUnitConstraint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.platform);
        dest.writeParcelable(this.attrs, flags);
        dest.writeList(this.scenes);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAttrs(ProjectFileAttrs attrs) {
        this.attrs = attrs;
    }

    public ProjectFileAttrs getAttrs() {
        return attrs;
    }

    public List<ProjectScenes> getScenes() {
        return scenes;
    }

    protected ProjectFile(Parcel in) {
        this.version = in.readString();
        this.platform = in.readString();
        this.attrs = in.readParcelable(ProjectFileAttrs.class.getClassLoader());
        this.scenes = new ArrayList<>();
        in.readList(this.scenes, ProjectScenes.class.getClassLoader());
    }

    public static final Creator<ProjectFile> CREATOR = new Creator<ProjectFile>() {
        @Override
        public ProjectFile createFromParcel(Parcel source) {
            return new ProjectFile(source);
        }

        @Override
        public ProjectFile[] newArray(int size) {
            return new ProjectFile[size];
        }
    };

    /**
     * Returns null for null input. attrs, scenes and each scene entry may come as nested JSON or
     * as a string holding JSON, so each is tried as an object or array first and then parsed from
     * text. platform is not read, so a parsed project keeps "android".
     */
    public static ProjectFile fromJson(JSONObject data) {
        ProjectFile projectFile = new ProjectFile();
        if (data != null) {
            projectFile.setVersion(data.optString("version"));
            JSONObject attrs = data.optJSONObject("attrs");
            if (attrs == null) {
                String attrString = data.optString("attrs");
                try {
                    attrs = new JSONObject(attrString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            projectFile.setAttrs(ProjectFileAttrs.fromJson(attrs));

            JSONArray scenes = data.optJSONArray("scenes");
            if (scenes == null) {
                String scenesString = data.optString("scenes");
                try {
                    scenes = new JSONArray(scenesString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            List<ProjectScenes> projectScenes = new ArrayList<>();
            for (int i = 0; i < scenes.length(); i++) {
                JSONObject item = scenes.optJSONObject(i);
                if (item == null) {
                    String value = scenes.optString(i);
                    try {
                        item = new JSONObject(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                projectScenes.add(ProjectScenes.fromJson(item));
            }
            projectFile.setScenes(projectScenes);
            return projectFile;
        }
        return null;
    }

    /**
     * Takes the scenes of another template (the twin of lib_base ProjectFile.ChangeScenes): its
     * fixed scenes replace this project's at the same index, and the units of this project's dynamic
     * scene follow the new template's own units in its dynamic scene (video and text units only when
     * keepVideoAndText is true), which then takes that scene's place here.
     */
    public void setScenes(List<ProjectScenes> newScenes, boolean keepVideoAndText) {
        // If several scenes are dynamic, the last one found supplies the carried units. With none,
        // an empty scene is used and nothing is carried.
        ProjectScenes oldDynamic = new ProjectScenes();
        for (int i = 0; i < this.scenes.size(); i++) {
            if (this.scenes.get(i).getFixedUnitNum() == 0) {
                oldDynamic = this.scenes.get(i);
            } else {
                // A static scene is replaced by the new template's scene at the same index, so
                // newScenes must reach every such position.
                this.scenes.remove(i);
                this.scenes.add(i, newScenes.get(i));
            }
        }
        // Position 1 and an empty scene are the fallback when the new template has no dynamic
        // scene.
        int dynamicIndex = 1;
        ProjectScenes newDynamic = new ProjectScenes();
        for (int i = 0; i < newScenes.size(); i++) {
            if (newScenes.get(i).getFixedUnitNum() == 0) {
                dynamicIndex = i;
                newDynamic = newScenes.get(i);
                break;
            }
        }
        // Units are appended to the caller's own scene object, so newScenes sees the added units
        // too.
        for (ScenesUnit unit : oldDynamic.units) {
            if ("video".equals(unit.type) || "text".equals(unit.type)) {
                if (keepVideoAndText) {
                    newDynamic.units.add(unit);
                }
            } else {
                newDynamic.units.add(unit);
            }
        }
        // The index comes from newScenes, so the merged scene replaces whatever sits at that
        // position here.
        this.scenes.remove(dynamicIndex);
        this.scenes.add(dynamicIndex, newDynamic);
    }
}
