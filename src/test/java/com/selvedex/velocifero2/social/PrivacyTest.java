/*
 * One Robolectric test of blocking. Ann blocks the user Bob and one post of Carl's. The test
 * checks that the feed leaves both out and that the privacy screen lists each of them. It then
 * removes both blocks and checks that the shield rows are gone and that a new main screen shows
 * all three posts again. The privacy screen is reached through More, then the personal page, then
 * its setting, and each screen is built from the intent the screen before it started.
 */
package com.selvedex.velocifero2.social;

import static com.selvedex.velocifero2.social.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.more.MoreFragment;
import com.selvedex.velocifero2.user.ModifyPersonalActivity;
import com.selvedex.velocifero2.vehicle.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Blocked users and posts: left out of the feed and search, listed in the privacy screen, unblocked there. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void blockedUsersAndPostsAreHiddenListedAndUnblocked() {
        start();
        String me = user("Ann");
        String bob = user("Bob");
        String carl = user("Carl");
        login(me);
        post(bob, "Bob's post", "1", 1700000000);
        String hidden = post(carl, "Carl's hidden post", "1", 1700000100);
        post(carl, "Carl's other post", "1", 1700000200);
        // "shield_user" takes a user id and hides all of that user's posts. "shield_one" takes a
        // post id and hides only that post.
        rows("shields").add(row("id", "1", "uid", me, "type", "shield_user", "shieldId", bob, "time", "1700000300"));
        rows("shields").add(row("id", "2", "uid", me, "type", "shield_one", "shieldId", hidden, "time", "1700000400"));

        MainActivity main = main(3);
        RecyclerView feed = fragment(main, ForYouFragment.class).findViewById(R.id.for_you_cv);
        // Of the three posts only Carl's other post is left, at position 1, after the feed's first
        // item.
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertEquals("Carl's other post", ((TextView) rowView(feed, 1, R.id.circle_list_item_text)).getText().toString());

        fragment(main, MoreFragment.class).findViewById(R.id.more_name_tv).performClick();
        ModifyPersonalActivity personal = Robolectric.buildActivity(ModifyPersonalActivity.class, next(main)).setup().get();
        tap(personal, R.id.personal_setting);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next(personal)).setup().get();
        RecyclerView users = privacy.findViewById(R.id.privacy_user_rv);
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        assertEquals("Bob", ((TextView) rowView(users, 0, R.id.person_item_name)).getText().toString());
        // The privacy screen shows one list at a time: posts_btu switches to blocked posts and
        // user_btu switches back to blocked users.
        tap(privacy, R.id.posts_btu);
        RecyclerView posts = privacy.findViewById(R.id.privacy_post_rv);
        waitFor(() -> posts.getAdapter().getItemCount() == 1);
        assertEquals("Carl's hidden post", ((TextView) rowView(posts, 0, R.id.item_content)).getText().toString());

        rowView(posts, 0, R.id.remove_btn).performClick();
        waitFor(() -> posts.getAdapter().getItemCount() == 0);
        tap(privacy, R.id.user_btu);
        rowView(users, 0, R.id.remove_btn).performClick();
        waitFor(() -> users.getAdapter().getItemCount() == 0);
        assertEquals(0, rows("shields").size());
        // Removing a block sets this static flag so the feed loads again.
        assertTrue(ForYouFragment.publishRefresh);

        RecyclerView again = main(0).findViewById(R.id.for_you_cv);
        // The count is four: the first item plus all three posts, now that nothing is blocked.
        waitFor(() -> again.getAdapter().getItemCount() == 4);
    }
}
