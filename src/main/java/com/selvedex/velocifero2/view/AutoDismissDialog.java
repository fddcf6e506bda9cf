/*
 * Dismisses itself through a main-thread handler shortly after each show.
 */
package com.selvedex.velocifero2.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Dialog that closes itself DISMISS_DELAY ms after it is shown.
 */
public class AutoDismissDialog extends Dialog {

    private static final int DISMISS_DELAY = 2000;
    /**
     * Bound to the main looper so dismiss runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AutoDismissDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        // Drops a dismiss left over from an earlier show, so showing again waits the full 2000 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DISMISS_DELAY);
    }
}
