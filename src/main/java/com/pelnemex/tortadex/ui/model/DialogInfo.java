/*
 * Holds a dialog's settings: the content text, an optional title as text or image, one or two
 * buttons with labels and a colour, and a line-spacing switch.
 */
package com.pelnemex.tortadex.ui.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class DialogInfo implements Serializable {

    private String strContent = "";  //内容
    private boolean isTitle = false;  //是否有标题
    /**
     * Two buttons by default; the no-argument constructor keeps this and the other defaults.
     */
    private boolean isTwoBtn = true;

    private String strTitle = ""; //标题
    /**
     * Transient because Drawable is not Serializable, so a deserialized copy has a null title
     * image.
     */
    private transient Drawable titleImage = null;
    private String strSureBtn = "";
    private String strCancelBtn = "";
    private int btnColor = 0;
    private boolean isHaveLineSpacing = true;

    public DialogInfo() {

    }

    public int getBtnColor() {
        return btnColor;
    }

    public String getStrCancelBtn() {
        return strCancelBtn;
    }

    public String getStrContent() {
        return strContent;
    }

    public String getStrSureBtn() {
        return strSureBtn;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public Drawable getTitleImage() {
        return titleImage;
    }

    public boolean isHaveLineSpacing() {
        return isHaveLineSpacing;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public boolean isTwoBtn() {
        return isTwoBtn;
    }

    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
    }

    public void setHaveLineSpacing(boolean haveLineSpacing) {
        isHaveLineSpacing = haveLineSpacing;
    }

    public void setStrCancelBtn(String strCancelBtn) {
        this.strCancelBtn = strCancelBtn;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public void setStrSureBtn(String strSureBtn) {
        this.strSureBtn = strSureBtn;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setTitleImage(Drawable titleImage) {
        this.titleImage = titleImage;
    }

    public void setTwoBtn(boolean twoBtn) {
        isTwoBtn = twoBtn;
    }

    /**
     * Sets only the two layout flags; the texts stay empty, the colour stays 0 and line spacing
     * stays on.
     */
    public DialogInfo(boolean isTitle, boolean isTwoBtn) {
        this.isTitle = isTitle;
        this.isTwoBtn = isTwoBtn;
    }
}
