/*
 * Event describing the addition or removal of a FileBase on one of three pages, identified by the
 * constants 1, 2 and 3. The four-argument constructor carries an explicit index, and the
 * three-argument one leaves index at -1. pageStatus is stored without being checked against the
 * constants.
 */
package com.tortadex.lib_base.bean.event;

import com.melvovan.odbc.model.FileBase;

/***
 * 添加或删除素材
 */
public class OperateMaterialEvent {

    /***
     *只显示本地素材
     */
    public static final int STATUS_PAGE_LOCAL = 1;
    /***
     *只显示服务器上的素材
     */
    public static final int STATUS_PAGE_REMOTE = 2;
    /***
     *预览页面背景只显示背景图片
     */
    public static final int STATUS_PAGE_PREVIEW = 3;


    public OperateMaterialEvent(FileBase fileBase, int index, boolean add, int pageStatus) {
        this.fileBase = fileBase;
        this.index = index;
        this.add = add;
        this.pageStatus = pageStatus;
    }

    /**
     * Index keeps its -1 initializer here, which is the value the field comment gives for the
     * selection case where the item already has its own position.
     */
    public OperateMaterialEvent(FileBase fileBase, boolean add, int pageStatus) {
        this.fileBase = fileBase;
        this.add = add;
        this.pageStatus = pageStatus;
    }


    /***
     * 操作哪个界面
     * 1:本地素材 2:服务端素材 3:预览页面
     */
    private int pageStatus;

    /***
     * 当前删除的位置，
     * 如果是选择则传-1,
     * 因为item本身有位置
     */
    private int index = -1;

    private FileBase fileBase;

    /***
     * 是否添加通知
     */
    private boolean add;


    public int getPageStatus() {
        return pageStatus;
    }

    public void setPageStatus(int pageStatus) {
        this.pageStatus = pageStatus;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public FileBase getFileBase() {
        return fileBase;
    }

    public void setFileBase(FileBase fileBase) {
        this.fileBase = fileBase;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
