/*
 * Click callbacks a popup invokes for its right, left and close actions.
 */
package com.tortadex.lib_base.dialog;

/**
 * Popup 的回调
 */
public interface DialogCallback {
     void rightClick();
     void leftClick();
     void closeClick();
}
