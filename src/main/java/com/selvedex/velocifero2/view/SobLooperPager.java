/*
 * Wraps a ViewPager whose InnerAdapter repeats the data LOOP_TIMES over when there are two or more
 * items. Each pager position is mapped back with position % dataSize before it reaches getSubView,
 * the title listener, or the click and page-change listeners. setData must run first, because it
 * links the adapter back to this view and the adapter reads the listeners through that link. A
 * single self-rescheduling runnable drives auto scroll; attaching, detaching, touching and
 * setmIsAutoScroll each cancel or restart it.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Looping carousel. The pages come from an InnerAdapter; with more than one page the pager holds
 * LOOP_TIMES copies of them and starts in the middle, so it can be swiped either way. Auto scroll
 * moves on one page every AUTO_SCROLL_DELAY ms while the view is attached and not touched.
 * Page changes and page clicks are reported with the position inside the data.
 */
public class SobLooperPager extends FrameLayout {

    private static final int LOOP_TIMES = 1000;
    private static final int AUTO_SCROLL_DELAY = 3000;
    private ViewPager mViewPager;
    private InnerAdapter mInnerAdapter;
    private BindTitleListener mTitleListener;
    private OnItemClickListener mOnItemClickListener;
    private OnPageChangeListener mOnPageChangeListener;
    private boolean mIsAutoScroll = true;

    public SobLooperPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageChanged(position % mInnerAdapter.getDataSize());
                }
            }
        });
    }

    public void setData(InnerAdapter innerAdapter, BindTitleListener titleListener) {
        if (mInnerAdapter != null) {
            // Stops the previous adapter's data changes from resetting this pager.
            mInnerAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mInnerAdapter = innerAdapter;
        mTitleListener = titleListener;
        // Linked before setAdapter, since instantiateItem reads the title and click listeners
        // through this link; getTitle is called for each page made, so titleListener must not be
        // null.
        innerAdapter.mLooperPager = this;
        innerAdapter.registerDataSetObserver(mDataObserver);
        mViewPager.setAdapter(innerAdapter);
        toMiddle();
        startAutoScroll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setmIsAutoScroll(boolean isAutoScroll) {
        mIsAutoScroll = isAutoScroll;
        // Restarting applies the flag at once: false removes the pending step, and true schedules
        // a new one if the view is attached.
        startAutoScroll();
    }

    // New data starts again at its first page, in the middle of the copies
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            toMiddle();
        }
    };

    private void toMiddle() {
        // With 4 items the count is 4000 and this selects 4 * 500 = 2000, which is data position 0
        // with 2000 pages on either side; a single item gives a count of 1 and selects item 0.
        mViewPager.setCurrentItem(mInnerAdapter.getCount() > 1 ? mInnerAdapter.getDataSize() * (LOOP_TIMES / 2) : 0, false);
    }

    private Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Moves on one page with animation; stepping off the last copy jumps back to the
            // middle without animation instead.
            int next = mViewPager.getCurrentItem() + 1;
            if (next < mInnerAdapter.getCount()) {
                mViewPager.setCurrentItem(next);
            } else {
                toMiddle();
            }
            // Reschedules itself, so it keeps running until removeCallbacks cancels it.
            postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    private void startAutoScroll() {
        // Removing first keeps at most one step pending, however often this is called.
        removeCallbacks(mAutoScrollTask);
        // Nothing is scheduled before setData or while detached; onAttachedToWindow calls this
        // again.
        if (mIsAutoScroll && mInnerAdapter != null && isAttachedToWindow()) {
            postDelayed(mAutoScrollTask, AUTO_SCROLL_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down pauses auto scroll, and lifting it restarts the full delay; the event
            // is still passed on so the pager can be swiped.
            removeCallbacks(mAutoScrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Supplies the carousel pages. getSubView gets the position inside the data; the title of
     * that position becomes the page's content description.
     */
    public abstract static class InnerAdapter extends PagerAdapter {

        private SobLooperPager mLooperPager;

        @Override
        public int getCount() {
            int size = getDataSize();
            // One item gives a count of 1, so it cannot be swiped or looped.
            return size > 1 ? size * LOOP_TIMES : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with 4 items, position 2005 gives data position 1; the click listener
            // captures this data position, not the pager position.
            final int realPosition = position % getDataSize();
            View itemView = getSubView(container, realPosition);
            itemView.setContentDescription(mLooperPager.mTitleListener.getTitle(realPosition));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLooperPager.mOnItemClickListener != null) {
                        mLooperPager.mOnItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        protected abstract int getDataSize();

        protected abstract View getSubView(ViewGroup container, int position);
    }

    public interface BindTitleListener {
        String getTitle(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnPageChangeListener {
        void onPageChanged(int position);
    }
}
