/*
 * Describes one bottom-bar entry: an image resource id, a label, two flags and a tag string that
 * can hold one of the constants declared here.
 */
package com.tortadex.lib_base.bean;

public class BottomItem {
    /**
     * Compare tags against these with equals, not ==, because a tag built from another string need
     * not be the same instance.
     */
    public static final String ROTATE = "rotate";
    public static final String EXCHANGE = "exchange";
    public static final String DELETE = "delete";
    public static final String ADD_TEXT = "addText";
    public static final String DURATION = "duration";
    public static final String VOLUME = "volume";


    private int imgRes;
    private String text;
    /**
     * Both flags start true and the constructor leaves them so; only the setters change them.
     */
    private boolean enable = true;
    private boolean useful = true;
    private String tag;

    public BottomItem(int imgRes, String text, String tag) {
        this.imgRes = imgRes;
        this.text = text;
        this.tag = tag;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isUseful() {
        return useful;
    }

    public void setUseful(boolean useful) {
        this.useful = useful;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
