/*
 * Seeds users, carousel items, tracks, follows, posts, likes and comments through the Social
 * helpers, then opens MainActivity on tab 1. Each part of DiscoverFragment is checked against
 * those rows: the carousel size, the mileage and follower rankings, and the Popular and
 * Recognition lists. Follow, like and block clicks are checked both on screen and in the rows they
 * write.
 */
package com.selvedex.velocifero2.social;

import static com.selvedex.velocifero2.social.Social.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.view.SobLooperPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Discover tab: carousel, the mileage and followers rankings with follow, the Popular and Recognition lists. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Test
    public void carouselRankingsWithFollowAndTheTwoLists() {
        start();
        String me = user("Ann");
        String bob = user("Bob");
        String carl = user("Carl");
        String dan = user("Dan");
        login(me);
        for (int i = 1; i <= 3; i++) {
            // Three carousel items of type 2, each given its position in the order column.
            rows("carousel").add(row("id", "" + i, "type", "2", "url", Constants.ABSOLUTE_URL + "carousel/" + i + ".jpg", "order", "" + i));
        }
        // Bob rides 12000.0 m and Carl 30500.5 m, so Carl heads the mileage ranking.
        rows("tracks").add(row("id", "1", "uid", bob, "time", "1700000000", "distance", "12000.0", "timeLong", "1800", "topSpeed", "8.0", "rideType", "2"));
        rows("tracks").add(row("id", "2", "uid", carl, "time", "1700000000", "distance", "30500.5", "timeLong", "3600", "topSpeed", "9.0", "rideType", "2"));
        // Bob gets two followers, Ann and Dan, and Carl gets one, Dan. Ann follows only Bob, which
        // sets the follow buttons asserted below.
        follow(me, bob);
        follow(dan, bob);
        follow(dan, carl);
        // Post times rise from Bob's to Dan's, so Dan's post is the newest.
        String liked = post(bob, "Most liked", "1", 1700000000);
        String commented = post(carl, "Most commented", "1", 1700000100);
        post(dan, "Newest", "1", 1700000200);
        // Carl and Dan each like Bob's post and comment on Carl's, giving each of those two posts
        // a count of 2.
        for (String uid : new String[] {carl, dan}) {
            rows("likes").add(row("id", uid, "did", liked, "uid", uid, "time", "1700000300"));
            rows("comments").add(row("id", uid, "did", commented, "uid", uid, "toUid", "", "cContent", "Wow", "commentTime", "1700000300"));
        }

        MainActivity main = main(1);
        View discover = fragment(main, DiscoverFragment.class);
        SobLooperPager carousel = discover.findViewById(R.id.discover_sl_pager);
        // The carousel's inner ViewPager adapter reports the item count times 1000, so 3 items
        // read as 3000.
        waitFor(() -> ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount() == 3 * 1000);

        RecyclerView odo = discover.findViewById(R.id.odo_ranking_rv);
        waitFor(() -> odo.getAdapter().getItemCount() == 2);
        assertEquals("Carl", text(odo, 0, R.id.ranking_item_name));
        // 30500.5 m is 30.5005 km, shown with two decimals as 30.50.
        assertEquals("30.50", text(odo, 0, R.id.ranking_item_data));
        assertEquals(main.getString(R.string.follow), text(odo, 0, R.id.ranking_item_follow_btn));
        // Bob, in the second row, is already followed by Ann, so his button reads unfollow.
        assertEquals(main.getString(R.string.unfollow), text(odo, 1, R.id.ranking_item_follow_btn));
        rowView(odo, 0, R.id.ranking_item_follow_btn).performClick();
        waitFor(() -> main.getString(R.string.unfollow).equals(text(odo, 0, R.id.ranking_item_follow_btn)));
        // Setup wrote three follows, so Ann's follow of Carl is the fourth row, at index 3.
        assertEquals(carl, rows("follows").get(3).get("followUid"));
        rowView(odo, 0, R.id.ranking_item_follow_btn).performClick();
        waitFor(() -> main.getString(R.string.follow).equals(text(odo, 0, R.id.ranking_item_follow_btn)));
        // Unfollowing removes that row, leaving the three from setup.
        assertEquals(3, rows("follows").size());

        RecyclerView fans = discover.findViewById(R.id.social_ranking_rv);
        waitFor(() -> fans.getAdapter().getItemCount() == 2);
        assertEquals("Bob", text(fans, 0, R.id.ranking_item_name));
        // Bob's 2 followers rank him above Carl with 1.
        assertEquals("2", text(fans, 0, R.id.ranking_item_data));

        RecyclerView popular = fragment(main, PopularFragment.class).findViewById(R.id.page_rv);
        waitFor(() -> popular.getAdapter().getItemCount() == 3);
        assertEquals("Most liked", text(popular, 0, R.id.circle_list_item_text));
        rowView(popular, 0, R.id.circle_list_item_liner_zan).performClick();
        // Carl's and Dan's 2 likes plus Ann's make 3, and each like is its own row.
        waitFor(() -> "3".equals(text(popular, 0, R.id.circle_list_item_zan_num)));
        assertEquals(3, rows("likes").size());

        ((TabLayout) discover.findViewById(R.id.discover_tab_layout)).getTabAt(1).view.performClick();
        RecyclerView recognition = fragment(main, RecognitionFragment.class).findViewById(R.id.page_rv);
        waitFor(() -> recognition.getAdapter().getItemCount() == 3);
        // Recognition puts first the post with the 2 comments.
        assertEquals("Most commented", text(recognition, 0, R.id.circle_list_item_text));
        assertEquals("2", text(recognition, 0, R.id.circle_list_item_commend_num));
        // The row's delete button opens a dialog, where block_tv and then block_yes confirm the
        // block.
        rowView(recognition, 0, R.id.circle_delete_btn).performClick();
        click(dialog(), R.id.block_tv);
        click(dialog(), R.id.block_yes);
        waitFor(() -> recognition.getAdapter().getItemCount() == 2);
        // shieldId holds the id of the blocked post.
        assertEquals(commented, rows("shields").get(0).get("shieldId"));
    }

    /**
     * Reads the TextView with the given id inside the list row at that position, found through
     * rowView.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) rowView(list, position, id)).getText().toString();
    }
}
