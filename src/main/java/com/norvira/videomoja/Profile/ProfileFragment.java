/*
 * Shows the profile screen: the stored user name at the top and three tabs that swap a child
 * fragment inside frame_profile. Each tab selection replaces the fragment already there with a new
 * instance. The edit-profile fragment is placed once at creation, because the first tab is
 * selected before the listener is attached.
 */
package com.norvira.videomoja.Profile;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvira.videomoja.R;

public class ProfileFragment extends Fragment {
    /**
     * Public and static, so code outside this class can reach the image view of the most recently
     * created profile screen.
     */
    public static ImageView profile_image;
    TextView text_profile_username;
    TabLayout tab_layout_profile;
    String UserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        profile_image = (ImageView) view.findViewById(R.id.profile_image);
        text_profile_username = (TextView) view.findViewById(R.id.text_profile_username);
        // Written by LoginActivity after a successful login; null before any login.
        UserName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserName", null);
        // A null or empty name leaves the label blank.
        if (UserName != null && !UserName.isEmpty()) {
            text_profile_username.setText("" + UserName);
        } else {
            text_profile_username.setText("");
        }

        tab_layout_profile = (TabLayout) view.findViewById(R.id.tab_layout_profile);
        tab_layout_profile.addTab(tab_layout_profile.newTab().setText("Edit profile"));
        tab_layout_profile.addTab(tab_layout_profile.newTab().setText("Watched"));
        tab_layout_profile.addTab(tab_layout_profile.newTab().setText("Settings"));
        // Fill gravity spreads the three tabs across the full width.
        tab_layout_profile.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_layout_profile.setTabTextColors(Color.WHITE, getResources().getColor(R.color.menu_text));
        tab_layout_profile.setSelectedTabIndicatorColor(getResources().getColor(R.color.menu_text));
        tab_layout_profile.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 2 match the three tabs added above. Each pick builds a new
                // fragment, so the previous tab's state is not kept.
                Fragment fragment = null;
                switch (tab.getPosition()) {
                    case 0:
                        fragment = new EditProfileFragment();
                        break;
                    case 1:
                        fragment = new WatchedFragment();
                        break;
                    case 2:
                        fragment = new SettingFragment();
                        break;
                }
                // replace removes the fragment currently in frame_profile before adding the new
                // one.
                getChildFragmentManager().beginTransaction().replace(R.id.frame_profile, fragment).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The first tab is selected as it is added, before the listener exists, so its fragment is
        // placed here directly.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_profile, new EditProfileFragment()).commit();
        return view;
    }
}
