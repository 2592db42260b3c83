package com.tortadex.library_base.event;

/**
 * EventBus event: a video render was requested (DownloadVideoViewModel posts it with type 1 and
 * the works tab to show). No page subscribes to it in this tree.
 */
public class RenderEvent {
    private final int type;
    private final String data;

    public RenderEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
