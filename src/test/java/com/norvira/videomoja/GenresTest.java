package com.norvira.videomoja;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GenresTest {

    private static final String[] TABS = {"Action", "Comedy", "Drama", "Romance", "Religious", "Horror"};
    private static final Class<?>[] PAGES = {ActionFragment.class, ComedyFragment.class, DramaFragment.class,
            RomanceFragment.class, ReligiousFragment.class, HorrorFragment.class};
    private static final int[] CATEGORIES = {3, 9, 4, 7, 8, 10};
    private static final int[] GRIDS = {R.id.grid_action, R.id.grid_comedy, R.id.grid_drama,
            R.id.grid_romance, R.id.grid_religious, R.id.grid_action};

    @Before
    public void setUp() {
        ApiServer.start().reset();
    }

    /** Opens the Genres tab and returns the list of the genre tab at index. */
    static ListView openGenre(MainActivity activity, int index) {
        activity.findViewById(R.id.linear_genres).performClick();
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GenresFragment);
        GenresFragment genres = (GenresFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        TabLayout tabs = genres.getView().findViewById(R.id.tab_layout_genres);
        tabs.getTabAt(index).select();
        ListView[] list = new ListView[1];
        Ui.waitFor(() -> {
            for (Fragment page : genres.getChildFragmentManager().getFragments()) {
                if (page.getClass() == PAGES[index] && page.getView() != null) {
                    list[0] = page.getView().findViewById(GRIDS[index]);
                    return list[0].getAdapter() != null;
                }
            }
            return false;
        });
        return list[0];
    }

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
        List<String> all = titles("method=getVideoListById&menuId=10&getpage=1");
        all.addAll(titles("method=getVideoListById&menuId=10&getpage=2"));

        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        assertTrue(Ui.waitFor(() -> Ui.rows(list, R.id.text_video_title).size() == all.size()));
        assertEquals(all, Ui.rows(list, R.id.text_video_title));

        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        assertTrue(Ui.waitFor(() -> "No Item Found".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(all.size(), Ui.rows(list, R.id.text_video_title).size());

        HorrorFragment horror = null;
        GenresFragment genres = (GenresFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment page : genres.getChildFragmentManager().getFragments()) {
            if (page instanceof HorrorFragment) {
                horror = (HorrorFragment) page;
            }
        }
        horror.onRefresh();
        assertTrue(Ui.waitFor(() -> Ui.rows(list, R.id.text_video_title).equals(all.subList(0, 10))));
    }
}
