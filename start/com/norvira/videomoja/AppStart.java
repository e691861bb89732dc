package com.norvira.videomoja;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvira.videomoja.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;

/**
 * The app's start: runs the API stand-in, launches MainActivity as the launcher would, under
 * Robolectric, lets the Home screen load and prints what it shows. README: the start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final String[] ROWS = {"Trending", "Latest", "Top rated", "Romance", "Action", "Comedy"};
    private static final int[] ROW_IDS = {R.id.recycler_trending, R.id.recycler_latest, R.id.recycler_top_rated,
            R.id.recycler_romance, R.id.recycler_action, R.id.recycler_comedy};

    @Test
    public void start() {
        ApiServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ViewPager slider = activity.findViewById(R.id.view_pager);
        Ui.waitFor(() -> slider.getAdapter() != null && rowsFilled(activity));

        StringBuilder screen = new StringBuilder("\n== VideoMoja: Home ==\nSlider:");
        if (slider.getAdapter() != null) {
            slider.setOffscreenPageLimit(slider.getAdapter().getCount());
            Ui.waitFor(() -> slider.getChildCount() == slider.getAdapter().getCount());
            List<View> pages = new ArrayList<>();
            for (int i = 0; i < slider.getChildCount(); i++) {
                pages.add(slider.getChildAt(i));
            }
            pages.sort((a, b) -> a.getLeft() - b.getLeft());
            for (View page : pages) {
                screen.append("\n  ").append(((TextView) page.findViewById(R.id.text_image_title)).getText());
            }
        }
        for (int r = 0; r < ROWS.length; r++) {
            screen.append("\n").append(ROWS[r]).append(": ").append(titles(activity.findViewById(ROW_IDS[r])));
        }
        View loginPrompt = activity.findViewById(R.id.linear_check_login);
        screen.append("\nRecommended: ").append(loginPrompt.getVisibility() == View.VISIBLE
                ? "log in to see your watched history" : titles(activity.findViewById(R.id.recycler_recommended)));
        System.out.println(screen);
    }

    private static boolean rowsFilled(MainActivity activity) {
        for (int id : ROW_IDS) {
            RecyclerView row = activity.findViewById(id);
            if (row.getAdapter() == null || row.getAdapter().getItemCount() == 0) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String titles(RecyclerView row) {
        RecyclerView.Adapter adapter = row.getAdapter();
        if (adapter == null) {
            return "(empty)";
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.text_title)).getText().toString());
        }
        return String.join(" | ", titles);
    }
}
