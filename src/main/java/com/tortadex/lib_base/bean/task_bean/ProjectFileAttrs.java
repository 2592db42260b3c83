/*
 * Holds project-wide settings: type, platform, two audio models, a composition, string maps for
 * resolution and text card previews, text loop lengths, opening and ending lists, fonts and a
 * basic_text number. It converts these settings to and from JSON and Parcels. JsonToModel fills
 * empty strings, empty maps and empty arrays for missing keys. text_loop_length and the two text
 * fonts stay null when absent, and ToJsonObject leaves them out when null. ToJsonObject expects
 * audio, default_audio, composition, both string maps and both arrays to be non-null, which a
 * fresh instance does not satisfy. ProjectFile.toDisplayList reads type, platform and
 * text_card_preview.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFileAttrs implements Parcelable {
    /**
     * ProjectFile.toDisplayList compares this with advance; any other value enables the
     * plus-hiding and text-preview rules there.
     */
    public String type="";
    public ProjectAudio default_audio;
    /**
     * ProjectFile.toDisplayList compares this with apowershow to skip the first and last scenes.
     */
    public String platform="";
    public CustomAudio audio;
    public ProjectComposition composition;
    public HashMap<String,String> resource_resolution;
    /**
     * ProjectFile.toDisplayList looks this up with the language plus "_url" for non-fixed text
     * units.
     */
    public HashMap<String,String> text_card_preview;
    /**
     * Stays null when the JSON has no text_loop_length object; it is serialized only when
     * non-null.
     */
    public HashMap<String, TextLengthItem> text_loop_length;
    /**
     * After JsonToModel, this is never null: an absent key gives a zero-length array. The same
     * holds for ending.
     */
    public String[] opening;
    public String[] ending;
    public String font="";
    public String text_length ="";
    /**
     * Set from JSON only when the key text_card_font is present; textLoopFont follows the same
     * rule with text_loop_font.
     */
    public TextFont textCardFont;
    public TextFont textLoopFont;
    /**
     * optInt gives 0 when the key is absent or not numeric.
     */
    public int basic_text;

    public TextFont getTextCardFont() {
        return textCardFont;
    }

    public void setTextCardFont(TextFont textCardFont) {
        this.textCardFont = textCardFont;
    }

    public TextFont getTextLoopFont() {
        return textLoopFont;
    }

    public void setTextLoopFont(TextFont textLoopFont) {
        this.textLoopFont = textLoopFont;
    }

    public int getBasic_text() {
        return basic_text;
    }

    public void setBasic_text(int basic_text) {
        this.basic_text = basic_text;
    }

    public String getText_length() {
        return text_length;
    }

    public void setText_length(String text_length) {
        this.text_length = text_length;
    }

    public ProjectFileAttrs() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public CustomAudio getAudio() {
        return audio;
    }

    public void setAudio(CustomAudio audio) {
        this.audio = audio;
    }

    public ProjectAudio getDefault_audio() {
        return default_audio;
    }

    public void setDefault_audio(ProjectAudio default_audio) {
        this.default_audio = default_audio;
    }

    public ProjectComposition getComposition() {
        return composition;
    }

    public void setComposition(ProjectComposition composition) {
        this.composition = composition;
    }

    public HashMap<String,String> getResource_resolution() {
        return resource_resolution;
    }

    public void setResource_resolution(HashMap<String,String> resource_resolution) {
        this.resource_resolution = resource_resolution;
    }

    public HashMap<String,String> getText_card_preview() {
        return text_card_preview;
    }

    public void setText_card_preview(HashMap<String,String> text_card_preview) {
        this.text_card_preview = text_card_preview;
    }

    public String[] getOpening() {
        return opening;
    }

    public void setOpening(String[] opening) {
        this.opening = opening;
    }

    public String[] getEnding() {
        return ending;
    }

    public void setEnding(String[] ending) {
        this.ending = ending;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public HashMap<String, TextLengthItem> getText_loop_length() {
        return text_loop_length;
    }

    public void setText_loop_length(HashMap<String, TextLengthItem> text_loop_length) {
        this.text_loop_length = text_loop_length;
    }

    public static ProjectFileAttrs JsonToModel(JSONObject json) {
        // A null json yields this instance with its default values, not null.
        ProjectFileAttrs models = new ProjectFileAttrs();
        if (json != null) {
            models.setType(json.optString("type"));
            models.setPlatform(json.optString("platform"));
            models.setAudio(CustomAudio.JsonToModel(json.optJSONObject("audio")));
            models.setDefault_audio(ProjectAudio.JsonToModel(json.optJSONObject("default_audio")));
            JSONObject composition = json.optJSONObject("composition");
            // composition may be an object or a string holding JSON. If parsing fails, composition
            // stays null and is passed to ProjectComposition.JsonToModel as null.
            if (composition == null) {
                String compositionJson = json.optString("composition");
                try {
                    composition = new JSONObject(compositionJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            models.setComposition(ProjectComposition.JsonToModel(composition));
            // Values are read with optString, so a numeric value is stored as its string form.
            HashMap<String, String> resource_resolution = new HashMap<>();
            JSONObject resource_resolution_json = json.optJSONObject("resource_resolution");
            if (resource_resolution_json != null) {
                Iterator<String> keysItr = resource_resolution_json.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    resource_resolution.put(key, resource_resolution_json.optString(key));
                }
            }
            models.setResource_resolution(resource_resolution);
            HashMap<String, String> text_card_preview = new HashMap<>();
            JSONObject text_card_preview_json = json.optJSONObject("text_card_preview");
            if (text_card_preview_json != null) {
                Iterator<String> keysItr = text_card_preview_json.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    text_card_preview.put(key, text_card_preview_json.optString(key));
                }
            }
            models.setText_card_preview(text_card_preview);

            JSONArray opening = json.optJSONArray("opening");
            if (opening == null) {
                opening = new JSONArray();
            }
            // The array length matches the JSON array, and each slot holds that element as a
            // string.
            String[] openingItems = new String[opening.length()];
            for (int i = 0; i < opening.length(); i++) {
                openingItems[i] = opening.optString(i);
            }
            models.setOpening(openingItems);
            JSONArray ending = json.optJSONArray("ending");
            if (ending == null) {
                ending = new JSONArray();
            }
            String[] endingItems = new String[ending.length()];
            for (int i = 0; i < ending.length(); i++) {
                endingItems[i] = ending.optString(i);
            }
            models.setEnding(endingItems);
            models.setFont(json.optString("font"));
            models.setText_length(json.optString("text_length"));
            JSONObject text_loop_length_json = json.optJSONObject("text_loop_length");
            if (text_loop_length_json != null) {
                HashMap<String, TextLengthItem> text_loop_length = new HashMap<>();
                Iterator<String> keysItr = text_loop_length_json.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // A value under a key that is not an object passes null to
                    // TextLengthItem.JsonToModel, but the key is still stored.
                    TextLengthItem item = TextLengthItem.JsonToModel(text_loop_length_json.optJSONObject(key));
                    text_loop_length.put(key, item);
                }
                models.setText_loop_length(text_loop_length);
            }
            // has checks only that the key exists; a non-object value there passes null to
            // TextFont.JsonToModel.
            if(json.has("text_card_font")){
                models.setTextCardFont(TextFont.JsonToModel(json.optJSONObject("text_card_font")));
            }
            if(json.has("text_loop_font")) {
                models.setTextLoopFont(TextFont.JsonToModel(json.optJSONObject("text_loop_font")));
            }
            models.setBasic_text(json.optInt("basic_text"));
        }
        return models;
    }

    public JSONObject ToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // On a JSONException, the trace is printed and the partly filled object is returned; audio
        // goes through ModelToJson, the other nested models through ToJsonObject.
        try {
            jsonObject.put("type", this.type);
            jsonObject.put("default_audio", this.default_audio.ToJsonObject());
            jsonObject.put("platform", this.platform);
            jsonObject.put("audio", this.audio.ModelToJson());
            jsonObject.put("composition", this.composition.ToJsonObject());
            JSONObject jsonObjectItem = new JSONObject();
            Set<String> keys = this.resource_resolution.keySet();
            for (String key : keys) {
                jsonObjectItem.put(key, this.resource_resolution.get(key));
            }
            jsonObject.put("resource_resolution", jsonObjectItem);
            JSONObject jsonObject_text_card_preview = new JSONObject();
            Set<String> keys_text_card_preview = this.text_card_preview.keySet();
            for (String key : keys_text_card_preview) {
                jsonObject_text_card_preview.put(key, this.text_card_preview.get(key));
            }
            jsonObject.put("text_card_preview", jsonObject_text_card_preview);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < this.opening.length; i++) {
                jsonArray.put(this.opening[i]);
            }
            jsonObject.put("opening", jsonArray);
            JSONArray jsonArrayend = new JSONArray();
            for (int i = 0; i < this.ending.length; i++) {
                jsonArrayend.put(this.ending[i]);
            }
            jsonObject.put("ending", jsonArrayend);
            jsonObject.put("font", this.font);
            jsonObject.put("text_length", this.text_length);
            if (text_loop_length != null) {
                JSONObject item = new JSONObject();
                Set<String> keys_text_loop_length = text_loop_length.keySet();
                for (String key : keys_text_loop_length) {
                    // Entries with a null value are skipped, so the written object can hold fewer
                    // keys than the map.
                    if (text_loop_length.get(key) != null) {
                        item.put(key, text_loop_length.get(key).ModelToJson());
                    }

                }
                jsonObject.put("text_loop_length", item);
            }
            if (textCardFont != null) {
                jsonObject.put("text_card_font",textCardFont.ModelToJson());
            }
            if (textLoopFont != null) {
                jsonObject.put("text_loop_font",textLoopFont.ModelToJson());
            }
            jsonObject.put("basic_text",basic_text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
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

    protected ProjectFileAttrs(Parcel in) {
        // Reads in the same order as writeToParcel writes: type, platform, audio, default_audio,
        // composition, the two string maps, opening, ending, font, text_length, basic_text, the
        // two fonts and text_loop_length last.
        type = in.readString();
        platform = in.readString();
        audio = in.readParcelable(CustomAudio.class.getClassLoader());
        default_audio = in.readParcelable(ProjectAudio.class.getClassLoader());
        composition = in.readParcelable(ProjectComposition.class.getClassLoader());
        // readSerializable returns Object, so these casts are unchecked and hold only while
        // writeToParcel writes HashMaps of the same types.
        resource_resolution = (HashMap<String, String>) in.readSerializable();
        text_card_preview = (HashMap<String, String>) in.readSerializable();
        opening = in.createStringArray();
        ending = in.createStringArray();
        font = in.readString();
        text_length = in.readString();
        basic_text=in.readInt();
        textCardFont = in.readParcelable(TextFont.class.getClassLoader());
        textLoopFont = in.readParcelable(TextFont.class.getClassLoader());
        text_loop_length = (HashMap<String, TextLengthItem>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.platform);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.default_audio, flags);
        dest.writeParcelable(this.composition, flags);
        dest.writeSerializable(this.resource_resolution);
        dest.writeSerializable(this.text_card_preview);
        dest.writeStringArray(this.opening);
        dest.writeStringArray(this.ending);
        dest.writeString(this.font);
        dest.writeString(this.text_length);
        dest.writeInt(this.basic_text);
        dest.writeParcelable(this.textCardFont, flags);
        dest.writeParcelable(this.textLoopFont, flags);
        dest.writeSerializable(this.text_loop_length);
    }
}
