/*
 * Settings screen with two toggles and three links. onCreateView sets each toggle from the default
 * SharedPreferences keys Notification and Wifi, both stored as the strings "1" or "0". When Wifi
 * has never been stored, the screen takes the device's current Wi-Fi state instead and saves it.
 * Listeners are attached only after that initial sync. Each later toggle change writes the new
 * flag and updates the ON/OFF label, and for the data toggle also turns Wi-Fi on or off through
 * WifiManager. onClick opens AboutActivity or the privacy and terms pages.
 */
package com.norvira.videomoja.Profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norvira.videomoja.R;
import com.norvira.videomoja.activity.AboutActivity;

public class SettingFragment extends Fragment implements View.OnClickListener {

    ToggleButton toggle_push_notification, toggle_limited_data;
    TextView text_about_us, text_privacy_policy, text_terms, text_wifi_status, text_push_status;
    WifiManager wifiManager;
    /**
     * Shared by onClick's first two cases; the terms case uses its own local Intent.
     */
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        toggle_push_notification = (ToggleButton)view.findViewById(R.id.toggle_push_notification);
        toggle_limited_data = (ToggleButton)view.findViewById(R.id.toggle_limited_data);

        text_about_us = (TextView)view.findViewById(R.id.text_about_us);
        text_privacy_policy = (TextView)view.findViewById(R.id.text_privacy_policy);
        text_terms = (TextView)view.findViewById(R.id.text_terms);
        text_wifi_status = (TextView)view.findViewById(R.id.text_wifi_status);
        text_push_status = (TextView)view.findViewById(R.id.text_push_status);
        text_terms.setOnClickListener(this);
        text_privacy_policy.setOnClickListener(this);
        text_about_us.setOnClickListener(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String Notification_Status = preferences.getString("Notification", null);
        String Wifi_Status = preferences.getString("Wifi",null);
        preferences.getString("Video_Quality_Status",null);

        // Only the exact string "1" turns the notification toggle on; "0", any other text, an
        // empty value or a missing key all show it off.
        if (Notification_Status != null && !Notification_Status.isEmpty()) {
            if(Notification_Status.equals("1"))
            {
                toggle_push_notification.setChecked(true);
                text_push_status.setText("ON");
            }
            else
            {
                toggle_push_notification.setChecked(false);
                text_push_status.setText("OFF");
            }
        }
        else
        {

            toggle_push_notification.setChecked(false);
            text_push_status.setText("OFF");
        }


        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preference.edit();

        // A stored Wifi flag takes precedence over the device's real Wi-Fi state. With "1" saved,
        // the toggle shows ON even if Wi-Fi is currently off, and the same value is committed
        // again.
        if (Wifi_Status != null && !Wifi_Status.isEmpty()) {
            if(Wifi_Status.equals("1"))
            {
                toggle_limited_data.setChecked(true);
                text_wifi_status.setText("ON");
                editor.putString("Wifi", "1");
                editor.commit();
            }
            else
            {
                toggle_limited_data.setChecked(false);
                text_wifi_status.setText("OFF");
                editor.putString("Wifi", "0");
                editor.commit();
            }
        }

        else
        {
            // With no stored flag, the toggle follows the device: Wi-Fi on gives ON and saves "1",
            // off gives OFF and saves "0". Each setWifiEnabled call passes the state Wi-Fi already
            // has. Once a flag is saved, later openings take the branch above.
            WifiManager   wifi = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
            if(wifi.isWifiEnabled())
            {
                wifi.setWifiEnabled(true);
                toggle_limited_data.setChecked(true);
                text_wifi_status.setText("ON");
                editor.putString("Wifi", "1");
                editor.commit();
            }
            else
            {
                wifi.setWifiEnabled(false);
                toggle_limited_data.setChecked(false);
                text_wifi_status.setText("OFF");
                editor.putString("Wifi", "0");
                editor.commit();
            }
        }

        // Listeners are registered after the initial setChecked calls above, so syncing the
        // toggles from stored state does not fire them. If they were registered first, opening the
        // screen would show toasts, rewrite the flags and switch Wi-Fi.
        toggle_limited_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = preferences.edit();

                // Checking the toggle turns Wi-Fi on and saves "1"; unchecking turns it off and
                // saves "0", the value onCreateView reads next time.
                if (isChecked) {
                    WifiManager   wifi = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
                    wifi.setWifiEnabled(true);
                    Toast.makeText(getActivity(), "Wifi is Enable", Toast.LENGTH_SHORT).show();
                    editor.putString("Wifi", "1");
                    editor.commit();
                    text_wifi_status.setText("ON");
                } else {
                    WifiManager wifi = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
                    wifi.setWifiEnabled(false);
                    Toast.makeText(getActivity(), "Wifi is Disable", Toast.LENGTH_SHORT).show();
                    editor.putString("Wifi", "0");
                    editor.commit();
                    text_wifi_status.setText("OFF");
                }
            }
        });

        // Stores the notification choice as "1" or "0" under Notification, the key read at the top
        // of onCreateView, and updates the label to match.
        toggle_push_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = preferences.edit();

                if (isChecked) {
                    Toast.makeText(getActivity(), "Notification is Enable", Toast.LENGTH_SHORT).show();
                    editor.putString("Notification", "1");
                    editor.commit();
                    text_push_status.setText("ON");
                } else {
                    Toast.makeText(getActivity(), "Notification is Disable", Toast.LENGTH_SHORT).show();
                    editor.putString("Notification", "0");
                    editor.commit();
                    text_push_status.setText("OFF");
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        // About opens an in-app activity with the same open_next/close_next transition
        // EditProfileFragment uses on logout. Privacy and terms hand their page addresses to
        // whatever app handles ACTION_VIEW.
        switch ((v.getId()))
        {
            case R.id.text_about_us:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                break;
            case R.id.text_privacy_policy:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.sample.example/page/Privacy-Policy"));
                startActivity(intent);
                break;
            case R.id.text_terms:
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.sample.example/page/TOS"));
                startActivity(myIntent);
                break;

            default:
                break;

        }
    }
}
