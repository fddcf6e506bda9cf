/*
 * Runs a whole navigated ride. Starting on the map panel with a paired scooter, the rider searches
 * a place, picks it and gets a route with a turn hint. Three fixes then bring the rider to
 * arrival, and after confirming, the ride reaches the backend's tracks table. Afterwards the
 * scooter is switched off and the phone's pairing forgotten.
 */
package com.selvedex.velocifero2.vehicle;

import static com.selvedex.velocifero2.vehicle.VehicleApp.text;
import static com.selvedex.velocifero2.vehicle.VehicleApp.vehicleTab;
import static com.selvedex.velocifero2.vehicle.VehicleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.more.RiderStart;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.standin.Scooter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Navigation on the map panel: search a place, its route and turn hints, arrival; the ride is saved. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private final Scooter scooter = VehicleApp.scooter();

    @After
    public void switchOff() {
        scooter.switchOff();
        VehicleApp.forgetPhone();
    }

    @Test
    public void searchRouteTurnHintsArrivalAndTheRideSaved() {
        MainActivity main = VehicleApp.ridingOnTheMapPanel(scooter, 45.4670, 9.1990);
        View view = vehicleTab(main).getView();
        GoogleMap map = RiderStart.map(main);

        ((EditText) view.findViewById(R.id.route_et)).setText("libr");
        // Typing part of a name starts the place search; the list shows once its single result
        // arrives.
        ListView places = view.findViewById(R.id.search_result);
        waitFor("the places found", () -> places.getVisibility() == View.VISIBLE && places.getAdapter().getCount() == 1);
        // Laying out the window builds the list's rows, so getChildAt(0) is not null.
        VehicleApp.layOut(main);
        assertEquals("City Library", text(places.getChildAt(0), R.id.map_search_navage_title));
        places.performItemClick(places.getChildAt(0), 0, 0);
        waitFor("the route", () -> map.getPolylines().size() == 1);
        // The route has 3 points, and the map holds 2 markers.
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(2, map.getMarkers().size());
        assertEquals("After 111 m", text(view, R.id.after_dis));
        assertEquals(main.getDrawable(R.mipmap.dire_turn_right).getConstantState(),
                ((ImageView) view.findViewById(R.id.next_direction)).getDrawable().getConstantState());

        // Each fix moves 0.0002° of latitude north, about 22 m.
        RiderStart.fix(45.4672, 9.1990);
        RiderStart.fix(45.4674, 9.1990);
        // The odometer counts tenths of a km: 1003 shows as 100.3.
        scooter.odometer = 1003;
        waitFor("100.3 km", () -> text(view, R.id.map_odo).equals("100.3"));
        // The third fix brings the arrival dialog, whose exit_yes button ends the ride.
        RiderStart.fix(45.4676, 9.1990);
        View arrived = ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        arrived.performClick();
        waitFor("the ride saved", () -> Backend.rows("tracks").size() == 1);
        Map<String, Object> ride = Backend.rows("tracks").get(0);
        assertEquals("1", ride.get("rideType"));
        assertEquals("300.0", ride.get("distance"));
        assertEquals("City Library", ride.get("start"));
        assertEquals("City Library", ride.get("end"));
        // split gives one more piece than there are matches, so 4 counts four latitude entries in
        // the saved points.
        assertEquals(4, ((String) ride.get("location")).split("latitude").length - 1);
        // No pauses were made, so the pause list is empty.
        assertEquals("", ride.get("suspendArr"));
        // After 1.6 s, the saved-ride dialog is the latest one shown.
        VehicleApp.pass(1600);
        assertTrue("told the ride is saved", ShadowDialog.getLatestDialog().findViewById(R.id.save_track_ok) != null);
    }
}
