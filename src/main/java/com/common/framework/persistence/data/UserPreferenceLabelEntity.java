package com.common.framework.persistence.data;

/**
 * A label of the user-preference wizard (table USER_PREFERENCE_LABEL): the tag, the category
 * (parent tag, fid) it belongs to and its image. selected is the wizard's pick state only.
 */
public class UserPreferenceLabelEntity {

    private int tag_id;
    private String tag_name;
    private int fid;
    private String image_url;
    private String f_tag_name;

    public transient boolean selected;

    public UserPreferenceLabelEntity(int tag_id, String tag_name, int fid, String image_url, String f_tag_name) {
        this.tag_id = tag_id;
        this.tag_name = tag_name;
        this.fid = fid;
        this.image_url = image_url;
        this.f_tag_name = f_tag_name;
    }

    public int getTagId() {
        return tag_id;
    }

    public void setTagId(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getTagName() {
        return tag_name;
    }

    public void setTagName(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getImageUrl() {
        return image_url;
    }

    public void setImageUrl(String image_url) {
        this.image_url = image_url;
    }

    public String getFTagName() {
        return f_tag_name;
    }

    public void setFTagName(String f_tag_name) {
        this.f_tag_name = f_tag_name;
    }

    /** The tag id, which is what a selection saves. */
    public int getId() {
        return tag_id;
    }

    /** The category (parent tag) the label belongs to. */
    public int getCategoryId() {
        return fid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
