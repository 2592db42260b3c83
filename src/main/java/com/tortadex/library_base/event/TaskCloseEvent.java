package com.tortadex.library_base.event;

/**
 * EventBus event: the task flow of a template finished and the pages of the task close (posted by
 * TemplatePreviewActivity together with {@link CloseEvent}, with the same code and data).
 */
public class TaskCloseEvent {
    private final int code;
    private final String data;

    public TaskCloseEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
