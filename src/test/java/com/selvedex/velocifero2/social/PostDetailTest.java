/*
 * Robolectric tests of the post detail screen, run against the in-memory backend that the static
 * helpers in Social fill and read. Each test resets the backend with start(), then adds users and
 * posts, then stores a login, and only then opens the main screen, because the screens load their
 * data while they are being built. A click on a feed row makes the main screen start the detail
 * screen. next() takes that intent, and the detail activity is built from it. Network answers
 * arrive on the main looper, so every check first waits with waitFor before it asserts on views or
 * on backend rows.
 */
package com.selvedex.velocifero2.social;

import static com.selvedex.velocifero2.social.Social.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A post's detail, opened from the feed: comments and replies, deleting one's own comment, liking. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Test
    public void commentReplyDeleteAndLike() {
        start();
        String me = user("Ann");
        String bob = user("Bob");
        String carl = user("Carl");
        login(me);
        String did = post(bob, "Bob's ride", "1", 1700000000);
        // An empty toUid makes Carl's comment a plain comment on the post, not a reply to another
        // comment.
        rows("comments").add(row("id", "1", "did", did, "uid", carl, "toUid", "", "cContent", "Cool", "commentTime", "1700000100"));

        MainActivity main = main(0);
        RecyclerView feed = main.findViewById(R.id.for_you_cv);
        // In these feeds the posts start at adapter position 1, so this clicks the comment area of
        // Bob's only post.
        rowView(feed, 1, R.id.circle_list_item_liner_commend).performClick();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, next(main)).setup().get();
        RecyclerView comments = detail.findViewById(R.id.comment_rv);
        // There are two items: the post itself at position 0 and Carl's comment at position 1.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        assertEquals("Bob's ride", text(comments, 0, R.id.detail_text));
        assertEquals("Cool", text(comments, 1, R.id.comment_content));

        send(detail, "Great ride");
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        // The new comment goes in at position 1, above Carl's older one. The comment counter on
        // the post row goes from 1 to 2.
        assertEquals("Great ride", text(comments, 1, R.id.comment_content));
        assertEquals("2", text(comments, 0, R.id.detail_comment_num));
        // only() keeps just the listed columns, so the content and time of the stored row do not
        // affect the comparison.
        assertEquals(row("id", "2", "did", did, "uid", me, "toUid", ""), only(rows("comments").get(1), "id", "did", "uid", "toUid"));

        // Carl's "Cool" has moved down to position 2. Tapping it makes the next comment that is
        // sent a reply to Carl.
        rowView(comments, 2, R.id.detail_item).performClick();
        send(detail, "Thanks");
        waitFor(() -> comments.getAdapter().getItemCount() == 4);
        assertEquals("Carl:", text(comments, 1, R.id.comment_to_name));
        assertEquals(carl, rows("comments").get(2).get("toUid"));
        // Bob owns the post and has two messages, one for each of Ann's comments. Carl has one,
        // for the reply.
        assertEquals(1, count("messages", "toUid", carl));
        assertEquals(2, count("messages", "toUid", bob));

        // Position 1 now holds Ann's newest comment, "Thanks". Tapping her own comment brings up
        // the delete dialog, and the list shrinks from 4 items to 3.
        rowView(comments, 1, R.id.detail_item).performClick();
        click(dialog(), R.id.dialog_delete_btn);
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals(2, rows("comments").size());

        rowView(comments, 0, R.id.detail_linear_like).performClick();
        waitFor(() -> "1".equals(text(comments, 0, R.id.detail_like_num)));
        assertEquals(me, rows("likes").get(0).get("uid"));
    }

    @Test
    public void deleteOwnPostFromItsDetail() {
        start();
        String me = user("Ann");
        login(me);
        post(me, "Older", "1", 1700000000);
        post(me, "To delete", "1", 1700000100);
        // The controller is kept so the main screen can be paused and later resumed, which makes
        // it load its feed again.
        ActivityController<MainActivity> screen = mainScreen(0);
        RecyclerView feed = screen.get().findViewById(R.id.for_you_cv);
        // The newer post, "To delete", comes first among the posts, at position 1.
        rowView(feed, 1, R.id.circle_list_item).performClick();
        screen.pause();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, next(screen.get())).setup().get();
        waitFor(() -> detail.<RecyclerView>findViewById(R.id.comment_rv).getAdapter() != null);
        tap(detail, R.id.delete_dyn_btn);
        click(dialog(), R.id.dialog_delete_btn);
        waitFor(detail::isFinishing);
        // Only "Older" is left in the backend.
        assertEquals(1, rows("posts").size());

        screen.resume();
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertEquals("Older", text(feed, 1, R.id.circle_list_item_text));
    }

    private static void send(DynamicDetailActivity detail, String comment) {
        ((EditText) detail.findViewById(R.id.input_et)).setText(comment);
        detail.findViewById(R.id.input_confirm_btn).performClick();
        idle();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) rowView(list, position, id)).getText().toString();
    }

    /**
     * value.equals is used so that rows which lack the column do not count. The value passed in
     * must not be null.
     */
    private static int count(String table, String column, String value) {
        int n = 0;
        for (java.util.Map<String, Object> row : rows(table)) if (value.equals(row.get(column))) n++;
        return n;
    }

    /**
     * A column the row lacks comes back as a null entry, so the comparison still sees it.
     */
    private static java.util.Map<String, Object> only(java.util.Map<String, Object> row, String... columns) {
        java.util.Map<String, Object> copy = new java.util.LinkedHashMap<>();
        for (String column : columns) copy.put(column, row.get(column));
        return copy;
    }
}
