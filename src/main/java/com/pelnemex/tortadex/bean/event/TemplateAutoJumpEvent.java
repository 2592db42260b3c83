/*
 * Holds a template position, a template page position, the current page position and two tag ids.
 * All five are set together by the constructor and can be read and replaced one by one afterwards.
 * The fields match MoreVideoLimitEvent's, minus the bJump flag.
 */
package com.pelnemex.tortadex.bean.event;

public class TemplateAutoJumpEvent {
    private int templateCurPos;
    private int templatePagePos;
    private int currentPagePos;
    private int firstTagId; //一级标签id
    private int secondTagId; //二级标签id


    /**
     * All five values are stored unchecked, so negative or out-of-range positions pass through
     * exactly as given.
     */
    public TemplateAutoJumpEvent(int templateCurPos, int templatePagePos, int currentPagePos, int firstTagId, int secondTagId)
    {
        this.templateCurPos = templateCurPos;
        this.templatePagePos = templatePagePos;
        this.currentPagePos = currentPagePos;
        this.firstTagId = firstTagId;
        this.secondTagId = secondTagId;
    }

    public int getCurrentPagePos() {
        return currentPagePos;
    }

    public int getFirstTagId() {
        return firstTagId;
    }

    public int getSecondTagId() {
        return secondTagId;
    }

    public int getTemplateCurPos() {
        return templateCurPos;
    }

    public int getTemplatePagePos() {
        return templatePagePos;
    }

    public void setCurrentPagePos(int currentPagePos) {
        this.currentPagePos = currentPagePos;
    }

    public void setFirstTagId(int firstTagId) {
        this.firstTagId = firstTagId;
    }

    /**
     * Writes the secondTagId field that getSecondTagId returns; callers change that field through
     * this name, setSeccondTagId.
     */
    public void setSeccondTagId(int secondTagId) {
        this.secondTagId = secondTagId;
    }


    public void setTemplateCurPos(int templateCurPos) {
        this.templateCurPos = templateCurPos;
    }

    public void setTemplatePagePos(int templatePagePos) {
        this.templatePagePos = templatePagePos;
    }

}
