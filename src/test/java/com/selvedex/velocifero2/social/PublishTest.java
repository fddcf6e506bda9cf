/*
 * Robolectric tests of publishing from the For You tab, run against the in-memory backend. Each
 * picker is built from the intent that the screen before it started for a result. Its answer is
 * handed back with back(), or with receiveResult for the system pickers, and then the publish
 * screen's fields are checked. After the publish screen finishes, the stored post row is checked
 * column by column. The first test then resumes the main screen and checks that the feed shows the
 * new post once. The second test fetches the uploaded video and compares it byte for byte with the
 * file that was picked.
 */
package com.selvedex.velocifero2.social;

import static com.selvedex.velocifero2.social.Social.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.chip.ChipGroup;
import com.lidong.photopicker.PhotoPickerActivity;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Publishing from the For You tab: text with photos, visibility, topics and mentions; or one video. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * These ids are set in setUp and used by both tests.
     */
    private String me, bob, carl;

    @Before
    public void setUp() {
        start();
        me = user("Ann");
        bob = user("Bob");
        carl = user("Carl");
        login(me);
        // user() appends rows in order, so the rows at indexes 1 and 2 are Bob and Carl.
        rows("users").get(1).put("portraitUrl", "portrait/bob.png");
        rows("users").get(2).put("portraitUrl", "portrait/carl.png");
        follow(me, bob);
        follow(carl, me);
        // This is the one existing topic, with id 1. The "Sunset" topic created later gets id 2,
        // which is why the post ends up with labels 1 and 2.
        rows("labels").add(row("id", "1", "content", "CityRide", "uid", bob, "num", "0"));
    }

    @Test
    public void photosVisibilityTopicsAndMentionsReachTheBackendAndTheFeed() throws Exception {
        ActivityController<MainActivity> screen = mainScreen(0);
        MainActivity main = screen.get();
        tap(main, R.id.publish_btn);
        // The main screen is paused here so that resume() later makes it reload the feed.
        screen.pause();
        PublishActivity publish = open(main, PublishActivity.class);
        // open() only peeks at the queue, so this call takes the start of the publish screen off
        // the main screen's queue.
        shadowOf(main).getNextStartedActivityForResult();
        ((EditText) publish.findViewById(R.id.et_context)).setText("Sunset ride");

        GridView grid = publish.findViewById(R.id.img_gridView);
        // Tapping the first grid item opens the photo picker. After two photos come back, the grid
        // holds three items.
        grid.performItemClick(null, 0, 0);
        PhotoPickerActivity picker = open(publish, PhotoPickerActivity.class);
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The picker hands the choice over to the system's content chooser for images.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", system.getAction() + " " + system.getType());
        Intent picked = new Intent();
        // Both files travel as ClipData items, the way a chooser answers when several files are
        // selected.
        ClipData photos = ClipData.newRawUri("", Uri.fromFile(picture("a.png")));
        photos.addItem(new ClipData.Item(Uri.fromFile(picture("b.png"))));
        picked.setClipData(photos);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
        back(publish, picker);
        assertEquals(3, grid.getAdapter().getCount());

        tap(publish, R.id.dynamic_linear);
        DynamicSettingActivity scope = open(publish, DynamicSettingActivity.class);
        // Choosing the friends row and confirming gives the post scope "3".
        tap(scope, R.id.rela_friend);
        tap(scope, R.id.tv_right);
        back(publish, scope);
        assertEquals(publish.getString(R.string.txt_friends), text(publish, R.id.scope_tv));

        tap(publish, R.id.topic_linear);
        PublishTopicActivity topics = open(publish, PublishTopicActivity.class);
        ChipGroup all = topics.findViewById(R.id.chip_group_bottom);
        ChipGroup chosen = topics.findViewById(R.id.chip_group_top);
        // The single chip comes from the CityRide row in the backend.
        waitFor(() -> all.getChildCount() == 1);
        all.getChildAt(0).performClick();
        ((EditText) topics.findViewById(R.id.topic_et)).setText("Sunset");
        tap(topics, R.id.new_topic);
        // Once the existing topic is chosen and "Sunset" is created, there are two chosen chips.
        waitFor(() -> chosen.getChildCount() == 2);
        tap(topics, R.id.img_top_back);
        back(publish, topics);
        assertEquals("[# CityRide , # Sunset ]", text(publish, R.id.topic_tv));

        tap(publish, R.id.remind_linear);
        PublishRemindActivity remind = open(publish, PublishRemindActivity.class);
        ListView people = remind.findViewById(R.id.remind_lv);
        // The list only fills once the backend answers, so the test waits for its five rows.
        waitFor(() -> people.getAdapter() != null && people.getChildCount() == 5);
        assertEquals("Bob", ((TextView) people.getChildAt(1).findViewById(R.id.remind_name)).getText().toString());
        people.getChildAt(1).findViewById(R.id.remind_img).performClick();
        // The people picked at rows 1 and 4 end up as [bob, carl] in the post's remind column.
        people.getChildAt(4).findViewById(R.id.remind_img).performClick();
        // The counter shows how many people are chosen out of a limit of ten.
        assertEquals("2/10", text(remind, R.id.top_select_tv));
        tap(remind, R.id.top_tv_ok);
        back(publish, remind);
        assertEquals(2, ((LinearLayout) publish.findViewById(R.id.avatar_Linear01)).getChildCount());

        tap(publish, R.id.confirm_publish_btn);
        waitFor(publish::isFinishing);
        Map<String, Object> post = rows("posts").get(0);
        // Type "2" is stored for text with photos. Scope "3" is friends, the labels are both topic
        // ids, and the remind list holds both chosen users.
        assertEquals(Arrays.asList("Sunset ride", "2", "3", Arrays.asList("1", "2"), Arrays.asList(bob, carl)),
                Arrays.asList(post.get("dContent"), post.get("type"), post.get("scope"), post.get("labels"), post.get("remind")));
        assertEquals(2, ((java.util.List<?>) post.get("pictureUrl")).size());
        // The mention also leaves a message of type "remind" in the backend.
        assertEquals("remind", rows("messages").get(0).get("type"));

        screen.resume();
        RecyclerView feed = main.findViewById(R.id.for_you_cv);
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        // The count is checked again after settle(), so a second load of the same page would show
        // up as extra items.
        settle();
        assertEquals(2, feed.getAdapter().getItemCount());
        assertEquals("Sunset ride", ((TextView) rowView(feed, 1, R.id.circle_list_item_text)).getText().toString());
        // The feed joins the topics with two spaces, while the publish screen showed them in
        // brackets.
        assertEquals("# CityRide  # Sunset", ((TextView) rowView(feed, 1, R.id.list_item_label)).getText().toString());
    }

    @Test
    public void oneVideoPreviewedRemovedAndPublished() throws Exception {
        MainActivity main = main(0);
        tap(main, R.id.publish_btn);
        PublishActivity publish = open(main, PublishActivity.class);
        File video = new File(publish.getCacheDir(), "ride.mp4");
        // The backend serves back whatever bytes this file holds, and the last check compares
        // against them.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});

        pickVideo(publish, video);
        // Once a video is chosen, the photo grid is hidden.
        assertEquals(View.GONE, publish.findViewById(R.id.img_gridView).getVisibility());
        // With a video chosen, the video button opens the preview rather than the picker.
        tap(publish, R.id.video_btn);
        CirclePlayVideoActivity preview = open(publish, CirclePlayVideoActivity.class);
        PlayerView player = preview.findViewById(R.id.video_view);
        assertEquals(video.getPath(), player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // img_right removes the video, and the photo grid comes back.
        tap(preview, R.id.img_right);
        back(publish, preview);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.img_gridView).getVisibility());

        // The video is picked a second time so the published post has one.
        pickVideo(publish, video);
        tap(publish, R.id.confirm_publish_btn);
        waitFor(publish::isFinishing);
        Map<String, Object> post = rows("posts").get(0);
        // Type "3" marks a video post, and it stores no pictures.
        assertEquals("3", post.get("type"));
        assertEquals(0, ((java.util.List<?>) post.get("pictureUrl")).size());
        // The served file is fetched from ABSOLUTE_URL followed by the stored videoUrl.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(Constants.ABSOLUTE_URL + post.get("videoUrl")).build())
                .execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(video.toPath()), served);
    }

    /** The video button opens the system picker for videos, which answers with the file. */
    private static void pickVideo(PublishActivity publish, File video) {
        // Only the type prefix is checked. The answer carries the file in setData, not as
        // ClipData.
        tap(publish, R.id.video_btn);
        Intent system = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertTrue(system.getType().startsWith("video/"));
        shadowOf(publish).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
