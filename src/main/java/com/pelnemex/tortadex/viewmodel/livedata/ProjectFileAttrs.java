/*
 * Holds a template's project-level settings: type, platform, audio, composition, two string maps,
 * opening and ending lists, fonts and text-length limits. It converts them to and from JSON and
 * Parcels. For non-null JSON, fromJson fills resourceResolution and textCardPreview with maps that
 * are empty when their key is missing. textLoopLength, textCardFont and textLoopFont stay null
 * unless their keys exist. toJson writes those optional ones only when set. It calls into audio,
 * defaultAudio, composition, both string maps and both arrays without null checks, so those must
 * be set before it runs.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFileAttrs implements Parcelable {
    /**
     * ProjectFile compares this with "advance"; any other value enables text-card previews and the
     * early stops in collectUnits.
     */
    public String type = "";
    /**
     * ProjectFile.collectUnits compares this with "apowershow" to skip the first and last scenes.
     */
    public String platform = "";
    public CustomAudio audio;
    public ProjectAudio defaultAudio;
    public ProjectComposition composition;
    public HashMap<String, String> resourceResolution;
    /**
     * Opening and ending are plain string arrays, copied element by element to and from JSON
     * arrays.
     */
    public String[] opening;
    public String[] ending;
    public String font = "";
    public String textLength = "";
    public int basicText;
    public TextFont textCardFont;//文字卡片的text_card_font
    public TextFont textLoopFont;//文字轮播的text_loop_font
    public HashMap<String, TextLengthItem> textLoopLength;//文字轮播中限定的文字长度
    /**
     * Keys are a language plus "_url", matching the lookups in ProjectFile.collectUnits.
     */
    public HashMap<String, String> textCardPreview;

    public ProjectFileAttrs() {
    }

    public String getType() {
        return this.type;
    }

    public void setTextCardFont(TextFont textCardFont) {
        this.textCardFont = textCardFont;
    }

    public void setTextLoopFont(TextFont textLoopFont) {
        this.textLoopFont = textLoopFont;
    }

    public void setTextLength(String textLength) {
        this.textLength = textLength;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each map is copied key by key into a new JSONObject and each array into a JSONArray. A
     * JSONException is printed and the partly built object is returned.
     */
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("type", this.type);
            data.put("default_audio", this.defaultAudio.toJson());
            data.put("platform", this.platform);
            data.put("audio", this.audio.toJson());
            data.put("composition", this.composition.toJson());
            JSONObject resourceResolution = new JSONObject();
            for (String key : this.resourceResolution.keySet()) {
                resourceResolution.put(key, this.resourceResolution.get(key));
            }
            data.put("resource_resolution", resourceResolution);

            JSONObject textCardPreview = new JSONObject();
            for (String key : this.textCardPreview.keySet()) {
                textCardPreview.put(key, this.textCardPreview.get(key));
            }
            data.put("text_card_preview", textCardPreview);

            JSONArray opening = new JSONArray();
            for (int i = 0; i < this.opening.length; i++) {
                opening.put(this.opening[i]);
            }
            data.put("opening", opening);

            JSONArray ending = new JSONArray();
            for (int i = 0; i < this.ending.length; i++) {
                ending.put(this.ending[i]);
            }
            data.put("ending", ending);
            data.put("font", this.font);
            data.put("text_length", this.textLength);
            // text_loop_length is written only when the map exists. Entries with null values are
            // skipped, and each value goes through ModelToJson.
            if (textLoopLength != null) {
                JSONObject textLoopLength = new JSONObject();
                for (String key : this.textLoopLength.keySet()) {
                    if (this.textLoopLength.get(key) != null)
                        textLoopLength.put(key, this.textLoopLength.get(key).ModelToJson());
                }
                data.put("text_loop_length", textLoopLength);
            }
            if (textCardFont != null) data.put("text_card_font", textCardFont.toJson());
            if (textLoopFont != null) data.put("text_loop_font", textLoopFont.toJson());
            // basic_text is always written, as 0 when it was never set.
            data.put("basic_text", basicText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CustomAudio getAudio() {
        return this.audio;
    }

    public ProjectComposition getComposition() {
        return this.composition;
    }

    public ProjectAudio getDefaultAudio() {
        return this.defaultAudio;
    }

    public String[] getEnding() {
        return ending;
    }

    public String[] getOpening() {
        return opening;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.platform);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.defaultAudio, flags);
        dest.writeParcelable(this.composition, flags);
        dest.writeSerializable(this.resourceResolution);
        dest.writeSerializable(this.textCardPreview);
        dest.writeStringArray(this.opening);
        dest.writeStringArray(this.ending);
        dest.writeString(this.font);
        dest.writeString(this.textLength);
        dest.writeInt(this.basicText);
        dest.writeParcelable(this.textCardFont, flags);
        dest.writeParcelable(this.textLoopFont, flags);
        dest.writeSerializable(this.textLoopLength);
    }

    public String getPlatform() {
        return platform;
    }

    public String getTextLength() {
        return textLength;
    }

    public HashMap<String, TextLengthItem> getTextLoopLength() {
        return textLoopLength;
    }

    public void setBasicText(int basicText) {
        this.basicText = basicText;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTextLoopLength(HashMap<String, TextLengthItem> textLoopLength) {
        this.textLoopLength = textLoopLength;
    }

    public void setAudio(CustomAudio audio) {
        this.audio = audio;
    }

    public void setTextCardPreview(HashMap<String, String> textCardPreview) {
        this.textCardPreview = textCardPreview;
    }

    public void setDefaultAudio(ProjectAudio defaultAudio) {
        this.defaultAudio = defaultAudio;
    }

    public void setOpening(String[] opening) {
        this.opening = opening;
    }

    public void setComposition(ProjectComposition composition) {
        this.composition = composition;
    }

    /**
     * The unchecked casts hold only because writeToParcel stores exactly these maps at these
     * positions.
     */
    protected ProjectFileAttrs(Parcel in) {
        this.type = in.readString();
        this.platform = in.readString();
        this.audio = in.readParcelable(CustomAudio.class.getClassLoader());
        this.defaultAudio = in.readParcelable(ProjectAudio.class.getClassLoader());
        this.composition = in.readParcelable(ProjectComposition.class.getClassLoader());
        this.resourceResolution = (HashMap<String, String>) in.readSerializable();
        this.textCardPreview = (HashMap<String, String>) in.readSerializable();
        this.opening = in.createStringArray();
        this.ending = in.createStringArray();
        this.font = in.readString();
        this.textLength = in.readString();
        this.basicText = in.readInt();
        this.textCardFont = in.readParcelable(TextFont.class.getClassLoader());
        this.textLoopFont = in.readParcelable(TextFont.class.getClassLoader());
        this.textLoopLength = (HashMap<String, TextLengthItem>) in.readSerializable();
    }

    public static final Creator<ProjectFileAttrs> CREATOR = new Creator<ProjectFileAttrs>() {
        @Override
        public ProjectFileAttrs createFromParcel(Parcel source) {
            return new ProjectFileAttrs(source);
        }

        @Override
        public ProjectFileAttrs[] newArray(int size) {
            return new ProjectFileAttrs[size];
        }
    };

    public void setResourceResolution(HashMap<String, String> resourceResolution) {
        this.resourceResolution = resourceResolution;
    }

    public void setEnding(String[] ending) {
        this.ending = ending;
    }

    public void setFont(String font) {
        this.font = font;
    }

    /**
     * Null input returns an instance holding only field defaults. Missing string keys become ""
     * and basic_text becomes 0 through the opt* calls.
     */
    public static ProjectFileAttrs fromJson(JSONObject data) {
        ProjectFileAttrs projectFileAttrs = new ProjectFileAttrs();
        if (data != null) {
            projectFileAttrs.setType(data.optString("type"));
            projectFileAttrs.setPlatform(data.optString("platform"));
            projectFileAttrs.setAudio(CustomAudio.fromJson(data.optJSONObject("audio")));
            projectFileAttrs.setDefaultAudio(ProjectAudio.fromJson(data.optJSONObject("default_audio")));

            // composition may be a nested object or a string holding JSON. If that text does not
            // parse, ProjectComposition.fromJson receives null.
            JSONObject composition = data.optJSONObject("composition");
            if (composition == null) {
                String compositionString = data.optString("composition");
                try {
                    composition = new JSONObject(compositionString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            projectFileAttrs.setComposition(ProjectComposition.fromJson(composition));

            // Values are stored with optString, so non-string JSON values are kept in their string
            // form.
            HashMap<String, String> resourceResolution = new HashMap<>();
            JSONObject object = data.optJSONObject("resource_resolution");
            if (object != null) {
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    resourceResolution.put(key, object.optString(key));
                }
            }
            projectFileAttrs.setResourceResolution(resourceResolution);

            HashMap<String, String> textCardPreview = new HashMap<>();
            JSONObject jTextCardPreview = data.optJSONObject("text_card_preview");
            if (jTextCardPreview != null) {
                Iterator<String> keys = jTextCardPreview.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    textCardPreview.put(key, jTextCardPreview.optString(key));
                }
            }
            projectFileAttrs.setTextCardPreview(textCardPreview);

            // opening and ending have no string fallback: they are read only as JSON arrays, with
            // one optString per element.
            JSONArray jOpening = data.optJSONArray("opening");
            String[] opening = new String[jOpening.length()];
            for (int i = 0; i < jOpening.length(); i++) {
                opening[i] = jOpening.optString(i);
            }
            projectFileAttrs.setOpening(opening);

            JSONArray jEnding = data.optJSONArray("ending");
            String[] ending = new String[jEnding.length()];
            for (int i = 0; i < jEnding.length(); i++) {
                ending[i] = jEnding.optString(i);
            }
            projectFileAttrs.setEnding(ending);


            projectFileAttrs.setFont(data.optString("font"));

            projectFileAttrs.setTextLength(data.optString("text_length"));

            // When the key is absent this stays null, and toJson then omits text_loop_length.
            JSONObject jTextLoopLength = data.optJSONObject("text_loop_length");
            if (jTextLoopLength != null) {
                HashMap<String, TextLengthItem> textLoopLength = new HashMap<>();
                Iterator<String> keys = jTextLoopLength.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    textLoopLength.put(key, TextLengthItem.JsonToModel(jTextLoopLength.optJSONObject(key)));
                }
                projectFileAttrs.setTextLoopLength(textLoopLength);
            }

            // Fonts are set only when their keys exist; otherwise they stay null and toJson skips
            // them.
            if (data.has("text_card_font")) {
                projectFileAttrs.setTextCardFont(TextFont.fromJson(data.optJSONObject("text_card_font")));
            }
            if (data.has("text_loop_font")) {
                projectFileAttrs.setTextLoopFont(TextFont.fromJson(data.optJSONObject("text_loop_font")));
            }

            projectFileAttrs.setBasicText(data.optInt("basic_text"));
        }
        return projectFileAttrs;
    }
}
