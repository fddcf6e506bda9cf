package com.selvedex.velocifero2.utils;

import android.content.Context;

/**
 * Divider between RecyclerView rows; orientation 1 is vertical.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
