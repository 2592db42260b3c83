package com.tortadex.library_base.event;

/**
 * EventBus event: the data of a {@link FragmentMessageEvent}, passed on to the home fragments
 * after the tab switch (module_main MainActivity).
 */
public class FragmentResultEvent {
    private final String data;

    public FragmentResultEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
