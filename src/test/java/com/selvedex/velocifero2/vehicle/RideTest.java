/*
 * Drives a full ride through the map panel against a Scooter object and the test Backend. A rider
 * already riding at 100.0 km starts tracking, feeds GPS fixes through RiderStart, pauses twice and
 * ends the ride. The test then checks the share card, the row saved in "tracks" and the share
 * chooser. Each step waits on the main looper until the app has caught up before it asserts.
 */
package com.selvedex.velocifero2.vehicle;

import static com.selvedex.velocifero2.vehicle.VehicleApp.text;
import static com.selvedex.velocifero2.vehicle.VehicleApp.vehicleTab;
import static com.selvedex.velocifero2.vehicle.VehicleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.more.RiderStart;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.standin.Scooter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A free ride recorded on the map panel: start, pause points, end; saved with the scooter's distance; the share card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RideTest {
    private final Scooter scooter = VehicleApp.scooter();

    /**
     * Switches the scooter off and resets the app's static Bluetooth state, so the next test in
     * this JVM starts as a fresh process would.
     */
    @After
    public void switchOff() {
        scooter.switchOff();
        VehicleApp.forgetPhone();
    }

    @Test
    public void recordPauseAndEndARideThatIsSavedWithAShareCard() {
        MainActivity main = VehicleApp.ridingOnTheMapPanel(scooter, 45.4600, 9.1900);
        View view = vehicleTab(main).getView();
        GoogleMap map = RiderStart.map(main);

        view.findViewById(R.id.map_tracking_btn).performClick();
        // Taken just after tracking starts, so the elapsed seconds worked out below bound the ride
        // time the app saves.
        long started = SystemClock.uptimeMillis();
        RiderStart.fix(45.4602, 9.1900);
        view.findViewById(R.id.tracking_sign).performClick();
        RiderStart.fix(45.4604, 9.1900);
        // Each tap on the pause sign between fixes leaves one pause point marker, giving the two
        // counted below.
        view.findViewById(R.id.tracking_sign).performClick();
        RiderStart.fix(45.4606, 9.1900);
        // The odometer counts tenths of a kilometre: 1012 shows as 101.2, which is 1.2 km past the
        // 1000 the ride began at.
        scooter.odometer = 1012;
        waitFor("101.2 km", () -> text(view, R.id.map_odo).equals("101.2"));
        int pausePoints = 0;
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals(main.getString(R.string.txt_pause_point))) pausePoints++;
        }
        assertEquals(2, pausePoints);
        assertEquals(3, map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size());

        view.findViewById(R.id.finish_track).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        // Whole seconds, truncated by the integer division, so the saved timeLong may be up to one
        // second more.
        long seconds = (SystemClock.uptimeMillis() - started) / 1000;
        waitFor("the share card", () -> view.findViewById(R.id.share_linear).getVisibility() == View.VISIBLE);
        assertEquals("1.2", text(view, R.id.detail_trip_dis));
        assertEquals("Central Station", text(view, R.id.detail_start_loc_tv));
        assertTrue(((ImageView) view.findViewById(R.id.screen_cap)).getDrawable() instanceof BitmapDrawable);

        // The row is polled for rather than read at once, because it may not be saved yet when the
        // share card appears.
        waitFor("the ride saved", () -> Backend.rows("tracks").size() == 1);
        Map<String, Object> ride = Backend.rows("tracks").get(0);
        assertEquals(VehicleApp.UID, ride.get("uid"));
        assertEquals("2", ride.get("rideType"));
        // The 1.2 km of odometer travel, stored in metres.
        assertEquals("1200.0", ride.get("distance"));
        assertEquals("5.6", ride.get("topSpeed"));
        long timeLong = Long.parseLong((String) ride.get("timeLong"));
        assertTrue(timeLong + " s for " + seconds, timeLong >= seconds && timeLong <= seconds + 1);
        assertEquals("Central Station", ride.get("start"));
        assertEquals("Central Station", ride.get("end"));
        // Counting the word "latitude" counts points: two pause points here, and below four track
        // points, from the fix at the go button plus the three fixes fed afterwards.
        assertEquals(2, ((String) ride.get("suspendArr")).split("latitude").length - 1);
        assertEquals(4, ((String) ride.get("location")).split("latitude").length - 1);

        view.findViewById(R.id.share_ok).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Gives the app time to show its saved dialog after the chooser is launched.
        VehicleApp.pass(1600);
        assertTrue("told the ride is saved", ShadowDialog.getLatestDialog().findViewById(R.id.save_track_ok) != null);
    }
}
