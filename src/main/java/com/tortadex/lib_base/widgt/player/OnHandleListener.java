/*
 * Callback contract for a player's back tap and full-screen toggle.
 */
package com.tortadex.lib_base.widgt.player;

public interface OnHandleListener {

    /**
     * 点击返回事件
     */
    void onBack();

    /**
     * 点击全屏事件
     */
    void onToggleScreen();
}
