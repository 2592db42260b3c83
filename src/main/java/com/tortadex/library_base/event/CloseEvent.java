package com.tortadex.library_base.event;

/**
 * EventBus event: a template flow finished (TemplatePreviewActivity posts it with code 1 and the
 * task status); pages opened on the way (SubjectDetailActivity, TemplateSearchResultActivity)
 * pass it on as a {@link PreCloseEvent} and close.
 */
public class CloseEvent {
    private final boolean close;
    private final int code;
    private final String data;

    public CloseEvent(boolean close, int code, String data) {
        this.close = close;
        this.code = code;
        this.data = data;
    }

    public boolean shouldClose() {
        return close;
    }

    /** The code of the event (callers read it as payload or target). */
    public int getPayload() {
        return code;
    }

    public int getTarget() {
        return code;
    }

    public String getExtra() {
        return data;
    }
}
