/*
 * Builds a file entry from a java.io.File via fileToModel and prints its fields on one line.
 */
package com.melvovan.odbc.model;

import java.io.File;

public class FileModel extends FileBase {
    public boolean bDirectory;// 是否文件夹
    public String mExt; // 后缀

    /**
     * Returns null for null input. Otherwise every field is read from the file system at call
     * time, so later changes to the file are not reflected.
     */
    public static FileModel fileToModel(File file){
        if(file==null){
            return null;
        }
        FileModel model=new FileModel();
        model.mID="";
        model.mShowName=file.getName();
        model.bCanDelete=file.canWrite();
        model.bExist=file.exists();
        model.mPath=file.getAbsolutePath();
        model.mSize=file.length();
        // lastModified returns milliseconds, or 0 when unavailable, so this stores whole seconds:
        // 1500 ms becomes 1.
        model.mModifiedDate=file.lastModified()/1000;
        model.mAddedDate=0;
        model.bDirectory=file.isDirectory();
        // Takes the text after the last dot: "a.tar.gz" gives "gz" and "name." gives an empty
        // string. A name without a dot leaves mExt null.
        if(model.mShowName.contains(".")){
            model.mExt=model.mShowName.substring(model.mShowName.lastIndexOf(".")+1);
        }
        return model;
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("mID:").append(mID);
        sb.append(", mShowName:").append(mShowName);
        sb.append(", bCanDelete:").append(bCanDelete);
        sb.append(", bExist:").append(bExist);
        sb.append(", mPath:").append(mPath);
        sb.append(", mSize:").append(mSize);
        sb.append(", mModifiedDate:").append(mModifiedDate);
        sb.append(", mAddedDate:").append(mAddedDate);
        sb.append(", mExt:").append(mExt);
        return sb.toString();
    }
}
