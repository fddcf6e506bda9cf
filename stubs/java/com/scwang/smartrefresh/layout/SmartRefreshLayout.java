// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
// registry serves (the served 2.x has another package). A FrameLayout around its content (the first
// child): pulling the content down while it is at its top calls onRefresh, pulling it up while it
// is at its bottom calls onLoadMore. No new pull starts until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** A move past this takes the gesture from the content. */
    private final int touchSlop;
    /** A pull released past this starts the refresh or the load. */
    private final float pullDistance;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshLoadMoreListener listener;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event.getY() - downY, touchSlop) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int direction = pull(event.getY() - downY, pullDistance);
            if (direction > 0) {
                refreshing = true;
                listener.onRefresh(this);
            } else if (direction < 0) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        return true;
    }

    /**
     * 1 for a pull down of at least minDistance with the content at its top, -1 for a pull up with
     * the content at its bottom, 0 when the pull starts nothing.
     */
    private int pull(float dy, float minDistance) {
        if (listener == null || refreshing || loading || Math.abs(dy) < minDistance) {
            return 0;
        }
        if (dy > 0 && enableRefresh && !getChildAt(0).canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && enableLoadMore && !getChildAt(0).canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }
}
