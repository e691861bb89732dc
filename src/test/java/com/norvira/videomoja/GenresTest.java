/*
 * Checks the six genre tabs in MainActivity's Genres section. Each tab must list its category's
 * first page. A list must load page 2 at its end, stop past the last page and refresh back to page
 * 1. Failed or late answers must leave no spinner running and cause no crash. Parallel arrays map
 * a tab index to its label, page class, menuId and list id, and DescriptionTest reuses openGenre
 * and page.
 */
package com.norvira.videomoja;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.norvira.videomoja.Genres.ActionFragment;
import com.norvira.videomoja.Genres.ComedyFragment;
import com.norvira.videomoja.Genres.DramaFragment;
import com.norvira.videomoja.Genres.GenresFragment;
import com.norvira.videomoja.Genres.HorrorFragment;
import com.norvira.videomoja.Genres.ReligiousFragment;
import com.norvira.videomoja.Genres.RomanceFragment;
import com.norvira.videomoja.activity.MainActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GenresTest {

    private static final String[] TABS = {"Action", "Comedy", "Drama", "Romance", "Religious", "Horror"};
    private static final Class<?>[] PAGES = {ActionFragment.class, ComedyFragment.class, DramaFragment.class,
            RomanceFragment.class, ReligiousFragment.class, HorrorFragment.class};
    /**
     * This is the menuId each tab is expected to request from getVideoListById, by tab index.
     */
    private static final int[] CATEGORIES = {3, 9, 4, 7, 8, 10};
    private static final int[] GRIDS = {R.id.grid_action, R.id.grid_comedy, R.id.grid_drama,
            R.id.grid_romance, R.id.grid_religious, R.id.grid_action};

    @Before
    public void setUp() {
        ApiServer.start().reset();
    }

    @After
    public void tearDown() {
        Ui.settle();
        // Ui.dropCalls is static and two tests set it, so it is called with nulls after each test.
        Ui.dropCalls(null, null);
    }

    /** Opens the Genres tab and returns the list of the genre tab at index. */
    static ListView openGenre(MainActivity activity, int index) {
        activity.findViewById(R.id.linear_genres).performClick();
        // These waits return their results unchecked; a list that never loads fails the caller's
        // later assertions instead.
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GenresFragment);
        ListView list = page(activity, index).getView().findViewById(GRIDS[index]);
        Ui.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Selects the genre tab at index of the Genres tab shown and returns its page once it has a view. */
    static Fragment page(MainActivity activity, int index) {
        GenresFragment genres = (GenresFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        TabLayout tabs = genres.getView().findViewById(R.id.tab_layout_genres);
        tabs.getTabAt(index).select();
        // A one-slot array lets the lambda hand back the fragment, since Java lambdas cannot
        // assign captured local variables.
        Fragment[] page = new Fragment[1];
        Ui.waitFor(() -> {
            for (Fragment f : genres.getChildFragmentManager().getFragments()) {
                // A matching page counts only once it has a view, which the pager may create after
                // the tab is selected.
                if (f.getClass() == PAGES[index] && f.getView() != null) {
                    page[0] = f;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    /**
     * Returns the titles of one stub list page in order, for comparison with the rows shown.
     */
    static List<String> titles(String query) throws Exception {
        JSONArray data = Ui.api(query).getJSONArray("data");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            titles.add(data.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    @Test
    public void sixTabsEachListItsCategory() throws Exception {
        MainActivity activity = Ui.launch(MainActivity.class);
        for (int i = 0; i < TABS.length; i++) {
            ListView list = openGenre(activity, i);
            GenresFragment genres = (GenresFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            TabLayout tabs = genres.getView().findViewById(R.id.tab_layout_genres);
            // Each pass reopens Genres and selects tab i, then checks the tab count, the label,
            // the pager position, and that the rows equal the first page for its menuId.
            assertEquals(6, tabs.getTabCount());
            assertEquals(TABS[i], tabs.getTabAt(i).getText().toString());
            assertEquals(i, ((ViewPager) genres.getView().findViewById(R.id.pager_genres)).getCurrentItem());
            assertEquals(titles("method=getVideoListById&menuId=" + CATEGORIES[i] + "&getpage=1"),
                    Ui.rows(list, R.id.text_video_title));
        }
    }

    @Test
    public void listLoadsMoreAtItsEndStopsPastTheLastPageAndRefreshes() throws Exception {
        MainActivity activity = Ui.launch(MainActivity.class);
        ListView list = openGenre(activity, 5);
        // Horror (index 5, menuId 10) is expected to have two pages; all holds page 1 followed by
        // page 2.
        List<String> all = titles("method=getVideoListById&menuId=10&getpage=1");
        all.addAll(titles("method=getVideoListById&menuId=10&getpage=2"));

        // Count minus footers minus one is the last data row, so selecting it puts the list at its
        // end and asks for the next page.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        assertTrue(Ui.waitFor(() -> Ui.rows(list, R.id.text_video_title).size() == all.size()));
        assertEquals(all, Ui.rows(list, R.id.text_video_title));

        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        // A second trip to the end asks for page 3, which is expected to bring the No Item Found
        // toast and no new rows.
        assertTrue(Ui.waitFor(() -> "No Item Found".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(all.size(), Ui.rows(list, R.id.text_video_title).size());
        int toasts = ShadowToast.shownToastCount();
        // Four seconds at the end must show no further toast, so the list must not keep asking
        // while nothing changes; the wait's own result is ignored.
        long later = System.currentTimeMillis() + 4000;
        Ui.waitFor(() -> System.currentTimeMillis() > later);
        assertEquals("no more loads while the list stays at its end", toasts, ShadowToast.shownToastCount());

        HorrorFragment horror = null;
        GenresFragment genres = (GenresFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment page : genres.getChildFragmentManager().getFragments()) {
            if (page instanceof HorrorFragment) {
                horror = (HorrorFragment) page;
            }
        }
        // Refreshing must drop page 2 and show page 1 alone, taken here to be the first ten
        // titles.
        horror.onRefresh();
        assertTrue(Ui.waitFor(() -> Ui.rows(list, R.id.text_video_title).equals(all.subList(0, 10))));
    }

    @Test
    public void failedLoadStopsTheSpinnerOnEveryTab() {
        // A latch created at zero is already open, unlike the gate in the last test.
        Ui.dropCalls("method=getVideoListById", new CountDownLatch(0));
        MainActivity activity = Ui.launch(MainActivity.class);
        activity.findViewById(R.id.linear_genres).performClick();
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GenresFragment);
        for (int i = 0; i < TABS.length; i++) {
            SwipeRefreshLayout swipe = page(activity, i).getView().findViewById(R.id.swipe_refresh_layout);
            // The trailing & stops a prefix match, so "menuId=1&" does not match "menuId=10&".
            String call = "menuId=" + CATEGORIES[i] + "&";
            // Each tab passes once a call for its menuId has been dropped and its spinner has
            // stopped.
            assertTrue(TABS[i], Ui.waitFor(() -> Ui.dropped.stream().anyMatch(u -> u.contains(call)) && !swipe.isRefreshing()));
        }
    }

    @Test
    public void leavingWhileTheListsLoadDoesNotCrash() {
        CountDownLatch gate = new CountDownLatch(1);
        Ui.dropCalls("method=getVideoListById", gate);
        // The activity is built through a controller rather than Ui.launch so the test can pause,
        // stop and destroy it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.linear_genres).performClick();
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GenresFragment);
        for (int i = 0; i < TABS.length; i++) {
            SwipeRefreshLayout swipe = page(activity, i).getView().findViewById(R.id.swipe_refresh_layout);
            // While the gate is closed, each tab must still show its spinner.
            assertTrue(TABS[i], Ui.waitFor(swipe::isRefreshing));
        }
        // The activity is destroyed before the gate opens, so the answers come back after the
        // screens are gone; the test passes if settling that work throws nothing.
        controller.pause().stop().destroy();
        gate.countDown();
        Ui.settle();
    }
}
