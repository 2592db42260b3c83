/*
 * Keeps a current-index value on a lazily created shared instance and can move it to the
 * lowest-indexed selected photo with no display name.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import com.melvovan.odbc.model.FileBase;

import java.util.List;

public class PhotoIndex {
    public PhotoIndex() {
    }

    private int currentIndex = 0;
    private static PhotoIndex instance = null;

    public static PhotoIndex getInstance() {
        if (instance == null) {
            instance = new PhotoIndex();
        }
        return instance;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * 有些图片的名字可能为空, 所以要调整一下index
     */
    public void adjustIndexForUnnamed(List<FileBase> selectPhotoList) {
        // Walking from the end down to 0 and overwriting on each hit leaves the lowest unnamed
        // index; e.g. names a, "", b, null set 3 and then 1. With no unnamed photo the index is
        // unchanged.
        for (int i = selectPhotoList.size() - 1; i >= 0; i--) {
            String mShowName = selectPhotoList.get(i).mShowName;
            if (mShowName == null || mShowName.isEmpty()) {
                setCurrentIndex(i);
            }
        }
    }
}
