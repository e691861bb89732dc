/*
 * Drives the log-in, register and forgot-password screens under Robolectric by typing into their
 * fields and clicking, against the apistub server, which is reset before each test. Outcomes are
 * read from field errors, the latest toast, the next started activity, whether the screen
 * finishes, and the user values saved in default SharedPreferences. Server work is awaited by
 * polling with Ui.waitFor, except in the offline case.
 */
package com.norvira.videomoja;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvira.videomoja.activity.MainActivity;
import com.norvira.videomoja.authentication.ForgotActivity;
import com.norvira.videomoja.authentication.LoginActivity;
import com.norvira.videomoja.authentication.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start().reset();
        // Every test starts with one account, zawadi; the tests expect it to get user id 1 and the
        // next sign-up to get id 2.
        Ui.api("method=signup&username=zawadi&email=zawadi@mail.example&password=pass1");
    }

    private static SharedPreferences prefs() {
        // These are the default preferences of the test application, where the assertions look for
        // the logged-in user.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field shows no error, so a missing error fails assertEquals
        // instead of throwing.
        return error == null ? null : error.toString();
    }

    private static String startedActivity(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so consecutive calls
        // read activities in the order they were started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void assertToast(String text) {
        // Polls because the toast follows a server answer; the expected text doubles as the
        // failure message.
        assertTrue(text, Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void logInStoresTheUserAndOpensMain() {
        LoginActivity login = Ui.launch(LoginActivity.class);
        type(login, R.id.edit_login_username, "zawadi");
        type(login, R.id.edit_login_password, "pass1");
        login.findViewById(R.id.text_login).performClick();

        // Finishing is awaited first, and the checks below then read what the screen stored on
        // success.
        assertTrue(Ui.waitFor(login::isFinishing));
        assertEquals(MainActivity.class.getName(), startedActivity(login));
        assertEquals("1", prefs().getString("UserId", null));
        assertEquals("zawadi", prefs().getString("UserName", null));
        assertEquals("zawadi@mail.example", prefs().getString("Email", null));
        assertEquals("pass1", prefs().getString("Password", null));
        // An account made without an image is expected to store an empty string, not to leave the
        // key missing.
        assertEquals("", prefs().getString("Image", null));
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPasswordAndLinksOn() {
        LoginActivity login = Ui.launch(LoginActivity.class);
        // The username is checked before the password, so the first click with both empty reports
        // the username.
        login.findViewById(R.id.text_login).performClick();
        assertEquals("Please Enter Username", error(login, R.id.edit_login_username));

        type(login, R.id.edit_login_username, "zawadi");
        login.findViewById(R.id.text_login).performClick();
        assertEquals("Please Enter Password", error(login, R.id.edit_login_password));

        type(login, R.id.edit_login_password, "wrong");
        login.findViewById(R.id.text_login).performClick();
        // A wrong password gets a toast; the screen stays open and no user id is stored.
        assertToast("Invalid Username or Password");
        assertFalse(login.isFinishing());
        assertNull(prefs().getString("UserId", null));

        // Both links start their screens while log-in stays open, and each startedActivity call
        // reads the next intent in order.
        login.findViewById(R.id.text_login_register).performClick();
        assertEquals(RegisterActivity.class.getName(), startedActivity(login));
        login.findViewById(R.id.text_login_forgot).performClick();
        assertEquals(ForgotActivity.class.getName(), startedActivity(login));
    }

    @Test
    public void offlineLogInTellsTheUserAndFetchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Constant.isOnline false; the toast expected below is the
        // text Constant.CheckInternet shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = Ui.launch(LoginActivity.class);
        type(login, R.id.edit_login_username, "zawadi");
        type(login, R.id.edit_login_password, "pass1");
        login.findViewById(R.id.text_login).performClick();
        // The toast is read once after a fixed idle instead of being polled, and the user id must
        // still be absent afterwards.
        Ui.idleFor(500);

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(prefs().getString("UserId", null));
    }

    /**
     * Launches a fresh register screen per call, so each case starts from empty fields; the policy
     * box is set directly instead of clicked.
     */
    private static RegisterActivity fillRegister(String name, String email, String password, String confirm, boolean policy) {
        RegisterActivity register = Ui.launch(RegisterActivity.class);
        type(register, R.id.edit_register_username, name);
        type(register, R.id.edit_register_email, email);
        type(register, R.id.edit_desired_password, password);
        type(register, R.id.edit_confirm_password, confirm);
        ((CheckBox) register.findViewById(R.id.check_policy)).setChecked(policy);
        register.findViewById(R.id.text_register).performClick();
        return register;
    }

    @Test
    public void registerSignsUpStoresTheUserAndOpensMain() {
        // A space in the password checks that the stored value is the text as typed, not a %20 or
        // URL-encoded form.
        RegisterActivity register = fillRegister("baraka", "baraka@mail.example", "pw 2", "pw 2", true);

        assertTrue(Ui.waitFor(register::isFinishing));
        assertEquals(MainActivity.class.getName(), startedActivity(register));
        assertEquals("2", prefs().getString("UserId", null));
        assertEquals("baraka", prefs().getString("UserName", null));
        assertEquals("pw 2", prefs().getString("Password", null));
    }

    @Test
    public void registerAcceptsASubdomainAddressAndSendsThePasswordAsTyped() {
        // Plus and ampersand carry meaning in URL-encoded forms; logging in afterwards with the
        // same text shows that the server kept the password as typed.
        RegisterActivity register = fillRegister("jodoe", "Jo.Doe@mail.sub.example2.com", "p+w&1", "p+w&1", true);
        assertTrue(Ui.waitFor(register::isFinishing));
        assertEquals("Jo.Doe@mail.sub.example2.com", prefs().getString("Email", null));
        assertEquals("p+w&1", prefs().getString("Password", null));

        LoginActivity login = Ui.launch(LoginActivity.class);
        type(login, R.id.edit_login_username, "jodoe");
        type(login, R.id.edit_login_password, "p+w&1");
        login.findViewById(R.id.text_login).performClick();
        assertTrue(Ui.waitFor(login::isFinishing));
    }

    @Test
    public void registerChecksItsFields() {
        // Each empty field is tried on its own, with the others filled, to get its own error.
        RegisterActivity register = fillRegister("", "a@mail.example", "pw", "pw", true);
        assertEquals("Enter UserName", error(register, R.id.edit_register_username));
        register = fillRegister("neema", "", "pw", "pw", true);
        assertEquals("Enter Email", error(register, R.id.edit_register_email));
        register = fillRegister("neema", "neema@mail.example", "", "", true);
        assertEquals("Enter Password", error(register, R.id.edit_desired_password));

        // A mismatch, an unticked policy and a malformed address are each reported by toast rather
        // than by a field error.
        fillRegister("neema", "neema@mail.example", "pw", "other", true);
        assertToast("Password and Confirm Password does not match");
        fillRegister("neema", "neema@mail.example", "pw", "pw", false);
        assertToast("Please accept Tearms of Use and Privacy Policy");
        fillRegister("neema", "neema-at-mail", "pw", "pw", true);
        assertToast("Invalid email address");

        // These three cases rely on zawadi from setUp: both values clash, then only the email,
        // then only the username.
        fillRegister("zawadi", "zawadi@mail.example", "pw", "pw", true);
        assertToast("Email & Username Already Registered.");
        fillRegister("neema", "zawadi@mail.example", "pw", "pw", true);
        assertToast("Email Already Registered.");
        fillRegister("zawadi", "neema@mail.example", "pw", "pw", true);
        assertToast("Username Already Registered.");
        // None of the refused cases may store a user.
        assertNull(prefs().getString("UserId", null));
    }

    @Test
    public void forgotPasswordSendsOrRefusesAMismatch() {
        ForgotActivity forgot = Ui.launch(ForgotActivity.class);
        // An empty username gets a field error.
        forgot.findViewById(R.id.text_forgot).performClick();
        assertEquals("Please Enter Username", error(forgot, R.id.edit_forgot_username));

        type(forgot, R.id.edit_forgot_username, "zawadi");
        // An email that does not belong to zawadi is refused, and the screen stays open.
        type(forgot, R.id.edit_forgot_email, "other@mail.example");
        forgot.findViewById(R.id.text_forgot).performClick();
        assertToast("Username or Email is incorrect");
        assertFalse(forgot.isFinishing());

        // With the matching email, the screen finishes and hands over to log-in.
        type(forgot, R.id.edit_forgot_email, "zawadi@mail.example");
        forgot.findViewById(R.id.text_forgot).performClick();
        assertToast("New password is send on your registered Email");
        assertTrue(forgot.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedActivity(forgot));
    }
}
