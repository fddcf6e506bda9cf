package com.selvedex.velocifero2.utils;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvedex.velocifero2.R;

/**
 * Display options for ImageLoader and a keyboard helper for touch handling.
 */
public class Utils {

    //pictures of posts, ranks and pages
    public static DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    //user avatars; the default avatar shows while loading, for an empty url and on failure
    public static DisplayImageOptions getPortraitImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.avatar_photo)
                .showImageForEmptyUri(R.mipmap.avatar_photo)
                .showImageOnFail(R.mipmap.avatar_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    //carousel of the discover and for-you pages
    public static DisplayImageOptions getClubsCarouselOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    //carousel of the vehicle page
    public static DisplayImageOptions getMainCarouselOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    //small country flags, shown as they are
    public static DisplayImageOptions getCountryFlagImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }

    /**
     * True when the focused view is an EditText and the touch falls outside it, so the keyboard
     * should be hidden.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
