/*
 * Opens Bob's HomePageActivity from the avatar of his newest post in the For You feed. It checks
 * the page against rows seeded in setUp: header counts, the vehicles and posts tabs, follow and
 * unfollow, the follower and following lists, report and block. Each page is built from the Intent
 * that the avatar click records on a new MainActivity.
 */
package com.selvedex.velocifero2.social;

import static com.selvedex.velocifero2.social.Social.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user's home page, opened from a post's avatar: header, vehicles, posts, follow, lists, report, block. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Uids of Ann, the logged-in user, and of Bob and Carl.
     */
    private String me, bob, carl;

    @Before
    public void setUp() {
        start();
        me = user("Ann");
        bob = user("Bob");
        carl = user("Carl");
        login(me);
        // Carl and Bob follow each other, so Bob starts with 1 follower and 1 following, and Ann
        // follows nobody.
        follow(carl, bob);
        follow(bob, carl);
        // Bob's single vehicle, of model S03.
        rows("vehicles").add(row("id", "1", "uid", bob, "mac", "AA:BB", "model", "S03", "bluetooth", "VLC-1", "version", "huas03",
                "bleuuid", "", "mileage", "1234", "timelog", "7200", "time", "1700000000"));
        // Only scope 1 posts are listed. "Latest ride" has the largest time, so it leads both the
        // feed and Bob's post list.
        post(bob, "Public ride", "1", 1700000000);
        post(bob, "Private note", "2", 1700000100);
        post(bob, "Latest ride", "1", 1700000200);
    }

    /**
     * Position 1 is the first post below the carousel, Bob's "Latest ride", so its avatar leads to
     * Bob's page. Each call builds a new MainActivity.
     */
    private HomePageActivity openBobsPage() {
        MainActivity main = main(0);
        RecyclerView feed = main.findViewById(R.id.for_you_cv);
        rowView(feed, 1, R.id.circle_list_item_Avatar).performClick();
        return Robolectric.buildActivity(HomePageActivity.class, next(main)).setup().get();
    }

    @Test
    public void headerVehiclesPostsAndFollowChangesTheCounts() {
        HomePageActivity page = openBobsPage();
        waitFor(() -> "Bob".equals(text(page, R.id.txt_title)));
        assertEquals("1", text(page, R.id.follower_tv));
        assertEquals("1", text(page, R.id.following_tv));
        RecyclerView vehicles = page.findViewById(R.id.info_rv);
        waitFor(() -> vehicles.getAdapter().getItemCount() == 1);
        assertEquals("S03", ((TextView) rowView(vehicles, 0, R.id.info_model_tv)).getText().toString());
        ((TabLayout) page.findViewById(R.id.home_page_tab)).getTabAt(1).view.performClick();
        RecyclerView posts = page.findViewById(R.id.posts_rv);
        // Of Bob's three posts, only the two with scope 1 are listed, newest first.
        waitFor(() -> posts.getAdapter().getItemCount() == 2);
        assertEquals("Latest ride", ((TextView) rowView(posts, 0, R.id.circle_list_item_text)).getText().toString());

        page.findViewById(R.id.follow_btn).performClick();
        waitFor(() -> page.getString(R.string.following).equals(text(page, R.id.follow_btn)));
        // The two follows from setUp are rows 0 and 1, so Ann's follow is index 2.
        assertEquals(bob, rows("follows").get(2).get("followUid"));
        // Reopening reloads the header, where Carl plus Ann make 2 followers.
        HomePageActivity again = openBobsPage();
        waitFor(() -> "2".equals(text(again, R.id.follower_tv)));
        again.findViewById(R.id.follow_btn).performClick();
        waitFor(() -> again.getString(R.string.follow).equals(text(again, R.id.follow_btn)));
        // Unfollowing removes Ann's row and leaves the two from setUp.
        assertEquals(2, rows("follows").size());
    }

    @Test
    public void followListsReportAndBlock() {
        HomePageActivity page = openBobsPage();
        waitFor(() -> "Bob".equals(text(page, R.id.txt_title)));
        page.findViewById(R.id.home_follower).performClick();
        Intent followers = next(page);
        // The followers entry passes friendOrFollow "2" to FriendListActivity.
        assertEquals("2", followers.getStringExtra("friendOrFollow"));
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class, followers).setup().get();
        RecyclerView friends = list.findViewById(R.id.friend_rv);
        waitFor(() -> friends.getAdapter().getItemCount() == 1);
        TextView button = (TextView) rowView(friends, 0, R.id.friend_add_btn);
        // Carl is Bob's only follower, and Ann does not follow him yet, so the button starts as
        // txt_unadd_friend. Clicking it writes Ann's follow of Carl as row index 2.
        assertEquals(list.getString(R.string.txt_unadd_friend), button.getText().toString());
        button.performClick();
        waitFor(() -> list.getString(R.string.txt_added_friend).equals(((TextView) rowView(friends, 0, R.id.friend_add_btn)).getText().toString()));
        assertEquals(carl, rows("follows").get(2).get("followUid"));
        page.findViewById(R.id.home_following).performClick();
        FriendListActivity following = Robolectric.buildActivity(FriendListActivity.class, next(page)).setup().get();
        RecyclerView followed = following.findViewById(R.id.friend_rv);
        waitFor(() -> followed.getAdapter().getItemCount() == 1);
        // Bob follows only Carl.
        assertEquals("Carl", ((TextView) rowView(followed, 0, R.id.person_item_name)).getText().toString());

        // Files the same report twice. The first gives report_success and the second
        // have_reported, and only one row is stored.
        for (String toast : new String[] {page.getString(R.string.report_success), page.getString(R.string.have_reported)}) {
            page.findViewById(R.id.img_right).performClick();
            click(dialog(), R.id.report_tv);
            clickText(dialog().getWindow().getDecorView(), "Inappropriate content");
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, rows("reports").size());
        assertEquals("Inappropriate", rows("reports").get(0).get("sort"));

        page.findViewById(R.id.img_right).performClick();
        click(dialog(), R.id.block_tv);
        click(dialog(), R.id.block_yes);
        waitFor(() -> page.getString(R.string.block_success).equals(ShadowToast.getTextOfLatestToast()));
        // Compares only uid, type and shieldId by building the same three keys from the stored
        // row.
        assertEquals(row("uid", me, "type", "shield_user", "shieldId", bob),
                row("uid", rows("shields").get(0).get("uid"), "type", rows("shields").get(0).get("type"), "shieldId", rows("shields").get(0).get("shieldId")));
        // Bob wrote every post, so once he is blocked a new feed is empty: no_data_layout shows
        // and the adapter holds 0 items.
        MainActivity main = main(0);
        RecyclerView feed = main.findViewById(R.id.for_you_cv);
        waitFor(() -> main.findViewById(R.id.no_data_layout).isShown());
        assertEquals(0, feed.getAdapter().getItemCount());
    }

    /**
     * Reads the text of the TextView with the given id in the activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
