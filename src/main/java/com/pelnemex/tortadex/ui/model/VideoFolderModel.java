/*
 * Adds a cover path and a video list to a folder record and can copy the base fields from another
 * record.
 */
package com.pelnemex.tortadex.ui.model;

import com.melvovan.odbc.model.FolderModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.List;

public class VideoFolderModel extends FolderModel {
    public String mCoverPath;//cover image path
    public List<VideoModel> mImageList;//the data list of subdirectory videos

    /**
     * Copies the seven base fields only. The cover path and the video list stay unchanged, and a
     * null argument does nothing.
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
