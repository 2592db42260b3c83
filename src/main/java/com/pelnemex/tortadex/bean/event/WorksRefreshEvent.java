/*
 * Holds no fields; an instance signals only through its type, with no data attached.
 */
package com.pelnemex.tortadex.bean.event;

public class WorksRefreshEvent {
    public WorksRefreshEvent() {
    }
}
