/*
 * Plain record for one row of the ossId-to-local-URL table that VideoUrlMapDaoManager reads and
 * writes. It holds a boxed Long key, the object id and the local resource URL, each settable after
 * construction.
 */
package com.tortadex.module_edit.database.model;

public class DownloadVideoUrlMap {

    private Long primaryId;

    private String ossId;

    private String localResUrl;

    public DownloadVideoUrlMap(Long primaryId, String ossId, String localResUrl) {
        this.primaryId = primaryId;
        this.ossId = ossId;
        this.localResUrl = localResUrl;
    }

    public DownloadVideoUrlMap() {
    }

    public Long getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(Long primaryId) {
        this.primaryId = primaryId;
    }

    public String getOssId() {
        return ossId;
    }

    public void setOssId(String ossId) {
        this.ossId = ossId;
    }

    public String getLocalResUrl() {
        return localResUrl;
    }

    public void setLocalResUrl(String localResUrl) {
        this.localResUrl = localResUrl;
    }
}
