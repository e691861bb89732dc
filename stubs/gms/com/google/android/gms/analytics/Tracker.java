// Stand-in for Google Analytics of Google Play services (not served here): only the members the app calls; nothing is sent anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
