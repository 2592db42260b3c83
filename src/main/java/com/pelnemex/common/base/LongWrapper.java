package com.pelnemex.common.base;

/**
 * A long counter that can be handed to a method and updated there, e.g. the bytes done so far.
 */
public class LongWrapper {

    private volatile long value;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public synchronized void plus(long delta) {
        value += delta;
    }
}
