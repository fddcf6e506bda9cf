/*
 * Checks the Vehicle tab's main panel under Robolectric. Each test fills Backend tables by name
 * ("carousel", "vehicles") with rows built by row and scooterRow. It then starts MainActivity
 * through VehicleApp, and reads and clicks views of the VehicleFragment. Anything that shows up
 * only after the backend answers is polled with waitFor. Logged-in tests call VehicleApp.logIn
 * before start; the logged-out test starts and resets Backend itself, and every test ends with
 * VehicleApp.forgetPhone.
 */
package com.selvedex.velocifero2.vehicle;

import static com.selvedex.velocifero2.vehicle.VehicleApp.UID;
import static com.selvedex.velocifero2.vehicle.VehicleApp.cardNames;
import static com.selvedex.velocifero2.vehicle.VehicleApp.cards;
import static com.selvedex.velocifero2.vehicle.VehicleApp.row;
import static com.selvedex.velocifero2.vehicle.VehicleApp.vehicleTab;
import static com.selvedex.velocifero2.vehicle.VehicleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Vehicle tab's main panel: the rider's header, the carousel and the rider's scooters. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTabTest {

    @After
    public void forget() {
        VehicleApp.forgetPhone();
    }

    @Test
    public void headerCarouselAndTheRidersScootersNewestFirst() {
        VehicleApp.logIn();
        // Two carousel rows, ordered 1 and 2; the dot check below expects one dot per row, so a
        // third row here means expecting three dots.
        Backend.rows("carousel").add(row("type", "3", "url", Backend.HOST + "/app2/carousel/1.png", "order", "1"));
        Backend.rows("carousel").add(row("type", "3", "url", Backend.HOST + "/app2/carousel/2.png", "order", "2"));
        // VLCF-OLD has time 100 and VLCF-NEW has time 200, and NEW is also added second, so the
        // expected "VLCF-NEW,VLCF-OLD" fits both a time order and a reversed insertion order.
        Backend.rows("vehicles").add(scooterRow("C4:7F:51:00:00:01", "VLCF-OLD", "100"));
        Backend.rows("vehicles").add(scooterRow("C4:7F:51:00:00:02", "VLCF-NEW", "200"));
        MainActivity main = VehicleApp.start();
        VehicleFragment tab = vehicleTab(main);
        View view = tab.getView();
        // cardNames gives the card names joined by commas ("" when there is none), so the whole
        // order is checked in one comparison.
        waitFor("the rider's scooters", () -> cardNames(tab).equals("VLCF-NEW,VLCF-OLD"));
        assertEquals("Rider", ((TextView) view.findViewById(R.id.vehicle_username)).getText().toString());
        assertEquals("Ride on", ((TextView) view.findViewById(R.id.vehicle_user_profile)).getText().toString());
        LinearLayout dots = view.findViewById(R.id.vehicle_main_dot_layout);
        // This needs its own wait, since the wait for scooter cards above says nothing about when
        // the carousel has loaded.
        waitFor("a dot per carousel picture", () -> dots.getChildCount() == 2);

        view.findViewById(R.id.vehicle_user_avatar).performClick();
        // Robolectric records the started Intent without opening the activity, so the avatar tap
        // is checked by its target class and its HOME_PAGE_ID extra.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(UID, home.getStringExtra(Constants.HOME_PAGE_ID));
    }

    @Test
    public void longPressThenDeleteAScooter() {
        VehicleApp.logIn();
        Backend.rows("vehicles").add(scooterRow("C4:7F:51:00:00:01", "VLCF-OLD", "100"));
        VehicleFragment tab = vehicleTab(VehicleApp.start());
        waitFor("the rider's scooter", () -> cardNames(tab).equals("VLCF-OLD"));
        // The delete button is hidden until a long press on the card's layout, which the
        // visibility check confirms before the click.
        cards(tab).get(0).findViewById(R.id.vehicle_item_layout).performLongClick();
        View delete = cards(tab).get(0).findViewById(R.id.vehicle_del_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The card is gone and the empty-state layout shows right after OK, without a wait, before
        // the backend has answered.
        assertEquals("", cardNames(tab));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.none_vehicle_layout).getVisibility());
        waitFor("the backend's answer", () -> "Vehicle deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Checked only after the toast, so the backend's delete has run by now.
        assertTrue(Backend.rows("vehicles").isEmpty());
    }

    @Test
    public void loggedOutTheHeaderAsksToLogIn() {
        // No VehicleApp.logIn here, so the header is checked with no rider.
        Backend.start();
        Backend.reset();
        MainActivity main = VehicleApp.start();
        View view = vehicleTab(main).getView();
        ImageView avatar = view.findViewById(R.id.vehicle_user_avatar);
        // Two Drawable objects loaded from one resource are separate objects, so their shared
        // ConstantState shows that the default avatar_photo is shown.
        assertEquals(main.getDrawable(R.mipmap.avatar_photo).getConstantState(), avatar.getDrawable().getConstantState());
        assertEquals("", ((TextView) view.findViewById(R.id.vehicle_username)).getText().toString());
        avatar.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.log_ok).performClick();
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(SignLoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("showBackBtn", false));
    }

    /**
     * The name fills both model and bluetooth, so the card shows the expected name whichever of
     * the two it reads; mileage and timelog start at zero.
     */
    private static java.util.Map<String, Object> scooterRow(String mac, String name, String time) {
        return row("uid", UID, "mac", mac, "model", name, "bluetooth", name, "version", "vlcfr05", "bleuuid", "",
                "mileage", "0", "timelog", "0", "time", time);
    }
}
