/*
 * Holds a project as a version, a platform, a set of attributes and an ordered list of scenes, and
 * converts it to and from JSON and Android Parcels. A scene whose is_fixed_unit_num is 0 is
 * treated as a variable scene and one marked 1 as fixed, and most methods here branch on that
 * flag. toDisplayList flattens the scenes into one unit list and tags each unit with the index of
 * its source scene. DisplayToScenes later routes units back to their scenes by that tag, so the
 * tags and the scene list must stay the same between the two calls. The parcel constructor reads
 * fields in the same order that writeToParcel writes them.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnitConstraint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFile implements Parcelable {
    /**
     * Defaults to an empty string; JsonToModel overwrites it with optString, which also gives an
     * empty string when the key is absent.
     */
    public String version = "";
    /**
     * JsonToModel never reads a platform key, so a parsed project keeps this default unless
     * setPlatform is called.
     */
    public String platform = "android";
    public ProjectFileAttrs attrs;
    public List<ProjectScenes> scenes;

    /**
     * Result codes; CheckUnits returns LACK_NUMS or NORMAL_NUMS.
     */
    public static final int LACK_NUMS = -1;
    public static final int NORMAL_NUMS = 0;
    public static final int VIP_OVER_NUMS = 1;
    public static final int NORMAL_OVER_NUMS = 2;

    public ProjectFile() {
        // Starts with an empty scene list and empty attributes, so the scene loops below can run
        // on a fresh instance.
        this.scenes = new ArrayList<>();
        attrs = new ProjectFileAttrs();
    }

    /**
     * 两个场景对象做交换
     * @param mScenesList
     * @param isDefaultModule   是否保留视频和文字单元
     */
    public void ChangeScenes(List<ProjectScenes> mScenesList , boolean isDefaultModule){
        // Ends up as the last variable scene of the current list; if there is none, it stays this
        // new instance.
        ProjectScenes scenesChange = new ProjectScenes();
        // Fixed scenes are replaced in place by the scene at the same index in mScenesList, so the
        // new list must line up with the old one index by index and be at least as long.
        for (int i = 0; i < this.scenes.size(); i++) {
            // 只替换可变场景（主场景）的数据
            if(this.scenes.get(i).getIs_fixed_unit_num()==0){
                scenesChange = this.scenes.get(i);
            }else {
                this.scenes.remove(i);
                this.scenes.add(i,mScenesList.get(i));
            }
        }
        // 寻找替换元素在新场景中的位置，找不到时为 1
        int newMainIndex=1;
        // 保存新场景的主场景
        ProjectScenes newMainScenes=new ProjectScenes();
        // Takes the first variable scene of the new list; if there is none, newMainIndex stays 1
        // and the fresh newMainScenes still replaces position 1.
        for (int i = 0; i < mScenesList.size(); i++) {
            if(mScenesList.get(i).getIs_fixed_unit_num()==0){
                newMainIndex = i;
                newMainScenes= mScenesList.get(i);
                break;
            }
        }

        // Appends units of the old variable scene after the new scene's own units: video and text
        // units only when isDefaultModule is true, every other type always. Example: old units
        // [video, image, text] with isDefaultModule false append only the image.
        for (int i = 0; i < scenesChange.units.size(); i++) {
            if(scenesChange.units.get(i).type.equals("video")||scenesChange.units.get(i).type.equals("text")){

                // 如果选择了替换自定义内容
                if(isDefaultModule){
                    newMainScenes.units.add(scenesChange.units.get(i));
                }

            }
            else {
                newMainScenes.units.add(scenesChange.units.get(i));
            }
        }
        // Remove-then-add keeps the index, so the merged scene takes the exact slot of the scene
        // that was there.
        this.scenes.remove(newMainIndex);
        this.scenes.add(newMainIndex,newMainScenes);
    }

    public int GetMinUnits() {
        // Falls back to 4 when scenes is null or no scene is variable; otherwise returns the
        // minimum of the first variable scene.
        int minUnit = 4;
        if (this.scenes != null) {
            for (int i = 0; i < this.scenes.size(); i++) {
                if (this.scenes.get(i).getIs_fixed_unit_num() == 0) {
                    minUnit = this.scenes.get(i).getMin_unit_num();
                    break;
                }
            }
        }
        return minUnit;
    }

    public int GetMaxUnits()
    {
        // Falls back to 30 when scenes is null or no scene is variable; otherwise returns the
        // maximum of the first variable scene.
        int maxUnit = 30;
        if (null != this.scenes)
        {
            for (int i = 0; i < this.scenes.size(); i++)
            {
                if (this.scenes.get(i).getIs_fixed_unit_num() == 0)
                {
                    maxUnit = this.scenes.get(i).getMax_unit_num();
                    break;
                }
            }
        }
        return maxUnit;
    }

    public ArrayList<ScenesUnit> toDisplayList(List<String> listInvalid, String lanType, boolean isShowPlusDefault, boolean isShowPlusCustom) {
        // The returned units are the same objects held by the scenes, so the is_fix, scenesNum,
        // preview_url and invalid flags set below change the scenes as well.
        ArrayList<ScenesUnit> list = new ArrayList<>();
        for (int i = 0; i < this.scenes.size(); i++) {
            // For the apowershow platform, the first and last scenes are skipped. This also means
            // the scene-0 early stop below can never fire for that platform.
            if ("apowershow".equals(this.attrs.getPlatform()) &&
                    (i == 0 || i == (this.scenes.size() - 1))) {
                continue;
            }
            if (!"advance".equals(this.attrs.type)) {
                // When attrs.type is not advance, the loop can stop early. It stops at scene 0
                // when isShowPlusDefault is set and scene 1 has no units, or at scene 2 when
                // isShowPlusCustom is set and scene 1 has no units. The break drops that scene and
                // every later one.
                if ((i == 0 && this.scenes.size() > 1 && this.scenes.get(1).units.size() < 1) && isShowPlusDefault) {
                    // isShowPlusDefault 为true 时  隐藏加号
                    break;
                } else if ((i == 2 && this.scenes.size() > 0 && this.scenes.get(1).units.size() < 1) && isShowPlusCustom) {
                    break;
                }
            }
            ProjectScenes scenes = this.scenes.get(i);
            for (int j = 0; j < scenes.units.size(); j++) {
                ScenesUnit unit = scenes.units.get(j);
                // Units in a fixed scene are marked is_fix; a unit already marked is_fix keeps the
                // flag even in a variable scene.
                if (scenes.getIs_fixed_unit_num() == 1) {
                    unit.is_fix = true;
                }
                // DisplayToScenes uses this index to put the unit back into the same scene.
                unit.scenesNum = i;
                if (!"advance".equals(this.attrs.type)) {
                    // A non-fixed text unit gets the shared text card preview for the language,
                    // looked up under lanType plus "_url"; for example, lanType "en" reads key
                    // "en_url".
                    if ("text".equals(unit.type) && !unit.is_fix && this.attrs.text_card_preview != null
                            && this.attrs.text_card_preview.get(lanType+"_url") != null) {
                        unit.preview_url = this.attrs.text_card_preview.get(lanType+"_url");
                    }
                }
                // A fixed unit instead takes its own cover for the language, keyed by lanType
                // alone; the two branches never both apply to one unit.
                if (unit.is_fix && unit.cover_list_url != null && unit.cover_list_url.get(lanType) != null) {
                    unit.preview_url = unit.cover_list_url.get(lanType);
                }
                // A unit whose non-empty value equals any entry of listInvalid is flagged invalid;
                // nothing here clears the flag, so a unit flagged on an earlier call stays
                // flagged.
                if (listInvalid != null && listInvalid.size() > 0) {
                    for (String s : listInvalid) {
                        if (!TextUtils.isEmpty(unit.value) && unit.value.equals(s)) {
                            unit.setbInvalid(true);
                        }
                    }
                }
                list.add(unit);
            }

        }
        return list;
    }

    public ScenesUnitConstraint getScenesUnitConstraint() {
        // Returns this default constraint unless some fixed scene holds a text unit; break leaves
        // only the inner loop, so the last such scene decides the result.
        ScenesUnitConstraint constraint = new ScenesUnitConstraint();
        for (int i = 0; i < this.scenes.size(); i++) {
            ProjectScenes scenes = this.scenes.get(i);
            if(scenes.getIs_fixed_unit_num() == 1){
                for (int j = 0; j < scenes.units.size(); j++) {
                    if("text".equals(scenes.units.get(j).type)){
                        constraint = scenes.units.get(0).constraints.get(0);
                        break;
                    }
                }
            }
        }
        return  constraint;
    }

    /**
     * 检查场景单元的数量是否不足。
     *
     * 本函数遍历场景列表，检查所有非固定单元的场景中单元数量是否不足最小要求。
     * 如果发现任何一个场景的单元数量不足最小要求，则返回 - 1，表示失败。
     * 否则，返回 0，表示所有检查的场景单元数量均满足最小要求。
     *
     * @return 如果有任何一个场景的单元数量不足最小要求，则返回 - 1；否则返回 0。
     */
    public int CheckUnits() {
        for (int i = 0; i < this.scenes.size(); i++) {
            ProjectScenes scene = this.scenes.get(i);
            // 如果场景单元数量不固定，且当前单元数量不满足最小要求，则检查失败。
            if (scene.getIs_fixed_unit_num() == 0 && scene.units.size() < scene.getMin_unit_num()) {
                // Returns at the first short scene, so the scenes after it are not checked.
                return ProjectFile.LACK_NUMS;
            }
        }
        return ProjectFile.NORMAL_NUMS;
    }


    /**
     * 检查素材数量的函数
     * 该函数遍历scenes列表，计算非固定单位数量但非"plus"类型的单位总数
     * 这是为了确定有多少个素材被使用了，但排除了类型为"plus"的单位
     *
     * @return 返回计算出的素材总数量
     */
    public int checkMaterialNum() {
        // Example: one variable scene with units [plus, image, video] and one fixed scene with two
        // units gives 2.
        int result = 0;

        // 遍历scenes列表中的每个场景
        for (int i = 0; i < this.scenes.size(); i++) {
            ProjectScenes scene = this.scenes.get(i);

            // 如果当前场景的is_fixed_unit_num为0，进入该分支
            if (scene.getIs_fixed_unit_num() == 0) {
                // 遍历当前场景的units列表
                for (int j = 0; j < scene.units.size(); j++) {
                    // 如果当前单位的类型不是"plus"，则累加到结果中
                    if (!"plus".equals(scene.units.get(j).type)) {
                        result += 1;
                    }
                }
            }
        }

        // 返回计算出的素材总数量
        return result;
    }


    /**
     * 将用户当前返回的单位加入到对应场景的单位中
     * @param scenesUnits 场景单位列表，用于存储从用户数据转换来的项目场景单位
     */
    public void DisplayToScenes(List<ScenesUnit> scenesUnits) {
        // 计算第一个场景中固定单位的数量
        int first_number = 0;
        // 计算第三个场景中固定单位的数量
        int third_number = 0;
        // Only units tagged as fixed affect these counts; units tagged with any other scene index
        // are not counted.
        for (int i = 0; i < scenesUnits.size(); i++) {
            if (scenesUnits.get(i).is_fix && scenesUnits.get(i).scenesNum == 0) {
                first_number++;
            }
            if (scenesUnits.get(i).is_fix && scenesUnits.get(i).scenesNum == 2) {
                third_number++;
            }
        }
        // 清空各场景的单位；第一、第三个场景没有返回固定单位时保留原有单位
        for (int i = 0; i < this.scenes.size(); i++) {
            // Every scene except 0 and 2 is always cleared. Scene 0 is kept when none of the
            // returned fixed units came from it, and the same holds for scene 2. A kept scene gets
            // the returned units appended after its old ones.
            if ((0 != i || 0 != first_number) && (2 != i || 0 != third_number)) {
                this.scenes.get(i).units.clear();
            }
        }

        for (int i = 0; i < scenesUnits.size(); i++) {
            ScenesUnit scenesUnit = scenesUnits.get(i);
            // 根据场景单位的场景编号获取对应的项目场景，并将该场景单位添加到项目场景单位列表中
            ProjectScenes scenes = this.scenes.get(scenesUnit.scenesNum);
            // Adds a unit only while the scene holds fewer units than its maximum; with a maximum
            // of 3 and 3 units already present, any further units for that scene are dropped
            // without notice.
            if (scenes.getMax_unit_num() >= scenes.units.size() + 1) {
                scenes.units.add(scenesUnit);
            }
        }
    }

    /**
     * Reports whether the list already holds a unit of type plus.
     */
    private boolean isPlusUnitAdded(List<ScenesUnit> scenesUnitList){
        for(int i = 0 ; i < scenesUnitList.size(); i++){
            if(scenesUnitList.get(i).type.equals("plus")){
                return true;
            }
        }
        return false;
    }

    private void insertPlusUnit(List<ScenesUnit> scenesUnitList){
        // The new plus unit is marked fixed and goes at the front, which shifts every existing
        // unit up by one.
        ScenesUnit plusUnit = new ScenesUnit();
        plusUnit.is_fix = true;
        plusUnit.type = "plus";
        scenesUnitList.add(0,plusUnit);
    }

    public void  removePlusUnit(List<ScenesUnit> scenesUnitList){
        // Removes only the first plus unit found, so any later plus units remain.
        for(int i = 0 ; i < scenesUnitList.size(); i++){
            if(scenesUnitList.get(i).type.equals("plus")){
                scenesUnitList.remove(i);
                return;
            }
        }
    }

    public JSONObject ToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // On a JSONException, the trace is printed and the keys put before the failure are still
        // returned.
        try {
            jsonObject.put("version", this.version);
            jsonObject.put("platform", this.platform);
            jsonObject.put("attrs", this.attrs.ToJsonObject());
            JSONArray jsonArray = new JSONArray();
            for (ProjectScenes s:this.scenes) {
                jsonArray.put(s.ToJsonObject());
            }
            jsonObject.put("scenes", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public ProjectFileAttrs getAttrs() {
        return attrs;
    }

    public void setAttrs(ProjectFileAttrs attrs) {
        this.attrs = attrs;
    }

    public List<ProjectScenes> getScenes() {
        return scenes;
    }

    public void setScenes(List<ProjectScenes> scenes) {
        this.scenes = scenes;
    }

    public static ProjectFile JsonToModel(JSONObject json) {
        // A null json returns null rather than this empty instance.
        ProjectFile projectFile = new ProjectFile();
        if (json != null) {
            projectFile.setVersion(json.optString("version"));
            JSONObject attrs = json.optJSONObject("attrs");
            if (attrs == null) {
                // attrs may also arrive as a string holding JSON. If parsing fails, attrs stays
                // null and ProjectFileAttrs.JsonToModel then returns default attrs.
                String attrsJson = json.optString("attrs");
                try {
                    attrs = new JSONObject(attrsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            projectFile.setAttrs(ProjectFileAttrs.JsonToModel(attrs));
            JSONArray scenes = json.optJSONArray("scenes");
            if (scenes == null) {
                // A missing or unparsable scenes value becomes an empty array, which gives a
                // project with no scenes.
                String scenesJson = json.optString("scenes");
                try {
                    scenes = new JSONArray(scenesJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    scenes = new JSONArray();
                }
            }
            List<ProjectScenes> scenesList = new ArrayList<>();
            for (int i = 0; i < scenes.length(); i++) {
                JSONObject scenesObject = scenes.optJSONObject(i);
                if (scenesObject == null) {
                    // An item that is neither an object nor a parsable string leaves scenesObject
                    // null. It is still passed on, so the list keeps one entry per array slot.
                    String itemJson = scenes.optString(i);
                    try {
                        scenesObject = new JSONObject(itemJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                scenesList.add(ProjectScenes.JsonToModel(scenesObject));
            }
            projectFile.setScenes(scenesList);
            return projectFile;
        }
        return null;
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


    protected ProjectFile(Parcel in) {
        // Must read in the exact order that writeToParcel writes: version, platform, attrs, then
        // the scene list. Changing one side alone misreads the parcel.
        version = in.readString();
        platform = in.readString();
        attrs = in.readParcelable(ProjectFileAttrs.class.getClassLoader());
        scenes = new ArrayList<>();
        in.readList(scenes, ProjectScenes.class.getClassLoader());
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
}
