package com.tortadex.library_base.event;

/**
 * EventBus event asking the pages below a finished template flow to close (posted again from a
 * {@link CloseEvent}): SelectedThemeActivity, TemplateSearchActivity, TemplatePreviewActivity.
 */
public class PreCloseEvent {
    private final boolean close;
    private final int code;
    private final String data;

    public PreCloseEvent(boolean close, int code, String data) {
        this.close = close;
        this.code = code;
        this.data = data;
    }

    public boolean shouldClose() {
        return close;
    }

    public boolean isClose() {
        return close;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
