package com.tortadex.lib_base.widgt;

/**
 * Callback from a list item (its view) to the page that owns the list.
 */
public interface ViewCallback<T> {
    void execute(T t);
}
