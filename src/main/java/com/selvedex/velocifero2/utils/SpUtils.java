/*
 * Lazily creates one shared instance over the app preference file. setString wraps a string, its
 * lifetime and the current time in milliseconds, then stores the Gson JSON under the caller's key.
 */
package com.selvedex.velocifero2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps values in the app preferences together with their survival time and creation time
 * (as SpSaveModel, stored as JSON).
 */
public class SpUtils {

    private static SpUtils spUtils;
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    /**
     * Taking the application context means the singleton keeps no activity alive.
     */
    private SpUtils(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(Constants.PREFERENCES_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(Context context) {
        if (spUtils == null) {
            spUtils = new SpUtils(context);
        }
        return spUtils;
    }

    /**
     * apply saves in the background; setting the same key again replaces the whole JSON and its
     * save time.
     */
    public void setString(String key, String value, int survivalTime) {
        SpSaveModel<String> model = new SpSaveModel<>(survivalTime, value, System.currentTimeMillis());
        preferences.edit().putString(key, gson.toJson(model)).apply();
    }
}
