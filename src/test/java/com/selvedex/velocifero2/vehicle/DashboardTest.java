package com.selvedex.velocifero2.vehicle;

import static com.selvedex.velocifero2.vehicle.VehicleApp.cardNames;
import static com.selvedex.velocifero2.vehicle.VehicleApp.cards;
import static com.selvedex.velocifero2.vehicle.VehicleApp.pass;
import static com.selvedex.velocifero2.vehicle.VehicleApp.text;
import static com.selvedex.velocifero2.vehicle.VehicleApp.vehicleTab;
import static com.selvedex.velocifero2.vehicle.VehicleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Scooter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scooter's dashboard on the Vehicle tab: its readings, and the gear, headlight and lock controls. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Scooter scooter = VehicleApp.scooter();

    @After
    public void switchOff() {
        // Runs even when the test fails, so the scooter stops and no pairing carries into the next
        // test.
        scooter.switchOff();
        VehicleApp.forgetPhone();
    }

    @Test
    public void readingsFromTheScooterAndControlsThatDriveIt() {
        VehicleApp.logIn();
        // Set before pairing, so the first readings already carry these values; 253 shows as 25
        // and 123 as 12.3, both read in tenths.
        scooter.speed = 253;
        scooter.battery = 76;
        scooter.trip = 123;
        VehicleFragment tab = vehicleTab(VehicleApp.startPaired(scooter));
        waitFor("the scooter's card", () -> cardNames(tab).equals("VLCF-1234"));
        // The dashboard only shows after the scooter's card is tapped.
        cards(tab).get(0).findViewById(R.id.vehicle_item_layout).performClick();
        View dash = tab.getView();
        waitFor("the readings", () -> text(dash, R.id.detail_speed).equals("25 ") && text(dash, R.id.detail_battery).equals("76")
                && text(dash, R.id.detail_trip).equals("12.3"));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.layout_vehicle_detail).getVisibility());
        assertEquals("km/h ", text(dash, R.id.detail_speed_unit));
        // Gear starts in eco, and both the light and lock toggles start off.
        assertTrue(shows(dash, R.id.mode_image, R.mipmap.mode_eco));
        assertTrue(!dash.findViewById(R.id.detail_light_img).isSelected() && !dash.findViewById(R.id.detail_lock_img).isSelected());

        dash.findViewById(R.id.detail_gear_layout).performClick();
        waitFor("gear D", () -> scooter.gear == 2 && shows(dash, R.id.mode_image, R.mipmap.mode_d));
        // Time passes between presses, so each command goes out on its own.
        pass(300);
        dash.findViewById(R.id.detail_light_layout).performClick();
        waitFor("the headlight on", () -> scooter.light == 1 && dash.findViewById(R.id.detail_light_img).isSelected());
        pass(300);
        dash.findViewById(R.id.detail_lock_layout).performClick();
        waitFor("locked", () -> scooter.lock == 1 && dash.findViewById(R.id.detail_lock_img).isSelected());
        // The text model receives one command string per press.
        assertTrue(scooter.received().containsAll(java.util.Arrays.asList("+MODE=2", "HLGT=1", "+LOCK=1")));

        // Changes made on the scooter itself must reach the screen: the light goes off, and unit 1
        // turns 25.3 km/h into about 15.7 mph, shown as 16.
        scooter.light = 0;
        scooter.unit = 1;
        waitFor("the scooter's own change shown", () -> !dash.findViewById(R.id.detail_light_img).isSelected()
                && text(dash, R.id.detail_speed_unit).equals("mph ") && text(dash, R.id.detail_speed).equals("16 "));
    }

    @Test
    public void modelsOutsideTheTextGroupAreDrivenByFramesAndShowTheStatusFrame() {
        VehicleApp.logIn();
        // Another model on the same MAC and password, which reports through status frames rather
        // than text.
        Scooter hex = new Scooter(VehicleApp.MAC, "VLCF-0909", VehicleApp.PASSWORD, "imoogoo-vlcfr09");
        // This is not the field scooter, so @After does not switch it off; the finally block does.
        try {
            VehicleFragment tab = vehicleTab(VehicleApp.startPaired(hex));
            waitFor("the scooter's card", () -> cardNames(tab).equals("VLCF-0909"));
            cards(tab).get(0).findViewById(R.id.vehicle_item_layout).performClick();
            View dash = tab.getView();
            // Battery 80 and eco come from the frames this scooter sends, not from values the test
            // set.
            waitFor("battery and gear from the status frames", () -> text(dash, R.id.detail_battery).equals("80")
                    && shows(dash, R.id.mode_image, R.mipmap.mode_eco));
            dash.findViewById(R.id.detail_gear_layout).performClick();
            waitFor("gear D", () -> hex.gear == 2 && shows(dash, R.id.mode_image, R.mipmap.mode_d));
            pass(300);
            dash.findViewById(R.id.detail_light_layout).performClick();
            waitFor("the headlight on", () -> hex.light == 1 && dash.findViewById(R.id.detail_light_img).isSelected());
            // Each frame runs from AA to BB, and the byte before BB is the XOR of the bytes before
            // it: AA^18^06^02 = B6 and AA^07^06^01 = AA.
            assertTrue(hex.received().containsAll(java.util.Arrays.asList("AA180602B6BB", "AA070601AABB")));
        } finally {
            hex.switchOff();
        }
    }

    private static boolean shows(View root, int id, int drawable) {
        // Drawables loaded from one resource share a ConstantState, so == tells whether the
        // background is that mipmap.
        View view = root.findViewById(id);
        return view.getBackground() != null
                && view.getBackground().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }
}
