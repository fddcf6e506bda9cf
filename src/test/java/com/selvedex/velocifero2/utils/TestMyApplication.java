package com.selvedex.velocifero2.utils;

import com.selvedex.velocifero2.social.ForYouFragment;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.PopularFragment;
import com.selvedex.velocifero2.social.RecognitionFragment;
import com.selvedex.velocifero2.vehicle.VehicleApp;
import com.selvedex.velocifero2.vehicle.adapter.GpsInfoAdapter;
import com.selvedex.velocifero2.vehicle.adapter.TrajectoryAdapter;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * The app as every test runs it: Robolectric takes this Test-named subclass of the manifest's
 * MyApplication. Tests share one JVM, so before each test it sets the app's statics back to what
 * a new process starts with, and no test sees what an earlier one left, whatever their order.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        VehicleApp.forgetPhone();
        ForYouFragment.freshItemPos = -1;
        ForYouFragment.isDeleteItem = false;
        ForYouFragment.publishRefresh = false;
        PopularFragment.freshItemPos = -1;
        PopularFragment.isDeleteItem = false;
        ReflectionHelpers.setStaticField(PopularFragment.class, "isLastData", false);
        RecognitionFragment.freshItemPos = -1;
        RecognitionFragment.isDeleteItem = false;
        ReflectionHelpers.setStaticField(RecognitionFragment.class, "isLastData", false);
        HomePageActivity.isDeleteItem = false;
        TrajectoryAdapter.isSelecting = false;
        GpsInfoAdapter.isSelecting = false;
        GpsInfoAdapter.isAllChecked = false;
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
