package com.tortadex.lib_base.event;

/**
 * EventBus event asking the works page to select a tab (by its index, as text).
 */
public class WorkTabSelectEvent {
    private final String tab;

    public WorkTabSelectEvent(String tab) {
        this.tab = tab;
    }

    public String getTab() {
        return tab;
    }
}
