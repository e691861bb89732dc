/*
 * Follows a video from a list row or a slider page to DescriptionVideo and compares what the
 * screen shows with the stub's fullDescriptionVideo record; it also checks that an unknown id only
 * shows a toast. Expected values are read back from the apistub server through Ui.api rather than
 * written into the test, so the tests hold for whatever records the stub serves.
 */
package com.norvira.videomoja;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvira.videomoja.Genres.DescriptionVideo;
import com.norvira.videomoja.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DescriptionTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
    }

    @After
    public void tearDown() {
        Ui.settle();
    }

    @Test
    public void listItemOpensTheDescriptionWhichPlaysAndIsRecorded() throws Exception {
        // Logs in first so the watch can be recorded against this user id.
        String userId = Ui.logIn(RuntimeEnvironment.getApplication(), "ama");
        MainActivity activity = Ui.launch(MainActivity.class);
        ListView list = GenresTest.openGenre(activity, 1);
        // Position 2 is the third row; the click is expected to start DescriptionVideo with that
        // row's VideoID, and the stub's title for it must match the row's title.
        list.performItemClick(Ui.row(list, 2), 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionVideo.class.getName(), intent.getComponent().getClassName());
        String videoId = intent.getStringExtra("VideoID");
        JSONObject video = Ui.api("method=fullDescriptionVideo&videoId=" + videoId).getJSONObject("data");
        assertEquals(video.getString("title"), Ui.rows(list, R.id.text_video_title).get(2));

        // Robolectric does not start the captured intent itself, so the screen is launched with it
        // by hand.
        DescriptionVideo description = Ui.launch(DescriptionVideo.class, intent);
        TextView title = description.findViewById(R.id.text_description_title);
        assertTrue(Ui.waitFor(() -> title.getText().length() > 0));
        assertEquals(video.getString("title"), title.getText().toString());
        assertTrue(((TextView) description.findViewById(R.id.text_description)).getText().toString()
                .contains(video.getString("description")));
        WebView player = description.findViewById(R.id.web_description_video);
        // The player must be given the embed code as HTML data, not loaded as a URL.
        assertEquals(video.getString("embed_code"), shadowOf(player).getLastLoadDataWithBaseURL().data);

        // Polls until the video heads page 1 of the user's watch history; an empty list makes
        // getJSONObject(0) throw, which counts as not yet.
        assertTrue(Ui.waitFor(() -> {
            try {
                return videoId.equals(Ui.api("method=watchedHistoryList&userId=" + userId + "&getpage=1")
                        .getJSONArray("data").getJSONObject(0).getString("id"));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void sliderPageOpensItsVideo() throws Exception {
        MainActivity activity = Ui.launch(MainActivity.class);
        ViewPager slider = activity.findViewById(R.id.view_pager);
        // Waits for the slider to have page views before clicking the first one.
        assertTrue(Ui.waitFor(() -> slider.getChildCount() > 0));
        slider.setCurrentItem(0);
        slider.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionVideo.class.getName(), intent.getComponent().getClassName());
        // The first entry of the stub's sliders answer must be the video opened.
        String firstSlide = Ui.api("method=sliders").getJSONArray("data").getJSONObject(0).getString("id");
        assertEquals(firstSlide, intent.getStringExtra("VideoID"));
    }

    @Test
    public void unknownVideoIsRefused() {
        DescriptionVideo description = Ui.launch(DescriptionVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), DescriptionVideo.class).putExtra("VideoID", "999"));
        assertTrue(Ui.waitFor(() -> "No Item Found".equals(ShadowToast.getTextOfLatestToast())));
        // The title stays empty, so no record was shown.
        assertEquals("", ((TextView) description.findViewById(R.id.text_description_title)).getText().toString());
    }
}
