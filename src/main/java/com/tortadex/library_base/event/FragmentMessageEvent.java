package com.tortadex.library_base.event;

/**
 * EventBus event from a fragment of the native home shell (module_main MainActivity) asking it to
 * switch to the tab at {@code position}, handing {@code data} on to the fragments.
 */
public class FragmentMessageEvent {
    private final int position;
    private final String data;

    public FragmentMessageEvent(int position, String data) {
        this.position = position;
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public String getData() {
        return data;
    }
}
