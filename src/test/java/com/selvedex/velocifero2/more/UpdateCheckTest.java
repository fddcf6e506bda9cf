/*
 * Checks the update prompt MainActivity shows when it starts. With the Backend "store" row at
 * version 1.0 no prompt appears. After that same row is raised to 1.1, a second start shows the
 * prompt, and its positive button opens the market page for the package.
 */
package com.selvedex.velocifero2.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.standin.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** MainActivity's start reads the store's version of the app: a newer one asks for the update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** The shown update dialog, or null. */
    private static AlertDialog updateDialog() {
        // Scans every dialog shown so far, including those from the first start, so isShowing is
        // what picks out the live prompt.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && "App have update,please update!".equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void newerStoreVersionAsksForTheUpdateAndTheSameDoesNot() throws Exception {
        RiderStart.logIn();
        Map<String, Object> store = RiderStart.row("package", "com.selvedex.velocifero2", "softwareVersion", "1.0");
        Backend.rows("store").add(store);
        RiderStart.startMain();
        // No dialog is expected here, so there is no condition to wait on. Roughly one second of
        // sleeps, each followed by an idle, gives any asynchronous check time to finish before its
        // absence is asserted.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(updateDialog());

        // The table holds this same map, so editing it changes the stored row that the second
        // start reads.
        store.put("softwareVersion", "1.1");
        MainActivity main = RiderStart.startMain();
        RiderStart.idleUntil(() -> updateDialog() != null);
        // Drains the Intents already started, so the next read returns the one from the update
        // button.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens asked for before: Bluetooth on
        }
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.selvedex.velocifero2", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
