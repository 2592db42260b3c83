// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by the registry: only the members this project calls.
package com.scwang.smartrefresh.layout.listener;

/** Both refresh and load-more in one listener. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
