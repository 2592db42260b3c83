package com.tortadex.lib_base.model;

import com.melvovan.odbc.model.FileBase;

import java.util.List;

/**
 * The slot of the material-selection strip that the next picked file goes into. Empty slots are
 * placeholders without a show name.
 */
public class PhotoIndex {
    private int index = 0;

    private PhotoIndex() {
    }

    public static PhotoIndex getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final PhotoIndex INSTANCE = new PhotoIndex();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Moves the index to the first empty slot of the list. With no empty slot the index keeps its
     * previous value.
     */
    public void updateIndex(List<? extends FileBase> selectList) {
        if (selectList == null) {
            return;
        }
        for (int i = 0; i < selectList.size(); i++) {
            FileBase fileBase = selectList.get(i);
            if (fileBase == null || fileBase.mShowName == null || fileBase.mShowName.isEmpty()) {
                index = i;
                return;
            }
        }
    }
}
