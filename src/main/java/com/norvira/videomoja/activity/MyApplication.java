/*
 * Creates the Google Analytics Tracker lazily, using the tracking id from the ga_tracking_id
 * string resource, and returns the same instance on every later call.
 */
package com.norvira.videomoja.activity;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.norvira.videomoja.R;

public class MyApplication extends Application {

    private Tracker mTracker;

    /**
     * The app's one analytics Tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        // Because the method is synchronized, concurrent first calls create only one Tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
