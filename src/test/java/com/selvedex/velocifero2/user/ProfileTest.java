package com.selvedex.velocifero2.user;

import static com.selvedex.velocifero2.user.ProfileSteps.back;
import static com.selvedex.velocifero2.user.ProfileSteps.logIn;
import static com.selvedex.velocifero2.user.ProfileSteps.open;
import static com.selvedex.velocifero2.user.ProfileSteps.openMoreTab;
import static com.selvedex.velocifero2.user.ProfileSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.user.country.CountryActivity;
import com.selvedex.velocifero2.user.country.SideBar;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.vehicle.ChangeMottoActivity;
import com.selvedex.velocifero2.view.PickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The More tab's profile summary and the profile edits reached from it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Map<String, Object> user;

    /**
     * Runs before each test, so every test starts logged in and holds the record logIn returns.
     */
    @Before
    public void loggedIn() {
        user = logIn();
    }

    @Test
    public void moreTabShowsTheSummaryFromTheBackend() {
        // Written before the More tab opens, so the summary it fetches carries this name and
        // weight.
        user.put("nickName", "Rider Rossi");
        user.put("weight", "72kg");
        // The assertions treat uid 7 as the logged-in rider; uid 8 is a second rider with one long
        // ride.
        row("users", "id", "8", "nickName", "Fast");
        row("tracks", "uid", "8", "distance", "50000.0", "timeLong", "3000", "topSpeed", "9.0");
        row("tracks", "uid", "7", "distance", "12345.0", "timeLong", "2000", "topSpeed", "8.0");
        row("tracks", "uid", "7", "distance", "5000.0", "timeLong", "1700", "topSpeed", "5.5");
        row("follows", "uid", "8", "followUid", "7");
        row("follows", "uid", "7", "followUid", "8");
        row("follows", "uid", "7", "followUid", "9");

        ActivityController<MainActivity> more = openMoreTab();
        MainActivity main = more.get();
        waitFor("the summary", () -> text(main, R.id.more_name_tv).equals("Rider Rossi"));
        // Follower and following counts come from the follows rows: one row has followUid 7, and
        // two have uid 7.
        assertEquals("1", text(main, R.id.more_follower_num));
        assertEquals("2", text(main, R.id.more_following_num));
        // Ranking 2 puts the rider behind uid 8, whose 50000.0 distance and 9.0 top speed beat
        // every uid 7 value.
        assertEquals("2", text(main, R.id.more_ranking_num));
        // The uid 7 distances add to 12345.0 + 5000.0 = 17345.0 m, shown as 17.3 km.
        assertEquals("17.3", text(main, R.id.more_odo));
        // The uid 7 times add to 2000 + 1700 = 3700 s, which is 1 h 1 min 40 s.
        assertEquals("01:01:40", text(main, R.id.more_odo_time));
        assertEquals("h", text(main, R.id.more_odo_time_unit));
        // The higher uid 7 top speed is 8.0, and 8.0 × 3.6 = 28.8, the km/h value of 8.0 m/s.
        assertEquals("28.8", text(main, R.id.more_max_speed));
        assertEquals("LV3", text(main, R.id.more_level));
        assertEquals("Italy", text(main, R.id.more_country));
        assertEquals(View.VISIBLE, main.findViewById(R.id.more_country_img).getVisibility());
        // The fetched weight is also written to preferences; this has its own wait because it is
        // asynchronous too.
        waitFor("the profile saved", () -> "72kg".equals(MyApplication.preferences.getString(Constants.PREFERENCES_USER_WEIGHT, "")));

        // the app closed before the summary comes again
        TextView followers = main.findViewById(R.id.more_follower_num);
        // Blanked so that the wait below can only pass once a new summary is written.
        followers.setText("");
        // The resume leads to another summary request, and the activity is destroyed before the
        // answer comes; the wait checks that the late answer still fills the view.
        more.pause().resume().pause().stop().destroy();
        waitFor("the late summary", () -> followers.getText().toString().equals("1"));
    }

    @Test
    public void editBirthdayWeightHeightAndGenderInTheirDialogs() {
        ActivityController<MainActivity> main = openMoreTab();
        main.get().findViewById(R.id.more_name_tv).performClick();
        Activity personal = open(main, ModifyPersonalActivity.class).get();

        personal.findViewById(R.id.personal_birth).performClick();
        // The birthday editor is the latest dialog shown. DatePicker months count from 0, so
        // updateDate(1988, 2, 9) is 9 March and appears as 1988-3-9, without zero padding.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_pick)).updateDate(1988, 2, 9);
        dialog.findViewById(R.id.picker_ok).performClick();
        waitFor("the birthday", () -> text(personal, R.id.personal_birth_tv).equals("1988-3-9"));
        assertEquals("1988-3-9", user.get("birthday"));

        personal.findViewById(R.id.personal_weight).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Two rows later on the weight wheel gives 92kg, and the same value must reach the record.
        dragRows((PickerView) dialog.findViewById(R.id.weight_pv), 2);
        dialog.findViewById(R.id.weight_ok).performClick();
        waitFor("the weight", () -> text(personal, R.id.personal_weight_tv).equals("92kg"));
        assertEquals("92kg", user.get("weight"));

        personal.findViewById(R.id.personal_Height).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The height dialog reuses the weight_pv wheel id and the weight_ok button; five rows back
        // gives 155cm.
        dragRows((PickerView) dialog.findViewById(R.id.weight_pv), -5);
        dialog.findViewById(R.id.weight_ok).performClick();
        waitFor("the height", () -> text(personal, R.id.personal_height_tv).equals("155cm"));
        assertEquals("155cm", user.get("height"));

        personal.findViewById(R.id.personal_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personal_female).performClick();
        waitFor("the gender", () -> text(personal, R.id.personal_gender_tv).equals("Female"));
        // Female is stored in the record as sex 2, and this last save ends with the
        // modify_successfully toast.
        assertEquals("2", user.get("sex"));
        assertEquals(personal.getString(R.string.modify_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeNickname() {
        ActivityController<MainActivity> main = openMoreTab();
        main.get().findViewById(R.id.more_name_tv).performClick();
        ActivityController<ModifyPersonalActivity> personal = open(main, ModifyPersonalActivity.class);
        personal.get().findViewById(R.id.personal_name).performClick();
        Activity name = open(personal, ChangeNameActivity.class).get();

        EditText field = name.findViewById(R.id.name_et);
        // The name field opens holding the current nickname, Rider, taken from the logged-in
        // record.
        assertEquals("Rider", field.getText().toString());
        field.setText("Rider Rossi");
        // tv_right is the title bar's save action, and the wait ends when the screen starts
        // finishing after the save.
        name.findViewById(R.id.tv_right).performClick();
        waitFor("the name saved", name::isFinishing);
        assertEquals("Rider Rossi", user.get("nickName"));
        // Returning to the personal screen must show the new name without the screen being
        // reopened.
        back(personal);
        assertEquals("Rider Rossi", text(personal.get(), R.id.personal_name_tv));
    }

    @Test
    public void changeCountryWithTheLetterBar() {
        ActivityController<MainActivity> main = openMoreTab();
        main.get().findViewById(R.id.more_name_tv).performClick();
        ActivityController<ModifyPersonalActivity> personal = open(main, ModifyPersonalActivity.class);
        personal.get().findViewById(R.id.personal_country).performClick();
        Activity country = open(personal, CountryActivity.class).get();

        // "J" is the 11th of the bar's 28 letters (*, A-Z, #)
        SideBar bar = country.findViewById(R.id.country_sidebar);
        // The touch height assumes 28 equal slots. y = height × 10.5 / 28 is the middle of slot
        // index 10, which is J. For a 560-pixel bar that gives y = 210, inside the 200 to 220
        // slot.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 10.5f / 28, 0));
        // While the finger is down, the floating letter box shows the touched letter.
        assertEquals("J", text(country, R.id.country_dialog));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, bar.getHeight() * 10.5f / 28, 0));
        // Idling runs the list's scroll to the J section before its first visible row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = country.findViewById(R.id.country_lv_list);
        View row = list.getChildAt(0);
        assertEquals("Jamaica", ((TextView) row.findViewById(R.id.country_list_item_name)).getText().toString());
        // After the scroll, child 0 sits at getFirstVisiblePosition rather than at 0, so the click
        // passes that position and its id.
        list.performItemClick(row, list.getFirstVisiblePosition(), list.getItemIdAtPosition(list.getFirstVisiblePosition()));
        country.findViewById(R.id.tv_right).performClick();
        waitFor("the country saved", country::isFinishing);
        assertEquals("Jamaica", user.get("country"));
        back(personal);
        assertEquals("Jamaica", text(personal.get(), R.id.personal_country_tv));
    }

    /**
     * NATIVE graphics gives bitmaps real pixels, so eraseColor, the PNG encoding and getPixel in
     * showsServed all work on actual colour data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarFromTheGallery() throws Exception {
        ActivityController<MainActivity> main = openMoreTab();
        main.get().findViewById(R.id.more_name_tv).performClick();
        ActivityController<ModifyPersonalActivity> personal = open(main, ModifyPersonalActivity.class);
        personal.get().findViewById(R.id.personal_avatar_iv).performClick();

        // Tapping the avatar starts a gallery pick for images, and the test answers it with a file
        // it writes itself.
        Intent pick = shadowOf(personal.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A plain red 60×90 image, so the shown avatar can be recognised by its top-left pixel.
        Bitmap red = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "holiday.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the written file's Uri back as the gallery's result, as if the user had chosen it.
        shadowOf(personal.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The portrait preference fills once the upload returns, and it must then match the URL
        // path saved in the record.
        waitFor("the upload", () -> !MyApplication.preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, "").isEmpty());
        assertEquals(user.get("portraitUrl"), MyApplication.preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, ""));
        String url = (String) user.get("portraitUrl");
        // The avatar must come from the image loader's cache for that path, not from the local
        // file.
        waitFor("the served avatar", () -> showsServed(personal.get().findViewById(R.id.personal_avatar_iv), url));
        // Closing the personal screen and going back checks that the More tab also reloads the new
        // avatar.
        personal.get().finish();
        back(main);
        waitFor("the avatar on the More tab", () -> showsServed(main.get().findViewById(R.id.more_portrait_iv), url));
    }

    @Test
    public void changeMotto() {
        ActivityController<MainActivity> main = openMoreTab();
        main.get().findViewById(R.id.more_name_tv).performClick();
        ActivityController<ModifyPersonalActivity> personal = open(main, ModifyPersonalActivity.class);
        personal.get().findViewById(R.id.personal_biography).performClick();
        Activity motto = open(personal, ChangeMottoActivity.class).get();

        // The counter shows the motto's length out of 150; here it reads five characters from the
        // record's current motto.
        assertEquals("5/150", text(motto, R.id.tip_tv));
        ((EditText) motto.findViewById(R.id.name_et)).setText("Ride safe, ride far");
        // Ride safe, ride far is 19 characters, so the counter follows each change of text.
        assertEquals("19/150", text(motto, R.id.tip_tv));
        motto.findViewById(R.id.tv_right).performClick();
        waitFor("the motto saved", motto::isFinishing);
        // The motto is saved under the record's profile key.
        assertEquals("Ride safe, ride far", user.get("profile"));
        back(personal);
        assertEquals("Ride safe, ride far", text(personal.get(), R.id.personal_Biography_tv));
    }

    /** The view shows the image the loader fetched from this path of the backend, and it is the red one picked. */
    private static boolean showsServed(ImageView view, String path) {
        // The loader caches under the full URL, so Constants.ABSOLUTE_URL goes in front of the
        // stored path; every bitmap cached for that URI is returned.
        List<Bitmap> served = MemoryCacheUtils.findCachedBitmapsForImageUri(Constants.ABSOLUTE_URL + path,
                ImageLoader.getInstance().getMemoryCache());
        Drawable shown = view.getDrawable();
        // The shown bitmap must be one that the loader cached for that URI, and its red top-left
        // pixel ties it to the picked image.
        return shown instanceof BitmapDrawable && served.contains(((BitmapDrawable) shown).getBitmap())
                && ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) == Color.RED;
    }

    /** A finger drags the wheel: positive rows bring later items to the middle. */
    private static void dragRows(PickerView wheel, int rows) {
        // Idling first lets layout finish; a wheel that is still 0 high would make dy 0, and the
        // drag would not move it.
        shadowOf(Looper.getMainLooper()).idle();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // One row is a fifth of the wheel's height, and an upward drag (negative dy) is what
        // brings later items forward. For rows = 2 on a 500-pixel wheel, dy = -200.
        float dy = -rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one downTime t and arrive 100 and 200 ms apart, so the wheel
        // reads them as one gesture.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static String text(Activity screen, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that lookup.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void row(String table, String... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        // Arguments come as key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        Backend.rows(table).add(row);
    }
}
