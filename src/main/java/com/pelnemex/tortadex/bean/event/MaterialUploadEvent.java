/*
 * Wraps one UploadMaterialBean reference, stored as given by the constructor and replaceable
 * through the setter; nothing checks it for null, so getUploadMaterialBean may return null.
 */
package com.pelnemex.tortadex.bean.event;

import com.pelnemex.tortadex.bean.UploadMaterialBean;

public class MaterialUploadEvent {
    private UploadMaterialBean uploadMaterialBean;
    public MaterialUploadEvent(UploadMaterialBean uploadMaterialBean){
        this.uploadMaterialBean= uploadMaterialBean;
    }

    public UploadMaterialBean getUploadMaterialBean() {
        return uploadMaterialBean;
    }

    public void setUploadMaterialBean(UploadMaterialBean uploadMaterialBean) {
        this.uploadMaterialBean = uploadMaterialBean;
    }
}
