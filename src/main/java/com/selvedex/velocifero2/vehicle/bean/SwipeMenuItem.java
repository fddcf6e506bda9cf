/*
 * Describes one swipe-menu button by width, background and icon; each setter returns this item so
 * calls chain, as in new SwipeMenuItem(context).setWidth(w).setIcon(d).
 */
package com.selvedex.velocifero2.vehicle.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单按钮类
 */
public class SwipeMenuItem {

    /**
     * Width stays 0 and both drawables stay null until their setters are called.
     */
    private int width;
    private Drawable background;
    private Drawable icon;

    // 按钮只使用传入的Drawable, 不需要保存context
    public SwipeMenuItem(Context context) {
    }

    public int getWidth() {
        return width;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    public SwipeMenuItem setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public Drawable getIcon() {
        return icon;
    }

    public SwipeMenuItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }
}
