/*
 * Drives the account screens from SignLoginActivity through every later screen and checks the
 * outcome in Backend's rows and in MyApplication.preferences. start builds the first screen from
 * an Intent with the test's extras, and next builds each later screen from the Intent that the
 * screen before it started. Every controller built is added to screens, so closeScreens can
 * destroy them newest first after each test. Backend requests run on other threads, so
 * clickForToast and waitFor idle the main looper until a toast or a condition appears. Tests with
 * the "zh" qualifier get the phone login and sign-up screens; the others get the e-mail ones.
 */
package com.selvedex.velocifero2.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.smssdk.SMSSDK;

/**
 * The account jobs from the first screen (SignLoginActivity, as LauncherActivity opens it on a first run):
 * log in, sign up, reset the password, Google and Facebook sign-in, the agreement text; against the backend
 * stand-in. Phone screens are what a "zh" device gets.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String PHONE = "13800138000";
    /**
     * Every controller built in a test, in the order opened; closeScreens walks the list
     * backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private SharedPreferences prefs;

    @Before
    public void emptyBackend() {
        // start comes before reset; every test then begins with empty tables, and seedUser adds
        // rows afterwards.
        Backend.start();
        Backend.reset();
        prefs = MyApplication.preferences;
    }

    @After
    public void closeScreens() {
        // Idling first lets work still posted to the main looper run while the screens are alive.
        shadowOf(Looper.getMainLooper()).idle();
        // Screens opened later are destroyed before the ones they were opened from.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
    }

    @Test
    public void chooseLogInSignUpOrSkip() {
        // An Intent with no extras gives the first-run look: no back button, skip shown.
        SignLoginActivity first = start(new Intent());
        assertEquals(View.GONE, first.findViewById(R.id.login_sign_back).getVisibility());
        first.findViewById(R.id.select_login).performClick();
        // Without extras, the e-mail login screen opened from here also shows its skip button.
        assertEquals(View.VISIBLE, next(first, EmailLoginActivity.class).findViewById(R.id.login_skip_btn).getVisibility());
        first.findViewById(R.id.select_sign).performClick();
        next(first, EmailSignUpActivity.class);
        // Skip starts MainActivity and finishes the first screen.
        first.findViewById(R.id.login_skip_btn).performClick();
        assertStarted(first, MainActivity.class);
        assertTrue(first.isFinishing());

        // the login prompt of the other screens: back, no skip, and no skip on the screen it opens
        SignLoginActivity prompt = start(new Intent().putExtra("showBackBtn", true).putExtra("showSkipBtn", false));
        assertEquals(View.GONE, prompt.findViewById(R.id.login_skip_btn).getVisibility());
        prompt.findViewById(R.id.select_login).performClick();
        assertEquals(View.GONE, next(prompt, EmailLoginActivity.class).findViewById(R.id.login_skip_btn).getVisibility());
        prompt.findViewById(R.id.login_sign_back).performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void logInByEmail() {
        seedUser("rider@example.com", null, "secret1");
        EmailLoginActivity login = emailLogin();
        logIn(login, R.id.login_email_et, "rider@example.com", R.id.login_pwd_et, "secret1", R.id.login_btn);
        assertEquals("rider@example.com", prefs.getString(Constants.PREFERENCES_USER_EMAIL, ""));
        assertEquals("Rider", prefs.getString(Constants.PREFERENCES_USERNAME, ""));
    }

    @Test
    public void emailLoginRefusesAnEmptyFieldAndAWrongPassword() {
        seedUser("rider@example.com", null, "secret1");
        EmailLoginActivity login = emailLogin();
        type(login, R.id.login_email_et, "rider@example.com");
        // The policy box is ticked but the password field is empty, so the toast must be
        // login_email_pwd_empty.
        login.findViewById(R.id.policyCK).performClick();
        clickForToast(login, R.id.login_btn, login.getText(R.string.login_email_pwd_empty));
        // A wrong password must leave the tokens table empty and the login flag false.
        type(login, R.id.login_pwd_et, "secret2");
        clickForToast(login, R.id.login_btn, login.getString(R.string.wrong_password));
        assertTrue(Backend.rows("tokens").isEmpty());
        assertFalse(prefs.getBoolean(Constants.PREFERENCES_ISLOGIN, false));
    }

    @Test
    @Config(qualifiers = "zh")
    public void logInByPhone() {
        seedUser(null, PHONE, "secret1");
        SignLoginActivity first = start(new Intent());
        first.findViewById(R.id.select_login).performClick();
        MobileLoginActivity login = next(first, MobileLoginActivity.class);
        // On a "zh" device select_login opens MobileLoginActivity instead of the e-mail screen.
        logIn(login, R.id.pwd_number, PHONE, R.id.pwd_password, "secret1", R.id.pwd_login_btn);
        assertEquals(PHONE, prefs.getString(Constants.PREFERENCES_PHONE_NUMBER, ""));
    }

    @Test
    public void signUpByEmail() {
        SignLoginActivity first = start(new Intent());
        first.findViewById(R.id.select_sign).performClick();
        EmailSignUpActivity signUp = next(first, EmailSignUpActivity.class);
        type(signUp, R.id.sign_username_et, "New Rider");
        type(signUp, R.id.sign_email_et, "new@example.com");
        // Asking for a code adds a codes row and a mails row for the address; the code is read
        // from the codes row and must appear in the mail body.
        clickForToast(signUp, R.id.get_verify, signUp.getString(R.string.has_sent_code));
        String code = (String) row("codes", "email", "new@example.com").get("code");
        assertTrue(((String) row("mails", "to", "new@example.com").get("body")).contains(code));
        type(signUp, R.id.sign_verify_et, code);
        // Once the typed code matches, the verify button's text must read code_success.
        assertEquals(signUp.getString(R.string.code_success), text(signUp, R.id.get_verify));
        type(signUp, R.id.sign_pwd_et, "secret1");
        type(signUp, R.id.sign_repwd_et, "secret1");
        signUp.findViewById(R.id.policyCK).performClick();
        // Appending a digit gives a code that always differs from the real one, so sign-up must
        // fail with code_error and add no users row.
        type(signUp, R.id.sign_verify_et, code + "0");
        clickForToast(signUp, R.id.sign_btn, signUp.getString(R.string.code_error));
        assertEquals(0, Backend.rows("users").size());
        type(signUp, R.id.sign_verify_et, code);
        signUp.findViewById(R.id.sign_btn).performClick();
        // With the right code, sign-up finishes its screen once the backend has answered.
        waitFor(signUp::isFinishing);
        Map<String, Object> user = row("users", "email", "new@example.com");
        assertEquals("New Rider", user.get("nickName"));
        assertEquals("secret1", user.get("password"));
        // The login screen that sign-up starts must open with the new e-mail already filled in.
        assertEquals("new@example.com", text(next(signUp, EmailLoginActivity.class), R.id.login_email_et));
    }

    @Test
    public void signUpRefusesATakenEmail() {
        seedUser("rider@example.com", null, "secret1");
        SignLoginActivity first = start(new Intent());
        first.findViewById(R.id.select_sign).performClick();
        EmailSignUpActivity signUp = next(first, EmailSignUpActivity.class);
        type(signUp, R.id.sign_username_et, "Other Rider");
        type(signUp, R.id.sign_email_et, "rider@example.com");
        // This toast is compared with a literal text, not a resource, so the check depends on the
        // exact wording the backend returns.
        clickForToast(signUp, R.id.get_verify, "This e-mail is already registered");
        type(signUp, R.id.sign_pwd_et, "secret2");
        type(signUp, R.id.sign_repwd_et, "secret2");
        signUp.findViewById(R.id.policyCK).performClick();
        // No code was issued for the taken e-mail, so sign-up must fail with code_error; no codes
        // row exists and the original user keeps its password.
        clickForToast(signUp, R.id.sign_btn, signUp.getString(R.string.code_error));
        assertTrue(Backend.rows("codes").isEmpty());
        assertEquals(1, Backend.rows("users").size());
        assertEquals("secret1", row("users", "email", "rider@example.com").get("password"));
    }

    @Test
    @Config(qualifiers = "zh")
    public void signUpByPhone() {
        MobileSignUpActivity signUp = phoneSignUp();
        // SMSSDK.getLastCode returns the last code sent to this number, so the typed code is
        // always the right one.
        type(signUp, R.id.ver_sign_code, SMSSDK.getLastCode("86", PHONE));
        signUp.findViewById(R.id.ver_sign_btn).performClick();
        waitFor(signUp::isFinishing);
        Map<String, Object> user = row("users", "phone", PHONE);
        assertEquals("New Rider", user.get("nickName"));
        assertEquals("secret1", user.get("password"));
        MobileLoginActivity login = next(signUp, MobileLoginActivity.class);
        assertEquals(PHONE, text(login, R.id.pwd_number));
        assertEquals("secret1", text(login, R.id.pwd_password));
    }

    @Test
    @Config(qualifiers = "zh")
    public void phoneSignUpRefusesAWrongCode() {
        MobileSignUpActivity signUp = phoneSignUp();
        // Picks a code that cannot match the one sent: "2222" if the sent code is "1111",
        // otherwise "1111".
        type(signUp, R.id.ver_sign_code, SMSSDK.getLastCode("86", PHONE).equals("1111") ? "2222" : "1111");
        clickForToast(signUp, R.id.ver_sign_btn, signUp.getString(R.string.correct_ver_code));
        assertTrue(Backend.rows("users").isEmpty());
    }

    @Test
    @Config(qualifiers = "zh")
    public void resetThePasswordByPhoneThenLogIn() {
        // The user has a phone and no e-mail, so only the phone path can find it.
        seedUser(null, PHONE, "old-pass");
        SignLoginActivity first = start(new Intent());
        first.findViewById(R.id.select_login).performClick();
        MobileLoginActivity login = next(first, MobileLoginActivity.class);
        login.findViewById(R.id.pwd_forget_pwd).performClick();
        MobileForgotActivity forgot = next(login, MobileForgotActivity.class);
        type(forgot, R.id.forgot_sign_num, PHONE);
        clickForToast(forgot, R.id.btn_forgot_code, forgot.getString(R.string.sent_ver_code));
        type(forgot, R.id.forgot_ver_code, SMSSDK.getLastCode("86", PHONE));
        type(forgot, R.id.forgot_new_pwd, "new-pass");
        type(forgot, R.id.forgot_pwd_confirm, "new-pass");
        clickForToast(forgot, R.id.btn_forget_ok, "Password changed");
        // A successful reset must finish the forgot screen right after its toast.
        assertTrue(forgot.isFinishing());
        assertEquals("new-pass", row("users", "phone", PHONE).get("password"));
        // Logs in on the same login screen, still open below the forgot screen, with the new
        // password.
        logIn(login, R.id.pwd_number, PHONE, R.id.pwd_password, "new-pass", R.id.pwd_login_btn);
    }

    @Test
    public void resetThePasswordByEmailThenLogIn() {
        seedUser("rider@example.com", null, "old-pass");
        EmailLoginActivity login = emailLogin();
        login.findViewById(R.id.login_forgot_btn).performClick();
        ForgotPwdActivity forgot = next(login, ForgotPwdActivity.class);
        type(forgot, R.id.forgot_sign_num, "rider@example.com");
        forgot.findViewById(R.id.btn_forgot_code).performClick();
        // Sending the code happens off the main thread, so the test waits for the mails row before
        // reading the code.
        waitFor(() -> row("mails", "to", "rider@example.com") != null);
        type(forgot, R.id.forgot_ver_code, (String) row("codes", "email", "rider@example.com").get("code"));
        type(forgot, R.id.forgot_new_pwd, "new-pass");
        type(forgot, R.id.forgot_pwd_confirm, "new-pass");
        clickForToast(forgot, R.id.btn_forget_ok, "Password changed");
        assertTrue(forgot.isFinishing());
        assertEquals("new-pass", row("users", "email", "rider@example.com").get("password"));
        logIn(login, R.id.login_email_et, "rider@example.com", R.id.login_pwd_et, "new-pass", R.id.login_btn);
    }

    @Test
    public void signInWithGoogle() {
        EmailLoginActivity login = emailLogin();
        login.findViewById(R.id.login_google).performClick();
        // Google sign-in is started for a result; receiveResult returns RESULT_OK with an id, an
        // e-mail and a display name.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-1001")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "rider@gmail.example").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Google Rider"));
        // The expected outcome is a users row keyed by the Google id and named after the display
        // name, the third-party id stored, and a session token equal to the tokens row for the
        // stored user id.
        waitFor(() -> prefs.getBoolean(Constants.PREFERENCES_ISLOGIN, false));
        assertStarted(login, MainActivity.class);
        assertEquals("Google Rider", row("users", "googleId", "g-1001").get("nickName"));
        assertEquals("g-1001", prefs.getString(Constants.PREFERENCES_THIRD_ID, ""));
        assertEquals(row("tokens", "uid", prefs.getString(Constants.PREFERENCES_USER_ID, "")).get("token"),
                prefs.getString(Constants.PREFERENCES_USER_TOKEN, ""));
    }

    @Test
    public void logInWithFacebook() throws Exception {
        EmailLoginActivity login = emailLogin();
        login.findViewById(R.id.login_facebook).performClick();
        // Facebook's login dialog answers with a token for the account
        Intent dialog = shadowOf(login).getNextStartedActivityForResult().intent;
        // The login request that Facebook's dialog carries is taken from the started Intent's
        // bundle so that it can be passed back in the result.
        Parcelable request = dialog.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token's user id, "fb-2002", is the Facebook id that the backend row and the
        // preferences must show afterwards.
        AccessToken token = new AccessToken("fb-token-1", FacebookSdk.getApplicationId(), "fb-2002",
                Arrays.asList("email", "public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // createTokenResult is not public, so it is found by reflection, made accessible and
        // invoked with a null target as a static method.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The result is returned under the key that Facebook's login fragment reads, as the dialog
        // would return it.
        shadowOf(login).receiveResult(dialog, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));
        waitFor(() -> prefs.getBoolean(Constants.PREFERENCES_ISLOGIN, false));
        assertStarted(login, MainActivity.class);
        // The id of the users row holding the Facebook id must be the user id saved in the
        // preferences.
        String uid = (String) row("users", "facebookId", "fb-2002").get("id");
        assertEquals(uid, prefs.getString(Constants.PREFERENCES_USER_ID, ""));
        assertEquals(row("tokens", "uid", uid).get("token"), prefs.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        assertEquals("fb-2002", prefs.getString(Constants.PREFERENCES_THIRD_ID, ""));
    }

    @Test
    public void readTheAgreementAndThePrivacyPolicy() {
        EmailLoginActivity login = emailLogin();
        TextView tip = login.findViewById(R.id.policy_tip_tv);
        Spanned text = (Spanned) tip.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected: the first must cover the agreement title, the second the
        // policy title.
        assertEquals(2, links.length);
        String[] titles = {login.getString(R.string.agreement_title), login.getString(R.string.policy_title)};
        String[] contents = {login.getString(R.string.agreement_content), login.getString(R.string.policy_content)};
        // Each pass clicks one link, consumes the AgreementActivity it started, checks its title
        // and text, and closes it with the back button.
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(tip);
            AgreementActivity agreement = next(login, AgreementActivity.class);
            assertEquals(titles[i], text(agreement, R.id.top_back_title));
            assertEquals(contents[i], text(agreement, R.id.agreement_tv));
            agreement.findViewById(R.id.top_back_btn).performClick();
            assertTrue(agreement.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void thePolicyLinksOnAZhDeviceCoverTheTwoNames() {
        SignLoginActivity first = start(new Intent());
        first.findViewById(R.id.select_login).performClick();
        MobileLoginActivity login = next(first, MobileLoginActivity.class);
        Spanned text = (Spanned) ((TextView) login.findViewById(R.id.policy_tip_tv)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // On a "zh" device the two links must cover exactly these two Chinese names in the policy
        // text.
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
    }

    // ---------------------------------------------------------------- helpers

    private SignLoginActivity start(Intent extras) {
        // setClass keeps the extras already in the Intent and points it at SignLoginActivity.
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), SignLoginActivity.class);
        // setup() takes the screen through create, start and resume, so its views can be clicked
        // at once.
        ActivityController<SignLoginActivity> screen = Robolectric.buildActivity(SignLoginActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Opens the screen that {@code from} started, with the Intent it gave. */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        // Idling first lets a start that was posted to the looper be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call consumes one started Intent, so calling next twice on the same screen reads
        // two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void assertStarted(Activity from, Class<? extends Activity> expected) {
        // Like next, this consumes the started Intent, but it builds no screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Without a "zh" qualifier, select_login opens EmailLoginActivity.
     */
    private EmailLoginActivity emailLogin() {
        SignLoginActivity first = start(new Intent());
        first.findViewById(R.id.select_login).performClick();
        return next(first, EmailLoginActivity.class);
    }

    /**
     * Fills name, number and both passwords, sends a code and ticks the policy box; typing the
     * code and pressing sign-up are left to the caller.
     */
    private MobileSignUpActivity phoneSignUp() {
        SignLoginActivity first = start(new Intent());
        first.findViewById(R.id.select_sign).performClick();
        MobileSignUpActivity signUp = next(first, MobileSignUpActivity.class);
        type(signUp, R.id.ver_sign_name, "New Rider");
        type(signUp, R.id.ver_sign_num, PHONE);
        clickForToast(signUp, R.id.btn_ver_code, signUp.getString(R.string.sent_ver_code));
        type(signUp, R.id.ver_pwd, "secret1");
        type(signUp, R.id.ver_pwd_confirm, "secret1");
        signUp.findViewById(R.id.policyCK).performClick();
        return signUp;
    }

    /** Types the account and password, ticks the policy box, logs in and checks the session. */
    private void logIn(Activity login, int accountField, String account, int passwordField, String password, int button) {
        type(login, accountField, account);
        type(login, passwordField, password);
        login.findViewById(R.id.policyCK).performClick();
        login.findViewById(button).performClick();
        waitFor(() -> prefs.getBoolean(Constants.PREFERENCES_ISLOGIN, false));
        assertStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        String uid = prefs.getString(Constants.PREFERENCES_USER_ID, "");
        // An account containing "@" is looked up in the email column, any other in the phone
        // column.
        assertEquals(account, row("users", "id", uid).get(account.contains("@") ? "email" : "phone"));
        assertEquals(row("tokens", "uid", uid).get("token"), prefs.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        assertEquals(password, prefs.getString(Constants.PREFERENCES_PASSWORD, ""));
    }

    /**
     * Each seeded user gets id "1"; a null e-mail or phone is stored as null, which row() never
     * matches.
     */
    private static void seedUser(String email, String phone, String password) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", "1");
        user.put("nickName", "Rider");
        user.put("email", email);
        user.put("phone", phone);
        user.put("password", password);
        user.put("LV", "1");
        Backend.rows("users").add(user);
    }

    /** The first backend row whose column holds value, or null. */
    private static Map<String, Object> row(String table, String column, String value) {
        // The scan holds the list's monitor, since request threads add rows to the same list.
        List<Map<String, Object>> rows = Backend.rows(table);
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                // value must not be null; a null cell never matches.
                if (value.equals(row.get(column))) return row;
            }
        }
        return null;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the next toast, which must say text. */
    private static void clickForToast(Activity screen, int id, CharSequence text) {
        // The count before the click makes sure the toast checked is a new one, not an older toast
        // with the same text.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(text.toString(), ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper until done holds (requests go to the backend on other threads). */
    private static void waitFor(BooleanSupplier done) {
        // The condition is checked before each round, so one that already holds returns without
        // idling; at most 500 rounds of idle plus 20 ms sleep, about ten seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the last round, so a condition met during the final idle still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
