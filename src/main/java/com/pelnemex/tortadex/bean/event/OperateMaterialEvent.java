/*
 * Describes an add-or-remove action on a FileBase, tagged with the page it came from and
 * optionally a list index. The two constructors differ only in whether an index is supplied.
 */
package com.pelnemex.tortadex.bean.event;

import com.melvovan.odbc.model.FileBase;

public class OperateMaterialEvent {
    /**
     * These constants name pageStatus values, but the constructors and the setter accept any int
     * without checking against them.
     */
    public static final int STATUS_PAGE_LOCAL = 1;
    public static final int STATUS_PAGE_REMOTE = 2;
    public static final int STATUS_PAGE_PREVIEW = 3;
    private boolean add;
    private FileBase fileBase;
    private int pageStatus;     //区分当前页面
    /**
     * Starts at -1 and stays there when the three-argument constructor is used, so getIndex
     * returns -1 unless an index was passed in or set later.
     */
    private int index = -1;

    public OperateMaterialEvent(FileBase fileBase, boolean add, int pageStatus) {
        this.fileBase = fileBase;
        this.add = add;
        this.pageStatus = pageStatus;
    }

    public OperateMaterialEvent(FileBase fileBase, int index, boolean add, int pageStatus) {
        this.fileBase = fileBase;
        this.index = index;
        this.add = add;
        this.pageStatus = pageStatus;
    }

    public FileBase getFileBase() {
        return fileBase;
    }

    public int getIndex() {
        return index;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setFileBase(FileBase fileBase) {
        this.fileBase = fileBase;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPageStatus(int pageStatus) {
        this.pageStatus = pageStatus;
    }


}
