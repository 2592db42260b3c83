/*
 * Bundles a template position, a template page position, the current page position, a bJump flag
 * and two tag ids into one mutable value object. The constructor sets all six fields at once. Each
 * field then has a plain getter and setter, so a holder can change one field after creation
 * without validation or cross-field checks.
 */
package com.pelnemex.tortadex.bean.event;

public class MoreVideoLimitEvent {
    private int templateCurPos;
    private int templatePagePos;
    private int currentPagePos;
    private boolean bJump;
    private int firstTagId; //一级标签id
    private int secondTagId; //二级标签id

    /**
     * Parameters and assignments come in different orders, but each parameter goes to its
     * like-named field, so reordering these assignments has no effect.
     */
    public MoreVideoLimitEvent(int templateCurPos, int templatePagePos, int currentPagePos, boolean bJump, int firstTagId, int secondTagId)
    {
        this.templateCurPos = templateCurPos;
        this.templatePagePos = templatePagePos;
        this.bJump = bJump;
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

    public boolean isbJump() {
        return bJump;
    }

    public void setCurrentPagePos(int currentPagePos) {
        this.currentPagePos = currentPagePos;
    }

    public void setFirstTagId(int firstTagId) {
        this.firstTagId = firstTagId;
    }

    public void setSecondTagId(int secondTagId) {
        this.secondTagId = secondTagId;
    }


    public void setTemplateCurPos(int templateCurPos) {
        this.templateCurPos = templateCurPos;
    }

    public void setTemplatePagePos(int templatePagePos) {
        this.templatePagePos = templatePagePos;
    }

    /**
     * The parameter is named jumpOut, but its value is stored straight into bJump and read back by
     * isbJump.
     */
    public void setbJump(boolean jumpOut) {
        this.bJump = jumpOut;
    }
}
