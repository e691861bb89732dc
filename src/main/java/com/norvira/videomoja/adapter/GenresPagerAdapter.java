/*
 * Supplies the pages of a tabbed genre pager: each page index maps to a fixed genre fragment, and
 * the number of pages comes from the count passed in at construction rather than from the mapping
 * itself.
 */
package com.norvira.videomoja.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norvira.videomoja.Genres.ActionFragment;
import com.norvira.videomoja.Genres.ComedyFragment;
import com.norvira.videomoja.Genres.DramaFragment;
import com.norvira.videomoja.Genres.HorrorFragment;
import com.norvira.videomoja.Genres.ReligiousFragment;
import com.norvira.videomoja.Genres.RomanceFragment;

public class GenresPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Number of pages reported to the pager; set once in the constructor and returned unchanged by
     * getCount.
     */
    int tabCount;
    public GenresPagerAdapter(FragmentManager fm, int TabCount) {
        super(fm);
        this.tabCount = TabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Index order fixes tab order: 0 action, 1 comedy, 2 drama, 3 romance, 4 religious, 5
        // horror. A fresh fragment is built on every call.
        switch (position) {
            case 0:
                fragment = new ActionFragment();
                break;

            case 1:
                fragment = new ComedyFragment();
                break;

            case 2:
                fragment = new DramaFragment();
                break;

            case 3:
                fragment = new RomanceFragment();
                break;

            case 4:
                fragment = new ReligiousFragment();
                break;

            case 5:
                fragment = new HorrorFragment();
                break;

        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
