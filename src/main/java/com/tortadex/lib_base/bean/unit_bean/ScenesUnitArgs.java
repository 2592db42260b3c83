/*
 * Holds the per-scene editing arguments (image crop, video crop, audio volume, filter id,
 * orientation and required duration) and converts them to and from a JSON array in which each
 * argument is a one-key object. The value -999 marks an unset numeric field, and ModelToJson
 * leaves such fields out. ScenesUnit calls ModelToJson with its type and JsonToModel with its
 * "args" array. The Parcel constructor and writeToParcel must keep the same field order, and clone
 * copies the three nested objects.
 */
package com.tortadex.lib_base.bean.unit_bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnitArgs implements Parcelable ,Cloneable{

    /**
     * Equal to the -999 default of the orientation field, so an unset orientation maps to 0
     * degrees in ROTATE_VALUE.
     */
    public static final int ROTATION_NULL   = -999;
    public static final int ROTATION_ZERO   = 0;
    public static final int ROTATION_UP_LEFT    = 1; //0
    public static final int ROTATION_RIGHT_UP   = 6; //90
    public static final int ROTATION_DOWN_RIGHT = 3; //180
    public static final int ROTATION_LEFT_DOWN  = 8; //270

    /**
     * Maps each orientation code to degrees, for example ROTATION_RIGHT_UP (6) to 90 and
     * ROTATION_LEFT_DOWN (8) to 270. ROTATION_NULL, ROTATION_ZERO and ROTATION_UP_LEFT all give 0,
     * and any code not listed gives null from get.
     */
    public static final HashMap<Integer, Integer> ROTATE_VALUE = new HashMap<Integer, Integer>() {{
        put(ROTATION_NULL,      ROTATION_ZERO);
        put(ROTATION_ZERO,      ROTATION_ZERO);
        put(ROTATION_UP_LEFT,   ROTATION_ZERO);
        put(ROTATION_RIGHT_UP,  90);
        put(ROTATION_DOWN_RIGHT,180);
        put(ROTATION_LEFT_DOWN, 270);
    }};


    /* webserver 的argument */
    private ImageCrop image_crop;
    /**
     * Starts non-null because of the constructor, while image_crop starts null.
     */
    private VideoCrop video_crop;
    private AudioVolume audio_volume;
    private int filter_id = -999;
    private int orientation = -999;
    private double need_duration = -999.0;

    /**
     * Creating the video crop and audio volume here means ModelToJson writes both for a "video"
     * unit unless they are set to null later.
     */
    public ScenesUnitArgs(){
        this.video_crop = new VideoCrop();
        this.audio_volume = new AudioVolume();
    }


    public ImageCrop getImage_crop() {
        return image_crop;
    }

    public void setImage_crop(ImageCrop image_crop) {
        this.image_crop = image_crop;
    }

    public VideoCrop getVideo_crop() {
        return video_crop;
    }

    public void setVideo_crop(VideoCrop video_crop) { this.video_crop = video_crop; }

    public int getFilter_id() {
        return filter_id;
    }

    public void setFilter_id(int filter_id) {
        this.filter_id = filter_id;
    }

    public double getNeed_duration() {
        return need_duration;
    }

    public void setNeed_duration(double need_duration) {
        this.need_duration = need_duration;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public AudioVolume getAudio_volume() {
        return audio_volume;
    }

    public void setAudio_volume(AudioVolume audio_volume) {
        this.audio_volume = audio_volume;
    }

    /**
     * The type decides which crop entries appear: image_crop only for "image", and video_crop and
     * audio_volume only for "video". filter_id, orientation and need_duration appear for any type
     * when they are not -999. Example: type "image", no crop and filter_id 3 give
     * [{"filter_id":3}]. A failed put is printed, and the half-built object is still added.
     */
    public JSONArray ModelToJson(String type){
        JSONArray argsArray = new JSONArray();
        // A crop equal to a freshly built ImageCrop counts as no crop and is not written.
        if ("image".equals(type) && image_crop != null && !image_crop.equals(new ImageCrop()) ) {    //图像裁剪为默认值时不输出
            JSONObject imageCrop = new JSONObject();
            try {
                imageCrop.put("image_crop", image_crop.ModelToJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            argsArray.put(imageCrop);
        }

        if ("video".equals(type) && video_crop != null ){
            JSONObject videoCrop = new JSONObject();
            try {
                videoCrop.put("video_crop", video_crop.ModelToJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            argsArray.put(videoCrop);
        }
        if ("video".equals(type) && audio_volume != null ){
            JSONObject audios = new JSONObject();
            try {
                audios.put("audio_volume", audio_volume.ModelToJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            argsArray.put(audios);
        }
        if (filter_id != -999 ){
            JSONObject filterId = new JSONObject();
            try {
                filterId.put("filter_id", filter_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            argsArray.put(filterId);
        }
        if (orientation != -999){
            JSONObject orientationLocal = new JSONObject();
            try {
                orientationLocal.put("orientation", orientation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            argsArray.put(orientationLocal);
        }
        // NaN is skipped because JSONObject.put rejects non-finite doubles, and optDouble returns
        // NaN for a non-numeric "need_duration".
        if (need_duration != -999 && !Double.isNaN(need_duration)){
            JSONObject needTime = new JSONObject();
            try {
                needTime.put("need_duration",need_duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            argsArray.put(needTime);
        }
        return argsArray;
    }

    /**
     * Each array object sets only the first key it has, checked in the order orientation,
     * filter_id, need_duration, image_crop, video_crop, audio_volume. Returns null for a null
     * array or one without any JSON objects. Any object counts as a value, even one with no known
     * key, and then the defaults are returned.
     */
    public static ScenesUnitArgs JsonToModel(JSONArray jsonArray){
        ScenesUnitArgs args = new ScenesUnitArgs();
        if (jsonArray != null){
            boolean hasValue = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null){
                    continue;
                }
                if (jsonObject.has("orientation")){
                    args.setOrientation(jsonObject.optInt("orientation"));
                }else if (jsonObject.has("filter_id")){
                    args.setFilter_id(jsonObject.optInt("filter_id"));
                }else if (jsonObject.has("need_duration")){
                    args.setNeed_duration(jsonObject.optDouble("need_duration"));
                }else if(jsonObject.has("image_crop")){
                    // When a crop or volume parser returns null, the default from the constructor
                    // stays in place (null for image_crop).
                    ImageCrop imageCrop = ImageCrop.JsonToModel(jsonObject.optJSONObject("image_crop"));
                    if (imageCrop != null){
                        args.setImage_crop(imageCrop);
                    }
                }else if (jsonObject.has("video_crop")){
                    VideoCrop videoCrop = VideoCrop.JsonToModel(jsonObject.optJSONObject("video_crop"));
                    if (videoCrop != null){
                        args.setVideo_crop(videoCrop);
                    }
                }else if (jsonObject.has("audio_volume")){
                    AudioVolume audioVolume = AudioVolume.JsonToModel(jsonObject.optJSONObject("audio_volume"));
                    if (audioVolume != null){
                        args.setAudio_volume(audioVolume);
                    }

                }

                hasValue = true;

            }
            if (hasValue)
                return args;
        }
        return null;
    }

    /**
     * need_duration comes before orientation here, matching writeToParcel rather than the order in
     * which the fields are declared.
     */
    protected ScenesUnitArgs(Parcel in) {
        image_crop = in.readParcelable(ImageCrop.class.getClassLoader());
        video_crop = in.readParcelable(VideoCrop.class.getClassLoader());
        audio_volume = in.readParcelable(AudioVolume.class.getClassLoader());
        filter_id = in.readInt();
        need_duration = in.readDouble();
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(image_crop, flags);
        dest.writeParcelable(video_crop, flags);
        dest.writeParcelable(audio_volume, flags);
        dest.writeInt(filter_id);
        dest.writeDouble(need_duration);
        dest.writeInt(orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScenesUnitArgs> CREATOR = new Creator<ScenesUnitArgs>() {
        @Override
        public ScenesUnitArgs createFromParcel(Parcel in) {
            return new ScenesUnitArgs(in);
        }

        @Override
        public ScenesUnitArgs[] newArray(int size) {
            return new ScenesUnitArgs[size];
        }
    };


    //解决浅拷贝带来的引用问题
    @Override
    public Object clone() {
       // After super.clone copies the primitive fields, each nested crop or volume is replaced
       // with its own clone, so changing a copy's crop leaves the original unchanged. Returns null
       // only if super.clone throws.
       ScenesUnitArgs scenesUnitArgs = null;
        try{
            scenesUnitArgs = (ScenesUnitArgs)super.clone();
            if (image_crop != null) {
                scenesUnitArgs.setImage_crop((ImageCrop)image_crop.clone());
            }
            if (video_crop != null) {
                scenesUnitArgs.setVideo_crop((VideoCrop)video_crop.clone());
            }
            if (audio_volume != null) {
                scenesUnitArgs.setAudio_volume((AudioVolume)audio_volume.clone());
            }
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return scenesUnitArgs;
    }

}
