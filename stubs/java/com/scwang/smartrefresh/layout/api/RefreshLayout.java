// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no
// registry serves: the layout as its listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the refresh started by a pull down, so the next pull can start one. */
    void finishRefresh();

    /** Ends the load started by a pull up, so the next pull can start one. */
    void finishLoadMore();
}
