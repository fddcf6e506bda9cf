package com.selvedex.velocifero2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selvedex.velocifero2.R;

/**
 * Small screen helpers: the "vehicle not connected" dialog, hiding the keyboard, e-mail and
 * network checks.
 */
public class DensityUtils {

    //tells the user that no vehicle is connected
    public static void disconnectDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.vehicle_disconnnect)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void hideInputMethod(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        return toolUtil.isNetworkConnected(context);
    }
}
