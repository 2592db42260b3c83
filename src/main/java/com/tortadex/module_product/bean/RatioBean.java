/*
 * Plain holder for one selectable ratio option: a normal image, an image for the selected state, a
 * label and a selected flag. The two-argument constructor leaves imgSelectRes at 0 and isSelect
 * false. The four-argument one sets every field.
 */
package com.tortadex.module_product.bean;

public class RatioBean {
    private boolean isSelect;
    private int imgRes;
    private int imgSelectRes;
    private String text;

    /**
     * Leaves both resources at 0, the text null and the item unselected.
     */
    public RatioBean() {
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getImgSelectRes() {
        return imgSelectRes;
    }

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setImgSelectRes(int imgSelectRes) {
        this.imgSelectRes = imgSelectRes;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets no selected image, so imgSelectRes stays 0 unless setImgSelectRes is called.
     */
    public RatioBean(int imgRes, String text) {
        this.imgRes = imgRes;
        this.text = text;
    }

    public RatioBean(int imgRes, String text, boolean isSelect, int imgSelectRes) {
        this.imgRes = imgRes;
        this.text = text;
        this.isSelect = isSelect;
        this.imgSelectRes = imgSelectRes;
    }
}
