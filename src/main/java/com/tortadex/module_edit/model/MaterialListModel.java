/*
 * Process-wide singleton holding a selected list and a preview list of FileBase items. Setters
 * copy elements into lists it owns, but getters hand out those lists themselves, so callers edit
 * shared state.
 */
package com.tortadex.module_edit.model;

import com.melvovan.odbc.model.FileBase;

import java.util.ArrayList;
import java.util.List;

public class MaterialListModel {

    private static MaterialListModel mInstance;

    private List<FileBase> mSelectedList = new ArrayList<>();

    private List<FileBase> mPreviewList = new ArrayList<>();

    private MaterialListModel() {

    }

    public static MaterialListModel getInstance() {
        if (mInstance == null) {
            synchronized (MaterialListModel.class) {
                if (mInstance == null) {
                    mInstance = new MaterialListModel();
                }
            }
        }
        return mInstance;
    }

    public void setSelectedList(List<FileBase> selectedList) {
        mSelectedList.clear();
        // Copies references; passing getSelectedList() itself leaves the list empty, since clear
        // runs before addAll.
        mSelectedList.addAll(selectedList);
    }

    public void addSelectList(List<FileBase> selectedList) {
        // No duplicate check, so adding the same item twice keeps both.
        mSelectedList.addAll(selectedList);
    }

    public void addSelectItem(FileBase item) {
        mSelectedList.add(item);
    }

    public void removeSelectItem(FileBase item) {
        // Removes only the first element equal to item; nothing changes if it is absent.
        mSelectedList.remove(item);
    }

    public void removeSelectItemByIndex(int index) {
        // The int overload removes by position and throws IndexOutOfBoundsException outside
        // 0..size-1.
        mSelectedList.remove(index);
    }

    public List<FileBase> getSelectedList() {
        return mSelectedList;
    }


    public int getSelectedSize() {
        return mSelectedList.size();
    }

    public void clearSelectedList() {
        mSelectedList.clear();
    }

    public void setPreviewList(List<FileBase> previewList) {
        mPreviewList.clear();
        mPreviewList.addAll(previewList);
    }

    public List<FileBase> getPreviewList() {
        return mPreviewList;
    }

    public int getPreviewSize() {
        return mPreviewList.size();
    }

    public void clearPreviewList() {
        mPreviewList.clear();
    }

    public void clearInstance() {
        mPreviewList.clear();
        mSelectedList.clear();
        // The next getInstance builds a fresh object; references taken earlier still point at the
        // old, now emptied one.
        mInstance = null;
    }
}
