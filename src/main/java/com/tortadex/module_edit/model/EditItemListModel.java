/*
 * Process-wide holder for a preview list of ScenesUnit copies, reached through a lazily created
 * singleton; callers fill it with setPreviewList, then read or clear that same list.
 */
package com.tortadex.module_edit.model;

import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;

import java.util.ArrayList;
import java.util.List;

public class EditItemListModel {

    private static EditItemListModel mInstance;

    private ArrayList<ScenesUnit> mPreviewList = new ArrayList<>();

    private EditItemListModel() {
    }

    public static EditItemListModel getInstance() {
        if (mInstance == null) {
            synchronized (EditItemListModel.class) {
                if (mInstance == null) {
                    mInstance = new EditItemListModel();
                }
            }
        }
        return mInstance;
    }

    public void setPreviewList(List<ScenesUnit> previewList) {

        mPreviewList.clear();

        for (ScenesUnit sceneItem : previewList) {
            // Stores clones, so later edits to the caller's units don't reach the preview; passing
            // getPreviewList() itself leaves it empty, because it is cleared before the loop reads
            // it.
            mPreviewList.add((ScenesUnit) sceneItem.clone());
        }
    }

    public ArrayList<ScenesUnit> getPreviewList() {
        return mPreviewList;
    }

    public int getPreviewSize() {
        return mPreviewList.size();
    }

    public void clearPreviewList() {
        mPreviewList.clear();
    }
}
