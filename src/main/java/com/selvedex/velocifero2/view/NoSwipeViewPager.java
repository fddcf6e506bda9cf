/*
 * Blocks both of ViewPager's touch hooks unless the flag is on; setCurrentItem is unaffected.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes unless setCanSwipe(true); pages change from code (the tabs).
 */
public class NoSwipeViewPager extends ViewPager {

    /**
     * False by default, so a pager inflated from the layout ignores swipes from its first touch.
     */
    private boolean mCanSwipe = false;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSwipe(boolean canSwipe) {
        this.mCanSwipe = canSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While false the children keep the gesture, so their clicks still work.
        return mCanSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanSwipe && super.onTouchEvent(ev);
    }
}
