package com.pelnemex.common.base;

/**
 * A switch shared between threads, e.g. a cancel flag that a worker checks while it runs.
 */
public class OnOff {

    private volatile boolean on;

    public OnOff(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public void turnOn() {
        on = true;
    }
}
