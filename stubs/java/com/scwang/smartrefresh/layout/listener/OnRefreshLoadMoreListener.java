// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.listener), which no registry
// serves: what the layout calls when its content is pulled.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
