package com.selvedex.velocifero2.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.velocifero2.LauncherActivity;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.more.RiderStart;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.standin.Scooter;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * For the scooter tests: a rider with a login, a scooter stand-in, and the app started from
 * LauncherActivity as a rider starts it, answering the Bluetooth and permission prompts with yes.
 */
public final class VehicleApp {
    public static final String UID = "7";
    public static final String TOKEN = "token-of-rider";
    public static final String MAC = "C4:7F:51:00:12:34";
    public static final String PASSWORD = "246810";

    private VehicleApp() {}

    /** The scooter on the rider's desk: a vlcfr05, which the app drives with text commands. */
    public static Scooter scooter() {
        return new Scooter(MAC, "VLCF-1234", PASSWORD, "imoogoo-vlcfr05");
    }

    /** An empty backend with the rider and their token, and the login keys the login screens store. */
    public static void logIn() {
        Backend.start();
        Backend.reset();
        Backend.rows("users").add(row("id", UID, "nickName", "Rider", "email", "rider@example.com", "profile", "Ride on",
                "portraitUrl", "", "flagUrl", "", "country", "", "LV", "1", "time", "0"));
        Backend.rows("tokens").add(row("token", TOKEN, "uid", UID));
        MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_ISLOGIN, true)
                .putString(Constants.PREFERENCES_USER_ID, UID).putString(Constants.PREFERENCES_USERNAME, "Rider")
                .putString(Constants.PREFERENCES_USER_PROFILE, "Ride on").putString(Constants.PREFERENCES_USER_TOKEN, TOKEN)
                .commit();
    }

    /**
     * LauncherActivity, its splash, then MainActivity (through "skip" on the sign-in screen when
     * logged out): the rider lets it turn Bluetooth on and
     * allows the permissions, and the system starts and binds the service it asks for.
     */
    public static MainActivity start() {
        forgetPhone();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(SignLoginActivity.class.getName())) {
            SignLoginActivity signLogin = Robolectric.buildActivity(SignLoginActivity.class, next).setup().get();
            signLogin.findViewById(R.id.login_skip_btn).performClick();
            next = shadowOf(signLogin).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).peekNextStartedActivityForResult().intent.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        Intent intent = new Intent(main, LFBluetootService.class);
        LFBluetootService service = Robolectric.buildService(LFBluetootService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(main, LFBluetootService.class),
                service.onBind(intent));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The app started with the scooter switched on and paired before (its password saved). */
    public static MainActivity startPaired(Scooter scooter) {
        MyApplication.preferences.edit().putString(scooter.mac, scooter.password).commit();
        scooter.switchOn();
        MainActivity main = start();
        waitFor("the scooter identified", () -> !VehicleFragment.vehicleType.isEmpty());
        return main;
    }

    /**
     * A logged-in rider on the paired scooter, riding at 20 km/h on 100.0 km: its card opened and
     * the map panel's go button pressed at the given GPS fix.
     */
    public static MainActivity ridingOnTheMapPanel(Scooter scooter, double lat, double lng) {
        logIn();
        scooter.speed = 200;
        scooter.odometer = 1000;
        MainActivity main = startPaired(scooter);
        VehicleFragment tab = vehicleTab(main);
        View view = tab.getView();
        waitFor("the scooter's card", () -> cardNames(tab).equals("VLCF-1234"));
        cards(tab).get(0).findViewById(R.id.vehicle_item_layout).performClick();
        waitFor("riding at 20 km/h on 100.0 km", () -> text(view, R.id.detail_speed).equals("20 ")
                && text(view, R.id.map_odo).equals("100.0"));
        RiderStart.fix(lat, lng);
        view.findViewById(R.id.detail_go_btn).performClick();
        pass(300);
        return main;
    }

    /** The text of a TextView under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper in step with the clock until the condition holds (15 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("waited 15 s for " + what);
    }

    /** Checks the condition stays true while the app runs on for the given time. */
    public static void holds(String what, long millis, BooleanSupplier condition) {
        for (long i = 0; i < millis; i += 50) {
            pass(50);
            if (!condition.getAsBoolean()) throw new AssertionError("did not hold: " + what);
        }
    }

    /** The next screen the activity started, built as the system builds it. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the screen out at phone size, so its lists have rows and its views a size. */
    public static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lets the app run for a while: the scooter answers on its own thread. */
    public static void pass(long millis) {
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Ends the Bluetooth side of earlier app runs in this JVM: stops every service's scanner and
     * device check threads (they work on the static service, so old ones would drive the new one)
     * and resets the statics a new process would start with.
     */
    public static void forgetPhone() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == LFBluetootService.class) thread.interrupt();
        }
        ReflectionHelpers.setStaticField(LFBluetootService.class, "mbleService", null);
        VehicleFragment.vehicleType = "";
        ReflectionHelpers.setStaticField(VehicleFragment.class, "isConnect", false);
        MainActivity.is_click_blue_connect = false;
        // ButterKnife ignores taps until the main looper runs its re-enable after a tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The Vehicle tab MainActivity shows. */
    public static VehicleFragment vehicleTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VehicleFragment) return (VehicleFragment) f;
        }
        throw new AssertionError("no Vehicle tab");
    }

    /** The vehicle cards as the list lays them out. */
    public static List<View> cards(VehicleFragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.vehicle_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        List<View> cards = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) cards.add(list.getChildAt(i));
        return cards;
    }

    /** The names on the vehicle cards, comma-separated. */
    public static String cardNames(VehicleFragment tab) {
        StringBuilder names = new StringBuilder();
        for (View card : cards(tab)) {
            if (names.length() > 0) names.append(',');
            names.append(((TextView) card.findViewById(R.id.vehicle_item_name)).getText());
        }
        return names.toString();
    }

    /** A backend row of strings: key, value, key, value, ... */
    public static Map<String, Object> row(String... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }
}
