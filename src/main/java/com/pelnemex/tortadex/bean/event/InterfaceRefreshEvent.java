/*
 * Wraps a single integer refresh status, set by the constructor and changeable later through the
 * setter; no range is enforced on the value.
 */
package com.pelnemex.tortadex.bean.event;

public class InterfaceRefreshEvent {
    private int refreshStatus;
    public InterfaceRefreshEvent(int refreshStatus){
        this.refreshStatus= refreshStatus;
    }

    public int getRefreshStatus() {
        return refreshStatus;
    }

    public void setRefreshStatus(int refreshStatus) {
        this.refreshStatus = refreshStatus;
    }
}
