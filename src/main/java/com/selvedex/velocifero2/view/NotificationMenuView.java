/*
 * Lays the second child just to the right of the first and reveals it by scrolling the whole frame
 * left. Horizontal drags are taken from the children and followed within 0 to the delete view's
 * width. On release the Scroller animates to fully open or fully closed, and computeScroll applies
 * that animation frame by frame.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Notification row with a slide-out delete button. The layout gives two children: the row
 * content first, then the delete view, which sits hidden to the right of the content. Swiping
 * the row left past half the delete view's width opens it; a click on it closes the row and
 * reports onDeleteClick.
 */
public class NotificationMenuView extends FrameLayout {

    private View mContentView;
    private View mDeleteView;
    private Scroller mScroller;
    private int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * Scroll position at ACTION_DOWN, so a drag that starts on an open row continues from open.
     */
    private int mStartScrollX;
    private boolean mDragging;
    private OnEditClickListener mListener;

    public NotificationMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        mDeleteView = getChildAt(1);
        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (mListener != null) {
                    mListener.onDeleteClick();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        mContentView.layout(0, 0, width, height);
        mDeleteView.layout(width, 0, width + mDeleteView.getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartScrollX = getScrollX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true once the move is horizontal takes the rest of the gesture from
                // the child under the finger, so a sideways swipe does not click the content.
                return startDragIfHorizontal(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDragIfHorizontal(ev)) {
                    // Example: with a delete view 120px wide and the row closed, moving the finger
                    // 50px left gives 0 + 50 = 50; moving 200px left is clamped to 120, and moving
                    // right from closed is clamped to 0.
                    int scrollX = mStartScrollX + (int) (mDownX - ev.getX());
                    scrollTo(Math.max(0, Math.min(mDeleteView.getWidth(), scrollX)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The test is strictly past half: with a 120px delete view, releasing at 61
                    // opens and releasing at 60 closes.
                    if (getScrollX() > mDeleteView.getWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                break;
        }
        // Consumes every event so the frame keeps receiving the moves and the release of the
        // gesture.
        return true;
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Counts as horizontal only if the sideways distance beats both the system touch slop and
        // the vertical distance; for example dx 20 and dy 5 with a slop of 8 starts a drag.
        if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            // Keeps the list from scrolling while the row is dragged
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    private void open() {
        mScroller.startScroll(getScrollX(), 0, mDeleteView.getWidth() - getScrollX(), 0);
        invalidate();
    }

    private void close() {
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame reads the Scroller's position and asks for another redraw until the animation
        // ends; open and close only start it and invalidate.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.mListener = listener;
    }

    public interface OnEditClickListener {
        void onDeleteClick();
    }
}
