/*
 * Event wrapper holding a single UploadMaterialBean reference, supplied at construction and
 * replaceable through the setter; the reference is stored exactly as passed, so a null argument
 * gives a null getter result.
 */
package com.tortadex.lib_base.bean.event;

import com.tortadex.lib_base.bean.UploadMaterialBean;

public class MaterialUploadEvent {

    public MaterialUploadEvent(UploadMaterialBean uploadMaterialBean) {
        this.uploadMaterialBean = uploadMaterialBean;
    }

    private UploadMaterialBean uploadMaterialBean;

    public UploadMaterialBean getUploadMaterialBean() {
        return uploadMaterialBean;
    }

    public void setUploadMaterialBean(UploadMaterialBean uploadMaterialBean) {
        this.uploadMaterialBean = uploadMaterialBean;
    }
}
