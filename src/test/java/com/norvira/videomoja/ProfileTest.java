/*
 * Robolectric tests that log a user in through Ui.logIn, which writes the user into default
 * SharedPreferences, then tap MainActivity's bottom tabs and the profile's inner TabLayout. They
 * check what each screen shows and what it writes back to preferences and to ApiServer. The
 * logged-out cases check only which activity intent gets started. The userId field carries the
 * logged-in id from the helper to the tests that add server data for that user. The helpers
 * current and profileTab return the fragment now in content_frame and in the profile's
 * frame_profile.
 */
package com.norvira.videomoja;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvira.videomoja.Home.CheckLoginActivity;
import com.norvira.videomoja.Profile.EditProfileFragment;
import com.norvira.videomoja.Profile.ProfileFragment;
import com.norvira.videomoja.Profile.SettingFragment;
import com.norvira.videomoja.Profile.WatchedFragment;
import com.norvira.videomoja.Watchlist.WatchListFragment;
import com.norvira.videomoja.activity.AboutActivity;
import com.norvira.videomoja.activity.MainActivity;
import com.norvira.videomoja.authentication.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Watchlist and Profile tabs: profile, edit profile and log out, watched history, settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by logInAndOpenProfile or by a test's own logIn call. Tests use it to add watch history
     * or watchlist entries for that user.
     */
    private String userId;

    @Before
    public void setUp() {
        // Reset so that users signed up by an earlier test cannot clash with this test's sign-up.
        ApiServer.start().reset();
    }

    @After
    public void tearDown() {
        // Queued AsyncTasks and their posted results finish here, not in the next test.
        Ui.settle();
    }

    /**
     * The preferences are written before launch, so MainActivity starts logged in and the profile
     * tab shows ProfileFragment instead of starting LoginActivity.
     */
    private MainActivity logInAndOpenProfile() throws Exception {
        userId = Ui.logIn(RuntimeEnvironment.getApplication(), "imani");
        MainActivity activity = Ui.launch(MainActivity.class);
        activity.findViewById(R.id.linear_profile).performClick();
        assertTrue(Ui.waitFor(() -> current(activity) instanceof ProfileFragment));
        return activity;
    }

    /**
     * Returns null while content_frame holds no fragment.
     */
    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Waiting for a non-empty child manager returns at once if an earlier tab's fragment is still
     * there. The extra 100 ms of looper time lets the switch to the new tab commit before
     * frame_profile is read.
     */
    private static Fragment profileTab(MainActivity activity, int index) {
        ProfileFragment profile = (ProfileFragment) current(activity);
        ((TabLayout) profile.getView().findViewById(R.id.tab_layout_profile)).getTabAt(index).select();
        Ui.waitFor(() -> false == profile.getChildFragmentManager().getFragments().isEmpty());
        Ui.idleFor(100);
        return profile.getChildFragmentManager().findFragmentById(R.id.frame_profile);
    }

    @Test
    public void watchlistTabLoggedOutAsksForLogin() {
        MainActivity activity = Ui.launch(MainActivity.class);
        activity.findViewById(R.id.linear_watchlist).performClick();
        Ui.idleFor(200);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Logged out, the watchlist tab starts CheckLoginActivity. That activity is launched from
        // the very intent and must lead on to login.
        assertEquals(CheckLoginActivity.class.getName(), intent.getComponent().getClassName());

        CheckLoginActivity check = Ui.launch(CheckLoginActivity.class, intent);
        check.findViewById(R.id.text_check_login_register).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchlistTabLoggedInListsTheWatchlist() throws Exception {
        userId = Ui.logIn(RuntimeEnvironment.getApplication(), "juma");
        List<String> expected = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            Ui.api("method=addVideoToWatchLetter&userId=" + userId + "&videoId=" + id);
            // Inserting each title at the front gives the order of videos 3, 2, 1, so the list
            // must show the latest addition first.
            expected.add(0, Ui.api("method=fullDescriptionVideo&videoId=" + id).getJSONObject("data").getString("title"));
        }
        MainActivity activity = Ui.launch(MainActivity.class);
        activity.findViewById(R.id.linear_watchlist).performClick();
        // Waits for the view as well, since the fragment is placed before its view is made.
        assertTrue(Ui.waitFor(() -> current(activity) instanceof WatchListFragment && current(activity).getView() != null));
        ListView list = current(activity).getView().findViewById(R.id.grid_watch_list);
        assertTrue(Ui.waitFor(() -> Ui.rows(list, R.id.text_video_title).equals(expected)));
    }

    @Test
    public void profileTabLoggedOutOpensLogin() {
        MainActivity activity = Ui.launch(MainActivity.class);
        activity.findViewById(R.id.linear_profile).performClick();
        // Unlike the watchlist tab, the profile tab goes straight to LoginActivity with no prompt
        // screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileTabLoggedInShowsTheProfileWithEditProfileFirst() throws Exception {
        MainActivity activity = logInAndOpenProfile();
        ProfileFragment profile = (ProfileFragment) current(activity);
        // profile_image is a static field on ProfileFragment, and it must be set once the profile
        // has shown.
        assertNotNull(ProfileFragment.profile_image);
        assertEquals("imani", ((TextView) profile.getView().findViewById(R.id.text_profile_username)).getText().toString());
        TabLayout tabs = profile.getView().findViewById(R.id.tab_layout_profile);
        assertEquals("Edit profile", tabs.getTabAt(0).getText().toString());
        assertEquals("Watched", tabs.getTabAt(1).getText().toString());
        assertEquals("Settings", tabs.getTabAt(2).getText().toString());
        // The Edit profile tab's fragment must be shown without any tap. The other two tabs are
        // then checked by selecting them.
        assertTrue(Ui.waitFor(() -> profile.getChildFragmentManager().findFragmentById(R.id.frame_profile) instanceof EditProfileFragment));
        assertTrue(profileTab(activity, 1) instanceof WatchedFragment);
        assertTrue(profileTab(activity, 2) instanceof SettingFragment);
    }

    @Test
    public void editProfileSavesThePasswordAndLogOutClearsTheUser() throws Exception {
        MainActivity activity = logInAndOpenProfile();
        Fragment edit = profileTab(activity, 0);
        EditText password = edit.getView().findViewById(R.id.edit_password);
        // The field is filled from the Password preference that logIn stored.
        assertEquals("secret", password.getText().toString());
        password.setText("newpass");
        edit.getView().findViewById(R.id.text_save).performClick();

        assertTrue(Ui.waitFor(() -> "newpass".equals(PreferenceManager
                .getDefaultSharedPreferences(activity).getString("Password", null))));
        // The server accepting a login with the new password shows that the save reached it, not
        // just the preferences.
        assertEquals("1", Ui.api("method=login&username=imani&password=newpass").getString("result"));
        // The latest dialog is taken to be the save's progress dialog, and it must close once the
        // save ends.
        assertTrue(Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));

        edit.getView().findViewById(R.id.text_logout).performClick();
        // Logging out must clear UserId, start LoginActivity and finish MainActivity.
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("UserId", null));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editProfileSavesTheTypedValuesWithAStoredAvatarAndReportsAFailedSave() throws Exception {
        MainActivity activity = logInAndOpenProfile();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The avatar is stored after login. Switching to Watched and back then makes the edit
        // fragment again, so it runs with this Image preference.
        prefs.edit().putString("Image", "http://app.vod-portal.example/content/uploads/images/imani.png").apply();
        profileTab(activity, 1);
        Fragment edit = profileTab(activity, 0);
        ((EditText) edit.getView().findViewById(R.id.edit_username)).setText("imani2");
        ((EditText) edit.getView().findViewById(R.id.edit_email)).setText("imani2@mail.example");
        ((EditText) edit.getView().findViewById(R.id.edit_password)).setText("new pass");
        edit.getView().findViewById(R.id.text_save).performClick();
        // Waits on Email, which is written by the same save as UserName.
        assertTrue(Ui.waitFor(() -> "imani2@mail.example".equals(prefs.getString("Email", null))));
        assertEquals("imani2", prefs.getString("UserName", null));
        assertEquals("imani2", ((EditText) edit.getView().findViewById(R.id.edit_username)).getText().toString());
        // The space in the new password is URL-encoded as %20 in the query.
        assertEquals("1", Ui.api("method=login&username=imani2&password=new%20pass").getString("result"));

        // With the server down, the save must fail and show the error toast, and the flag is
        // cleared before the next save.
        ApiServer.start().down = true;
        edit.getView().findViewById(R.id.text_save).performClick();
        assertTrue(Ui.waitFor(() -> "Sorry, Try again later".equals(ShadowToast.getTextOfLatestToast())));
        ApiServer.start().down = false;

        // the screen is left while a save runs
        edit.getView().findViewById(R.id.text_save).performClick();
        ProfileFragment profile = (ProfileFragment) current(activity);
        ((TabLayout) profile.getView().findViewById(R.id.tab_layout_profile)).getTabAt(2).select();
        // Commits the tab switch now, so that getActivity is already null when checked.
        profile.getChildFragmentManager().executePendingTransactions();
        assertNull(edit.getActivity());
        // The test fails only if the late save result throws once it arrives at the detached
        // fragment.
        Ui.idleFor(1000);
    }

    @Test
    public void watchedTabListsTheHistoryPagedWithTheItemMenu() throws Exception {
        MainActivity activity = logInAndOpenProfile();
        // Eleven history entries, for videos 1 to 11, make one full page of 10 and a second page
        // of 1.
        for (int id = 1; id <= 11; id++) {
            Ui.api("method=addVideoToWatchHistory&videoId=" + id + "&userId=" + userId + "&catId=2");
        }
        Fragment watched = profileTab(activity, 1);
        ListView list = watched.getView().findViewById(R.id.grid_watched);
        assertTrue(Ui.waitFor(() -> Ui.rows(list, R.id.text_title).size() == 10));
        ListAdapter firstPage = list.getAdapter();
        // Selecting the last of the 10 rows asks for the next page.
        list.setSelection(9);
        assertTrue(Ui.waitFor(() -> Ui.rows(list, R.id.text_title).size() == 11));
        // The same adapter instance shows that the eleventh row was appended instead of the list
        // being rebuilt. Video 1, added first, ends up last.
        assertSame(firstPage, list.getAdapter());
        assertEquals(Ui.api("method=fullDescriptionVideo&videoId=1").getJSONObject("data").getString("title"),
                Ui.rows(list, R.id.text_title).get(10));

        // Row 0's menu must add that video to the watchlist.
        VideoMenuTest.tapMenu(Ui.row(list, 0), R.id.addwatch);
        VideoMenuTest.assertToast("Movie Added Successfully");
    }

    @Test
    public void openingSettingsLeavesWifiAsItIs() throws Exception {
        MainActivity activity = logInAndOpenProfile();
        // The stored choice is "0" while the device's wifi is on. Opening settings must keep wifi
        // on and only show OFF.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("Wifi", "0").apply();
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Fragment settings = profileTab(activity, 2);
        assertTrue(wifi.isWifiEnabled());
        assertEquals("OFF", ((TextView) settings.getView().findViewById(R.id.text_wifi_status)).getText().toString());
    }

    @Test
    public void settingsStoreTheTogglesAndOpenAbout() throws Exception {
        MainActivity activity = logInAndOpenProfile();
        Fragment settings = profileTab(activity, 2);
        ToggleButton push = settings.getView().findViewById(R.id.toggle_push_notification);
        TextView pushStatus = settings.getView().findViewById(R.id.text_push_status);
        assertEquals("OFF", pushStatus.getText().toString());
        push.performClick();
        assertEquals("ON", pushStatus.getText().toString());
        // Turning push on writes "1" to the Notification preference.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("Notification", null));

        ToggleButton wifi = settings.getView().findViewById(R.id.toggle_limited_data);
        TextView wifiStatus = settings.getView().findViewById(R.id.text_wifi_status);
        // The Wifi preference may start as null, "0" or "1". Anything but "1" toggles to "1", and
        // the status label follows the new value.
        String before = PreferenceManager.getDefaultSharedPreferences(activity).getString("Wifi", null);
        wifi.performClick();
        String after = PreferenceManager.getDefaultSharedPreferences(activity).getString("Wifi", null);
        assertEquals("1".equals(before) ? "0" : "1", after);
        assertEquals("1".equals(after) ? "ON" : "OFF", wifiStatus.getText().toString());

        settings.getView().findViewById(R.id.text_about_us).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settings.getView().findViewById(R.id.text_privacy_policy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy link opens in a browser as an ACTION_VIEW intent whose URL ends in the
        // privacy page path.
        assertTrue(privacy.getDataString().endsWith("/page/Privacy-Policy"));
    }
}
