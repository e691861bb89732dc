/*
 * Builds the home screen: an auto-advancing pager of featured videos and seven horizontal rows
 * (trending, latest, a per-user row, top rated and three menu categories), each filled page by
 * page from a JSON web service. Each resume calls callApi, which zeroes every row's page counter,
 * empties its list and requests page 1. Each AsyncTask parses off the main thread, then appends to
 * the row's list in onPostExecute, creating the adapter and layout manager on the first successful
 * page. Scroll listeners fetch the next page once a row's last item is visible and its loading
 * flag is clear. Item taps open DescriptionVideo; the item menu adds to the watch list or
 * favorites, or shares.
 */
package com.norvira.videomoja.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norvira.videomoja.Genres.DescriptionVideo;
import com.norvira.videomoja.R;
import com.norvira.videomoja.activity.MainActivity;
import com.norvira.videomoja.authentication.LoginActivity;
import com.norvira.videomoja.constant.Constant;
import com.norvira.videomoja.constant.IconizedMenu;
import com.norvira.videomoja.constant.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so a pull-down gesture reaches onRefresh and
 * reloads every row. Each row keeps five pieces of state in parallel fields: a list, an adapter, a
 * layout manager, a page counter and a loading flag. These are updated by the scroll listeners,
 * the loader methods and the tasks' onPostExecute.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * A single listener, attached each time slider data arrives; it copies every selected page
     * index into currentPage, which the timed auto-advance reads.
     */
    PageListener pageListener = new PageListener();
    CustomAdapter customAdapter;
    /**
     * Row adapters stay null until the row's first successful page. The task that receives that
     * page builds the adapter around the row's list, and later pages only call
     * notifyDataSetChanged on it.
     */
    TrendingAdapter trendingAdapter;
    LatestAdapter latestAdapter;
    RecommendedAdapter recommendedAdapter;
    TopRatedAdapter topRatedAdapter;
    RomanceAdapter romanceAdapter;
    ActionAdapter actionAdapter;
    ComedyAdapter comedyAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Assigned in each row's onPostExecute together with the adapter, and read by that row's
     * scroll listener to find how far the user has scrolled.
     */
    LinearLayoutManager linear_trending, linear_recomended, linear_latest, linear_top_rated,
            linear_romance, linear_action, linear_comedy;
    /**
     * Page counters hold the last page requested for each row, and 0 means none yet. Each loader
     * increments its counter before building the URL, so after callApi resets a counter the first
     * request asks for getpage=1, the next scroll-triggered one for getpage=2, and so on.
     */
    int pagenumber_latest = 0, pagenumber_trending = 0, pagenumber_recommended = 0, page_size, pagenumber_romance = 0, pagenumber_action = 0, pagenumber_comedy = 0, pagenumber_top_rated = 0;
    /**
     * Sent as the menuId query value by romanceVideo, actionVideo and comedyVideo respectively;
     * changing one changes which list that row asks the service for.
     */
    public int romance_categoryId = 7, action_categoryId = 3, comedy_categoryId = 9;
    String tranding_url, latest_url, recommended_url, success, romance_url;
    LinearLayout linear_check_login, linear_recommended_check;
    /**
     * Each row list is the same object its adapter was built with, so clear() in callApi and
     * addAll() in onPostExecute show up in the row once notifyDataSetChanged runs. arrayList holds
     * the slider entries and is filled by SliderData.
     */
    ArrayList<HashMap<String, String>> array_latest, array_trending, array_recommended, array_romance, array_action, array_comedy, array_top_rated, arrayList;
    TextView text_check_login_register;
    RecyclerView recycler_latest, recycler_trending, recycler_recommended, recycler_romance, recycler_action, recycler_comedy, recycler_top_rated;
    /**
     * Static because PageListener is a static nested class with no reference to the fragment. It
     * is shared by every instance of this fragment and keeps its value across view recreation.
     */
    private static int currentPage;
    /**
     * Number of slider pages, copied from arrayList after the slider response is parsed; the
     * auto-advance wraps to 0 when currentPage reaches it.
     */
    int NUM_PAGES;
    ViewPager view_pager;
    /**
     * Created in SliderData.onPostExecute to drive the auto-advance and cancelled in
     * onDestroyView.
     */
    Timer timer;
    AdView adView, adView1;
    /**
     * Milliseconds: the first auto-advance tick fires 500 ms after the slider loads, then one tick
     * every 4000 ms.
     */
    int slider_delay = 500, slider_period = 4000;
    /**
     * Each flag is true from the moment a row's loader fires a request until that request's
     * onPostExecute runs. The scroll listeners check it, so repeated scroll callbacks near the end
     * of a row do not start a second request for the same row.
     */
    boolean loading_latest, loading_trending, loading_recommended, loading_romance, loading_action, loading_comedy, loading_top_rated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Drops any views already in the container before this fragment's view is placed in it.
        if (container != null) {
            container.removeAllViews();

        }

        // creating array
        array_latest = new ArrayList<>();
        // The lists are created here, before onResume runs callApi, because callApi clears them
        // and the tasks append to them. They are recreated with each new view, and the new
        // RecyclerViews start without adapters, so the first page builds fresh adapters around
        // these lists.
        array_trending = new ArrayList<>();
        array_recommended = new ArrayList<>();
        array_romance = new ArrayList<>();
        array_action = new ArrayList<>();
        array_comedy = new ArrayList<>();
        array_top_rated = new ArrayList<>();

        //image slider
        arrayList = new ArrayList<>();

        // The seven horizontal rows; each gets its adapter and layout manager only after its first
        // page arrives.
        recycler_trending = (RecyclerView) view.findViewById(R.id.recycler_trending);
        recycler_latest = (RecyclerView) view.findViewById(R.id.recycler_latest);
        recycler_recommended = (RecyclerView) view.findViewById(R.id.recycler_recommended);
        recycler_top_rated = (RecyclerView) view.findViewById(R.id.recycler_top_rated);
        recycler_action = (RecyclerView) view.findViewById(R.id.recycler_action);
        recycler_comedy = (RecyclerView) view.findViewById(R.id.recycler_comedy);
        recycler_romance = (RecyclerView) view.findViewById(R.id.recycler_romance);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // Holds the per-user row. recommendedVideo shows either this container or
        // linear_check_login, depending on whether a user id is stored.
        linear_recommended_check = (LinearLayout) view.findViewById(R.id.linear_recommended_check);

        adView = (AdView) view.findViewById(R.id.adView);
        adView1 = (AdView) view.findViewById(R.id.adView1);

        // view pager
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);

        linear_check_login = (LinearLayout) view.findViewById(R.id.linear_check_login);
        text_check_login_register = (TextView) view.findViewById(R.id.text_check_login_register);

        // One request object serves both banners; each AdView loads its own ad from it.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView1.loadAd(adRequest);


        // MainActivity exposes its bar views as static fields. Showing the action bar, tinting the
        // home icon and label, and resetting the other three tabs to white marks home as the
        // current tab.
        MainActivity.linear_action_bar.setVisibility(View.VISIBLE);

        MainActivity.image_home.setImageResource(R.mipmap.home_pink);
        MainActivity.text_home.setTextColor(getResources().getColor(R.color.menu_text));
        MainActivity.image_genres.setImageResource(R.mipmap.genres_white);
        MainActivity.text_genres.setTextColor(getResources().getColor(R.color.white));
        MainActivity.image_watch_list.setImageResource(R.mipmap.watchlist_white);
        MainActivity.text_watch_list.setTextColor(getResources().getColor(R.color.white));
        MainActivity.image_profile.setImageResource(R.mipmap.profile_white);
        MainActivity.text_profile.setTextColor(getResources().getColor(R.color.white));

        // Pull-to-refresh runs onRefresh, which goes through the same callApi path as onResume.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Starts without the spinner; callApi shows it once the fragment resumes and the requests
        // go out.
        swipeRefreshLayout.setRefreshing(false);

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

            }
        });


        // The pager scrolls sideways, and a drag on it that drifts downward could start a
        // pull-to-refresh. Refresh is therefore disabled at the first touch event and re-enabled
        // only on ACTION_UP.
        view_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //disable refreshing during touch interactions
                swipeRefreshLayout.setEnabled(false);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }

                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and can be swiped.
                return false;
            }
        });


        // Infinite scrolling for the trending row; the other six rows use the same test with their
        // own layout manager, counter and flag.
        recycler_trending.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // childCount is the number of item views currently laid out, itemCount the size of
                // the adapter's list, and the first visible position the index of the leftmost
                // item shown.
                int visibleItemCount = linear_trending.getChildCount();
                int totalItemCount = linear_trending.getItemCount();
                int firstVisibleItemPosition = linear_trending.findFirstVisibleItemPosition();

                // Holds when the last item is on screen. For example, 3 items visible starting at
                // position 7 in a list of 10 gives 3 + 7 >= 10, so, if no trending request is in
                // flight, page pagenumber_trending + 1 is requested. findFirstVisibleItemPosition
                // returns -1 when nothing is laid out, which the second clause rejects. The third
                // clause compares the item count with the page counter.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pagenumber_trending && !loading_trending) {
                    trendingVideo();
                }
            }
        });


        // Same end-of-row test for the latest row, driven by linear_latest, pagenumber_latest and
        // loading_latest.
        recycler_latest.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = linear_latest.getChildCount();
                int totalItemCount = linear_latest.getItemCount();
                int firstVisibleItemPosition = linear_latest.findFirstVisibleItemPosition();

                // For example, 4 items visible from position 16 in a list of 20 gives 20 >= 20, so
                // latestVideo asks for the next page.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pagenumber_latest && !loading_latest) {
                    latestVideo();
                }
            }
        });


        // The per-user row pages only while a user id is stored; without one, scrolling it
        // requests nothing.
        recycler_recommended.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Read from default shared preferences on every scroll callback, so a login or
                // logout is picked up at the next scroll without rebuilding the listener.
                String UserID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserId", null);

                if (UserID != null && !UserID.isEmpty()) {

                    int visibleItemCount = linear_recomended.getChildCount();
                    int totalItemCount = linear_recomended.getItemCount();
                    int firstVisibleItemPosition = linear_recomended.findFirstVisibleItemPosition();

                    // Same end-of-row condition as the other rows, applied to linear_recomended
                    // and the recommended counter and flag.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pagenumber_recommended && !loading_recommended) {
                        recommendedVideo();
                    }
                }
            }
        });


        // End-of-row paging for the romance category row.
        recycler_romance.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                int visibleItemCount = linear_romance.getChildCount();
                int totalItemCount = linear_romance.getItemCount();
                int firstVisibleItemPosition = linear_romance.findFirstVisibleItemPosition();

                // When this holds, romanceVideo increments pagenumber_romance and requests that
                // page for menu id romance_categoryId.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pagenumber_romance && !loading_romance) {
                    romanceVideo();
                }
            }
        });


        // End-of-row paging for the action category row.
        recycler_action.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                int visibleItemCount = linear_action.getChildCount();
                int totalItemCount = linear_action.getItemCount();
                int firstVisibleItemPosition = linear_action.findFirstVisibleItemPosition();

                // When this holds, actionVideo requests the next page for action_categoryId.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pagenumber_action && !loading_action) {
                    actionVideo();
                }
            }
        });


        // End-of-row paging for the comedy category row; any comedy page that arrives also stops
        // the refresh spinner (see ComedyVideo).
        recycler_comedy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                int visibleItemCount = linear_comedy.getChildCount();
                int totalItemCount = linear_comedy.getItemCount();
                int firstVisibleItemPosition = linear_comedy.findFirstVisibleItemPosition();

                // When this holds, comedyVideo requests the next page for comedy_categoryId.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pagenumber_comedy && !loading_comedy) {
                    comedyVideo();
                }
            }
        });


        // End-of-row paging for the top rated row.
        recycler_top_rated.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                int visibleItemCount = linear_top_rated.getChildCount();
                int totalItemCount = linear_top_rated.getItemCount();
                int firstVisibleItemPosition = linear_top_rated.findFirstVisibleItemPosition();

                // When this holds, topRatedVideo requests the next page of the top rated list.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pagenumber_top_rated && !loading_top_rated) {
                    topRatedVideo();
                }
            }
        });


        // Slider Data
        arrayList.clear();
        // Slider data is requested only here, once per view creation; callApi and pull-to-refresh
        // do not reload it.
        String url = "http://vod-portal.example/api/service.php?method=sliders";
        // Unlike most row tasks, SliderData receives its URL as the execute parameter instead of
        // reading a field.
        new SliderData().execute(url);


        // Tapping the prompt shown in place of the per-user row opens LoginActivity. On returning,
        // onResume reruns callApi, and if a user id has been stored by then, recommendedVideo
        // swaps the prompt for the row.
        text_check_login_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });



        // The root view must be focusable and hold focus to receive key events through the
        // OnKeyListener below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // On the back key's ACTION_DOWN, the hosting activity is finished and true is returned so
        // the key goes no further. The ACTION_UP that follows falls through to false.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });



        return view;
    }


    /**
     * Full reload of all seven rows: every counter goes back to 0 and every list is emptied, so
     * each row starts over from page 1. Called from onRefresh, which both onResume and the pull
     * gesture use.
     */
    public void callApi() {
        // Constant.isOnline is checked first. When offline, the counters, lists and spinner are
        // left as they were and only a toast appears.
        if (Constant.isOnline(getActivity())) {
            // The spinner is turned on here and again in trendingVideo. The comedy task turns it
            // off whatever its result, and the trending task turns it off only when no comedy page
            // is pending.
            swipeRefreshLayout.setRefreshing(true);

            // default page number
            pagenumber_latest = 0;
            // The counters must be reset before the loaders below run, since each loader
            // increments its counter before building the URL: 0 becomes 1, giving getpage=1.
            pagenumber_trending = 0;
            pagenumber_recommended = 0;
            pagenumber_top_rated = 0;

            pagenumber_romance = 0;
            pagenumber_action = 0;
            pagenumber_comedy = 0;


            // clear array
            array_trending.clear();
            // The lists are emptied in place instead of being replaced, because each adapter holds
            // these same list objects.
            array_recommended.clear();
            array_latest.clear();
            array_top_rated.clear();
            array_romance.clear();
            array_action.clear();
            array_comedy.clear();
            // Adapters exist only for rows that already received a page, so null ones are skipped.
            // Notifying the others right after the clear redraws those rows empty instead of
            // leaving views bound to positions that no longer exist in the list.
            for (RecyclerView recycler : new RecyclerView[]{recycler_trending, recycler_recommended, recycler_latest, recycler_top_rated, recycler_romance, recycler_action, recycler_comedy}) {
                if (recycler.getAdapter() != null) {
                    recycler.getAdapter().notifyDataSetChanged();
                }
            }


            // The seven requests are started back to back. Each task appends only to its own row,
            // so the order in which they finish does not affect the lists.
            trendingVideo();
            recommendedVideo();
            latestVideo();
            topRatedVideo();
            romanceVideo();
            actionVideo();
            comedyVideo();
        } else {
            Toast.makeText(getActivity(), "Internet is not available, please try again later", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests the next trending page. It is the only loader that also turns the spinner on, so
     * reaching the end of the trending row shows the spinner during that fetch too.
     */
    private void trendingVideo() {
        // The counter advances before the URL is built, and the flag is raised before the task
        // starts, so further scroll callbacks are ignored until onPostExecute clears it.
        pagenumber_trending++;
        loading_trending = true;

        swipeRefreshLayout.setRefreshing(true);
        // GetTrandingFeed reads this field in doInBackground instead of receiving the URL as a
        // parameter.
        tranding_url = "http://vod-portal.example/api/service.php?method=trendingCurrentMonth&getpage=" + pagenumber_trending;
        new GetTrandingFeed().execute();
    }


    /**
     * Shows either the per-user row or the login prompt, depending on the stored UserId. On the
     * logged-in side, it also requests the next page of that user's list.
     */
    private void recommendedVideo() {
        String UserID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserId", null);
        // A null or empty id counts as logged out; then no request is made and the counter is left
        // unchanged.
        if (UserID != null && !UserID.isEmpty()) {

            linear_recommended_check.setVisibility(View.VISIBLE);
            linear_check_login.setVisibility(View.GONE);
            pagenumber_recommended++;
            loading_recommended = true;
            // The user id and the page number both go into the query string of the history list
            // request.
            recommended_url = "http://vod-portal.example/api/service.php?method=watchedHistoryList&userId=" + UserID + "&getpage=" + pagenumber_recommended;
            new GetRecommendedFeed().execute();
        } else {
            linear_recommended_check.setVisibility(View.GONE);
            linear_check_login.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests the next latest page; unlike trendingVideo, it leaves the spinner alone.
     */
    private void latestVideo() {
        pagenumber_latest++;
        loading_latest = true;
        latest_url = "http://vod-portal.example/api/service.php?method=latestVideos&getpage=" + pagenumber_latest;
        new GetLatestFeed().execute();
    }


    /**
     * The category rows call the same list-by-menu-id method and differ only in menu id, counter,
     * flag and task class. Romance also keeps its URL in a field.
     */
    private void romanceVideo() {
        pagenumber_romance++;
        loading_romance = true;
        romance_url = "http://vod-portal.example/api/service.php?method=getVideoListById&menuId=" + romance_categoryId + "&" + "getpage=" + pagenumber_romance;
        new RomanceVideo().execute(romance_url);
    }


    /**
     * Builds the action URL locally and passes it as the task parameter.
     */
    private void actionVideo() {
        pagenumber_action++;
        loading_action = true;
        String action_url = "http://vod-portal.example/api/service.php?method=getVideoListById&menuId=" + action_categoryId + "&" + "getpage=" + pagenumber_action;
        new ActionVideo().execute(action_url);
    }


    /**
     * The comedy page's onPostExecute is what ends the refresh spinner, so this request is what
     * stops the spinner after callApi.
     */
    private void comedyVideo() {
        pagenumber_comedy++;
        loading_comedy = true;
        String comedy_url = "http://vod-portal.example/api/service.php?method=getVideoListById&menuId=" + comedy_categoryId + "&" + "getpage=" + pagenumber_comedy;
        new ComedyVideo().execute(comedy_url);
    }


    /**
     * Requests the next page of the current month's top rated list.
     */
    private void topRatedVideo() {
        pagenumber_top_rated++;
        loading_top_rated = true;
        String top_rated_url = "http://vod-portal.example/api/service.php?method=topRatedCurrentMonth&getpage=" + pagenumber_top_rated;
        new TopRatedVideo().execute(top_rated_url);
    }


    /**
     * Pull-to-refresh entry point; the same reload also runs on every resume.
     */
    @Override
    public void onRefresh() {
        callApi();
    }


    /**
     * Every return to this fragment, including coming back from DescriptionVideo or LoginActivity,
     * empties all rows and reloads page 1 of each. Any pages loaded beyond the first are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }


    /**
     * Stops the timer thread that posts slider page changes; without this, it would keep posting
     * to a pager whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }




    // slider data
    public class SliderData extends AsyncTask<String, String, String> {
        /**
         * Holds the service's "result" value. It stays null when the request returned nothing or
         * "result" could not be read, and onPostExecute then skips the whole slider setup.
         */
        String success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a background thread: fetches the slider list with a GET, then copies id, title,
         * image, duration, description and views from each entry into a map added to arrayList.
         */
        @Override
        protected String doInBackground(String... param) {
            ServiceHandler sh = new ServiceHandler();
            // A null body is logged below and leaves arrayList untouched.
            String jsonStr = sh.makeServiceCall(param[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getString throws JSONException when a key is absent. The catch below then
                    // ends parsing, keeping only the entries added before the failing one.
                    success = jsonObject.getString("result");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_object = jsonArray.getJSONObject(i);
                        String id = json_object.getString("id");
                        String title = json_object.getString("title");
                        String image = json_object.getString("image");
                        String time = json_object.getString("duration");
                        String desc = json_object.getString("description");
                        String view = json_object.getString("views");

                        HashMap<String, String> in = new HashMap<>();
                        in.put("id", id);
                        in.put("title", title);
                        in.put("image", image);
                        in.put("duration", time);
                        in.put("description", desc);
                        in.put("views", view);
                        arrayList.add(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            // Nothing is returned; the outcome reaches onPostExecute through success and
            // arrayList.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getView() == null) return; // the view, and the timer with it, is gone
            // A null or empty result skips the whole block: no adapter, no page listener and no
            // timer.
            if (success != null && !success.isEmpty()) {
                // The adapter is attached only for "1"; any other non-empty result still installs
                // the page listener and starts the timer below.
                if (success.equals("1")) {
                    customAdapter = new CustomAdapter(getActivity(), arrayList);
                    view_pager.setAdapter(customAdapter);
                }

                view_pager.setOnPageChangeListener(pageListener);


                // Auto start of viewpager
                NUM_PAGES = arrayList.size();
                // Created here, on the main thread where onPostExecute runs, so it posts to the
                // main looper. The Timer's own thread only forwards ticks through it and never
                // touches the pager.
                final Handler handler = new Handler();
                // When currentPage equals NUM_PAGES it wraps to 0; otherwise the pager moves to
                // currentPage and the counter is incremented afterwards. PageListener also writes
                // currentPage whenever the selected page changes, including changes made here.
                final Runnable Update = new Runnable() {
                    public void run() {
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        // Post-increment: the pager moves to the current index and the counter
                        // moves on by one; true animates the change.
                        view_pager.setCurrentItem(currentPage++, true);
                    }
                };

                // Each call starts a fresh Timer thread; the field keeps only the latest one for
                // onDestroyView to cancel.
                timer = new Timer(); // This will create a new Thread
                timer.schedule(new TimerTask() { // task to be scheduled
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's thread and only forwards the page
                        // change to the main thread through the handler.
                        handler.post(Update);
                    }
                }, slider_delay, slider_period);
            }
        }
    }


    /**
     * Pager adapter for the slider; each page is a fresh view inflated from R.layout.pages and
     * bound to one map from arrayList.
     */
    public class CustomAdapter extends PagerAdapter {
        private Activity activity;
        ArrayList<HashMap<String, String>> imagesArray;

        public CustomAdapter(Activity activity, ArrayList<HashMap<String, String>> imagesArray) {
            this.activity = activity;
            this.imagesArray = imagesArray;
        }

        /**
         * Inflates the page without attaching it, fills in title, duration, description and view
         * count, and adds it to the container itself, as PagerAdapter requires. The returned view
         * is also the key later passed to isViewFromObject and destroyItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View viewItem = activity.getLayoutInflater().inflate(R.layout.pages, container, false);

            ImageView image_slider = (ImageView) viewItem.findViewById(R.id.image_slider);

            TextView text_image_title = (TextView) viewItem.findViewById(R.id.text_image_title);
            TextView text_time = (TextView) viewItem.findViewById(R.id.text_time);
            TextView text_rate = (TextView) viewItem.findViewById(R.id.text_rate);
            TextView text_image_desc = (TextView) viewItem.findViewById(R.id.text_image_desc);

            // The view count goes into the text_rate field.
            text_rate.setText(imagesArray.get(position).get("views"));
            text_time.setText(imagesArray.get(position).get("duration"));
            text_image_title.setText(imagesArray.get(position).get("title"));
            text_image_desc.setText(imagesArray.get(position).get("description"));


            // The map holds only an image file name. It is appended to the uploads path, and
            // Picasso loads the image into the slide asynchronously.
            String url = "http://app.vod-portal.example/content/uploads/images/" + imagesArray.get(position).get("image");
            Picasso.with(activity).load(url).into(image_slider);

            // open the video description when a slide is clicked
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at click time from the position captured when the page was
                    // instantiated.
                    String videoID = imagesArray.get(position).get("id");
                    Intent intent = new Intent(getActivity(), DescriptionVideo.class);
                    intent.putExtra("VideoID", videoID);
                    startActivity(intent);

                    // Replaces the default activity transition with the app's open and close
                    // animations; it has to follow startActivity.
                    getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                }
            });


            // instantiateItem must add the view to the container; returning it without adding it
            // would leave the page blank.
            container.addView(viewItem);
            return viewItem;
        }

        @Override
        public int getCount() {
            return imagesArray.size();
        }

        /**
         * POSITION_NONE marks every page as stale on notifyDataSetChanged, so all pages are
         * destroyed and rebuilt instead of kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * The key object from instantiateItem is the page view itself, so an identity comparison
         * is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Static and without a fragment reference, so all it can do is record the page in the static
     * currentPage.
     */
    private static class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }
    }



    // Trending api calling
    public class GetTrandingFeed extends AsyncTask<Void, Void, Void> {
        /**
         * Set from the response's "result" in doInBackground and checked in onPostExecute; null
         * means no usable response.
         */
        String success;
        /**
         * Parsed items collect here off the main thread and are appended to array_trending only in
         * onPostExecute, because an adapter's list must change on the main thread together with
         * its notification.
         */
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * GETs tranding_url and turns each "data" entry into a map with id, title, image and
         * duration.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(tranding_url, ServiceHandler.GET);
            // On a null body nothing is parsed, success stays null and onPostExecute appends
            // nothing.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    success = jsonObject.getString("result");

                    // getJSONArray throws if "data" is missing or is not an array. The catch then
                    // leaves rows empty, while success may already be "1".
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String videoid = object.getString("id");
                        String videoname = object.getString("title");
                        String image = object.getString("image");
                        String time = object.getString("duration");
                        HashMap<String, String> in = new HashMap<>();
                        in.put("id", videoid);
                        in.put("title", videoname);
                        in.put("image", image);
                        in.put("duration", time);
                        rows.add(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Cleared whatever the outcome, so a failed page does not block later scroll-triggered
            // requests.
            loading_trending = false;
            // while a refresh's comedy page is loading, that page stops the spinner
            if (!loading_comedy) {
                // If the comedy page was answered first, loading_comedy is already false and the
                // spinner stops here, as it also does after a scroll-triggered trending page.
                swipeRefreshLayout.setRefreshing(false);
            }

            try {
                // The constant comes first, so a null success compares false without throwing.
                if ("1".equals(success)) {
                    array_trending.addAll(rows);
                    page_size = array_trending.size();
                    // No adapter yet means this is the row's first successful page. The adapter
                    // wraps array_trending itself, and the horizontal layout manager is set before
                    // the adapter so items are laid out with it.
                    if (recycler_trending.getAdapter() == null) {
                        trendingAdapter = new TrendingAdapter(getActivity(), array_trending);
                        linear_trending = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        recycler_trending.setLayoutManager(linear_trending);
                        recycler_trending.setAdapter(trendingAdapter);
                    } else {
                        // Later pages were appended to the list the adapter already holds, so a
                        // notification is enough.
                        trendingAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any exception while updating the row is printed and not rethrown.
                e.printStackTrace();
            }
        }
    }


    // latest movies
    public class GetLatestFeed extends AsyncTask<Void, Void, Void> {
        /**
         * Result flag for one latest page; null unless the response was parsed far enough to read
         * "result".
         */
        String success;
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            // Reads latest_url as set by latestVideo just before the task started.
            String jsonStr = sh.makeServiceCall(latest_url, ServiceHandler.GET);
            // Logs each requested URL at error level under the "Latest: " tag.
            Log.e("Latest: ", "> " + latest_url);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    success = jsonObject.getString("result");

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String videoid = object.getString("id");
                        String videoname = object.getString("title");
                        String image = object.getString("image");
                        String time = object.getString("duration");
                        HashMap<String, String> in = new HashMap<>();
                        in.put("id", videoid);
                        in.put("title", videoname);
                        in.put("image", image);
                        in.put("duration", time);
                        rows.add(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The latest task never touches the spinner.
            loading_latest = false;


            try {
                if ("1".equals(success)) {

                    // New items go after earlier ones, so positions of items already shown do not
                    // change.
                    array_latest.addAll(rows);
                    page_size = array_latest.size();
                    // The first success builds LatestAdapter and linear_latest, which the latest
                    // scroll listener reads.
                    if (recycler_latest.getAdapter() == null) {
                        latestAdapter = new LatestAdapter(getActivity(), array_latest);
                        linear_latest = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        recycler_latest.setLayoutManager(linear_latest);
                        recycler_latest.setAdapter(latestAdapter);
                    } else {
                        latestAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    // recommended api method
    public class GetRecommendedFeed extends AsyncTask<Void, Void, Void> {
        /**
         * Result flag for one page of the per-user list.
         */
        String success;
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            // recommended_url already carries the user id and the page number.
            String jsonStr = sh.makeServiceCall(recommended_url, ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    success = jsonObject.getString("result");

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String videoid = object.getString("id");
                        String videoname = object.getString("title");
                        String image = object.getString("image");
                        String time = object.getString("duration");
                        HashMap<String, String> in = new HashMap<>();
                        in.put("id", videoid);
                        in.put("title", videoname);
                        in.put("image", image);
                        in.put("duration", time);
                        rows.add(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Cleared on every outcome so the per-user row's scroll listener can request again.
            loading_recommended = false;

            try {
                if ("1".equals(success)) {
                    // Appended only for result "1"; other results leave the row as it was.
                    array_recommended.addAll(rows);
                    page_size = array_recommended.size();
                    // The first success builds the adapter and linear_recomended; the scroll
                    // listener needs that layout manager.
                    if (recycler_recommended.getAdapter() == null) {
                        recommendedAdapter = new RecommendedAdapter(getActivity(), array_recommended);
                        linear_recomended = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        recycler_recommended.setLayoutManager(linear_recomended);
                        recycler_recommended.setAdapter(recommendedAdapter);
                    } else {
                        recommendedAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Romance Video
    class RomanceVideo extends AsyncTask<String, String, String> {
        /**
         * final_result plays the same part here as success does in the feed tasks.
         */
        String final_result;
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            // The URL arrives as the execute argument from romanceVideo.
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    final_result = jsonObject.getString("result");

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        String VideoId = obj.getString("id");
                        String VideoTitle = obj.getString("title");
                        String VideoImage = obj.getString("image");
                        String VideoTime = obj.getString("duration");

                        HashMap<String, String> in = new HashMap<>();
                        in.put("id", VideoId);
                        in.put("title", VideoTitle);
                        in.put("image", VideoImage);
                        in.put("duration", VideoTime);
                        rows.add(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared on every outcome, so a failed page does not stop later romance requests.
            loading_romance = false;

            try {
                // Only result "1" adds the parsed rows to array_romance.
                if ("1".equals(final_result)) {
                    array_romance.addAll(rows);
                    page_size = array_romance.size();
                    // First successful page: builds RomanceAdapter and linear_romance for the
                    // romance scroll listener.
                    if (recycler_romance.getAdapter() == null) {
                        romanceAdapter = new RomanceAdapter(getActivity(), array_romance);
                        linear_romance = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        recycler_romance.setLayoutManager(linear_romance);
                        recycler_romance.setAdapter(romanceAdapter);
                    } else {
                        romanceAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Action Video
    class ActionVideo extends AsyncTask<String, String, String> {
        /**
         * Result flag for one action page, checked in onPostExecute.
         */
        String final_result;
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            // The URL arrives as the execute argument from actionVideo.
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    final_result = jsonObject.getString("result");

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        String VideoId = obj.getString("id");
                        String VideoTitle = obj.getString("title");
                        String VideoImage = obj.getString("image");
                        String VideoTime = obj.getString("duration");

                        HashMap<String, String> in = new HashMap<>();
                        in.put("id", VideoId);
                        in.put("title", VideoTitle);
                        in.put("image", VideoImage);
                        in.put("duration", VideoTime);
                        rows.add(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared on every outcome, so later action pages can still be requested.
            loading_action = false;

            try {
                // Only result "1" adds the parsed rows to array_action.
                if ("1".equals(final_result)) {
                    array_action.addAll(rows);
                    page_size = array_action.size();
                    // First successful page: builds ActionAdapter and linear_action for the action
                    // scroll listener.
                    if (recycler_action.getAdapter() == null) {
                        actionAdapter = new ActionAdapter(getActivity(), array_action);
                        linear_action = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        recycler_action.setLayoutManager(linear_action);
                        recycler_action.setAdapter(actionAdapter);
                    } else {
                        actionAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Comedy Video
    class ComedyVideo extends AsyncTask<String, String, String> {
        /**
         * Result flag for one comedy page, checked in onPostExecute.
         */
        String final_result;
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            // The URL arrives as the execute argument from comedyVideo.
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    final_result = jsonObject.getString("result");

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        String VideoId = obj.getString("id");
                        String VideoTitle = obj.getString("title");
                        String VideoImage = obj.getString("image");
                        String VideoTime = obj.getString("duration");

                        HashMap<String, String> in = new HashMap<>();
                        in.put("id", VideoId);
                        in.put("title", VideoTitle);
                        in.put("image", VideoImage);
                        in.put("duration", VideoTime);
                        rows.add(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared before the spinner is stopped; a trending page finishing after this point
            // then stops the spinner itself.
            loading_comedy = false;

            try {
                // Only result "1" adds the parsed rows to array_comedy; either branch stops the
                // spinner.
                if ("1".equals(final_result)) {
                    array_comedy.addAll(rows);
                    page_size = array_comedy.size();
                    // First successful page: builds ComedyAdapter and linear_comedy for the comedy
                    // scroll listener.
                    if (recycler_comedy.getAdapter() == null) {
                        comedyAdapter = new ComedyAdapter(getActivity(), array_comedy);
                        linear_comedy = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        recycler_comedy.setLayoutManager(linear_comedy);
                        recycler_comedy.setAdapter(comedyAdapter);
                    } else {
                        comedyAdapter.notifyDataSetChanged();
                    }

                    // Stops the spinner on success. The else branch does the same for any other
                    // result, so callApi's spinner ends once the comedy page is answered either
                    // way.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Top rated Video
    class TopRatedVideo extends AsyncTask<String, String, String> {
        /**
         * Result flag for one top rated page, checked in onPostExecute.
         */
        String final_result;
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            // The URL arrives as the execute argument from topRatedVideo.
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    final_result = jsonObject.getString("result");

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        String VideoId = obj.getString("id");
                        String VideoTitle = obj.getString("title");
                        String VideoImage = obj.getString("image");
                        String VideoTime = obj.getString("duration");

                        HashMap<String, String> in = new HashMap<>();
                        in.put("id", VideoId);
                        in.put("title", VideoTitle);
                        in.put("image", VideoImage);
                        in.put("duration", VideoTime);
                        rows.add(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared on every outcome, so later top rated pages can still be requested.
            loading_top_rated = false;

            try {
                // Only result "1" adds the parsed rows to array_top_rated.
                if ("1".equals(final_result)) {
                    array_top_rated.addAll(rows);
                    page_size = array_top_rated.size();
                    // First successful page: builds TopRatedAdapter and linear_top_rated for the
                    // top rated scroll listener.
                    if (recycler_top_rated.getAdapter() == null) {
                        topRatedAdapter = new TopRatedAdapter(getActivity(), array_top_rated);
                        linear_top_rated = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        recycler_top_rated.setLayoutManager(linear_top_rated);
                        recycler_top_rated.setAdapter(topRatedAdapter);
                    } else {
                        topRatedAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Horizontal row adapter over array_trending. Each item shows title, duration and a thumbnail,
     * opens DescriptionVideo on tap, and offers watch list, favorite and share through a popup
     * menu.
     */
    public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.MyViewHolder> {

        /**
         * Context from the fragment's activity, used by Picasso.
         */
        Context context;
        /**
         * The fragment's row list itself, not a copy, so appends made in onPostExecute are visible
         * here.
         */
        ArrayList<HashMap<String, String>> array_list;

        public TrendingAdapter(Context context, ArrayList<HashMap<String, String>> array_list) {
            this.context = context;
            this.array_list = array_list;
        }

        /**
         * All seven rows share the item layout R.layout.text_home_latest.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // infalte the item Layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_home_latest, parent, false);
            return new MyViewHolder(itemView);
        }

        // binds the data from particular position to the view holder
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Binding is skipped when the list is empty; the three checks amount to one non-empty
            // test.
            if (array_list != null && !array_list.isEmpty() && array_list.size() > 0) {
                // Concatenating with "" turns the map value into text; a null value would show as
                // "null".
                holder.text_title.setText("" + array_list.get(position).get("title"));
                holder.text_time.setText("" + array_list.get(position).get("duration"));

                String url = array_list.get(position).get("image");
                // Shown before each load and hidden only by a successful load, so after a failed
                // load or an empty file name the progress bar stays visible.
                holder.progressBar.setVisibility(View.VISIBLE);

                // A null or empty file name skips Picasso and shows the launcher icon instead.
                if (url != null && !url.isEmpty()) {
                    // Loads the thumbnail asynchronously into image_latest; ImageLoadedCallback
                    // receives the holder's progress bar through its constructor.
                    Picasso.with(context).load("http://www.vod-portal.example/content/uploads/images/" + url).into(holder.image_latest
                            , new ImageLoadedCallback(holder.progressBar) {
                                @Override
                                public void onSuccess() {
                                    // progressBar here is ImageLoadedCallback's field, set from
                                    // the holder when the load began.
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else {
                    holder.image_latest.setImageResource(R.mipmap.ic_launcher);
                }


                // Tapping anywhere on the item opens the description screen for its id.
                holder.linear_specific_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position was captured at bind time. Because getItemViewType returns
                        // the position, a holder is only ever rebound at that same position.
                        String videoID = array_list.get(position).get("id");
                        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
                        intent.putExtra("VideoID", videoID);
                        startActivity(intent);

                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    }
                });


                // The overflow icon opens an IconizedMenu inflated from R.menu.menu_main.
                holder.image_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IconizedMenu popup = new IconizedMenu(getActivity(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_main, popup.getMenu());
                        // Stored on the holder when the menu opens, so the menu's actions use the
                        // id of the item that was tapped.
                        holder.videoId = array_list.get(position).get("id");


                        // Kept in a final local so the menu listener can pass it to shareMovie.
                        final String videotitle = array_list.get(position).get("title");

                        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Menu ids not listed here are ignored.
                                switch (item.getItemId()) {
                                    case R.id.addwatch:
                                        // addWatchList and addFavouriteMovie check connectivity
                                        // and login themselves.
                                        addWatchList(holder.videoId);
                                        break;

                                    case R.id.addfavorite:
                                        addFavouriteMovie(holder.videoId);
                                        break;

                                    case R.id.share:
                                        shareMovie(videotitle, holder.videoId);
                                        break;
                                }
                                // Returning true reports every item click as handled, including
                                // ids that matched no case.
                                return true;
                            }
                        });
                        popup.show();
                    }
                });

            }
        }

        // return the size arraylist
        @Override
        public int getItemCount() {
            // Reads the live list size, so clear() followed by notifyDataSetChanged empties the
            // row.
            return array_list.size();
        }

        /**
         * Each position gets its own view type, so RecyclerView reuses a holder only for the
         * position it was created for, and every position inflates its own item view.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // ViewHolder Class
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView text_title, text_time;
            ImageView image_latest, image_menu;
            LinearLayout linear_specific_video;
            /**
             * Set when the popup menu opens, not during binding.
             */
            String videoId;
            ProgressBar progressBar;

            public MyViewHolder(View view) {
                super(view);
                text_title = (TextView) view.findViewById(R.id.text_title);
                text_time = (TextView) view.findViewById(R.id.text_time);
                image_latest = (ImageView) view.findViewById(R.id.image_latest);
                image_menu = (ImageView) view.findViewById(R.id.image_menu);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                linear_specific_video = (LinearLayout) view.findViewById(R.id.linear_specific_video);
            }
        }
    }


    /**
     * Same item behavior as TrendingAdapter, over array_latest; here the popup listener is
     * attached before the tap listener, which changes nothing in behavior.
     */
    public class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.MyViewHolder> {

        Context context;
        ArrayList<HashMap<String, String>> array_list;

        public LatestAdapter(Context context, ArrayList<HashMap<String, String>> array_list) {
            this.context = context;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // infalte the item Layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_home_latest, parent, false);
            return new MyViewHolder(itemView);
        }

        // binds the data from particular position to the view holder
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Same empty-list guard as the other row adapters.
            if (array_list != null && !array_list.isEmpty() && array_list.size() > 0) {
                holder.text_title.setText("" + array_list.get(position).get("title"));
                holder.text_time.setText("" + array_list.get(position).get("duration"));

                String url = array_list.get(position).get("image");
                holder.progressBar.setVisibility(View.VISIBLE);

                if (url != null && !url.isEmpty()) {
                    // Loads the thumbnail from the uploads path and hides the progress bar on
                    // success.
                    Picasso.with(context).load("http://app.vod-portal.example/content/uploads/images/" + url).into(holder.image_latest
                            , new ImageLoadedCallback(holder.progressBar) {
                                @Override
                                public void onSuccess() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else {
                    holder.image_latest.setImageResource(R.mipmap.ic_launcher);
                }


                holder.image_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IconizedMenu popup = new IconizedMenu(getActivity(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_main, popup.getMenu());
                        // Taken when the menu opens, so it matches the item whose icon was tapped.
                        holder.videoId = array_list.get(position).get("id");

                        final String videotitle = array_list.get(position).get("title");

                        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.addwatch:
                                        addWatchList(holder.videoId);
                                        break;

                                    case R.id.addfavorite:
                                        addFavouriteMovie(holder.videoId);
                                        break;

                                    case R.id.share:
                                        shareMovie(videotitle, holder.videoId);
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });


                // Opens DescriptionVideo with the item's id under the "VideoID" extra.
                holder.linear_specific_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoID = array_list.get(position).get("id");
                        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
                        intent.putExtra("VideoID", videoID);
                        startActivity(intent);

                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    }
                });

            }
        }

        // return the size arraylist
        @Override
        public int getItemCount() {
            // Live size of array_latest.
            return array_list.size();
        }

        /**
         * One view type per position, as in the other rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // ViewHolder Class
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView text_title, text_time;
            ImageView image_latest, image_menu;
            LinearLayout linear_specific_video;
            String videoId;
            ProgressBar progressBar;

            public MyViewHolder(View view) {
                super(view);
                text_title = (TextView) view.findViewById(R.id.text_title);
                // The holder looks up the same view ids as every other row, since they share one
                // item layout.
                linear_specific_video = (LinearLayout) view.findViewById(R.id.linear_specific_video);
                text_time = (TextView) view.findViewById(R.id.text_time);
                image_latest = (ImageView) view.findViewById(R.id.image_latest);
                image_menu = (ImageView) view.findViewById(R.id.image_menu);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            }
        }
    }


    /**
     * Same item behavior as TrendingAdapter, over array_recommended.
     */
    public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.MyViewHolder> {

        Context context;
        ArrayList<HashMap<String, String>> array_list;

        public RecommendedAdapter(Context context, ArrayList<HashMap<String, String>> array_list) {
            this.context = context;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // infalte the item Layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_home_latest, parent, false);
            return new MyViewHolder(itemView);
        }

        // binds the data from particular position to the view holder
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Same empty-list guard as the other row adapters.
            if (array_list != null && !array_list.isEmpty() && array_list.size() > 0) {
                holder.text_title.setText("" + array_list.get(position).get("title"));
                holder.text_time.setText("" + array_list.get(position).get("duration"));

                String url = array_list.get(position).get("image");
                holder.progressBar.setVisibility(View.VISIBLE);

                if (url != null && !url.isEmpty()) {
                    // Thumbnail load, with the progress bar hidden on success.
                    Picasso.with(context).load("http://www.vod-portal.example/content/uploads/images/" + url).into(holder.image_latest
                            , new ImageLoadedCallback(holder.progressBar) {
                                @Override
                                public void onSuccess() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else {
                    holder.image_latest.setImageResource(R.mipmap.ic_launcher);
                }


                holder.linear_specific_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Id read at tap time from the live list.
                        String videoID = array_list.get(position).get("id");
                        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
                        intent.putExtra("VideoID", videoID);
                        startActivity(intent);

                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    }
                });


                holder.image_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IconizedMenu popup = new IconizedMenu(getActivity(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_main, popup.getMenu());
                        // Taken when the menu opens, so actions use the tapped item's id.
                        holder.videoId = array_list.get(position).get("id");

                        final String videotitle = array_list.get(position).get("title");

                        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.addwatch:
                                        addWatchList(holder.videoId);
                                        break;

                                    case R.id.addfavorite:
                                        addFavouriteMovie(holder.videoId);
                                        break;

                                    case R.id.share:
                                        shareMovie(videotitle, holder.videoId);
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });

            }
        }

        // return the size arraylist
        @Override
        public int getItemCount() {
            // Live size of array_recommended.
            return array_list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, as in the other rows.
            return position;
        }

        // ViewHolder Class
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView text_title, text_time;
            ImageView image_latest, image_menu;
            LinearLayout linear_specific_video;
            String videoId;
            ProgressBar progressBar;

            public MyViewHolder(View view) {
                super(view);
                text_title = (TextView) view.findViewById(R.id.text_title);
                text_time = (TextView) view.findViewById(R.id.text_time);
                image_latest = (ImageView) view.findViewById(R.id.image_latest);
                image_menu = (ImageView) view.findViewById(R.id.image_menu);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                linear_specific_video = (LinearLayout) view.findViewById(R.id.linear_specific_video);
            }
        }
    }


    /**
     * Same item behavior as TrendingAdapter, over array_romance.
     */
    public class RomanceAdapter extends RecyclerView.Adapter<RomanceAdapter.MyViewHolder> {

        Context context;
        ArrayList<HashMap<String, String>> array_list;

        public RomanceAdapter(Context context, ArrayList<HashMap<String, String>> array_list) {
            this.context = context;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // infalte the item Layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_home_latest, parent, false);
            return new MyViewHolder(itemView);
        }

        // binds the data from particular position to the view holder
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Same empty-list guard as the other row adapters.
            if (array_list != null && !array_list.isEmpty() && array_list.size() > 0) {
                holder.text_title.setText("" + array_list.get(position).get("title"));
                holder.text_time.setText("" + array_list.get(position).get("duration"));

                String url = array_list.get(position).get("image");
                holder.progressBar.setVisibility(View.VISIBLE);

                if (url != null && !url.isEmpty()) {
                    // Thumbnail load, with the progress bar hidden on success.
                    Picasso.with(context).load("http://www.vod-portal.example/content/uploads/images/" + url).into(holder.image_latest
                            , new ImageLoadedCallback(holder.progressBar) {
                                @Override
                                public void onSuccess() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else {
                    holder.image_latest.setImageResource(R.mipmap.ic_launcher);
                }

                holder.linear_specific_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Id read at tap time from the live list.
                        String videoID = array_list.get(position).get("id");
                        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
                        intent.putExtra("VideoID", videoID);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    }
                });

                holder.image_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IconizedMenu popup = new IconizedMenu(getActivity(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_main, popup.getMenu());
                        // Taken when the menu opens, so actions use the tapped item's id.
                        holder.videoId = array_list.get(position).get("id");

                        final String videotitle = array_list.get(position).get("title");

                        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.addwatch:
                                        addWatchList(holder.videoId);
                                        break;

                                    case R.id.addfavorite:
                                        addFavouriteMovie(holder.videoId);
                                        break;

                                    case R.id.share:
                                        shareMovie(videotitle, holder.videoId);
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });

            }
        }

        // return the size arraylist
        @Override
        public int getItemCount() {
            // Live size of array_romance.
            return array_list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, as in the other rows.
            return position;
        }

        // ViewHolder Class
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView text_title, text_time;
            ImageView image_latest, image_menu;
            LinearLayout linear_specific_video;
            String videoId;
            ProgressBar progressBar;

            public MyViewHolder(View view) {
                super(view);
                text_title = (TextView) view.findViewById(R.id.text_title);
                text_time = (TextView) view.findViewById(R.id.text_time);
                image_latest = (ImageView) view.findViewById(R.id.image_latest);
                image_menu = (ImageView) view.findViewById(R.id.image_menu);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                linear_specific_video = (LinearLayout) view.findViewById(R.id.linear_specific_video);
            }
        }
    }


    /**
     * Same item behavior as TrendingAdapter, over array_action.
     */
    public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.MyViewHolder> {

        Context context;
        ArrayList<HashMap<String, String>> array_list;

        public ActionAdapter(Context context, ArrayList<HashMap<String, String>> array_list) {
            this.context = context;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // infalte the item Layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_home_latest, parent, false);
            return new MyViewHolder(itemView);
        }

        // binds the data from particular position to the view holder
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Same empty-list guard as the other row adapters.
            if (array_list != null && !array_list.isEmpty() && array_list.size() > 0) {
                holder.text_title.setText("" + array_list.get(position).get("title"));
                holder.text_time.setText("" + array_list.get(position).get("duration"));

                String url = array_list.get(position).get("image");
                holder.progressBar.setVisibility(View.VISIBLE);
                if (url != null && !url.isEmpty()) {
                    // Thumbnail load, with the progress bar hidden on success.
                    Picasso.with(context).load("http://www.vod-portal.example/content/uploads/images/" + url).into(holder.image_latest
                            , new ImageLoadedCallback(holder.progressBar) {
                                @Override
                                public void onSuccess() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else {
                    holder.image_latest.setImageResource(R.mipmap.ic_launcher);
                }

                holder.linear_specific_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Id read at tap time from the live list.
                        String videoID = array_list.get(position).get("id");
                        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
                        intent.putExtra("VideoID", videoID);
                        startActivity(intent);

                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    }
                });


                holder.image_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IconizedMenu popup = new IconizedMenu(getActivity(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_main, popup.getMenu());
                        // Taken when the menu opens, so actions use the tapped item's id.
                        holder.videoId = array_list.get(position).get("id");

                        final String videotitle = array_list.get(position).get("title");

                        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.addwatch:
                                        addWatchList(holder.videoId);
                                        break;

                                    case R.id.addfavorite:
                                        addFavouriteMovie(holder.videoId);
                                        break;

                                    case R.id.share:
                                        shareMovie(videotitle, holder.videoId);
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });

            }
        }

        // return the size arraylist
        @Override
        public int getItemCount() {
            // Live size of array_action.
            return array_list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, as in the other rows.
            return position;
        }

        // ViewHolder Class
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView text_title, text_time;
            ImageView image_latest, image_menu;
            LinearLayout linear_specific_video;
            String videoId;
            ProgressBar progressBar;

            public MyViewHolder(View view) {
                super(view);
                text_title = (TextView) view.findViewById(R.id.text_title);
                text_time = (TextView) view.findViewById(R.id.text_time);
                image_latest = (ImageView) view.findViewById(R.id.image_latest);
                image_menu = (ImageView) view.findViewById(R.id.image_menu);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                linear_specific_video = (LinearLayout) view.findViewById(R.id.linear_specific_video);
            }
        }
    }


    /**
     * Same item behavior as TrendingAdapter, over array_comedy.
     */
    public class ComedyAdapter extends RecyclerView.Adapter<ComedyAdapter.MyViewHolder> {

        Context context;
        ArrayList<HashMap<String, String>> array_list;

        public ComedyAdapter(Context context, ArrayList<HashMap<String, String>> array_list) {
            this.context = context;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // infalte the item Layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_home_latest, parent, false);
            return new MyViewHolder(itemView);
        }

        // binds the data from particular position to the view holder
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Same empty-list guard as the other row adapters.
            if (array_list != null && !array_list.isEmpty() && array_list.size() > 0) {
                holder.text_title.setText("" + array_list.get(position).get("title"));
                holder.text_time.setText("" + array_list.get(position).get("duration"));

                String url = array_list.get(position).get("image");
                holder.progressBar.setVisibility(View.VISIBLE);
                if (url != null && !url.isEmpty()) {
                    // Thumbnail load, with the progress bar hidden on success.
                    Picasso.with(context).load("http://www.vod-portal.example/content/uploads/images/" + url).into(holder.image_latest
                            , new ImageLoadedCallback(holder.progressBar) {
                                @Override
                                public void onSuccess() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else {
                    holder.image_latest.setImageResource(R.mipmap.ic_launcher);
                }

                holder.linear_specific_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Id read at tap time from the live list.
                        String videoID = array_list.get(position).get("id");
                        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
                        intent.putExtra("VideoID", videoID);
                        startActivity(intent);

                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    }
                });

                holder.image_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IconizedMenu popup = new IconizedMenu(getActivity(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_main, popup.getMenu());
                        // Taken when the menu opens, so actions use the tapped item's id.
                        holder.videoId = array_list.get(position).get("id");

                        final String videotitle = array_list.get(position).get("title");

                        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.addwatch:
                                        addWatchList(holder.videoId);
                                        break;

                                    case R.id.addfavorite:
                                        addFavouriteMovie(holder.videoId);
                                        break;

                                    case R.id.share:
                                        shareMovie(videotitle, holder.videoId);
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });

            }
        }

        // return the size arraylist
        @Override
        public int getItemCount() {
            // Live size of array_comedy.
            return array_list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, as in the other rows.
            return position;
        }

        // ViewHolder Class
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView text_title, text_time;
            ImageView image_latest, image_menu;
            LinearLayout linear_specific_video;
            String videoId;
            ProgressBar progressBar;

            public MyViewHolder(View view) {
                super(view);
                text_title = (TextView) view.findViewById(R.id.text_title);
                text_time = (TextView) view.findViewById(R.id.text_time);
                image_latest = (ImageView) view.findViewById(R.id.image_latest);
                image_menu = (ImageView) view.findViewById(R.id.image_menu);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                linear_specific_video = (LinearLayout) view.findViewById(R.id.linear_specific_video);
            }
        }
    }


    /**
     * Same item behavior as TrendingAdapter, over array_top_rated.
     */
    public class TopRatedAdapter extends RecyclerView.Adapter<TopRatedAdapter.MyViewHolder> {

        Context context;
        ArrayList<HashMap<String, String>> array_list;

        public TopRatedAdapter(Context context, ArrayList<HashMap<String, String>> array_list) {
            this.context = context;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // infalte the item Layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_home_latest, parent, false);
            return new MyViewHolder(itemView);
        }

        // binds the data from particular position to the view holder
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Same empty-list guard as the other row adapters.
            if (array_list != null && !array_list.isEmpty() && array_list.size() > 0) {
                holder.text_title.setText("" + array_list.get(position).get("title"));
                holder.text_time.setText("" + array_list.get(position).get("duration"));

                String url = array_list.get(position).get("image");
                holder.progressBar.setVisibility(View.VISIBLE);
                if (url != null && !url.isEmpty()) {
                    // Thumbnail load, with the progress bar hidden on success.
                    Picasso.with(context).load("http://www.vod-portal.example/content/uploads/images/" + url).into(holder.image_latest
                            , new ImageLoadedCallback(holder.progressBar) {
                                @Override
                                public void onSuccess() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else {
                    holder.image_latest.setImageResource(R.mipmap.ic_launcher);
                }

                holder.linear_specific_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Id read at tap time from the live list.
                        String videoID = array_list.get(position).get("id");
                        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
                        intent.putExtra("VideoID", videoID);
                        startActivity(intent);

                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    }
                });


                holder.image_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IconizedMenu popup = new IconizedMenu(getActivity(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_main, popup.getMenu());
                        // Taken when the menu opens, so actions use the tapped item's id.
                        holder.videoId = array_list.get(position).get("id");
                        final String videotitle = array_list.get(position).get("title");

                        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.addwatch:
                                        addWatchList(holder.videoId);
                                        break;

                                    case R.id.addfavorite:
                                        addFavouriteMovie(holder.videoId);
                                        break;

                                    case R.id.share:
                                        shareMovie(videotitle, holder.videoId);
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });

            }
        }

        // return the size arraylist
        @Override
        public int getItemCount() {
            // Live size of array_top_rated.
            return array_list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, as in the other rows.
            return position;
        }

        // ViewHolder Class
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView text_title, text_time;
            ImageView image_latest, image_menu;
            LinearLayout linear_specific_video;
            String videoId;
            ProgressBar progressBar;

            public MyViewHolder(View view) {
                super(view);
                text_title = (TextView) view.findViewById(R.id.text_title);
                text_time = (TextView) view.findViewById(R.id.text_time);
                image_latest = (ImageView) view.findViewById(R.id.image_latest);
                image_menu = (ImageView) view.findViewById(R.id.image_menu);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                linear_specific_video = (LinearLayout) view.findViewById(R.id.linear_specific_video);
            }
        }
    }


    /**
     * Called from every row's popup menu. Connectivity is checked before login, so an offline user
     * sees the toast even when logged out. Online without a stored UserId, it opens LoginActivity
     * instead of sending anything.
     */
    public void addWatchList(String VideoId) {
        String UserId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserId", null);
        if (Constant.isOnline(getActivity())) {
            if (UserId != null && !UserId.isEmpty()) {
                // The user id and video id both go into the query string of a GET request.
                String add_watch_list = "http://vod-portal.example/api/service.php?method=addVideoToWatchLetter&userId=" + UserId + "&videoId=" + VideoId;
                new AddWatchList().execute(add_watch_list);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else {
            Toast.makeText(getActivity(), "Internet is not available, please try again later", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the watch list request and reads only the "result" field of the reply.
     */
    class AddWatchList extends AsyncTask<String, String, String> {
        String final_result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // A reply without "result" throws here, leaving final_result null.
                    final_result = jsonObject.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // "1" means added. Any other outcome, including no response or a reply without
            // "result", shows the already-added message.
            if ("1".equals(final_result)) {
                Toast.makeText(getActivity(), "Movie Added Successfully", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getActivity(), "Already added this movie in your watchlist", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picasso callback that carries a progress bar. Both methods are empty here; the adapters
     * override onSuccess to hide the bar and leave onError as it is.
     */
    public class ImageLoadedCallback implements Callback {
        /**
         * The holder's progress bar, handed in when the load starts, so the callback can reach it
         * later.
         */
        ProgressBar progressBar;

        public ImageLoadedCallback(ProgressBar progBar) {
            progressBar = progBar;
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }


    /**
     * Mirrors addWatchList for favorites: connectivity first, then the stored UserId; without an
     * id, LoginActivity opens.
     */
    public void addFavouriteMovie(String VideoId) {
        String UserId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserId", null);
        if (Constant.isOnline(getActivity())) {
            if (UserId != null && !UserId.isEmpty()) {
                // The user id and video id both go into the query string of the favorites GET
                // request.
                String add_favorite_list = "http://vod-portal.example/api/service.php?method=addVideoFavorites&userId=" + UserId + "&videoId=" + VideoId;
                new AddFavorite().execute(add_favorite_list);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else {
            Toast.makeText(getActivity(), "Internet is not available, please try again later", Toast.LENGTH_SHORT).show();
        }
    }


    // add favorite list
    class AddFavorite extends AsyncTask<String, String, String> {
        /**
         * Result of the favorites request; stays null when there is no response or no "result"
         * field.
         */
        String final_result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    final_result = jsonObject.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only "1" counts as success; every other outcome shows the already-favorite message.
            if ("1".equals(final_result)) {
                Toast.makeText(getActivity(), "Movie Favorite Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Already Favorite this movie in your favoritelist", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // share movie
    public void shareMovie(String Title, String videoid) {
        // The message is two string resources placed around the title, followed by a link ending
        // in the video id.
        String url = getResources().getString(R.string.share_message_check) + " " + Title + " " + getResources().getString(R.string.share_message_check_again) + " http://app.vod-portal.example/video/" + videoid;

        Intent shareIntent = new Intent();
        // ACTION_SEND with plain text lets any app that accepts text receive the message; the
        // subject extra is used by apps that support one.
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "VideoMoja");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        // createChooser shows the app picker with the given title instead of using a default app.
        startActivity(Intent.createChooser(shareIntent, "Share link using"));
    }

}
