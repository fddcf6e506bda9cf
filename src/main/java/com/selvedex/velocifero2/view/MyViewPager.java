/*
 * Gates both of ViewPager's touch hooks on one flag; setCurrentItem does not go through them.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off; pages can still be changed from code.
 */
public class MyViewPager extends ViewPager {

    private boolean mSlideAble = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideAble(boolean slideAble) {
        this.mSlideAble = slideAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // False leaves the gesture to the children instead of starting a page drag.
        return mSlideAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // False means the pager consumes no touch, so nothing drags the pages.
        return mSlideAble && super.onTouchEvent(ev);
    }
}
