/*
 * Describes one file category by marker, enum value, file list and count, on top of the inherited
 * item fields. toString prints these on one line but leaves out the list.
 */
package com.melvovan.odbc.model;

import com.melvovan.odbc.dao.impl.FileDaoImpl;

import java.util.List;

public class FileCategoryModel extends BaseItem {
    public String mCategoryId;//文件分类标记
    public FileDaoImpl.FileCategory mFileCategory;//文件分类
    public List<? extends FileBase> mFileList; // 该分类下所有文件信息
    public int mCount; // 该分类下文件数量

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("mID:").append(mID);
        sb.append(", mShowName:").append(mShowName);
        sb.append(", bCanDelete:").append(bCanDelete);
        sb.append(", bExist:").append(bExist);
        sb.append(", mCategoryId:").append(mCategoryId);
        sb.append(", mCount:").append(mCount);
        // name() is called on mFileCategory, so it must be assigned before toString runs. mCount
        // is stored separately and is not derived from mFileList.
        sb.append(", mFileCategory:").append(mFileCategory.name());
        return sb.toString();
    }
}
