package com.selvedex.velocifero2.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.LauncherActivity;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Steps the profile tests share: a logged-in user, the app started to the More tab, waiting on the network. */
final class ProfileSteps {
    static final String UID = "7";
    static final String TOKEN = "token-of-rider";
    static final String PASSWORD = "secret1";

    private ProfileSteps() {}

    /**
     * Empty backend with one user, logged in as the app's e-mail login leaves it: the user and
     * token rows, and what EmailLoginActivity saves from the login answer.
     */
    static Map<String, Object> logIn() {
        Backend.start();
        Backend.reset();
        Map<String, Object> user = new HashMap<>();
        user.put("id", UID);
        user.put("nickName", "Rider");
        user.put("email", "rider@example.com");
        user.put("phone", "");
        user.put("password", PASSWORD);
        user.put("sex", "1");
        user.put("birthday", "1990-5-17");
        user.put("weight", "70kg");
        user.put("height", "175cm");
        user.put("country", "Italy");
        user.put("flagUrl", "");
        user.put("profile", "Hello");
        user.put("portraitUrl", "");
        user.put("LV", "3");
        user.put("time", "1700000000");
        Backend.rows("users").add(user);
        Map<String, Object> token = new HashMap<>();
        token.put("token", TOKEN);
        token.put("uid", UID);
        Backend.rows("tokens").add(token);
        MyApplication.preferences.edit()
                .putString(Constants.PREFERENCES_USER_ID, UID)
                .putString(Constants.PREFERENCES_USERNAME, "Rider")
                .putString(Constants.PREFERENCES_USER_EMAIL, "rider@example.com")
                .putString(Constants.PREFERENCES_USER_SEX, "1")
                .putString(Constants.PREFERENCES_PASSWORD, PASSWORD)
                .putString(Constants.PREFERENCES_USER_PROFILE, "Hello")
                .putString(Constants.PREFERENCES_USER_TOKEN, TOKEN)
                .putString(Constants.PREFERENCES_USER_BIRTHDAY, "1990-5-17")
                .putString(Constants.PREFERENCES_USER_WEIGHT, "70kg")
                .putString(Constants.PREFERENCES_USER_HEIGHT, "175cm")
                .putString(Constants.PREFERENCES_USER_COUNTRY, "Italy")
                .putString(Constants.PREFERENCES_USER_LEVEL, "3")
                .putBoolean(Constants.PREFERENCES_ISLOGIN, true)
                .commit();
        return user;
    }

    /** Starts the app from LauncherActivity (permissions granted) to MainActivity. */
    static ActivityController<MainActivity> startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return open(launcher, MainActivity.class);
    }

    /** Starts the app and opens the More tab of MainActivity. */
    static ActivityController<MainActivity> openMoreTab() {
        ActivityController<MainActivity> main = startMain();
        TabLayout tabs = main.get().findViewById(R.id.bottom_tabLayout);
        tabs.getTabAt(3).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tabs.getSelectedTabPosition());
        return main;
    }

    /** Builds the screen that the given one started last, as the system would show it. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) fail(screen.getSimpleName() + " was not started by " + from.getClass().getSimpleName());
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Opens a screen started from a running one: the one below is paused until back() resumes it. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> screen) {
        from.pause();
        return open(from.get(), screen);
    }

    /** The screen on top has closed: the one below comes back. */
    static void back(ActivityController<?> below) {
        below.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers from the backend arrive there). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
