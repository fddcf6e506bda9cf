package com.selvedex.velocifero2.utils;

import com.selvedex.velocifero2.view.SwipeMenuView;

/**
 * A builder for wrap SwipeMenuView.
 */
public interface SwipeMenuBuilder {

    /**
     * build & create a SwipeMenuView.
     * @return SwipeMenuView
     */
    SwipeMenuView create();
}
