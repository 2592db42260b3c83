/*
 * Event pairing a network type string with a connection flag, both assigned by the constructor;
 * the false initializer is always overwritten, and type is stored as given, null included.
 */
package com.tortadex.lib_base.bean.event;

/***
 * 获取当前网络
 */
public class NetMessageEvent {

    public NetMessageEvent(String type, boolean isContect) {
        this.type = type;
        this.isContect = isContect;
    }

    /***
     * 网络状态
     */
    private String type;


    /***
     * 是否连接
     */
    private boolean isContect = false;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getIsContect() {
        return isContect;
    }

    public void setIsContect(boolean isContect) {
        this.isContect = isContect;
    }
}
