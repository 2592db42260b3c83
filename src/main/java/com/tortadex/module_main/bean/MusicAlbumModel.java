/*
 * Plain data holder for an album entry: a title, a numeric tag, a cover string and an untyped
 * cover id, each readable and writable through getters and setters.
 */
package com.tortadex.module_main.bean;

public class MusicAlbumModel {
    private String cover;
    private Object cover_oss_id;
    private String title;
    private int tag_id;

    /**
     * The constructor leaves cover_oss_id null, and only setCover_oss_id fills it.
     */
    public MusicAlbumModel(String title, int tag_id, String cover) {
        this.title = title;
        this.tag_id = tag_id;
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public Object getCover_oss_id() {
        return cover_oss_id;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_oss_id(Object cover_oss_id) {
        this.cover_oss_id = cover_oss_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
