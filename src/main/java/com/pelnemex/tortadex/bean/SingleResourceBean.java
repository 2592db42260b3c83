/*
 * Plain holder for one resource's data: eleven strings for URLs, names, ids and type, plus the
 * ints duration and porn_suggestion. Each is reached through a matching getter and setter, with no
 * validation and no derived values.
 */
package com.pelnemex.tortadex.bean;

/**
 * No constructor is declared, so the implicit one leaves every String null and both ints 0 until a
 * setter runs. Getters return those defaults unchanged.
 */
public class SingleResourceBean {

    /**
     * The URL fields are stored independently, so setting one image, audio or video URL never
     * updates any thumbnail, cover or other variant. Callers must set each one they need.
     */
    private String audio_url;
    private int duration;
    private String filename;
    private String image_thumb_url;
    private String image_url;
    /**
     * oss_resource_id and resource_id are two separate strings, and neither is derived from the
     * other here.
     */
    private String oss_resource_id;
    /**
     * Kept as a raw int; this class attaches no range or meaning to its values.
     */
    private int porn_suggestion;
    private String resource_id;
    private String type;
    private String video_cover_thumb_url;
    private String video_cover_url;
    private String video_ld_url;
    private String video_url;

    public String getAudio_url() {
        return audio_url;
    }

    public int getDuration() {
        return duration;
    }

    public String getFilename() {
        return filename;
    }

    public String getImage_thumb_url() {
        return image_thumb_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getOss_resource_id() {
        return oss_resource_id;
    }

    public int getPorn_suggestion() {
        return porn_suggestion;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getType() {
        return type;
    }

    public String getVideo_cover_thumb_url() {
        return video_cover_thumb_url;
    }

    public String getVideo_cover_url() {
        return video_cover_url;
    }

    public String getVideo_ld_url() {
        return video_ld_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setImage_thumb_url(String image_thumb_url) {
        this.image_thumb_url = image_thumb_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setOss_resource_id(String oss_resource_id) {
        this.oss_resource_id = oss_resource_id;
    }

    public void setPorn_suggestion(int porn_suggestion) {
        this.porn_suggestion = porn_suggestion;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo_cover_thumb_url(String video_cover_thumb_url) {
        this.video_cover_thumb_url = video_cover_thumb_url;
    }

    public void setVideo_cover_url(String video_cover_url) {
        this.video_cover_url = video_cover_url;
    }

    public void setVideo_ld_url(String video_ld_url) {
        this.video_ld_url = video_ld_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
