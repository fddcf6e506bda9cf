/*
 * Exercises the scooter's settings screens end to end with a paired scooter. Each test opens
 * SettingsActivity from the Vehicle tab, clicks a row and builds the screen that row started with
 * next. It then waits until the scooter's recorded values and the screen agree. Commands the app
 * sent are checked through scooter.received(), and pass calls between taps let the main looper run
 * so that ButterKnife accepts the next tap. The setup logs in and pairs before each test, and each
 * test ends by switching the scooter off and resetting the static Bluetooth state shared by tests
 * in the JVM.
 */
package com.selvedex.velocifero2.vehicle;

import static com.selvedex.velocifero2.vehicle.VehicleApp.MAC;
import static com.selvedex.velocifero2.vehicle.VehicleApp.PASSWORD;
import static com.selvedex.velocifero2.vehicle.VehicleApp.holds;
import static com.selvedex.velocifero2.vehicle.VehicleApp.layOut;
import static com.selvedex.velocifero2.vehicle.VehicleApp.next;
import static com.selvedex.velocifero2.vehicle.VehicleApp.pass;
import static com.selvedex.velocifero2.vehicle.VehicleApp.vehicleTab;
import static com.selvedex.velocifero2.vehicle.VehicleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bluetooth.DiscoverActivity;
import com.selvedex.velocifero2.bluetooth.LFBluetootService;
import com.selvedex.velocifero2.more.MoreFragment;
import com.selvedex.velocifero2.standin.Scooter;
import com.selvedex.velocifero2.user.ModifyPersonalActivity;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The scooter's settings (Vehicle tab, settings button) and the screens behind them, against the
 * scooter stand-in. Rows SettingsActivity hides for every scooter model stay hidden here: those
 * screens are reached through the row's own click handler, as SettingsActivity joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A fresh Scooter for each test, since JUnit creates a new instance of the class for every
     * test method.
     */
    private final Scooter scooter = VehicleApp.scooter();
    /**
     * Set before each test; every test starts from this screen.
     */
    private MainActivity main;

    @Before
    public void pairedScooter() {
        VehicleApp.logIn();
        // startPaired saves the scooter's password under its MAC and waits until the app has
        // identified the scooter, so tests can open settings at once.
        main = VehicleApp.startPaired(scooter);
    }

    @After
    public void switchOff() {
        scooter.switchOff();
        VehicleApp.forgetPhone();
    }

    @Test
    public void unitCruiseAndStartModeFollowTheScooter() {
        SettingsActivity settings = openSettings();
        // All three rows must show the scooter's current values before any are changed; otherwise
        // a late answer could overwrite a change made below.
        waitFor("the scooter's settings", () -> selected(settings, R.id.linear_unit_open_cb)
                && selected(settings, R.id.cruise_control_close_cb) && selected(settings, R.id.zero_start_cb));
        // Unlike waitFor, holds fails if the state changes at any point during the 1.5 s, which
        // catches a late answer that flips the start mode.
        holds("zero start shown", 1500, () -> selected(settings, R.id.zero_start_cb) && !selected(settings, R.id.push_start_cb));

        settings.findViewById(R.id.linear_unit_close).performClick();
        waitFor("mph", () -> scooter.unit == 1 && selected(settings, R.id.linear_unit_close_cb));
        // The unit is kept in preferences as well as on the scooter; mph stores false under the
        // km/h key.
        assertFalse(MyApplication.preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true));
        // Lets the main looper re-enable ButterKnife's tap handling; without it the next click
        // would be ignored.
        pass(300);
        settings.findViewById(R.id.cruise_control_open).performClick();
        waitFor("cruise on", () -> scooter.cruise == 1 && selected(settings, R.id.cruise_control_open_cb));
        pass(300);
        settings.findViewById(R.id.push_start_layout).performClick();
        holds("push start shown", 1500, () -> selected(settings, R.id.push_start_cb) && !selected(settings, R.id.zero_start_cb));
        assertEquals(1, scooter.startMode);
        // containsAll ignores order, so this checks only that each command was sent at least once,
        // not their sequence.
        assertTrue(scooter.received().containsAll(Arrays.asList("+UNIT=1", "+CRZE=1", "+ZSST=1", "+ZSST=?")));
    }

    @Test
    public void unitFromTheProfileScreen() {
        ((TabLayout) main.findViewById(R.id.bottom_tabLayout)).getTabAt(3).select();
        // Tab index 3 is expected to show MoreFragment; if the loop finds none, more stays null
        // and the click below throws a NullPointerException.
        MoreFragment more = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) more = (MoreFragment) f;
        }
        more.getView().findViewById(R.id.more_name_tv).performClick();
        ModifyPersonalActivity profile = next(main, ModifyPersonalActivity.class);
        profile.findViewById(R.id.unit_settings).performClick();
        ChangeUnitActivity unit = next(profile, ChangeUnitActivity.class);
        // The unit screen starts from the scooter's km/h setting before any change is made.
        waitFor("km/h from the scooter", () -> ((CheckBox) unit.findViewById(R.id.cb_kmh)).isChecked());
        pass(300);
        unit.findViewById(R.id.line_mph).performClick();
        waitFor("mph", () -> scooter.unit == 1 && ((CheckBox) unit.findViewById(R.id.cb_mph)).isChecked()
                && !((CheckBox) unit.findViewById(R.id.cb_kmh)).isChecked());
        assertTrue(scooter.received().contains("+UNIT=1"));
    }

    @Test
    public void renameTheScooterAndChangeItsPassword() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_ble_name).performClick();
        ChangeBleInfoActivity rename = next(settings, ChangeBleInfoActivity.class);
        ((EditText) rename.findViewById(R.id.new_name_et)).setText("MY-SCOOTER");
        rename.findViewById(R.id.summit_btn).performClick();
        // Submitting closes the rename screen at once, before the scooter has been renamed, so the
        // new name is awaited separately.
        assertTrue(rename.isFinishing());
        assertEquals(rename.getString(R.string.change_name_succeed), ShadowToast.getTextOfLatestToast());
        waitFor("the scooter renamed", () -> "MY-SCOOTER".equals(scooter.name));

        settings.findViewById(R.id.setting_ble_pwd).performClick();
        ChangeBleInfoActivity password = next(settings, ChangeBleInfoActivity.class);
        ((EditText) password.findViewById(R.id.old_pwd_et)).setText(PASSWORD);
        ((EditText) password.findViewById(R.id.new_pwd_et)).setText("135790");
        ((EditText) password.findViewById(R.id.confirm_pwd_et)).setText("135790");
        pass(100);
        password.findViewById(R.id.summit_btn).performClick();
        assertEquals(password.getString(R.string.password_change_success), ShadowToast.getTextOfLatestToast());
        waitFor("the scooter's new password", () -> "135790".equals(scooter.password));
        // Preferences hold the password under the scooter's MAC, the key startPaired writes, so
        // the next connection uses the new one.
        assertEquals("the app links with the new one next time", "135790", MyApplication.preferences.getString(MAC, null));
        assertTrue(scooter.received().containsAll(Arrays.asList("SN+MY-SCOOTER", "SC+135790")));
    }

    @Test
    public void selfCheckAndSystemInfo() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_self_check).performClick();
        CheckInfoActivity check = next(settings, CheckInfoActivity.class);
        TextView start = check.findViewById(R.id.check_info_start);
        start.performClick();
        // Waiting for the checking label means the check has begun before its result frame
        // arrives. The frame is broadcast with setPackage, which limits delivery to the app's own
        // package.
        waitFor("checking", () -> start.getText().toString().equals(check.getString(R.string.checking)));
        // a vlcfr05 self-check frame names the failing row in byte 4: 4 is the MOS row
        check.sendBroadcast(new Intent(LFBluetootService.ACTION_DATA_AVAILABLE).setPackage(check.getPackageName())
                .putExtra(LFBluetootService.EXTRA_DATA, new byte[] {(byte) 0xce, 2, 8, 2, 4, 0, 0, 0, 0, 0}));
        waitFor("the MOS row failed", () -> ((TextView) check.findViewById(R.id.mos_check_result)).getText().toString()
                .equals(check.getString(R.string.no)));
        // The label returning to its start text marks the check as finished, after which every row
        // except MOS is expected to read OK.
        waitFor("the check done", () -> start.getText().toString().equals(check.getString(R.string.check_info_start)));
        for (int id : new int[] {R.id.hall_check_result, R.id.battery_check_result, R.id.motor_phase_check_result,
                R.id.current_check_result, R.id.com_check_result}) {
            assertEquals(check.getString(R.string.ok), ((TextView) check.findViewById(id)).getText().toString());
        }
        check.finish();

        settings.findViewById(R.id.setting_sys_info).performClick();
        SystemInfoActivity info = next(settings, SystemInfoActivity.class);
        // The software and firmware versions are shown as reported by the scooter.
        waitFor("the versions", () -> ((TextView) info.findViewById(R.id.system_info_software)).getText().toString().equals("v1.2")
                && ((TextView) info.findViewById(R.id.system_info_firmware)).getText().toString().equals("v1.0"));
    }

    @Test
    public void hiddenRowsLockPasswordAndNfcCards() {
        SettingsActivity settings = openSettings();
        // These rows are GONE in the layout for every model; clickHiddenRow asserts that and still
        // fires their click handlers.
        clickHiddenRow(settings, R.id.setting_lock_pwd);
        ChangeLockPwdActivity lock = next(settings, ChangeLockPwdActivity.class);
        ((EditText) lock.findViewById(R.id.new_pwd_et)).setText("1234");
        lock.findViewById(R.id.summit_btn).performClick();
        assertTrue(lock.isFinishing());
        // Awaited on the scooter, because the screen closes before the command is answered.
        waitFor("the scooter's lock password", () -> "1234".equals(scooter.lockPassword));

        clickHiddenRow(settings, R.id.nfc_unlock_linear);
        NfcActivity nfc = next(settings, NfcActivity.class);
        // Opening the NFC screen asks the scooter for its bound cards; with none bound, the empty
        // view shows.
        waitFor("no card yet", () -> scooter.received().contains("+RFRP=?"));
        assertEquals(View.VISIBLE, nfc.findViewById(R.id.empty_view_layout).getVisibility());
        nfc.findViewById(R.id.nfc_fun_btn).performClick();
        waitFor("binding", () -> scooter.received().contains("+RFAD=1"));
        // The scooter answers the pending bind with card A1, which the screen then reports as
        // bound.
        scooter.presentCard("A1");
        TextView result = nfc.findViewById(R.id.search_result_tv);
        waitFor("the card bound", () -> result.getText().toString().equals(nfc.getString(R.string.binding_success)));
        nfc.findViewById(R.id.search_result_btn).performClick();
        waitFor("the card listed", () -> cardIds(nfc).equals("A1"));

        // The first row's second child holds the delete control as its first child. Tapping it
        // opens a confirm dialog whose OK sends the delete for A1.
        ViewGroup row = (ViewGroup) ((RecyclerView) nfc.findViewById(R.id.nfc_card_rv)).getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        waitFor("the card deleted", () -> scooter.cards.isEmpty() && cardIds(nfc).isEmpty());
        assertTrue(scooter.received().contains("+RFDL=A1"));
    }

    @Test
    public void hiddenRowsBrightnessLightsGearLimitsAndThrottle() {
        SettingsActivity settings = openSettings();
        clickHiddenRow(settings, R.id.setting_instrument_bright);
        BrightnessActivity bright = next(settings, BrightnessActivity.class);
        // Level 5 is shown by level_02 being visible and level_03 hidden; reaching level 7 below
        // makes level_03 visible.
        waitFor("level 5 shown", () -> bright.findViewById(R.id.level_02).getVisibility() == View.VISIBLE
                && bright.findViewById(R.id.level_03).getVisibility() == View.GONE);
        // The bar needs a laid-out width; without layout getWidth returns 0 and the touch would
        // land at x 0.
        layOut(bright);
        View bar = bright.findViewById(R.id.bright_bar);
        // A lift at five sixths of the bar's width is the touch this test expects the bar to turn
        // into level 7.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * 5 / 6f, 5, 0));
        waitFor("level 7", () -> scooter.brightness == 7 && bright.findViewById(R.id.level_03).getVisibility() == View.VISIBLE);
        bright.finish();

        clickHiddenRow(settings, R.id.beam_lights);
        BeamLightsActivity lights = next(settings, BeamLightsActivity.class);
        waitFor("the lights' state asked", () -> scooter.received().contains("LGHT+?"));
        // The button starts unselected; after the tap, both the scooter's lights value and the
        // button's selected state must change.
        assertFalse(lights.findViewById(R.id.lights_color_on).isSelected());
        lights.findViewById(R.id.lights_color_on).performClick();
        waitFor("lights on", () -> scooter.lights.equals("A4") && lights.findViewById(R.id.lights_color_on).isSelected());
        lights.finish();

        clickHiddenRow(settings, R.id.gear_setting);
        SpeedLimitActivity limits = next(settings, SpeedLimitActivity.class);
        TextView gearOne = limits.findViewById(R.id.gear_one_limit_value);
        // Limits are kept in tenths of km/h: the starting gear-one limit shows as "6", and OK on
        // the picker without moving it sets 5, stored as 50.
        waitFor("the scooter's limits", () -> gearOne.getText().toString().equals("6")
                && ((TextView) limits.findViewById(R.id.gear_three_limit_value)).getText().toString().equals("25"));
        limits.findViewById(R.id.gear_one_limit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.speed_pv_ok).performClick();
        waitFor("gear 1 limited to 5 km/h", () -> scooter.limits[0] == 50 && gearOne.getText().toString().equals("5"));
        limits.finish();
        // Put back to 6 km/h and the app switched to miles, so the same screen is checked in mi/h.
        scooter.limits[0] = 60;
        MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, false).commit();
        clickHiddenRow(settings, R.id.gear_setting);
        SpeedLimitActivity mph = next(settings, SpeedLimitActivity.class);
        TextView gearOneMph = mph.findViewById(R.id.gear_one_limit_value);
        // 6 km/h is about 3.73 mi/h, shown rounded as 4. OK then picks 3 mi/h, about 4.83 km/h,
        // which goes to the scooter as 5 km/h, so limits[0] is 50 again.
        waitFor("6 km/h shown as 4 mi/h", () -> gearOneMph.getText().toString().equals("4"));
        mph.findViewById(R.id.gear_one_limit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.speed_pv_ok).performClick();
        waitFor("the 3 mi/h label sends 5 km/h", () -> scooter.limits[0] == 50 && gearOneMph.getText().toString().equals("3"));
        mph.finish();
        // Restored to km/h so the rest of this test reads speeds in km/h.
        MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true).commit();

        clickHiddenRow(settings, R.id.throttle_starting_force);
        ThrottleStartingForceActivity force = next(settings, ThrottleStartingForceActivity.class);
        waitFor("level 1", () -> ((CheckBox) force.findViewById(R.id.force_1_cb)).isChecked());
        force.findViewById(R.id.force_3).performClick();
        waitFor("level 3", () -> scooter.throttle == 3 && ((CheckBox) force.findViewById(R.id.force_3_cb)).isChecked()
                && !((CheckBox) force.findViewById(R.id.force_1_cb)).isChecked());
    }

    @Test
    public void hiddenRowsRideStatisticsBatteryTemperatureUnitAndBrakeForce() {
        // Values the screens show with one decimal are kept in tenths: trip 123 is 12.3 km,
        // topSpeed 253 is 25.3 km/h and odometer 4567 is 456.7 km. Seconds become hours: 1800 s is
        // 0.5 h and 36000 s is 10.0 h.
        scooter.trip = 123;
        scooter.topSpeed = 253;
        scooter.rideSeconds = 1800;
        scooter.odometer = 4567;
        scooter.totalSeconds = 36000;
        scooter.current = 10;
        scooter.chargeCycles = 42;
        SettingsActivity settings = openSettings();
        clickHiddenRow(settings, R.id.cycling_info);
        CycleInfoActivity ride = next(settings, CycleInfoActivity.class);
        waitFor("the ride statistics", () -> text(ride, R.id.single_mileage).equals("12.3km")
                && text(ride, R.id.ride_mileage).equals("456.7km"));
        assertEquals("25.3km/h", text(ride, R.id.maximum_speed));
        // Average speed is the trip over the ride time: 12.3 km in 0.5 h gives 24.6 km/h.
        assertEquals("24.6km/h", text(ride, R.id.average_speed));
        assertEquals("0.5h", text(ride, R.id.single_ride));
        assertEquals("10.0h", text(ride, R.id.total_ride));
        ride.finish();

        clickHiddenRow(settings, R.id.vehicle_info);
        VehicleInfoActivity battery = next(settings, VehicleInfoActivity.class);
        // Only the current and charge cycles were set above; the voltage and power are the
        // scooter's own values.
        waitFor("the battery", () -> text(battery, R.id.current_voltage).equals("36.0V")
                && text(battery, R.id.current_power).equals("288.0W"));
        assertEquals("10.0A", text(battery, R.id.current_electricity));
        assertEquals("42", text(battery, R.id.charge_cycles));
        battery.finish();

        clickHiddenRow(settings, R.id.linear_temp_unit);
        TemptureUnitActivity temperature = next(settings, TemptureUnitActivity.class);
        // The temperature screen reuses the unit screen's row ids. Picking the second row marks it
        // selected and saves its code in preferences.
        temperature.findViewById(R.id.line_mph).performClick();
        assertTrue(temperature.findViewById(R.id.cb_mph).isSelected());
        assertFalse(temperature.findViewById(R.id.cb_kmh).isSelected());
        assertEquals("i", MyApplication.preferences.getString(Constants.PREFERENCES_TEMP_UNIT, ""));
        temperature.finish();

        // Counted before the screen opens, so any command the brake screen sent would show up as a
        // larger count.
        int heard = scooter.received().size();
        clickHiddenRow(settings, R.id.brake_force);
        BrakeForceActivity brake = next(settings, BrakeForceActivity.class);
        assertEquals(brake.getString(R.string.brake_force_title), text(brake, R.id.top_back_title));
        // Gives the scooter thread time to receive anything the screen might send.
        pass(300);
        assertEquals("nothing sent", heard, scooter.received().size());
    }

    @Test
    public void userGuideFromPairingAndTheUserManual() {
        SettingsActivity settings = openSettings();
        // Unlike the hidden rows, the manual row is visible, and it opens a WebView on the
        // manual's address.
        View row = settings.findViewById(R.id.setting_user_manual);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        UserManualActivity manual = next(settings, UserManualActivity.class);
        assertEquals("http://203.0.113.10/MobotUserManual.pdf",
                shadowOf((android.webkit.WebView) manual.findViewById(R.id.webView)).getLastLoadedUrl());

        vehicleTab(main).getView().findViewById(R.id.add_vehicle_btn).performClick();
        DiscoverActivity discover = next(main, DiscoverActivity.class);
        // The guide can also be reached from the pairing screen's guide image, and its go button
        // just closes it.
        discover.findViewById(R.id.ble_guide_img).performClick();
        UserGuideActivity guide = next(discover, UserGuideActivity.class);
        guide.findViewById(R.id.user_guide_go_btn).performClick();
        assertTrue(guide.isFinishing());
    }

    /**
     * Returns the built screen only once the app records that it is connected, so commands sent
     * from the screen reach the scooter.
     */
    private SettingsActivity openSettings() {
        vehicleTab(main).getView().findViewById(R.id.btn_setting).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        waitFor("settings hear the scooter", () -> MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_CONNECT, false));
        return settings;
    }

    /** The row is hidden for every scooter model: its own click handler opens the screen. */
    private static void clickHiddenRow(SettingsActivity settings, int row) {
        View view = settings.findViewById(row);
        assertEquals(View.GONE, view.getVisibility());
        view.performClick();
        // Runs the main looper after the tap, which ButterKnife needs before it accepts another
        // tap.
        pass(100);
    }

    /**
     * These rows show their choice through the selected state, not a checkbox.
     */
    private static boolean selected(Activity screen, int id) {
        return screen.findViewById(id).isSelected();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Lays the screen out first, since a RecyclerView that has not been laid out has no child
     * rows. Returns the ids joined without separators, or an empty string when no card is listed.
     */
    private static String cardIds(NfcActivity nfc) {
        layOut(nfc);
        RecyclerView list = nfc.findViewById(R.id.nfc_card_rv);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.append(((TextView) list.getChildAt(i).findViewById(R.id.nfc_card_id_tv)).getText());
        }
        return ids.toString();
    }
}
