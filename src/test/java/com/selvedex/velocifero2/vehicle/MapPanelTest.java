/*
 * Opens the map panel from the main screen and feeds two GPS fixes through RiderStart. It then
 * checks the marker, the camera and the saved latitude before the back button closes the panel.
 */
package com.selvedex.velocifero2.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.more.RiderStart;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Vehicle tab's map panel: it opens over the tabs, follows the phone's position and closes again. */
@RunWith(RobolectricTestRunner.class)
public class MapPanelTest {

    @Test
    public void opensFollowsThePositionAndCloses() {
        RiderStart.logIn();
        MainActivity main = RiderStart.startMain();
        GoogleMap map = RiderStart.map(main);

        main.findViewById(R.id.main_open_map_btn).performClick();
        // The 300 ms of main-looper time lets the panel finish opening before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_vehicle_map).getVisibility());
        // While the map is open, the bottom tabs are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.bottom_tabLayout).getVisibility());

        RiderStart.fix(45.4600, 9.1900);
        RiderStart.fix(45.4602, 9.1900);
        // The second fix moves the single marker rather than adding another, and the camera
        // follows it.
        assertEquals(1, map.getMarkers().size());
        // LatLng prints the double 9.1900 as 9.19, since trailing zeros are not kept.
        assertEquals("lat/lng: (45.4602,9.19)", map.getMarkers().get(0).getPosition().toString());
        assertEquals("lat/lng: (45.4602,9.19)", map.getCameraTarget().toString());
        // The latest latitude is kept in preferences as text.
        assertEquals("45.4602", MyApplication.preferences.getString(Constants.PREFERENCES_LATITUDE, ""));

        main.findViewById(R.id.map_back_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, main.findViewById(R.id.layout_vehicle_map).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_tabLayout).getVisibility());
    }
}
