/*
 * Holds the per-scene edit settings (image crop, video crop, audio volume, filter id and
 * orientation) and moves them between three forms: a JSON array of single-key objects (toJsonArray
 * and fromJsonArray), a Parcel, and a deep copy made by clone. The value -999 marks filterId and
 * orientation as unset. toJsonArray leaves out settings that are unset or unchanged, so the array
 * carries only what was edited. The Parcel write and the Parcel read must keep the same field
 * order.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.media.ExifInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnitArgs implements Parcelable, Cloneable {
    //设置图片裁剪参数
    private ImageCrop imageCrop;
    //设置视频裁剪参数
    private VideoCrop videoCrop;
    //设置音频音量参数
    private AudioVolume audioVolume;
    //设置滤镜参数
    private int filterId = -999;

    /**
     * Maps EXIF orientation codes to rotation degrees. The -999 entry lets an unset orientation
     * look up as 0 degrees. Codes not in the map, such as the flip and transpose codes, give null.
     */
    public static final HashMap<Integer, Integer> orientationDegrees = new HashMap<Integer, Integer>() {{
        put(ExifInterface.ORIENTATION_UNDEFINED, 0);
        put(-999, 0);
        put(ExifInterface.ORIENTATION_NORMAL, 0);
        put(ExifInterface.ORIENTATION_ROTATE_90, 90);
        put(ExifInterface.ORIENTATION_ROTATE_180, 180);
        put(ExifInterface.ORIENTATION_ROTATE_270, 270);
    }};

    /**
     * -999 means no orientation has been set, and toJsonArray writes this field only when it
     * differs from that value.
     */
    private int orientation = -999;

    /**
     * videoCrop and audioVolume start as default objects, but imageCrop stays null until it is
     * set. So a "video" toJsonArray always has both of its entries, while an "image" one has an
     * image_crop entry only after setImageCrop.
     */
    public ScenesUnitArgs() {
        videoCrop = new VideoCrop();
        audioVolume = new AudioVolume();
    }

    public void setImageCrop(ImageCrop imageCrop) {
        this.imageCrop = imageCrop;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }


    /**
     * super.clone copies fields shallowly, so the three nested objects are replaced with their own
     * clones; edits to the copy then do not reach the original's crop and volume objects. If a
     * CloneNotSupportedException reaches the catch, it is only printed and args is returned as it
     * stands, which is null when super.clone itself failed.
     */
    @Override
    public Object clone() {
        ScenesUnitArgs args = null;
        try {
            args = (ScenesUnitArgs) super.clone();
            if (this.imageCrop != null) {
                args.setImageCrop((ImageCrop) this.imageCrop.clone());
            }
            if (this.videoCrop != null) {
                args.setVideoCrop((VideoCrop) this.videoCrop.clone());
            }
            if (this.audioVolume != null) {
                args.setAudioVolume((AudioVolume) this.audioVolume.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return args;
    }

    public AudioVolume getAudioVolume() {
        return audioVolume;
    }

    public ImageCrop getImageCrop() {
        return imageCrop;
    }

    public int getOrientation() {
        return orientation;
    }

    public VideoCrop getVideoCrop() {
        return videoCrop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.imageCrop, flags);
        dest.writeParcelable(this.videoCrop, flags);
        dest.writeParcelable(this.audioVolume, flags);
        dest.writeInt(this.filterId);
        dest.writeInt(this.orientation);
    }

    public void setVideoCrop(VideoCrop videoCrop) {
        this.videoCrop = videoCrop;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setAudioVolume(AudioVolume audioVolume) {
        this.audioVolume = audioVolume;
    }

    /**
     * Builds one single-key JSON object per setting. For "image", image_crop is added only when
     * imageCrop is non-null and differs from a fresh ImageCrop. For "video", video_crop and
     * audio_volume are added when non-null. For any type, filter_id and orientation are added
     * unless they are still -999. Example: type "video" with default crops, filterId 3 and
     * orientation unset gives [{"video_crop":…},{"audio_volume":…},{"filter_id":3}]. Any other
     * type string yields only the filter and orientation entries. If a put throws JSONException,
     * the exception is printed and the holder object is still appended.
     */
    public JSONArray toJsonArray(String type) {
        JSONArray argJsonArray = new JSONArray();

        if ("image".equals(type)) {
            //如果图片裁剪参数没有改动过，不传参
            if (imageCrop != null && !imageCrop.equals(new ImageCrop())) {
                JSONObject imgCropObj = new JSONObject();
                try {
                    imgCropObj.put("image_crop", this.imageCrop.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                argJsonArray.put(imgCropObj);
            }
        }
        if ("video".equals(type)) {
            if (videoCrop != null) {
                JSONObject videoCropObj = new JSONObject();
                try {
                    videoCropObj.put("video_crop", this.videoCrop.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                argJsonArray.put(videoCropObj);
            }
            if (audioVolume != null) {
                JSONObject audioVolumeObj = new JSONObject();
                try {
                    audioVolumeObj.put("audio_volume", this.audioVolume.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                argJsonArray.put(audioVolumeObj);
            }
        }

        if (this.filterId != -999) {
            JSONObject filterIdObj = new JSONObject();
            try {
                filterIdObj.put("filter_id", this.filterId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            argJsonArray.put(filterIdObj);
        }
        if (this.orientation != -999) {
            JSONObject orientationObj = new JSONObject();
            try {
                orientationObj.put("orientation", this.orientation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            argJsonArray.put(orientationObj);
        }
        return argJsonArray;
    }

    /**
     * Reads in the same order that writeToParcel wrote.
     */
    protected ScenesUnitArgs(Parcel in) {
        this.imageCrop = in.readParcelable(ImageCrop.class.getClassLoader());
        this.videoCrop = in.readParcelable(VideoCrop.class.getClassLoader());
        this.audioVolume = in.readParcelable(AudioVolume.class.getClassLoader());
        this.filterId = in.readInt();
        this.orientation = in.readInt();
    }

    public static final Creator<ScenesUnitArgs> CREATOR = new Creator<ScenesUnitArgs>() {
        @Override
        public ScenesUnitArgs createFromParcel(Parcel source) {
            return new ScenesUnitArgs(source);
        }

        @Override
        public ScenesUnitArgs[] newArray(int size) {
            return new ScenesUnitArgs[size];
        }
    };

    /**
     * Starts from a default instance and applies each array element to it. Each object is matched
     * against one key only, in the order orientation, filter_id, image_crop, video_crop,
     * audio_volume, so an object holding two of these keys sets just the first. Elements that are
     * not objects are skipped, and a nested fromJson that returns null leaves the default in
     * place. Returns null for a null array or one with no object elements; any object element,
     * even one with none of these keys, makes the result non-null. Example: [{"filter_id":5},"x"]
     * gives filterId 5 with orientation still -999.
     */
    public static ScenesUnitArgs fromJsonArray(JSONArray argJsonArray) {
        ScenesUnitArgs scenesUnitArgs = new ScenesUnitArgs();
        boolean changeOnce = false;
        if (argJsonArray != null) {
            for (int i = 0; i < argJsonArray.length(); i++) {
                JSONObject obj = argJsonArray.optJSONObject(i);
                if (obj != null) {
                    if (obj.has("orientation")) {
                        scenesUnitArgs.setOrientation(obj.optInt("orientation"));
                    } else if (obj.has("filter_id")) {
                        scenesUnitArgs.setFilterId(obj.optInt("filter_id"));
                    } else if (obj.has("image_crop")) {
                        ImageCrop imageCrop = ImageCrop.fromJson(obj.optJSONObject("image_crop"));
                        if (imageCrop != null) {
                            scenesUnitArgs.setImageCrop(imageCrop);
                        }
                    } else if (obj.has("video_crop")) {
                        VideoCrop videoCrop = VideoCrop.fromJson(obj.optJSONObject("video_crop"));
                        if (videoCrop != null) {
                            scenesUnitArgs.setVideoCrop(videoCrop);
                        }
                    } else if (obj.has("audio_volume")) {
                        AudioVolume audioVolume = AudioVolume.fromJson(obj.optJSONObject("audio_volume"));
                        if (audioVolume != null) {
                            scenesUnitArgs.setAudioVolume(audioVolume);
                        }
                    }
                    changeOnce = true;
                }
            }
            if (changeOnce) {
                return scenesUnitArgs;
            }
            return null;
        }
        return null;
    }


}
