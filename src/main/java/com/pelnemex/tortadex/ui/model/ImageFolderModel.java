/*
 * Adds a cover path and an image list to a folder record and can copy the base fields from another
 * record.
 */
package com.pelnemex.tortadex.ui.model;

import com.melvovan.odbc.model.FolderModel;
import com.melvovan.odbc.model.ImageModel;

import java.util.List;

/**
 * folder model
 */
public class ImageFolderModel extends FolderModel {

    public String mCoverPath;//cover image path
    public List<ImageModel> mImageList;//the data list of subdirectory images

    /**
     * Copies the seven base fields. mCoverPath and mImageList are left as they are, and a null
     * argument changes nothing.
     */
    public void copy(FolderModel model) {
        if(model == null){
            return;
        }
        this.mID = model.mID;
        this.mShowName = model.mShowName;
        this.bCanDelete = model.bCanDelete;
        this.bExist = model.bExist;
        this.mFolderId = model.mFolderId;
        this.mPath = model.mPath;
        this.mCount = model.mCount;
    }
}
