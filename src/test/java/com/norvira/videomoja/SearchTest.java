/*
 * Robolectric tests that open search from MainActivity's search icon and check three cases in
 * SearchActivity: a match that opens its description, empty text, and text with no match. They
 * also check that UpdateReceiver is registered for connectivity changes and that it logs only when
 * no network is active. Matches are read from ApiServer, which is reset before each test.
 */
package com.norvira.videomoja;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.norvira.videomoja.Genres.DescriptionVideo;
import com.norvira.videomoja.activity.MainActivity;
import com.norvira.videomoja.activity.SearchActivity;
import com.norvira.videomoja.constant.UpdateReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, and the connectivity receiver. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
    }

    @After
    public void tearDown() {
        Ui.settle();
    }

    /**
     * Each call launches a new MainActivity. It then launches SearchActivity with the exact intent
     * the search icon started, types the text and taps search.
     */
    private static SearchActivity search(String text) {
        MainActivity main = Ui.launch(MainActivity.class);
        main.findViewById(R.id.image_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Ui.launch(SearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.edit_search)).setText(text);
        search.findViewById(R.id.text_search).performClick();
        return search;
    }

    @Test
    public void searchListsMatchesThatOpenTheirDescription() {
        SearchActivity search = search("Steel Lantern");
        ListView list = search.findViewById(R.id.list_search);
        assertTrue(Ui.waitFor(() -> Ui.rows(list, R.id.text_video_title).equals(Arrays.asList("Steel Lantern"))));

        list.performItemClick(Ui.row(list, 0), 0, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(DescriptionVideo.class.getName(), intent.getComponent().getClassName());
        // Item clicks start DescriptionVideo with the video id as a string extra; "4" is that
        // match's id.
        assertEquals("4", intent.getStringExtra("VideoID"));
    }

    @Test
    public void searchRefusesEmptyTextAndFindsNothingForNoMatch() {
        SearchActivity search = search("");
        // Empty text sets an error on the field instead of searching.
        assertEquals("Please Enter Text", ((EditText) search.findViewById(R.id.edit_search)).getError().toString());

        search = search("zzz");
        // A search with no match shows a toast and leaves the list without rows.
        assertTrue(Ui.waitFor(() -> "No Item Found".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, Ui.rows(search.findViewById(R.id.list_search), R.id.text_video_title).size());
    }

    @Test
    public void connectivityReceiverLogsWhenNoNetworkIsActive() {
        Context app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The application must have a receiver registered for connectivity changes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
        new UpdateReceiver().onReceive(app, change);
        // Called directly while a network is active, the receiver logs nothing.
        assertFalse(logged());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The broadcast is delivered on the main looper, so idling it lets the receiver run and
        // log the lost connection.
        app.sendBroadcast(change);
        Ui.idleFor(100);
        assertTrue(logged());
    }

    /**
     * Scans only the logs under the INTERNET tag for the disconnect message.
     */
    private static boolean logged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("INTERNET")) {
            if (item.msg.contains("Internet Disconnected")) {
                return true;
            }
        }
        return false;
    }
}
