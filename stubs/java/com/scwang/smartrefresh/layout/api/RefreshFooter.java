// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by the registry: only the members this project calls.
package com.scwang.smartrefresh.layout.api;

/** A view shown below the content while loading more. */
public interface RefreshFooter extends RefreshInternal {
    /**
     * Tells the footer whether all data is loaded. Returns true when the footer shows that state
     * itself (the layout then still lets it be pulled into view).
     */
    boolean setNoMoreData(boolean noMoreData);
}
