package com.selvedex.velocifero2.bluetooth;

import static com.selvedex.velocifero2.vehicle.VehicleApp.MAC;
import static com.selvedex.velocifero2.vehicle.VehicleApp.PASSWORD;
import static com.selvedex.velocifero2.vehicle.VehicleApp.cardNames;
import static com.selvedex.velocifero2.vehicle.VehicleApp.pass;
import static com.selvedex.velocifero2.vehicle.VehicleApp.vehicleTab;
import static com.selvedex.velocifero2.vehicle.VehicleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.standin.Scooter;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.vehicle.VehicleApp;
import com.selvedex.velocifero2.vehicle.VehicleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** The scooter link from the app's start: Bluetooth on, the service, pairing, the password, reconnecting. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private final Scooter scooter = VehicleApp.scooter();

    @Before
    public void rider() {
        VehicleApp.logIn();
    }

    @After
    public void switchOff() {
        scooter.switchOff();
        VehicleApp.forgetPhone();
    }

    @Test
    public void mainActivityTurnsBluetoothOnAndStartsTheServiceThatFindsTheScooter() {
        scooter.switchOn();
        VehicleApp.start();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(LFBluetootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        waitFor("the scooter found", () -> LFBluetootService.getInstent().getBleDevicesAdapter().getCount() == 1);
        assertEquals("VLCF-1234", LFBluetootService.getInstent().getBleDevicesAdapter().getDevice(0).getName());
        assertTrue("not paired, so not linked", scooter.received().isEmpty());
    }

    @Test
    public void findTheScooterTapItAndGiveItsPassword() {
        scooter.switchOn();
        MainActivity main = VehicleApp.start();
        DiscoverActivity discover = openDiscover(main);
        ListView list = discover.findViewById(R.id.listView);
        waitFor("the scooter listed", () -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("VLCF-1234", ((TextView) row.findViewById(R.id.ble_device_name)).getText().toString());

        shadowOf(list).performItemClick(0);
        waitFor("the password prompt", () -> passwordDialog() != null);
        passwordDialog().onBackPressed();
        pass(100);
        shadowOf(list).performItemClick(0);
        enterPassword(PASSWORD);
        waitFor("the screen closed", discover::isFinishing);
        VehicleFragment tab = vehicleTab(main);
        waitFor("the scooter on the Vehicle tab", () -> cardNames(tab).equals("VLCF-1234"));
        assertEquals(Arrays.asList("CODE=" + PASSWORD, "GETDEVID"), scooter.received().subList(0, 2));
        assertEquals(PASSWORD, MyApplication.preferences.getString(MAC, null));
        Map<String, Object> vehicle = Backend.rows("vehicles").get(0);
        assertEquals(MAC, vehicle.get("mac"));
        assertEquals("vlcfr05", vehicle.get("version"));
    }

    @Test
    public void wrongPasswordsAreRefusedAndTheThirdDropsTheSavedOne() {
        MyApplication.preferences.edit().putString(MAC, "111111").commit();
        MainActivity main = VehicleApp.start();
        DiscoverActivity discover = openDiscover(main);
        scooter.switchOn();
        waitFor("the password asked again", () -> passwordDialog() != null);
        assertEquals(discover.getString(R.string.bluetooth_alert_connect_error1_message), ShadowToast.getTextOfLatestToast());
        enterPassword("222222");
        enterPassword("333333");
        waitFor("the third refusal", () -> discover.getString(R.string.bluetooth_alert_connect_error3_message)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MyApplication.preferences.getString(MAC, null));
        assertEquals(Arrays.asList("CODE=111111", "CODE=222222", "CODE=333333"), scooter.received());
        assertNull(LFBluetootService.getInstent().getConnectedAddress());
    }

    @Test
    public void aSavedPasswordLinksTheScooterByItselfAndAgainAfterItWasOff() {
        MainActivity main = VehicleApp.startPaired(scooter);
        VehicleFragment tab = vehicleTab(main);
        waitFor("the scooter on the Vehicle tab", () -> cardNames(tab).equals("VLCF-1234"));
        assertNull("no password asked", ShadowDialog.getLatestDialog());
        scooter.switchOff();
        waitFor("the link lost", () -> LFBluetootService.getInstent().getConnectedAddress() == null);
        scooter.switchOn();
        waitFor("linked again", () -> scooter.received().lastIndexOf("CODE=" + PASSWORD) > 0);
        assertEquals(MAC, LFBluetootService.getInstent().getConnectedAddress());
    }

    private static DiscoverActivity openDiscover(MainActivity main) {
        vehicleTab(main).getView().findViewById(R.id.add_vehicle_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DiscoverActivity.class, intent).setup().get();
    }

    private static Dialog passwordDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.age_num) != null ? dialog : null;
    }

    private static void enterPassword(String password) {
        waitFor("the password prompt", () -> passwordDialog() != null);
        Dialog dialog = passwordDialog();
        ((EditText) dialog.findViewById(R.id.age_num)).setText(password);
        dialog.findViewById(R.id.age_ok).performClick();
    }
}
