/*
 * Tests ForYouFragment on MainActivity tab 0 against rows seeded through the Social helpers. It
 * covers feed paging and refresh, pictures and the carousel, like, share, opening a post, the
 * picture viewer, delete, report, block, and what a logged-out user sees. Feed position 0 holds
 * the carousel, so every item count includes it and each post sits one position below its rank.
 * setUp gives each test fresh users Ann and Bob, with Ann logged in.
 */
package com.selvedex.velocifero2.social;

import static com.selvedex.velocifero2.social.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.view.SobLooperPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The For You tab: the feed of posts the backend gives, its pictures and carousel, paging and refresh. */
@RunWith(RobolectricTestRunner.class)
public class ForYouFeedTest {

    /**
     * Uids of Ann, the logged-in user, and Bob, who writes most of the posts.
     */
    private String me, bob;

    @Before
    public void setUp() {
        start();
        me = user("Ann");
        bob = user("Bob");
        login(me);
    }

    @Test
    public void feedShowsPostsWithPicturesCarouselAndPages() throws Exception {
        rows("carousel").add(row("id", "1", "type", "1", "url", Constants.ABSOLUTE_URL + "carousel/a.jpg", "order", "1"));
        rows("carousel").add(row("id", "2", "type", "1", "url", Constants.ABSOLUTE_URL + "carousel/b.jpg", "order", "2"));
        // Twelve older posts with times falling by one second, plus Bob's published post, make 13
        // posts: one more than the first page shows.
        for (int i = 0; i < 12; i++) post(bob, "old post " + i, "1", 1700000000 - i);
        publish(bob, "Two pictures", picture("a.png"), picture("b.png"));

        MainActivity main = main(0);
        RecyclerView feed = main.findViewById(R.id.for_you_cv);
        // 13 is the carousel plus 12 posts, which leaves "old post 11", the oldest, for the next
        // page.
        waitFor(() -> feed.getAdapter().getItemCount() == 13);
        assertEquals("Two pictures", ((TextView) rowView(feed, 1, R.id.circle_list_item_text)).getText().toString());
        // The grid holds one cell for each picture of the post.
        GridView grid = (GridView) rowView(feed, 1, R.id.circle_list_item_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        waitFor(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(0).findViewById(R.id.grid_item_image)).getDrawable() != null);
        SobLooperPager carousel = (SobLooperPager) rowView(feed, 0, R.id.for_you_sl_pager);
        // 2 carousel items times 1000.
        waitFor(() -> ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount() == 2 * 1000);

        // Scrolling to the end before the upward pull of -300 makes the pull load the next page.
        feed.scrollToPosition(12);
        idle();
        pull(main.findViewById(R.id.for_you_refreshLayout), -300);
        // Loading more appends the one remaining post, giving the carousel plus 13.
        waitFor(() -> feed.getAdapter().getItemCount() == 14);
        assertEquals("old post 11", ((TextView) rowView(feed, 13, R.id.circle_list_item_text)).getText().toString());

        // At 1800000000 this is newer than every other post.
        post(bob, "Newest", "1", 1800000000);
        feed.scrollToPosition(0);
        idle();
        // A downward pull at the top reloads page 1, giving again the carousel plus 12, newest
        // first.
        pull(main.findViewById(R.id.for_you_refreshLayout), 300);
        waitFor(() -> feed.getAdapter().getItemCount() == 13);
        assertEquals("Newest", ((TextView) rowView(feed, 1, R.id.circle_list_item_text)).getText().toString());
    }

    @Test
    public void likeShareAndOpenAPost() throws Exception {
        publish(bob, "Bob's ride", picture("a.png"));
        MainActivity main = main(0);
        RecyclerView feed = main.findViewById(R.id.for_you_cv);
        // The carousel plus the single post.
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        // The post's id as stored in its row, used to check the share text and the detail Intent.
        String did = String.valueOf(rows("posts").get(0).get("id"));

        rowView(feed, 1, R.id.circle_list_item_liner_zan).performClick();
        // The like control toggles. The first click shows 1 and selects the icon, and the second
        // removes the like.
        waitFor(() -> "1".equals(((TextView) rowView(feed, 1, R.id.circle_list_item_zan_num)).getText().toString()));
        assertTrue(rowView(feed, 1, R.id.circle_list_item_zan_image).isSelected());
        assertEquals(me, rows("likes").get(0).get("uid"));
        rowView(feed, 1, R.id.circle_list_item_liner_zan).performClick();
        waitFor(() -> "0".equals(((TextView) rowView(feed, 1, R.id.circle_list_item_zan_num)).getText().toString()));
        // Unliking deletes the like row.
        assertEquals(0, rows("likes").size());

        rowView(feed, 1, R.id.share_linear).performClick();
        // The started Intent wraps the share Intent under EXTRA_INTENT, and its text is the
        // share_post string followed by the post id.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_post) + did, share.getStringExtra(Intent.EXTRA_TEXT));

        rowView(feed, 1, R.id.circle_list_item).performClick();
        // Clicking the item passes the post id in the "forYouBundler" bundle, and clicking the
        // avatar passes the author's uid.
        assertEquals(did, next(main).getBundleExtra("forYouBundler").getString("dynamicID"));
        rowView(feed, 1, R.id.circle_list_item_Avatar).performClick();
        assertEquals(bob, next(main).getStringExtra(Constants.HOME_PAGE_ID));

        GridView grid = (GridView) rowView(feed, 1, R.id.circle_list_item_gridview);
        waitFor(() -> grid.getChildCount() == 1);
        // A grid click opens ImagePagerActivity, built here from the recorded Intent, and the test
        // waits until its one picture has loaded.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImagePagerActivity pictures = Robolectric.buildActivity(ImagePagerActivity.class, next(main)).setup().get();
        ViewPager pager = pictures.findViewById(R.id.image_pager);
        waitFor(() -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void deleteOwnPostReportAndBlockOthers() {
        String carl = user("Carl");
        // Times fall from Mine to Reported to Blocked, so they sit at positions 1 to 3. The
        // asserts below rely on ids 1, 2 and 3 following insertion order.
        post(me, "Mine", "1", 1700000300);
        post(carl, "Reported", "1", 1700000200);
        post(carl, "Blocked", "1", 1700000100);
        MainActivity main = main(0);
        RecyclerView feed = main.findViewById(R.id.for_you_cv);
        waitFor(() -> feed.getAdapter().getItemCount() == 4);

        // On Ann's own post this button's dialog offers deletion.
        rowView(feed, 1, R.id.circle_delete_btn).performClick();
        click(dialog(), R.id.dialog_delete_btn);
        waitFor(() -> feed.getAdapter().getItemCount() == 3);
        // Deletion changes both screen and table: "Reported" moves up to position 1, and two post
        // rows remain.
        assertEquals("Reported", ((TextView) rowView(feed, 1, R.id.circle_list_item_text)).getText().toString());
        assertEquals(2, rows("posts").size());

        rowView(feed, 1, R.id.circle_delete_btn).performClick();
        click(dialog(), R.id.report_tv);
        // "Inappropriate content" is the label clicked, while the report row stores sort
        // "Inappropriate".
        clickText(dialog().getWindow().getDecorView(), "Inappropriate content");
        waitFor(() -> main.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
        // The time column is dropped because its value depends on the clock. Map.equals ignores
        // key order.
        assertEquals(row("id", "1", "uid", me, "type", "1", "toid", "2", "sort", "Inappropriate"),
                without(rows("reports").get(0), "time"));

        // After the deletion, "Blocked" sits at position 2.
        rowView(feed, 2, R.id.circle_delete_btn).performClick();
        click(dialog(), R.id.block_tv);
        click(dialog(), R.id.block_yes);
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        // A shield_one row with shieldId 3 blocks that one post, and the feed drops to the
        // carousel plus one.
        assertEquals("shield_one", rows("shields").get(0).get("type"));
        assertEquals("3", rows("shields").get(0).get("shieldId"));
    }

    @Test
    public void loggedOutTheFeedShowsAndActionsAskToLogIn() {
        // Clearing the stored preferences removes the login that setUp made.
        MyApplication.preferences.edit().clear().commit();
        post(bob, "Open to all", "1", 1700000000);
        post(bob, "Private", "2", 1700000100);
        MainActivity main = main(0);
        RecyclerView feed = main.findViewById(R.id.for_you_cv);
        // Only the scope 1 post shows, giving the carousel plus one; the scope 2 post is left out.
        waitFor(() -> feed.getAdapter().getItemCount() == 2);

        // Liking first asks the user to log in, and log_ok opens SignLoginActivity with
        // showBackBtn set to true.
        rowView(feed, 1, R.id.circle_list_item_liner_zan).performClick();
        click(dialog(), R.id.log_ok);
        Intent login = next(main);
        assertEquals(SignLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("showBackBtn", false));
        // The publish button gives the same login prompt.
        main.findViewById(R.id.publish_btn).performClick();
        click(dialog(), R.id.log_ok);
        assertEquals(SignLoginActivity.class.getName(), next(main).getComponent().getClassName());
        // No like row was written while logged out.
        assertEquals(0, rows("likes").size());
    }

    /**
     * Copies the row so the stored row stays as it was, then drops one column from the copy.
     */
    private static Map<String, Object> without(Map<String, Object> row, String column) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        copy.remove(column);
        return copy;
    }
}
