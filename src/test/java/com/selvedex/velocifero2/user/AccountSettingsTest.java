/*
 * Drives the app from a logged-in More tab into the personal screen, then checks password change,
 * log out and account deletion against the Backend rows and the shared preferences. Before each
 * test, profileScreen seeds one user, one token and the login preferences through
 * ProfileSteps.logIn, starts MainActivity on the More tab and builds the personal screen from the
 * Intent that the name click started. Opening a screen on top pauses the one below, and back(main)
 * resumes MainActivity so the More tab is read again before its texts are checked. Backend answers
 * reach the main looper, so every assertion that depends on one goes through waitFor.
 */
package com.selvedex.velocifero2.user;

import static com.selvedex.velocifero2.user.ProfileSteps.PASSWORD;
import static com.selvedex.velocifero2.user.ProfileSteps.back;
import static com.selvedex.velocifero2.user.ProfileSteps.logIn;
import static com.selvedex.velocifero2.user.ProfileSteps.open;
import static com.selvedex.velocifero2.user.ProfileSteps.openMoreTab;
import static com.selvedex.velocifero2.user.ProfileSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Password change, log out and account deletion, from the profile screen of the More tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * The users row that logIn added to Backend; a test reads it after a change to see what the
     * backend stored, such as the new password.
     */
    private Map<String, Object> user;
    private ActivityController<MainActivity> main;
    private ActivityController<ModifyPersonalActivity> personal;

    @Before
    public void profileScreen() {
        // logIn resets Backend first, so each test starts with exactly one users row and one
        // tokens row.
        user = logIn();
        main = openMoreTab();
        // the tab's summary has come from the backend, so no answer is still on its way
        waitFor("the summary", () -> text(R.id.more_level).equals("LV3"));
        // The name click starts ModifyPersonalActivity; open(main, ...) pauses MainActivity and
        // builds that screen from the started Intent.
        main.get().findViewById(R.id.more_name_tv).performClick();
        personal = open(main, ModifyPersonalActivity.class);
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        personal.get().findViewById(R.id.change_password).performClick();
        Activity screen = open(personal, ChangeUserPwdActivity.class).get();

        // A wrong old password must give old_password_error, and the users row must still hold
        // PASSWORD.
        fill(screen, "not-mine", "newpass2", "newpass2");
        assertEquals(screen.getString(R.string.old_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, user.get("password"));

        // The same screen is filled again with the right old password; the success toast arrives
        // only after the backend answers, so it is polled for.
        fill(screen, PASSWORD, "newpass2", "newpass2");
        waitFor("the new password", () -> screen.getString(R.string.password_change_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass2", user.get("password"));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default passed here is true, so the assertion passes only if the login flag is
        // stored and false.
        assertFalse(MyApplication.preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, true));
    }

    @Test
    public void logOutShowsTheLoggedOutState() {
        // The log-out button asks for confirmation in a dialog; confirming must finish the
        // personal screen.
        personal.get().findViewById(R.id.personal_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(personal.get().isFinishing());
        back(main);

        assertEquals(main.get().getString(R.string.please_login), text(R.id.more_name_tv));
        assertEquals("0", text(R.id.more_follower_num));
        assertEquals(View.GONE, main.get().findViewById(R.id.more_country_img).getVisibility());
        // The default is null, so the token must be stored as an empty string, not removed.
        assertEquals("", MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, null));
        // logging out is the app's own: the account stays on the backend
        assertEquals(1, Backend.rows("users").size());
    }

    @Test
    public void deleteAccountThenLoginFails() throws Exception {
        // Adds a follows row in which another user, "8", follows this account, to check that
        // deletion also removes rows that point at it.
        Map<String, Object> follow = new HashMap<>();
        follow.put("uid", "8");
        follow.put("followUid", ProfileSteps.UID);
        Backend.rows("follows").add(follow);

        personal.get().findViewById(R.id.delete_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(personal.get().getString(R.string.delete_account_tip),
                ((TextView) dialog.findViewById(R.id.dialog_tip)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        // The method reference is called on each poll, so the wait ends once the personal screen
        // has begun finishing.
        waitFor("the account deleted", personal.get()::isFinishing);
        assertEquals(personal.get().getString(R.string.delete_success_1), ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.rows("users").isEmpty());
        assertTrue(Backend.rows("tokens").isEmpty());
        assertTrue(Backend.rows("follows").isEmpty());
        back(main);
        assertEquals(main.get().getString(R.string.please_login), text(R.id.more_name_tv));

        // the e-mail login the app sends: "3", no such account
        HttpURLConnection login = (HttpURLConnection) new URL(Constants.USER_URL).openConnection();
        // setDoOutput(true) makes HttpURLConnection send the body as a POST.
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            // The e-mail is URL-encoded because "@" is reserved in a form body; the password needs
            // no encoding.
            out.write(("method=Elogin&email=" + URLEncoder.encode("rider@example.com", "UTF-8") + "&password=" + PASSWORD)
                    .getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("3", new JSONObject(answer).getString("status"));
    }

    /**
     * Fills the three password fields and presses submit without waiting for any answer; callers
     * wait on the toast themselves.
     */
    private static void fill(Activity screen, String oldPassword, String newPassword, String confirm) {
        ((TextView) screen.findViewById(R.id.old_pwd_et)).setText(oldPassword);
        ((TextView) screen.findViewById(R.id.new_pwd_et)).setText(newPassword);
        ((TextView) screen.findViewById(R.id.confirm_pwd_et)).setText(confirm);
        // ButterKnife takes one click per main-looper turn
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.summit_btn).performClick();
    }

    /**
     * Reads a TextView of MainActivity only, as it stands after the last looper idle.
     */
    private String text(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }
}
