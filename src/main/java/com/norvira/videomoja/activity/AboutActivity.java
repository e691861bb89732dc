/*
 * Shows the static about layout without a title bar, and plays the app's transition animations
 * when the user presses Back, after the activity finishes.
 */
package com.norvira.videomoja.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.norvira.videomoja.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }
}
