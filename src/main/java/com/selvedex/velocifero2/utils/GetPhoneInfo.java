package com.selvedex.velocifero2.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

/**
 * Phone and app facts sent with a crash report.
 */
public class GetPhoneInfo {

    public String PhoneModel;//phone model
    public String PhoneVersion;//android version
    public String PhoneResolution;//screen width x height in pixels
    public String ZcmVersion;//app version name
    public String AvailableRom;//free internal storage

    public GetPhoneInfo(Context context) {
        PhoneModel = Build.MODEL;
        PhoneVersion = Build.VERSION.RELEASE;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        PhoneResolution = dm.widthPixels + "x" + dm.heightPixels;
        try {
            ZcmVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ZcmVersion = "";
        }
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        AvailableRom = Formatter.formatFileSize(context, stat.getAvailableBytes());
    }
}
