/*
 * Event holding the same two template positions, current page and two tag ids as the jump-limit
 * event, but with no jump flag. Every field is assigned by the constructor and exposed through
 * getters and setters.
 */
package com.tortadex.lib_base.bean.event;

public class TemplateAutoJumpEvent {

    /**
     * Argument order is templateCurPos, then templatePagePos, unlike the field order. Every field
     * is assigned here, so the -1 template defaults never survive on an instance.
     */
    public TemplateAutoJumpEvent(int templateCurPos,int templatePagePos,int currentPagePos,int firstTagId,int secondTagId){
        this.templateCurPos=templateCurPos;
        this.templatePagePos=templatePagePos;
        this.currentPagePos=currentPagePos;
        this.firstTagId=firstTagId;
        this.secondTagId = secondTagId;
    }

    /***
     * 模板获取当前页数 名称1
     */
    private int templatePagePos=-1;

    /***
     * 模板当前项id 名称2
     */
    private int templateCurPos=-1;


    /***
     * 当前页
     */
    private int currentPagePos;


    /**
     * 标签1
     */
    private int firstTagId;

    /***
     * 标签2
     */
    private int secondTagId;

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

    /**
     * Assigns secondTagId; callers must use the method name exactly as spelled here,
     * setSeccondTagId.
     */
    public void setSeccondTagId(int secondTagId) {
        this.secondTagId = secondTagId;
    }
}
