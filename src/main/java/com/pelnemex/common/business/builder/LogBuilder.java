package com.pelnemex.common.business.builder;

/**
 * Log tag and save directory for CommonBusinessApplication. Empty values keep the defaults.
 */
public class LogBuilder {
    private String tag;
    private String saveDir;

    public String getTag() {
        return tag;
    }

    public LogBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public LogBuilder setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }
}
