/*
 * Event bundling two template positions, a current page, two tag ids and a jump flag, all supplied
 * together through the only constructor. The values can be changed afterwards through paired
 * getters and setters, and nothing is computed or checked.
 */
package com.tortadex.lib_base.bean.event;

public class MoreVideoLimitEvent {


    /**
     * The argument order puts templateCurPos before templatePagePos, the reverse of the field
     * order, so positional callers must follow this signature. Initializers run before this body
     * and every field is assigned here, so the -1, true and 0 defaults never survive on a
     * constructed instance.
     */
    public MoreVideoLimitEvent(int templateCurPos, int templatePagePos, int currentPagePos, boolean bJump, int firstTagId, int secondTagId) {
        this.templateCurPos = templateCurPos;
        this.templatePagePos = templatePagePos;
        this.bJump = bJump;
        this.currentPagePos = currentPagePos;
        this.firstTagId = firstTagId;
        this.secondTagId = secondTagId;
    }

    /***
     * 模板获取当前页数 名称1
     */
    private int templatePagePos = -1;

    /***
     * 模板当前项id 名称2
     */
    private int templateCurPos = -1;

    /***
     * 是否跳转
     */
    private boolean bJump = true;

    /***
     * 当前页
     */
    private int currentPagePos = 0;

    /**
     * 标签1
     */
    private int firstTagId = 0;

    /***
     * 标签2
     */
    private int secondTagId = 0;

    public int getTemplatePagePos() {
        return templatePagePos;
    }

    public void setTemplatePagePos(int templatePagePos) {
        this.templatePagePos = templatePagePos;
    }

    public int getTemplateCurPos() {
        return templateCurPos;
    }

    public void setTemplateCurPos(int templateCurPos) {
        this.templateCurPos = templateCurPos;
    }

    /**
     * The accessor names keep the field's leading b as written, giving isbJump and setbJump.
     */
    public boolean isbJump() {
        return bJump;
    }

    public void setbJump(boolean bJump) {
        this.bJump = bJump;
    }

    public int getCurrentPagePos() {
        return currentPagePos;
    }

    public void setCurrentPagePos(int currentPagePos) {
        this.currentPagePos = currentPagePos;
    }

    public int getFirstTagId() {
        return firstTagId;
    }

    public void setFirstTagId(int firstTagId) {
        this.firstTagId = firstTagId;
    }

    public int getSecondTagId() {
        return secondTagId;
    }

    public void setSecondTagId(int secondTagId) {
        this.secondTagId = secondTagId;
    }
}
