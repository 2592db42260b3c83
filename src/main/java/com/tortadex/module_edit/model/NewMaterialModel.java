/*
 * Mutable record for one picked material: its type, duration and duration cap, cover and video
 * URLs, a bytes string, an asset identifier and a thumbnail URL. The constructor fills every field
 * except thumbUrl and starts maxDuration equal to duration; after that each setter changes only
 * its own field.
 */
package com.tortadex.module_edit.model;

public class NewMaterialModel {

    /**
     * Two type labels; neither the constructor nor setType checks type against them.
     */
    public static final String VIDEO = "Video";
    public static final String PHOTO = "Photo";

    private String type;
    private double duration;
    private double maxDuration;
    private String currentCoverUrl;
    private String currentVideoUrl;
    private String bytesString;
    private String assetIdentifier;
    private String thumbUrl;


    public NewMaterialModel(String type, double duration, String currentCoverUrl, String currentVideoUrl, String bytesString, String assetIdentifier) {
        this.type = type;
        this.duration = duration;
        this.currentCoverUrl = currentCoverUrl;
        this.currentVideoUrl = currentVideoUrl;
        this.bytesString = bytesString;
        this.assetIdentifier = assetIdentifier;
        // The cap starts at the initial duration: new NewMaterialModel(VIDEO, 12.5, ...) gives
        // duration 12.5 and maxDuration 12.5, and a later setDuration(5) leaves the cap at 12.5.
        this.maxDuration = duration;
    }

    /**
     * Null until setThumbUrl is called, since the constructor does not take it.
     */
    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public double getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(double maxDuration) {
        this.maxDuration = maxDuration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getCurrentCoverUrl() {
        return currentCoverUrl;
    }

    public void setCurrentCoverUrl(String currentCoverUrl) {
        this.currentCoverUrl = currentCoverUrl;
    }

    public String getCurrentVideoUrl() {
        return currentVideoUrl;
    }

    public void setCurrentVideoUrl(String currentVideoUrl) {
        this.currentVideoUrl = currentVideoUrl;
    }

    public String getBytesString() {
        return bytesString;
    }

    public void setBytesString(String bytesString) {
        this.bytesString = bytesString;
    }

    public String getAssetIdentifier() {
        return assetIdentifier;
    }

    public void setAssetIdentifier(String assetIdentifier) {
        this.assetIdentifier = assetIdentifier;
    }

}
