/*
 * Plain holder for one bottom toolbar item: an image resource, a label and a tag. Callers can
 * compare the tag against the string constants here. Every item starts enabled until
 * setEnable(false) is called.
 */
package com.tortadex.module_product.bean;

public class BottomItem {


    /**
     * Tag values that name an action, for comparison with getTag.
     */
    public static final String VOLUME = "volume";
    public static final String ADD_TEXT = "addText";
    public static final String EXCHANGE = "exchange";
    public static final String ROTATE = "rotate";
    public static final String DELETE = "delete";


    private int imgRes;
    private String text;
    private String tag;
    private boolean enable = true;

    public BottomItem(int imgRes, String text, String tag) {
        this.imgRes = imgRes;
        this.text = text;
        this.tag = tag;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
