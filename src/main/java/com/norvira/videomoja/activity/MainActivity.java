/*
 * Runs the app's main screen: a bottom menu of four tabs (home, genres, watch list, profile) plus
 * a search icon, with the chosen tab's fragment swapped into a content frame. onCreate loads an
 * interstitial ad, reports a screen name and an event to the analytics tracker, binds the menu
 * views, highlights the home tab and shows HomeFragment. onClick then recolors the menu and
 * replaces the fragment for whichever tab was tapped. The profile tab opens only when a non-empty
 * "UserId" is stored in the default shared preferences; otherwise the login screen starts. onStart
 * and onStop report the activity's visibility to Google Analytics.
 */
package com.norvira.videomoja.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norvira.videomoja.Genres.GenresFragment;
import com.norvira.videomoja.Home.HomeFragment;
import com.norvira.videomoja.Profile.ProfileFragment;
import com.norvira.videomoja.R;
import com.norvira.videomoja.Watchlist.WatchListFragment;
import com.norvira.videomoja.authentication.LoginActivity;

/**
 * All five menu views share this activity as their click listener, so one onClick handles every
 * tap and tells the views apart by id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * These view fields are static, so they can be reached without an instance; each run of
     * onCreate points them at the newly inflated views.
     */
    public static LinearLayout linear_home, linear_genres, linear_watch_list, linear_profile,linear_action_bar;
    public static ImageView image_home, image_genres, image_watch_list, image_profile;
    public static TextView text_home, text_genres, text_watch_list, text_profile;
    ImageView image_search;
    AdView mAdView;
    /**
     * Used only as the analytics screen name set in onCreate.
     */
    String name="Home";
    GenresFragment genresFragment;
    HomeFragment homeFragment;
    ProfileFragment profileFragment;
    WatchListFragment watchListFragment;
    android.app.FragmentTransaction transaction;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad is requested on every creation of the activity, and addInterstitialAd's listener
        // shows it as soon as it loads.
        addInterstitialAd(this, getString(R.string.ad_unit_id));

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication)getApplication();
        // mTracker must be assigned here before the two calls below use it.
        mTracker =application.getDefaultTracker();

        // Every onCreate sends a hit with category "Action" and action "Share", even though
        // nothing is shared at this point.
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());




        linear_action_bar = (LinearLayout) findViewById(R.id.linear_action_bar);
        linear_home = (LinearLayout) findViewById(R.id.linear_home);
        linear_genres = (LinearLayout) findViewById(R.id.linear_genres);
        linear_watch_list = (LinearLayout) findViewById(R.id.linear_watchlist);
        linear_profile = (LinearLayout) findViewById(R.id.linear_profile);

        image_home = (ImageView) findViewById(R.id.image_home);
        image_genres = (ImageView) findViewById(R.id.image_genres);
        image_watch_list = (ImageView) findViewById(R.id.image_watch_list);
        image_profile = (ImageView) findViewById(R.id.image_profile);
        image_search = (ImageView) findViewById(R.id.image_search);

        text_home = (TextView) findViewById(R.id.text_home);
        text_genres = (TextView) findViewById(R.id.text_genres);
        text_watch_list = (TextView) findViewById(R.id.text_watch_list);
        text_profile = (TextView) findViewById(R.id.text_profile);



        // The selected tab uses its pink icon and the menu_text color, and the other three use
        // white versions. These lines match the HomeFragment shown below so the menu and the
        // content agree at start.
        image_home.setImageResource(R.mipmap.home_pink);
        text_home.setTextColor(getResources().getColor(R.color.menu_text));
        image_genres.setImageResource(R.mipmap.genres_white);
        text_genres.setTextColor(getResources().getColor(R.color.white));
        image_watch_list.setImageResource(R.mipmap.watchlist_white);
        text_watch_list.setTextColor(getResources().getColor(R.color.white));
        image_profile.setImageResource(R.mipmap.profile_white);
        text_profile.setTextColor(getResources().getColor(R.color.white));

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        homeFragment = new HomeFragment();
        // replace removes whatever fragment is in content_frame, and addToBackStack(null) records
        // the swap under no name.
        fragmentTransaction.replace(R.id.content_frame, homeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        linear_home.setOnClickListener(this);
        linear_genres.setOnClickListener(this);
        linear_watch_list.setOnClickListener(this);
        linear_profile.setOnClickListener(this);
        image_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five below fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.image_search:
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
                // Called right after startActivity so these animations replace the default
                // transition into SearchActivity.
                overridePendingTransition(R.anim.open_next, R.anim.close_next);
                break;
            // Each tab case follows the same steps: recolor all four items with only the tapped
            // one highlighted, then replace the content with a brand-new fragment. Tapping the
            // already selected tab therefore builds a fresh fragment and adds another back-stack
            // entry.
            case R.id.linear_home:
                image_home.setImageResource(R.mipmap.home_pink);
                text_home.setTextColor(getResources().getColor(R.color.menu_text));
                image_genres.setImageResource(R.mipmap.genres_white);
                text_genres.setTextColor(getResources().getColor(R.color.white));
                image_watch_list.setImageResource(R.mipmap.watchlist_white);
                text_watch_list.setTextColor(getResources().getColor(R.color.white));
                image_profile.setImageResource(R.mipmap.profile_white);
                text_profile.setTextColor(getResources().getColor(R.color.white));
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                homeFragment = new HomeFragment();
                fragmentTransaction.replace(R.id.content_frame, homeFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;

            // Same steps as home, with genres highlighted and a new GenresFragment.
            case R.id.linear_genres:
                image_home.setImageResource(R.mipmap.home_white);
                text_home.setTextColor(getResources().getColor(R.color.white));
                image_genres.setImageResource(R.mipmap.genres_pink);
                text_genres.setTextColor(getResources().getColor(R.color.menu_text));
                image_watch_list.setImageResource(R.mipmap.watchlist_white);
                text_watch_list.setTextColor(getResources().getColor(R.color.white));
                image_profile.setImageResource(R.mipmap.profile_white);
                text_profile.setTextColor(getResources().getColor(R.color.white));
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                genresFragment = new GenresFragment();
                fragmentTransaction.replace(R.id.content_frame, genresFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;

            // Same steps, with the watch list highlighted and a new WatchListFragment.
            case R.id.linear_watchlist:
                image_home.setImageResource(R.mipmap.home_white);
                text_home.setTextColor(getResources().getColor(R.color.white));
                image_genres.setImageResource(R.mipmap.genres_white);
                text_genres.setTextColor(getResources().getColor(R.color.white));
                image_watch_list.setImageResource(R.mipmap.watchlist_pink);
                text_watch_list.setTextColor(getResources().getColor(R.color.menu_text));
                image_profile.setImageResource(R.mipmap.profile_white);
                text_profile.setTextColor(getResources().getColor(R.color.white));
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                watchListFragment = new WatchListFragment();
                fragmentTransaction.replace(R.id.content_frame, watchListFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;

            case R.id.linear_profile:
                // Default of null covers a missing key, so both "never stored" and "stored as
                // empty" reach the login branch below.
                String UserId= PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("UserId",null);
                // Example: UserId "42" opens the profile fragment, while a null or "" value starts
                // LoginActivity instead.
                if(UserId!=null && !UserId.isEmpty()){
                    image_home.setImageResource(R.mipmap.home_white);
                    text_home.setTextColor(getResources().getColor(R.color.white));
                    image_genres.setImageResource(R.mipmap.genres_white);
                    text_genres.setTextColor(getResources().getColor(R.color.white));
                    image_watch_list.setImageResource(R.mipmap.watchlist_white);
                    text_watch_list.setTextColor(getResources().getColor(R.color.white));
                    image_profile.setImageResource(R.mipmap.profile_pink);
                    text_profile.setTextColor(getResources().getColor(R.color.menu_text));
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    profileFragment = new ProfileFragment();
                    fragmentTransaction.replace(R.id.content_frame, profileFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }else{
                    // The menu colors are left untouched in this branch, so the previously
                    // highlighted tab stays highlighted while login is shown.
                    Intent intent2 = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Static, so it needs only a Context and an ad unit id, and each call builds its own
     * InterstitialAd. The variable is final because the anonymous listener below captures it.
     */
    public static void addInterstitialAd(Context context, String ad_unit_id) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // The listener shows the ad the moment it finishes loading, with no user action. The
        // isLoaded check ensures show is only attempted on a loaded ad.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });

    }

    /**
     * super.onBackPressed may pop a fragment off the back stack, but the finish call that follows
     * closes the activity either way. A single back press therefore always leaves this screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Assigned in onCreate from MyApplication and null until then.
     */
    private Tracker mTracker;
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics can measure when this activity is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }



}
