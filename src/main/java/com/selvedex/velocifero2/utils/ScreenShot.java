package com.selvedex.velocifero2.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a screenshot to the cache and shares it with other apps.
 */
public class ScreenShot {

    //writes the bitmap as PNG into the app cache; the file is replaced on every call
    public static File SaveBitmapToCache(Bitmap bitmap, Activity activity) {
        File file = new File(activity.getCacheDir(), "screenshot.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (!written) {
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            Log.e("ScreenShot", "save failed: " + e.getMessage());
            file.delete();
        }
        return file;
    }

    /**
     * Opens the system share chooser for the picture. A cache file cannot be handed to another app
     * directly, so it is first put into the media store and shared through its content uri.
     */
    public static void shareImge02(Activity activity, File file) {
        try {
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
            // insertImage answers null when the media store refused the picture
            if (uri == null) {
                Log.e("ScreenShot", "share failed: not stored");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (FileNotFoundException e) {
            Log.e("ScreenShot", "share failed: " + e.getMessage());
        }
    }
}
