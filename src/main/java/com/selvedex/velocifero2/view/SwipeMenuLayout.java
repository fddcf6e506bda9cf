package com.selvedex.velocifero2.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Row of a SwapRecyclerView: the row content with its SwipeMenuView hidden to the right.
 * Scrolling the layout to the left shows the menu; SwapRecyclerView drives it with swipe,
 * smoothOpenMenu and smoothCloseMenu, which animate with the open and close interpolators.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 350;
    private View mContentView;
    private SwipeMenuView mMenuView;
    private Scroller mOpenScroller;
    private Scroller mCloseScroller;
    private Scroller mActiveScroller;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        mCloseScroller = new Scroller(getContext(), closeInterpolator);
        mOpenScroller = new Scroller(getContext(), openInterpolator);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        mContentView.layout(0, 0, width, height);
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
    }

    int getMenuWidth() {
        return mMenuView.getWidth();
    }

    /**
     * Follows the finger: scrollX is kept between closed (0) and fully open (menu width).
     */
    void swipe(int scrollX) {
        scrollTo(Math.max(0, Math.min(getMenuWidth(), scrollX)), 0);
    }

    void smoothOpenMenu() {
        mActiveScroller = mOpenScroller;
        mOpenScroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, ANIMATION_DURATION);
        invalidate();
    }

    void smoothCloseMenu() {
        mActiveScroller = mCloseScroller;
        mCloseScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, ANIMATION_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mActiveScroller != null && mActiveScroller.computeScrollOffset()) {
            scrollTo(mActiveScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
