/*
 * Receives clicks from the update dialog's update button and close icons.
 */
package com.tortadex.module_main.dialog.interfaces;

public interface DialogCallback {

    public void rightClick();//点击体验
    public void leftClick();//点击关闭
    public void closeClick();//点击小关闭
}
