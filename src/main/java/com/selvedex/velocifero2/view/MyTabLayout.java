package com.selvedex.velocifero2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tabs can be locked: while touch is off, every touch is swallowed.
 */
public class MyTabLayout extends TabLayout {

    private boolean mTouchAble = true;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchAble(boolean touchAble) {
        this.mTouchAble = touchAble;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !mTouchAble || super.dispatchTouchEvent(ev);
    }
}
