/*
 * Wraps a PopupMenu so callers can inflate into it, read its menu and receive clicks through their
 * own listener interface. Where the platform supports it, show forces the item icons on.
 */
package com.norvira.videomoja.constant;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu anchored to a view whose items show their icons.
 */
public class IconizedMenu {

    private final PopupMenu popupMenu;

    public IconizedMenu(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor);
    }

    public MenuInflater getMenuInflater() {
        return popupMenu.getMenuInflater();
    }

    public Menu getMenu() {
        return popupMenu.getMenu();
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        // Adapts the platform callback to the caller's listener and returns its answer unchanged,
        // with true meaning the click was handled.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.onMenuItemClick(item);
            }
        });
    }

    public void show() {
        // setForceShowIcon exists only from API 29 (Q), so older devices show the menu without
        // forcing icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
        popupMenu.show();
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
