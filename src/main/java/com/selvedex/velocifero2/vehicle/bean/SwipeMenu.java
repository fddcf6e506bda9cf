/*
 * Holds a menu's buttons in the order they are added, together with the context they were built
 * for.
 */
package com.selvedex.velocifero2.vehicle.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单类, 由SwipeMenuView显示
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the live list, so changes made through it change this menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
