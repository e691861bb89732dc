/*
 * Robolectric tests that launch MainActivity and check the home screen: which bottom-tab icons are
 * highlighted, how the slider and six category rows fill from ApiServer, paging and refresh of the
 * trending row, the slider timer thread's lifetime, the recommended row for logged-out and
 * logged-in users, and a start with no network. Each test begins from a reset server. Each test
 * drives the paused main looper through Ui helpers, waiting on a condition instead of a fixed
 * delay. Expected titles are read back from the same server with Ui.api, so the tests follow
 * whatever data it serves instead of hard-coded values.
 */
package com.norvira.videomoja;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvira.videomoja.Home.HomeFragment;
import com.norvira.videomoja.activity.MainActivity;
import com.norvira.videomoja.authentication.LoginActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Reset before every test because some tests here write users and watch history to the
        // server.
        ApiServer.start().reset();
    }

    @After
    public void tearDown() {
        // Without this, a fetch started in this test could deliver its result into the next test's
        // activity.
        Ui.settle();
    }

    /**
     * Rows get no adapter until their first page arrives, so a null adapter counts as 0 rows and
     * the waitFor predicates can run before any fetch ends.
     */
    private static int count(RecyclerView row) {
        return row.getAdapter() == null ? 0 : row.getAdapter().getItemCount();
    }

    @Test
    public void startShowsHomeWithTheHomeTabPink() {
        MainActivity activity = Ui.launch(MainActivity.class);

        // The home fragment must already be in content_frame right after setup, with no tab
        // tapped.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        ImageView home = activity.findViewById(R.id.image_home);
        // Drawables are compared by the resource id they were made from: only the home icon is
        // pink, while the genres icon stays white.
        assertEquals(R.mipmap.home_pink, shadowOf(home.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.genres_white, shadowOf(((ImageView) activity.findViewById(R.id.image_genres)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.menu_text),
                ((TextView) activity.findViewById(R.id.text_home)).getCurrentTextColor());
        assertEquals("Profile", ((TextView) activity.findViewById(R.id.text_profile)).getText().toString());
    }

    @Test
    public void homeFeedFillsTheSliderAndRowsPagesOnAndRefreshes() throws Exception {
        MainActivity activity = Ui.launch(MainActivity.class);
        ViewPager slider = activity.findViewById(R.id.view_pager);
        int[] rows = {R.id.recycler_trending, R.id.recycler_latest, R.id.recycler_top_rated,
                R.id.recycler_romance, R.id.recycler_action, R.id.recycler_comedy};
        // The predicate holds only when every one of the six rows shows exactly its first page of
        // 10 and the slider has an adapter.
        assertTrue(Ui.waitFor(() -> {
            for (int id : rows) {
                if (count(activity.findViewById(id)) != 10) {
                    return false;
                }
            }
            return slider.getAdapter() != null;
        }));
        // The slider must have one page for each entry the sliders call returns, and the first
        // child view must show the first entry's title.
        JSONArray sliders = Ui.api("method=sliders").getJSONArray("data");
        assertEquals(sliders.length(), slider.getAdapter().getCount());
        TextView title = slider.getChildAt(0).findViewById(R.id.text_image_title);
        assertEquals(sliders.getJSONObject(0).getString("title"), title.getText().toString());
        // A swipe moves the slider's own turning on from the page swiped to.
        slider.setCurrentItem(2);
        // waitFor returns as soon as the slider leaves page 2, so expecting 3 checks that it moved
        // exactly one page on from the page it was set to.
        assertTrue(Ui.waitFor(() -> slider.getCurrentItem() != 2));
        assertEquals(3, slider.getCurrentItem());

        RecyclerView trending = activity.findViewById(R.id.recycler_trending);
        // Scrolling to the last of the first 10 items asks for the next page, so the count should
        // reach 20.
        trending.scrollToPosition(9);
        assertTrue(Ui.waitFor(() -> count(trending) == 20));

        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The refresh must replace the 20 rows with a fresh first page of 10. The backwards scroll
        // while it loads must not add a page on top.
        home.onRefresh();
        trending.scrollBy(-1000, 0); // a swipe while the refresh loads
        assertTrue(Ui.waitFor(() -> count(activity.findViewById(R.id.recycler_trending)) == 10));
    }

    /** Swipes row to its end and a pixel back, again and again: a burst of scroll events with no main-looper turn between. */
    private static void swipeToEnd(RecyclerView row) {
        // Each pass scrolls far past the end, then one pixel back, so the next pass moves the row
        // again and fires another scroll event. A row already at its end would not move, and no
        // event would fire.
        for (int i = 0; i < 5; i++) {
            row.scrollBy(100000, 0);
            row.scrollBy(-1, 0);
        }
    }

    @Test
    public void trendingRowAtItsEndLoadsEachNextPageOnceInPlaceAndStopsTheSpinner() throws Exception {
        // The controller is kept, not just the activity, so the test can destroy the activity at
        // its end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView trending = activity.findViewById(R.id.recycler_trending);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        // Waiting for the spinner to stop as well as the first page ensures no refresh load is
        // still in flight when paging begins.
        assertTrue(Ui.waitFor(() -> count(trending) == 10 && !swipe.isRefreshing()));

        for (int page = 2; page <= 3; page++) {
            swipeToEnd(trending);
            // Page 2 should bring the row to 20 items and page 3 to 30.
            int rows = page * 10;
            assertTrue(Ui.waitFor(() -> count(trending) == rows && !swipe.isRefreshing()));
            // A further half second with the count unchanged shows that the burst of scroll events
            // requested the page once. A second request on page 2 would reach 30.
            Ui.idleFor(500);
            assertEquals(rows, count(trending));
            // A first visible position above 0 shows that the new page was appended without
            // jumping the row back to the top.
            assertTrue(((LinearLayoutManager) trending.getLayoutManager()).findFirstVisibleItemPosition() > 0);
            JSONArray expected = Ui.api("method=trendingCurrentMonth&getpage=" + page).getJSONArray("data");
            RecyclerView.Adapter adapter = trending.getAdapter();
            // A fresh holder is bound at each of the last ten positions, so rows off screen can be
            // checked. On page 2 that binds positions 10 to 19 against data entries 0 to 9.
            for (int i = 0; i < 10; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(trending, 0);
                adapter.bindViewHolder(holder, rows - 10 + i);
                assertEquals(expected.getJSONObject(i).getString("title"),
                        ((TextView) holder.itemView.findViewById(R.id.text_title)).getText().toString());
            }
        }
        controller.destroy();
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number by default, so this counts the live
     * Timer threads in the JVM.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void homeViewMadeAgainKeepsOneSliderTimerAndDestroyedNone() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(Ui.waitFor(() -> ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter() != null));
        // The baseline includes the slider's timer of the first home view.
        long before = timers();

        activity.findViewById(R.id.linear_genres).performClick();
        Ui.idleFor(200);
        // Popping back from genres makes the home view again, and the timer count must come back
        // to the baseline, with no second slider timer.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(Ui.waitFor(() -> ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter() != null));
        assertTrue(Ui.waitFor(() -> timers() == before));
        controller.destroy();
        // Destroying the activity must end the slider's timer thread. waitFor is used because the
        // thread exits some time after it is cancelled.
        assertTrue(Ui.waitFor(() -> timers() == before - 1));
    }

    @Test
    public void recommendedRowLoggedOutOffersLogin() {
        MainActivity activity = Ui.launch(MainActivity.class);
        // The comedy row filling up only shows that the home feed has loaded. The result is not
        // asserted.
        Ui.waitFor(() -> count(activity.findViewById(R.id.recycler_comedy)) > 0);

        // Logged out, the login prompt shows and the recommended list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_check_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_recommended_check).getVisibility());
        activity.findViewById(R.id.text_check_login_register).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendedRowLoggedInShowsTheWatchedHistory() throws Exception {
        String userId = Ui.logIn(RuntimeEnvironment.getApplication(), "ayo");
        // One history entry is added, so the recommended row should hold exactly one item.
        Ui.api("method=addVideoToWatchHistory&videoId=5&userId=" + userId + "&catId=2");

        MainActivity activity = Ui.launch(MainActivity.class);
        RecyclerView recommended = activity.findViewById(R.id.recycler_recommended);
        assertTrue(Ui.waitFor(() -> count(recommended) == 1));
        assertEquals(View.GONE, activity.findViewById(R.id.linear_check_login).getVisibility());
        // The holder exists because waitFor ran frames that laid the row out.
        RecyclerView.ViewHolder holder = recommended.findViewHolderForAdapterPosition(0);
        assertEquals(Ui.api("method=fullDescriptionVideo&videoId=5").getJSONObject("data").getString("title"),
                ((TextView) holder.itemView.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void offlineHomeFetchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network set, the app's connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity activity = Ui.launch(MainActivity.class);
        // One second of looper time lets any fetch that did start deliver its result.
        Ui.idleFor(1000);

        assertEquals("Internet is not available, please try again later", ShadowToast.getTextOfLatestToast());
        // No adapter on the trending row means no feed result was ever applied.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_trending)).getAdapter());
    }
}
