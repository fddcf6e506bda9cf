/*
 * Robolectric test of the search screen that opens from the Discover tab. Typing into the query
 * field runs the search on the page of whichever tab is chosen: vehicles, users or topics. Each
 * page's result list fills from the backend's answer, so every check waits for it. The last part
 * adds a user block straight into the backend rows and types again, which shows that the block is
 * read when the search runs.
 */
package com.selvedex.velocifero2.social;

import static com.selvedex.velocifero2.social.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Search from the Discover tab: by vehicle, user and topic; a text nothing matches (or only blocked
 * users' posts match) shows the code's "no result"; an emptied field keeps the last results.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchVehiclesUsersAndTopics() {
        start();
        String me = user("Ann");
        String bob = user("Bobby");
        String carl = user("Carl");
        login(me);
        // The vehicle is Bobby's. Its model "S03" is found below by the lowercase query "s03".
        rows("vehicles").add(row("id", "1", "uid", bob, "mac", "AA:BB", "model", "S03", "bluetooth", "VLC-1", "version", "huas03",
                "bleuuid", "", "mileage", "1234", "timelog", "7200", "time", "1700000000"));
        rows("labels").add(row("id", "1", "content", "CityRide", "uid", carl, "num", "1"));
        // Only this post carries the topic id 1, so "No topic" never shows up in the topic
        // results.
        post(carl, "Through the old town", "1", 1700000000, "1");
        post(carl, "No topic", "1", 1700000100);

        MainActivity main = main(1);
        fragment(main, DiscoverFragment.class).findViewById(R.id.search_btn).performClick();
        DiscoverSearchActivity search = Robolectric.buildActivity(DiscoverSearchActivity.class, next(main)).setup().get();
        EditText query = search.findViewById(R.id.discover_search_et);
        TabLayout tabs = search.findViewById(R.id.discover_search_tab);

        // No search button is tapped: setting the text is enough to start the search.
        query.setText("s03");
        RecyclerView vehicles = fragment(search, SearchVehicleFragment.class).findViewById(R.id.result_cv);
        waitFor(() -> vehicles.getAdapter().getItemCount() == 1);
        assertEquals("Bobby", text(vehicles, 0, R.id.item_user_name));
        assertEquals("S03", text(vehicles, 0, R.id.item_vehicle_model));

        tabs.getTabAt(1).view.performClick();
        View users = fragment(search, SearchUserFragment.class);
        // "s03" matches no user, so the user page shows no_result until the text changes.
        waitFor(() -> users.findViewById(R.id.no_result).isShown());
        // "bob" finds the user "Bobby" despite the different case and length.
        query.setText("bob");
        RecyclerView userList = users.findViewById(R.id.result_cv);
        waitFor(() -> userList.isShown() && userList.getAdapter().getItemCount() == 1);
        assertEquals("Bobby", text(userList, 0, R.id.user_name));
        View follow = rowView(userList, 0, R.id.user_add_btn);
        // Ann does not follow Bobby yet, so his row shows the follow button.
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // Clicking the button stores the follow in the backend, from Ann to Bobby.
        waitFor(() -> rows("follows").stream().anyMatch(f -> me.equals(f.get("uid")) && bob.equals(f.get("followUid"))));

        tabs.getTabAt(2).view.performClick();
        View topicPage = fragment(search, SearchTopicFragment.class);
        // "bob" matches no topic, so this page starts with no_result.
        waitFor(() -> topicPage.findViewById(R.id.no_result).isShown());
        query.setText("city");
        RecyclerView topics = topicPage.findViewById(R.id.result_cv);
        waitFor(() -> topics.getAdapter().getItemCount() == 1);
        assertEquals("Through the old town", text(topics, 0, R.id.circle_list_item_text));
        // "city" finds the CityRide topic, and the result lists the post tagged with it.
        assertEquals("# CityRide", text(topics, 0, R.id.list_item_label));

        // Emptying the field keeps the page showing the previous results.
        query.setText("");
        idle();
        assertTrue(topics.isShown());
        assertEquals(1, topics.getAdapter().getItemCount());

        // Blocking Carl hides his tagged post, so the same topic query now ends in no_result.
        rows("shields").add(row("id", "1", "uid", me, "type", "shield_user", "shieldId", carl, "time", "1700000300"));
        query.setText("cityride");
        waitFor(() -> fragment(search, SearchTopicFragment.class).findViewById(R.id.no_result).isShown());
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) rowView(list, position, id)).getText().toString();
    }
}
