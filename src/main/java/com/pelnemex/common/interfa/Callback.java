package com.pelnemex.common.interfa;

/**
 * A one-method result callback; what obj holds depends on the caller (it may be null).
 */
public interface Callback {

    void onCallback(Object obj);
}
