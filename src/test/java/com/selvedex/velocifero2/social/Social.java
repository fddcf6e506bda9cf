package com.selvedex.velocifero2.social;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** What the social tests share: backend rows, a logged-in user, the app's main screen, waiting, touches. */
final class Social {
    private Social() {}

    /** Empty backend, a fresh app (TestMyApplication resets its static flags), and the permissions it asks for granted. */
    static void start() {
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    static List<Map<String, Object>> rows(String table) {
        return Backend.rows(table);
    }

    /** A registered user with the login token "token-id"; gives the id. */
    static String user(String nickName) {
        String id = String.valueOf(rows("users").size() + 1);
        rows("users").add(row("id", id, "nickName", nickName, "email", nickName.toLowerCase() + "@example.com",
                "portraitUrl", "", "country", "Italy", "flagUrl", "", "sex", "1", "LV", "1", "time", "1700000000"));
        rows("tokens").add(row("token", "token-" + id, "uid", id));
        return id;
    }

    /** What the app's login stores, for this user. */
    static void login(String id) {
        MyApplication.preferences.edit().putString(Constants.PREFERENCES_USER_ID, id)
                .putString(Constants.PREFERENCES_USER_TOKEN, "token-" + id)
                .putString(Constants.PREFERENCES_USERNAME, String.valueOf(Backend.rows("users").get(Integer.parseInt(id) - 1).get("nickName")))
                .putBoolean(Constants.PREFERENCES_ISLOGIN, true).commit();
    }

    /** A post as publishing leaves it, without files; gives its id. */
    static String post(String uid, String text, String scope, long releaseTime, String... labelIds) {
        String id = String.valueOf(rows("posts").size() + 1);
        rows("posts").add(row("id", id, "uid", uid, "dContent", text, "type", "1", "scope", scope, "location", "",
                "releaseTime", String.valueOf(releaseTime), "pictureUrl", new ArrayList<String>(),
                "pictureUrlThumbnail", new ArrayList<String>(), "videoUrl", "", "thumbUrl", "", "shareDid", "",
                "labels", new ArrayList<>(Arrays.asList(labelIds)), "remind", new ArrayList<String>()));
        return id;
    }

    static void follow(String uid, String followUid) {
        rows("follows").add(row("id", String.valueOf(rows("follows").size() + 1), "uid", uid, "followUid", followUid, "time", "1700000000"));
    }

    /** A picture file as a phone would hold it. */
    static File picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), png.toByteArray());
        return file;
    }

    /** Another user publishes a post with pictures, as the app's publish screen sends it. */
    static void publish(String uid, String text, File... pictures) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method", "publishingDynamics").addFormDataPart("token", "token-" + uid)
                .addFormDataPart("content", text).addFormDataPart("labelid", "[]").addFormDataPart("scope", "1")
                .addFormDataPart("type", "2").addFormDataPart("location", "").addFormDataPart("remind", "[]")
                .addFormDataPart("shareDid", "").addFormDataPart("releaseTime", "1700000100");
        for (File picture : pictures) {
            body.addFormDataPart(picture.getName(), picture.getPath(), RequestBody.create(MediaType.parse("image/jpeg"), picture));
        }
        new OkHttpClient().newCall(new Request.Builder().url(Constants.DYNAMIC_URL).post(body.build()).build()).execute().close();
    }

    /** Another user's app sends this form to the backend (method, then name, value, ...). */
    static void call(String method, String... namesAndValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("method", method);
        for (int i = 0; i < namesAndValues.length; i += 2) form.add(namesAndValues[i], namesAndValues[i + 1]);
        new OkHttpClient().newCall(new Request.Builder().url(Constants.DYNAMIC_URL).post(form.build()).build()).execute().close();
    }

    /** The main screen as LauncherActivity opens it, on one of its tabs. */
    static MainActivity main(int tab) {
        return mainScreen(tab).get();
    }

    static ActivityController<MainActivity> mainScreen(int tab) {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        TabLayout tabs = screen.get().findViewById(R.id.bottom_tabLayout);
        tabs.getTabAt(tab).view.performClick();
        idle();
        return screen;
    }

    /** The screen the activity opened for a result, built. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertTrue(type.getName(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen opened for a result has finished: its result goes back to the one that opened it. */
    static void back(Activity from, Activity opened) {
        assertTrue(opened.isFinishing());
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        idle();
    }

    /** The view of a fragment of a screen (a tab, or a page inside a tab). */
    static View fragment(FragmentActivity screen, Class<?> type) {
        View view = fragment(screen.getSupportFragmentManager(), type);
        assertTrue("no " + type, view != null);
        return view;
    }

    private static View fragment(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
            View inside = fragment(fragment.getChildFragmentManager(), type);
            if (inside != null) return inside;
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (the network answers come on it). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            pause(20);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while, for answers that should not come (a second copy of a page). */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            idle();
            pause(50);
        }
    }

    /** The view of a row of a list, once the row is laid out. */
    static View rowView(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A tap on a view of a screen (taps come apart in time: ButterKnife ignores a second click in the same frame). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A finger pulling the view's content by dy pixels (down when positive). */
    static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        idle();
    }

    /** The shown view with this text under root (a dialog's or a screen's), clicked. */
    static void clickText(View root, String text) {
        View view = withText(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
        idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
