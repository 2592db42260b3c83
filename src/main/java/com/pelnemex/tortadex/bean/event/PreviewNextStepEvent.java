/*
 * Holds no fields; an instance carries meaning only through its type.
 */
package com.pelnemex.tortadex.bean.event;

public class PreviewNextStepEvent {
    public PreviewNextStepEvent() {}
}
