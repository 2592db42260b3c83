package com.melvovan.odbc.model;

import java.io.Serializable;

/**
 * Common part of the entries read from the media store and the file system.
 */
public class BaseItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String mID; // 媒体库id
    public String mShowName; // 显示名
    public boolean bCanDelete; // 是否可删除
    public boolean bExist; // 是否存在
}
