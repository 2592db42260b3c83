/*
 * Pairs a duration string with a selected flag that the one-argument constructor leaves false.
 */
package com.tortadex.lib_base.bean;

public class DurationSelectBean {

    private String time;
    private boolean bSelect = false;

    public DurationSelectBean(String time) {
        this.time = time;
    }

    /**
     * Lets a caller mark the item selected at creation instead of calling setbSelect afterward.
     */
    public DurationSelectBean(String time, boolean bSelect) {
        this.time = time;
        this.bSelect = bSelect;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isbSelect() {
        return bSelect;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }
}
