// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by the registry: only the members this project calls.
package com.scwang.smartrefresh.layout.api;

/** Handed to headers and footers when they are attached, so they can reach their layout. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
