package com.selvedex.velocifero2.more;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.selvedex.velocifero2.LauncherActivity;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.vehicle.VehicleFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** For the map, ride and More-tab tests: a logged-in rider, the app started from LauncherActivity, GPS fixes. */
public final class RiderStart {
    public static final String UID = "1";
    public static final String TOKEN = "token-of-rider";

    private RiderStart() {}

    /** An empty backend with one user and their token, and the login keys EmailLoginActivity stores. */
    public static void logIn() {
        Backend.start();
        Backend.reset();
        Backend.rows("users").add(row("id", UID, "nickName", "Rider", "email", "rider@example.com", "portraitUrl", "",
                "flagUrl", "", "country", "", "LV", "1", "time", "0"));
        Backend.rows("tokens").add(row("token", TOKEN, "uid", UID));
        MyApplication.preferences.edit().putString(Constants.PREFERENCES_USER_ID, UID)
                .putString(Constants.PREFERENCES_USERNAME, "Rider").putString(Constants.PREFERENCES_USER_TOKEN, TOKEN)
                .putBoolean(Constants.PREFERENCES_ISLOGIN, true).commit();
    }

    /** LauncherActivity with every permission granted, its splash, then the MainActivity it opens. */
    public static MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Runs the main looper in step with the clock until the condition holds: answers come from the
     * stand-in servers' threads.
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("waited 5 s", condition.getAsBoolean());
    }

    /**
     * A GPS fix, 2 s after the last one on the looper's clock and on the wall clock (which the
     * Vehicle tab's jitter filter reads).
     */
    public static void fix(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map of the Vehicle tab's map panel. */
    public static GoogleMap map(MainActivity main) {
        GoogleMap[] map = new GoogleMap[1];
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VehicleFragment) {
                ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> map[0] = m);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** A backend row of strings: key, value, key, value, ... */
    public static Map<String, Object> row(String... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }
}
