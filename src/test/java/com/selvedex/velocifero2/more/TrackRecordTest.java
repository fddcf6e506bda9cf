/*
 * Drives the riding-record screen end to end under Robolectric. Rides go straight into the Backend
 * "tracks" rows, and MainActivity is started through RiderStart. Its More tab leads to
 * TrackRecordActivity, where the test reads the list, opens one ride in ShowTrackActivity and
 * deletes another. Before asserting, each step runs the main looper, because loading, the map
 * callback and deletion reach the views only after queued work runs.
 */
package com.selvedex.velocifero2.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** The riding records of the More tab: the rider's navigation rides by pages of 10, one shown on the map, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class TrackRecordTest {

    /**
     * Finds the view with the given id inside a list row or window and reads its text; a view that
     * is not a TextView fails with a ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A navigation ride of the rider: 600 s, 6 m/s at most. */
    private static void ride(String id, long time, String metres, String start, String location) {
        // Every ride shares uid RiderStart.UID and rideType 1, so only id, time, distance, start
        // and location tell rides apart. Location is the point list the map draws, and "[]" gives
        // a ride with no points.
        Backend.rows("tracks").add(RiderStart.row("id", id, "uid", RiderStart.UID, "time", String.valueOf(time), "distance", metres,
                "timeLong", "600", "topSpeed", "6.0", "rideType", "1", "start", start, "end", "City Library",
                "location", location, "suspendArr", ""));
    }

    @Test
    public void listOpenOneOnTheMapSelectAndDelete() {
        RiderStart.logIn();
        // Times are in seconds to match the time column and are set relative to now so their order
        // is fixed: ride 1 an hour ago, ride 2 two hours ago, then nine more, each a further day
        // back.
        long now = System.currentTimeMillis() / 1000;
        ride("1", now - 3600, "3200.0", "Central Station",
                "[{altitude:0.0,longitude:9.19,latitude:45.46},{altitude:0.0,longitude:9.2,latitude:45.468}]");
        ride("2", now - 7200, "1500.0", "Market Hall", "[]");
        // Eleven rides in all, one more than a page of 10, so the oldest, "Old ride 9", starts off
        // page 1 and can move onto it once a ride is deleted.
        for (int i = 1; i <= 9; i++) ride(String.valueOf(2 + i), now - 7200 - i * 86400, "1000.0", "Old ride " + i, "[]");
        MainActivity main = RiderStart.startMain();
        ((TabLayout) main.findViewById(R.id.bottom_tabLayout)).getTabAt(3).view.performClick();
        // Lets the tab switch finish before the track-record entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.linear_track_record).performClick();
        // The click only records the Intent, so the activity is built from that Intent by hand.
        TrackRecordActivity screen = Robolectric.buildActivity(TrackRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.navigation_list);
        RiderStart.idleUntil(() -> list.getAdapter().getCount() == 10);
        // The list runs newest first: 3200.0 m shows as 3.2 and 1500.0 m as 1.5 in trip_data.
        assertEquals("Central Station 3.2", text(list.getChildAt(0), R.id.start_locTv) + " " + text(list.getChildAt(0), R.id.trip_data));
        assertEquals("Market Hall 1.5", text(list.getChildAt(1), R.id.start_locTv) + " " + text(list.getChildAt(1), R.id.trip_data));

        list.getChildAt(0).findViewById(R.id.btn_show).performClick();
        ShowTrackActivity ride = Robolectric.buildActivity(ShowTrackActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("From: Central Station", text(ride.getWindow().getDecorView(), R.id.show_track_start));
        assertEquals("Distance: 3.2 km", text(ride.getWindow().getDecorView(), R.id.show_track_distance));
        // Every ride has topSpeed 6.0 m/s, and 6.0 × 3.6 gives the 21.6 km/h shown.
        assertEquals("Top speed: 21.6 km/h", text(ride.getWindow().getDecorView(), R.id.show_track_top_speed));
        // A one-slot array lets the lambda hand back the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ride.getSupportFragmentManager().findFragmentById(R.id.show_track_map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // The two points in ride 1's location give a single polyline of 2 points.
        assertEquals(2, map[0].getPolylines().get(0).getPoints().size());

        // tv_right is clicked before the row's check box and the delete button are used, and 500
        // ms of looper time then run any UI work the click posted with a delay.
        screen.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.getChildAt(0).findViewById(R.id.iv_check_box).performClick();
        screen.findViewById(R.id.his_dialog_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_data_ok).performClick();
        // Eleven rows minus the deleted one leaves 10 in Backend.
        RiderStart.idleUntil(() -> Backend.rows("tracks").size() == 10);
        // page 1 again, without the deleted ride and without the rows it had before
        RiderStart.idleUntil(() -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0
                && "Market Hall".equals(text(list.getChildAt(0), R.id.start_locTv)));
        // Checks the Backend rows themselves, so a ride only hidden from the list would still fail
        // here.
        for (Map<String, Object> left : Backend.rows("tracks")) assertNotEquals("Central Station", left.get("start"));
        screen.findViewById(R.id.img_top_back).performClick();
    }
}
