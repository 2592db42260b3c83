/*
 * Event object carrying one integer refresh status; the field initializer of 0 runs before the
 * constructor body, so the constructor's value always replaces it.
 */
package com.tortadex.lib_base.bean.event;

/***
 * 接口授权后，刷新事件
 */
public class InterfaceRefreshEvent {

    public InterfaceRefreshEvent(int refreshStatus) {

        this.refreshStatus = refreshStatus;

    }

    /***
     * 刷新状态
     */
    private int refreshStatus = 0;

    public int getRefreshStatus() {
        return refreshStatus;
    }

    public void setRefreshStatus(int refreshStatus) {
        this.refreshStatus = refreshStatus;
    }
}
