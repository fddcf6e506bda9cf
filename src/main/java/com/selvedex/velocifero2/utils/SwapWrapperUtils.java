/*
 * Inflates a content layout in the parent's context and wraps it, with the given menu view and
 * open and close interpolators, into a SwipeMenuLayout.
 */
package com.selvedex.velocifero2.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.selvedex.velocifero2.view.SwipeMenuLayout;
import com.selvedex.velocifero2.view.SwipeMenuView;

public class SwapWrapperUtils {

    public static SwipeMenuLayout wrap(
            ViewGroup parent,
            int contentViewLayout,
            SwipeMenuView menuView,
            Interpolator closeInterpolator,
            Interpolator openInterpolator){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false applies its layout params without adding the view
        // to it.
        View contentView = inflater.inflate(contentViewLayout, parent, false);
        return new SwipeMenuLayout(contentView, menuView, closeInterpolator, openInterpolator);
    }
}
