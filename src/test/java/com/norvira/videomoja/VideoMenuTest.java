package com.norvira.videomoja;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.norvira.videomoja.activity.MainActivity;
import com.norvira.videomoja.authentication.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The item menu of the lists: add to watchlist, add to favourites, share. */
@RunWith(RobolectricTestRunner.class)
public class VideoMenuTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
    }

    @After
    public void tearDown() {
        Ui.settle();
        Ui.dropCalls(null, null);
    }

    /** Taps the menu icon of row, then the menu item itemId. */
    static void tapMenu(View row, int itemId) {
        row.findViewById(R.id.image_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    static void assertToast(String text) {
        assertTrue(text, Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }

    @Test
    public void genreListMenuAddsToWatchlistAndFavouritesAndShares() throws Exception {
        String userId = Ui.logIn(RuntimeEnvironment.getApplication(), "kofi");
        MainActivity activity = Ui.launch(MainActivity.class);
        ListView list = GenresTest.openGenre(activity, 0);
        View row = Ui.row(list, 0);

        tapMenu(row, R.id.addwatch);
        assertToast("Movie Added Successfully");
        tapMenu(row, R.id.addwatch);
        assertToast("Already added this movie in your watchlist");
        assertEquals("Desert Chase", Ui.api("method=watchLetterList&userId=" + userId + "&getpage=1")
                .getJSONArray("data").getJSONObject(0).getString("title"));

        tapMenu(row, R.id.addfavorite);
        assertToast("Movie Favorite Successfully");
        tapMenu(row, R.id.addfavorite);
        assertToast("Already Favorite this movie in your favoritelist");

        tapMenu(row, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Desert Chase") && text.endsWith("/video/1"));
    }

    @Test
    public void genreListMenuReportsNoSuccessWhenTheAddFails() throws Exception {
        Ui.logIn(RuntimeEnvironment.getApplication(), "ama");
        MainActivity activity = Ui.launch(MainActivity.class);
        Ui.dropCalls("method=addVideo", new CountDownLatch(0));
        for (int i = 0; i < 6; i++) {
            View row = Ui.row(GenresTest.openGenre(activity, i), 0);
            tapMenu(row, R.id.addwatch);
            assertToast("Already added this movie in your watchlist");
            tapMenu(row, R.id.addfavorite);
            assertToast("Already Favorite this movie in your favoritelist");
        }
    }

    @Test
    public void homeRowMenuLoggedOutOpensLogin() {
        MainActivity activity = Ui.launch(MainActivity.class);
        RecyclerView latest = activity.findViewById(R.id.recycler_latest);
        assertTrue(Ui.waitFor(() -> latest.findViewHolderForAdapterPosition(0) != null));

        tapMenu(latest.findViewHolderForAdapterPosition(0).itemView, R.id.addwatch);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeRowMenuLoggedInAddsToWatchlist() throws Exception {
        String userId = Ui.logIn(RuntimeEnvironment.getApplication(), "esi");
        MainActivity activity = Ui.launch(MainActivity.class);
        RecyclerView topRated = activity.findViewById(R.id.recycler_top_rated);
        assertTrue(Ui.waitFor(() -> topRated.findViewHolderForAdapterPosition(0) != null));

        tapMenu(topRated.findViewHolderForAdapterPosition(0).itemView, R.id.addwatch);
        assertToast("Movie Added Successfully");
        assertEquals(Ui.api("method=topRatedCurrentMonth&getpage=1").getJSONArray("data").getJSONObject(0).getString("id"),
                Ui.api("method=watchLetterList&userId=" + userId + "&getpage=1").getJSONArray("data").getJSONObject(0).getString("id"));
    }
}
