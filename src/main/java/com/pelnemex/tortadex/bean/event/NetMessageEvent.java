/*
 * Pairs a String type with an isContect flag, both set in the constructor and each readable and
 * replaceable; the type is not checked, so it may be null.
 */
package com.pelnemex.tortadex.bean.event;

public class NetMessageEvent {
    private String type;
    private boolean isContect;

    public NetMessageEvent(String type, boolean isContect)
    {
        this.type = type;
        this.isContect = isContect;
    }

    public boolean getIsContect() {
        return isContect;
    }

    public String getType() {
        return type;
    }

    public void setIsContect(boolean isContect) {
        this.isContect = isContect;
    }

    public void setType(String type) {
        this.type = type;
    }
}
