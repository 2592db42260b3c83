/*
 * Plain mutable holder with one getter and setter per field and no validation, so values reach the
 * JSON exactly as they were set.
 */
package com.tortadex.module_edit.model;

/**
 * The music picked for a free template, handed to Dart as Gson JSON; the field names are the
 * JSON keys Dart reads.
 */
public class AudioInfoModel {

    private String path;

    private int duration;

    /**
     * Kept as an int, so the JSON carries a number rather than true or false; it is 0 unless set.
     */
    private int is_default;

    /**
     * Nothing checks start_time and end_time against each other or against duration, so callers
     * must keep them consistent.
     */
    private int start_time;

    private int end_time;

    /**
     * Null unless set; by default Gson leaves null strings out of the JSON.
     */
    private String music_oss_id;

    private String filename;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public String getMusic_oss_id() {
        return music_oss_id;
    }

    public void setMusic_oss_id(String music_oss_id) {
        this.music_oss_id = music_oss_id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
