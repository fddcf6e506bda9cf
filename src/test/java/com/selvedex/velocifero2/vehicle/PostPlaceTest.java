package com.selvedex.velocifero2.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.more.RiderStart;
import com.selvedex.velocifero2.social.PublishActivity;
import com.selvedex.velocifero2.social.PublishLocActivity;
import com.selvedex.velocifero2.standin.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A new post gets a place near the phone, chosen from the Places stand-in's nearby search. */
@RunWith(RobolectricTestRunner.class)
public class PostPlaceTest {

    /**
     * row is a RecyclerView child index, so it only reads rows that are laid out.
     */
    private static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.detail_loc)).getText().toString();
    }

    @Test
    public void aNearbyPlaceGoesWithTheNewPost() {
        RiderStart.logIn();
        MainActivity main = RiderStart.startMain();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The same position goes to both providers, so whichever one the app listens to has it.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(45.4605);
            here.setLongitude(9.1905);
            shadowOf(manager).simulateLocation(here);
        }
        ((TabLayout) main.findViewById(R.id.bottom_tabLayout)).getTabAt(0).view.performClick();
        // Tab 0 holds the feed with the publish button, and idling lets the tab switch finish.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.publish_btn).performClick();
        // Robolectric does not launch started activities itself, so the publish screen is built
        // from the intent main started.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.et_context)).setText("Coffee after the ride");

        publish.findViewById(R.id.publish_loc_linear).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        // The place picker is likewise built from the for-result intent, which is kept in asked to
        // match the result later.
        PublishLocActivity places = Robolectric.buildActivity(PublishLocActivity.class, asked.intent).setup().get();
        RecyclerView list = places.findViewById(R.id.loc_rv);
        // Row 0 is the no-place choice, and the nearby search adds one place.
        RiderStart.idleUntil(() -> list.getChildCount() == 2);
        assertEquals(places.getString(R.string.publish_zero_detail), text(list, 0));
        assertEquals("Central Station", text(list, 1));
        list.getChildAt(1).findViewById(R.id.loc_linear).performClick();
        // Back closes the picker, with the chosen place as its result.
        places.findViewById(R.id.img_top_back).performClick();
        Intent chosen = shadowOf(places).getResultIntent();
        // The result goes to the publish screen by hand, carrying the picker's code and intent.
        shadowOf(publish).receiveResult(asked.intent, shadowOf(places).getResultCode(), chosen);
        assertEquals("Central Station", ((TextView) publish.findViewById(R.id.location_tv)).getText().toString());

        publish.findViewById(R.id.confirm_publish_btn).performClick();
        // Publishing saves the post with the chosen place and the typed text.
        RiderStart.idleUntil(() -> Backend.rows("posts").size() == 1);
        assertEquals("Central Station", Backend.rows("posts").get(0).get("location"));
        assertEquals("Coffee after the ride", Backend.rows("posts").get(0).get("dContent"));

        // Back on the map, the Vehicle tab still hears the nearby places: a ride gets its start's name.
        ((TabLayout) main.findViewById(R.id.bottom_tabLayout)).getTabAt(2).view.performClick();
        // Tab 2 is the Vehicle tab; a short ride is started and finished on its map panel.
        main.findViewById(R.id.main_open_map_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.findViewById(R.id.map_tracking_btn).performClick();
        // A second of riding passes before the finish is confirmed.
        VehicleApp.pass(1000);
        main.findViewById(R.id.finish_track).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        // The ride summary appears with its start named after the nearby place.
        RiderStart.idleUntil(() -> main.findViewById(R.id.capture_bottom).getVisibility() == View.VISIBLE);
        assertEquals("Central Station", ((TextView) main.findViewById(R.id.detail_start_loc_tv)).getText().toString());
    }
}
