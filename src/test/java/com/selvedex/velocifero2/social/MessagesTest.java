/*
 * Has Bob act toward Ann through Social.call: he likes and comments on her post, follows her and
 * publishes a post that reminds her. The test checks that the message badge lights on both
 * Discover and For You, and that InfoHintActivity lists the four messages and marks them read. It
 * also checks that a comment message opens the post and that deleting a message removes its row.
 */
package com.selvedex.velocifero2.social;

import static com.selvedex.velocifero2.social.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The message badge of For You and Discover, and the message list it opens. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void othersActionsLightTheBadgeAndTheListReadsAndDeletes() throws Exception {
        start();
        String me = user("Ann");
        String bob = user("Bob");
        login(me);
        String did = post(me, "My ride", "1", 1700000000);
        // Each call carries Bob's token or uid, which makes Bob the sender of all four messages
        // Ann receives.
        call("fabulousDynamics", "token", "token-" + bob, "did", did);
        call("commentDynamics", "token", "token-" + bob, "did", did, "duid", me, "toUid", "", "cContent", "Nice", "commentTime", "1700000100");
        call("followUser", "uid", bob, "fid", me);
        // remind holds Ann's uid in brackets, which makes this post a remind message to her.
        call("publishingDynamics", "token", "token-" + bob, "content", "Hi Ann", "labelid", "[]", "scope", "1", "type", "1",
                "location", "", "remind", "[" + me + "]", "shareDid", "", "releaseTime", "1700000200");

        MainActivity main = main(1);
        View badge = fragment(main, DiscoverFragment.class).findViewById(R.id.message_btn);
        // The badge shows pending messages by being selected.
        waitFor(badge::isSelected);
        waitFor(fragment(main, ForYouFragment.class).findViewById(R.id.message_btn)::isSelected);
        badge.performClick();
        InfoHintActivity messages = Robolectric.buildActivity(InfoHintActivity.class, next(main)).setup().get();
        RecyclerView list = messages.findViewById(R.id.info_hint_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Expected hint for each row, with the remind message first and the like last.
        int[] hints = {R.string.msg_hint_remind, R.string.msg_hint_follower, R.string.msg_hint_comment, R.string.msg_hint_like};
        for (int i = 0; i < 4; i++) {
            assertEquals("Bob", ((TextView) rowView(list, i, R.id.hint_item_name)).getText().toString());
            assertEquals(messages.getString(hints[i]), ((TextView) rowView(list, i, R.id.hint_item_info)).getText().toString());
        }
        // Opening the list marks every message row read ("Y"), which in turn clears the badge.
        for (Map<String, Object> message : rows("messages")) assertEquals("Y", message.get("read"));
        waitFor(() -> !badge.isSelected());

        // Row 2 is the comment, and clicking it opens DynamicDetailActivity for Ann's post through
        // the "infoBundler" bundle.
        rowView(list, 2, R.id.info_hint_item).performClick();
        Intent detail = next(messages);
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(did, detail.getBundleExtra("infoBundler").getString("dynamicID"));

        ((ViewGroup) rowView(list, 0, R.id.notice_slideMenu)).getChildAt(1).performClick();
        // The second child of row 0's slide menu deletes that remind message from both the list
        // and the table.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, rows("messages").size());
        for (Map<String, Object> message : rows("messages")) assertFalse("remind".equals(message.get("type")));
    }
}
