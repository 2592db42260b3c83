/*
 * Serializable data holder for a list of editable media segments. The outer object carries only
 * the dataJson list; each DataJsonBean holds one segment's type, duration limits, volume and
 * orientation, trim times, and origin, saved and current URLs for both video and cover. Every
 * accessor reads or assigns one field with no validation and no copying, so state is shared with
 * whoever holds the references.
 */
package com.tortadex.module_edit.model;

import java.io.Serializable;
import java.util.List;

public class FreeNewEditVideoModel implements Serializable {

    /**
     * Fixed serialization id: changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -190734710746841476L;

    /**
     * Null until setDataJson is called; Java serialization also needs the list object actually
     * stored to be Serializable, as ArrayList is.
     */
    private List<DataJsonBean> dataJson;

    public List<DataJsonBean> getDataJson() {
        return dataJson;
    }

    public void setDataJson(List<DataJsonBean> dataJson) {
        // Stores the caller's list itself, so later additions or removals by the caller show up
        // here.
        this.dataJson = dataJson;
    }

    /**
     * Static nested class, so serializing a bean does not pull in an enclosing
     * FreeNewEditVideoModel; it has its own serialization id, separate from the outer one.
     */
    public static class DataJsonBean implements Serializable {
        private static final long serialVersionUID = -190734710746841477L;
        private boolean disableDuration = false;    // 时长是否可更改

        private String type;
        /**
         * Durations default to 0.0 and are independent: no setter relates duration to maxDuration,
         * restrictDuration or videoDuration, so a value above maxDuration or below zero is stored
         * as given.
         */
        private double duration;
        private double defaultDuration;
        private double maxDuration;
        private double videoDuration;
        private double restrictDuration;
        /**
         * Field keeps the is prefix while its accessors are isChangeTime and setChangeTime, so
         * field-based and accessor-based mappers see different names.
         */
        private boolean isChangeTime;
        private boolean onlyOneElement;
        private int volume;
        private int orientation;
        /**
         * The six URL strings are unrelated and null until set; no setter derives one from
         * another.
         */
        private String originVideoUrl;
        private String savedVideoUrl;
        private String currentVideoUrl;
        private String originCoverUrl;
        private String savedCoverUrl;
        private String currentCoverUrl;
        /**
         * Same naming pattern as isChangeTime: field isMute with accessors isMute and setMute.
         */
        private boolean isMute;
        private String bytes;
        /**
         * Separate from volume and orientation; nothing in this class copies values into or back
         * from these fields.
         */
        private int lastVolume;
        private int lastOrientation;
        private String ossResourceId;
        private String videoPath;
        /**
         * Two separate time pairs, startTime/endTime and startTimer/endTimer; nothing here orders
         * start before end or links one pair to the other.
         */
        private double startTime;
        private double endTime;
        private double startTimer;
        private double endTimer;


        public boolean isDisableDuration() {
            return disableDuration;
        }

        /**
         * Only records the flag; setDuration does not consult it, so callers must check
         * isDisableDuration themselves.
         */
        public void setDisableDuration(boolean disableDuration) {
            this.disableDuration = disableDuration;
        }

        public double getMaxDuration() {
            return maxDuration;
        }

        public void setMaxDuration(double maxDuration) {
            this.maxDuration = maxDuration;
        }

        public double getDefaultDuration() {
            return defaultDuration;
        }

        public void setDefaultDuration(double defaultDuration) {
            this.defaultDuration = defaultDuration;
        }

        public boolean isOnlyOneElement() {
            return onlyOneElement;
        }

        public void setOnlyOneElement(boolean onlyOneElement) {
            this.onlyOneElement = onlyOneElement;
        }

        public boolean isChangeTime() {
            return isChangeTime;
        }

        public void setChangeTime(boolean changeTime) {
            isChangeTime = changeTime;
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

        /**
         * Assigns as given, even past maxDuration or while disableDuration is true.
         */
        public void setDuration(double duration) {
            this.duration = duration;
        }

        public double getStartTimer() {
            return startTimer;
        }

        public void setStartTimer(double startTimer) {
            this.startTimer = startTimer;
        }

        public double getEndTimer() {
            return endTimer;
        }

        public void setEndTimer(double endTimer) {
            this.endTimer = endTimer;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            // Accepts any int, negatives included; mute is a separate flag and does not change the
            // stored volume.
            this.volume = volume;
        }

        public boolean isMute() {
            return isMute;
        }

        public void setMute(boolean mute) {
            isMute = mute;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public String getOriginVideoUrl() {
            return originVideoUrl;
        }

        /**
         * Overwrites only the origin URL; savedVideoUrl and currentVideoUrl keep their values.
         */
        public void setOriginVideoUrl(String originVideoUrl) {
            this.originVideoUrl = originVideoUrl;
        }

        public String getSavedVideoUrl() {
            return savedVideoUrl;
        }

        public void setSavedVideoUrl(String savedVideoUrl) {
            this.savedVideoUrl = savedVideoUrl;
        }

        public String getCurrentVideoUrl() {
            return currentVideoUrl;
        }

        public void setCurrentVideoUrl(String currentVideoUrl) {
            this.currentVideoUrl = currentVideoUrl;
        }

        public String getOriginCoverUrl() {
            return originCoverUrl;
        }

        public void setOriginCoverUrl(String originCoverUrl) {
            this.originCoverUrl = originCoverUrl;
        }

        public String getSavedCoverUrl() {
            return savedCoverUrl;
        }

        public void setSavedCoverUrl(String savedCoverUrl) {
            this.savedCoverUrl = savedCoverUrl;
        }

        public String getCurrentCoverUrl() {
            return currentCoverUrl;
        }

        public void setCurrentCoverUrl(String currentCoverUrl) {
            this.currentCoverUrl = currentCoverUrl;
        }

        public String getBytes() {
            return bytes;
        }

        public void setBytes(String bytes) {
            this.bytes = bytes;
        }

        public int getLastVolume() {
            return lastVolume;
        }

        public void setLastVolume(int lastVolume) {
            this.lastVolume = lastVolume;
        }

        public int getLastOrientation() {
            return lastOrientation;
        }

        public void setLastOrientation(int lastOrientation) {
            this.lastOrientation = lastOrientation;
        }

        public double getRestrictDuration() {
            return restrictDuration;
        }

        public void setRestrictDuration(double restrictDuration) {
            this.restrictDuration = restrictDuration;
        }

        public double getStartTime() {
            return startTime;
        }

        public void setStartTime(double startTime) {
            this.startTime = startTime;
        }

        public double getEndTime() {
            return endTime;
        }

        public void setEndTime(double endTime) {
            this.endTime = endTime;
        }

        public double getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(double videoDuration) {
            this.videoDuration = videoDuration;
        }

        public String getOssResourceId() {
            return ossResourceId;
        }

        public void setOssResourceId(String ossResourceId) {
            this.ossResourceId = ossResourceId;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }
    }
}
