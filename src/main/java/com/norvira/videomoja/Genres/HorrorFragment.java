/*
 * Reuses ActionFragment with categoryId set to 10 in its constructor.
 */
package com.norvira.videomoja.Genres;

public class HorrorFragment extends ActionFragment {
    public HorrorFragment() {
        categoryId = 10;
    }
}
