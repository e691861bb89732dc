/*
 * Shows a paged, pull-to-refresh list of videos for a fixed category, loaded as JSON from a remote
 * service, and opens a detail screen when a row is tapped. The first load, a refresh and a
 * load-more each go through geneItems, which advances pagenumber and starts a GetVideoList task.
 * That task parses the rows off the UI thread, then appends them to arr_image and rebuilds
 * ImageAdapter from it. Each row's popup menu adds the video to the user's watch list or
 * favourites through their own background tasks, or shares a link to it. Analytics screen and
 * start/stop events are reported along the way.
 */
package com.norvira.videomoja.Genres;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norvira.videomoja.R;
import com.norvira.videomoja.activity.MyApplication;
import com.norvira.videomoja.constant.Constant;
import com.norvira.videomoja.constant.IconizedMenu;
import com.norvira.videomoja.constant.ServiceHandler;
import com.norvira.videomoja.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, swipe-refresh and XListView pull/load listener, so every user gesture
 * lands in a method of this class.
 */
public class ActionFragment extends Fragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {

    /**
     * Sent as the menuId query parameter of every list request.
     */
    public int categoryId = 3;
    ImageAdapter imageAdapter;
    ArrayList<HashMap<String, String>> arr_image;
    String action_url;
    private Tracker mTracker;
    /**
     * Scroll position restored after each page is appended, so the list does not jump back to the
     * top.
     */
    int lastValueSize;
    String UserId;
    private XListView grid_action;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler mHandler;
    /**
     * Last page requested. It is raised before a request and lowered again when that request
     * yields nothing, so a failed page is retried next time.
     */
    int pagenumber = 0;
    String name = "ActionVideoScreen";

    /**
     * Sets up analytics, the stored user id, both list listeners and the first page load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action, container, false);

        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // May be null if no user id was saved; string concatenation then puts the text "null" into
        // the watch-list and favourite URLs.
        UserId = prefs.getString("UserId", null);
        arr_image = new ArrayList<HashMap<String, String>>();

        grid_action = (XListView) view.findViewById(R.id.grid_action);
        // Enables the footer whose pull triggers onLoadMore.
        grid_action.setPullLoadEnable(true);
        grid_action.setXListViewListener(this);
        mHandler = new Handler();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);
        // Posting defers the first load until the layout has been attached, so the refresh spinner
        // can actually be shown. The list is cleared and page 1 is fetched, with pagenumber going
        // from 0 to 1.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                arr_image.clear();
                swipeRefreshLayout.setRefreshing(true);
                geneItems();
            }
        });

        grid_action.setOnItemClickListener(this);
        return view;
    }

    /**
     * Ends both the header-refresh and footer-load states of the XListView once a refresh or
     * load-more has been started.
     */
    private void onLoad() {
        grid_action.stopRefresh();
        grid_action.stopLoadMore();
        grid_action.setRefreshTime("刚刚");
    }


    /**
     * Runs one second after the pull, and only while the fragment is still attached to an
     * activity.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;

                try {

                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    // Resetting to 0 lets geneItems raise it to 1, so a refresh always starts
                    // again from the first page with an empty list.
                    pagenumber = 0;
                    arr_image.clear();
                    geneItems();
                    if (imageAdapter != null) imageAdapter.notifyDataSetChanged();
                    onLoad();

                } catch (Exception e) {

                    onLoad();
                    Toast.makeText(getActivity(), "No more item found.", Toast.LENGTH_LONG).show();
                }
            }
        }, 1000);
    }

    /**
     * Requests the next page after a one-second delay. Rows are appended to the existing ones
     * rather than replacing them.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;

                try {
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    geneItems();
                    if (imageAdapter != null) imageAdapter.notifyDataSetChanged();
                    onLoad();

                } catch (Exception e) {
                    onLoad();
                    Toast.makeText(getActivity(), "No more item found.", Toast.LENGTH_LONG).show();
                }
            }
        }, 1000);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes arr_image directly, and its "id" value is handed to the detail
        // screen as "VideoID".
        String Videoid = arr_image.get(position).get("id");

        Intent i = new Intent(getActivity(), DescriptionVideo.class);
        i.putExtra("VideoID", Videoid);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }

    /**
     * Advances the page and starts the request only when the device is online. Otherwise the
     * increment is undone so pagenumber still names the last page that loaded.
     */
    private void geneItems() {

        pagenumber++;
        if (Constant.isOnline(getActivity())) {
            action_url = "http://streamsite.example/api/service.php?method=getVideoListById&menuId=" + categoryId + "&getpage=" + pagenumber;
            new GetVideoList().execute(action_url);
        } else {
            pagenumber--;
            Constant.CheckInternet(getActivity());
        }
    }


    /**
     * Fetches one page in the background and merges it into the fragment's list on the UI thread.
     * Its result string is unused; state is carried in final_result and rows.
     */
    class GetVideoList extends AsyncTask<String, String, String> {
        String final_result;
        /**
         * Filled only in doInBackground and read only in onPostExecute, so the UI thread never
         * sees a half-built list.
         */
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // A null response, such as a failed call, leaves final_result null, which
            // onPostExecute treats as a failed page.
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Read before "data", so a reply that has "result" but lacks "data" still ends
                    // in the catch below with final_result reset to null.
                    final_result = jsonObject.getString("result");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        String VideoId = obj.getString("id");
                        String VideoTitle = obj.getString("title");
                        String VideoImage = obj.getString("image");
                        String VideoTime = obj.getString("duration");

                        HashMap<String, String> in = new HashMap<String, String>();
                        in.put("id", VideoId);
                        in.put("title", VideoTitle);
                        in.put("image", VideoImage);
                        in.put("duration", VideoTime);
                        rows.add(in);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also clears a "result" value read before the failure, so a malformed reply
                    // is never treated as success.
                    final_result = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stops here if the fragment was detached while the request ran, since the views and
            // activity are gone.
            if (getActivity() == null) return;
            super.onPostExecute(result);
            if(final_result != null && !final_result.isEmpty()) {

                // Only "1" counts as a page with data. Any other value shows a message and rolls
                // the page back; for example a failed page 3 returns pagenumber to 2, so the next
                // load-more asks for 3 again.
                if (final_result.equals("1")) {
                    arr_image.addAll(rows);
                    // If row 9 was the last visible one, 10 is stored and re-selected after the
                    // adapter swap below.
                    lastValueSize = grid_action.getLastVisiblePosition() + 1;
                    // A new adapter is built on each successful page because ImageAdapter copies
                    // the list it is given, so later additions to arr_image only show through a
                    // fresh adapter.
                    imageAdapter = new ImageAdapter(getActivity(), arr_image);
                    grid_action.setAdapter(imageAdapter);
                    grid_action.setSelection(lastValueSize);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Toast.makeText(getActivity(), "No Item Found", Toast.LENGTH_SHORT).show();
                    pagenumber--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                // Reached when the response was null, unparseable or had an empty result.
                pagenumber--;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Binds each video map to a row showing its thumbnail, title and duration, plus a popup menu
     * button.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        ArrayList<HashMap<String, String>> array_list;
        ViewHolder holder = null;

        public ImageAdapter(Context c, ArrayList<HashMap<String, String>> array_list) {
            context = c;
            // Copying makes the adapter's contents independent of later changes to arr_image.
            this.array_list = new ArrayList<>(array_list);

        }

        @Override
        public int getCount() {

            return array_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row's map; getItemId is 0 for every row.
            return position;
        }

        @Override
        public long getItemId(int Position) {
            return 0;
        }

        /**
         * Reuses recycled rows through a ViewHolder stored in the view's tag, then refreshes every
         * field. Each visible row is therefore rebound from scratch whenever it scrolls in.
         */
        @Override
        public View getView(int position, View convert, ViewGroup arg2) {

            if (convert == null) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convert = li.inflate(R.layout.text_genres_action, arg2, false);
                holder = new ViewHolder();

                holder.image_genres_action = (ImageView) convert.findViewById(R.id.image_genres_action);
                holder.image_menu = (ImageView) convert.findViewById(R.id.image_menu);
                holder.text_video_title = (TextView) convert.findViewById(R.id.text_video_title);
                holder.text_video_time = (TextView) convert.findViewById(R.id.text_time);
                convert.setTag(holder);
            } else {
                holder = (ViewHolder) convert.getTag();
            }

            // Keys match those written by GetVideoList: "image", "title" and "duration".
            holder.url = array_list.get(position).get("image");
            holder.title = array_list.get(position).get("title");
            holder.time = array_list.get(position).get("duration");

            // The spinner is shown on every bind and hidden once the thumbnail loads, or at once
            // when there is no image name.
            ProgressBar progressBar = null;
            if (convert != null) {
                progressBar = (ProgressBar) convert.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            // The image name is appended to a fixed uploads URL. The callback subclass hides this
            // row's spinner on success; on failure it stays visible.
            if (holder.url != null && !holder.url.isEmpty()) {

                Picasso.with(context).load("http://www.streamsite.example/content/uploads/images/" + holder.url).into(holder.image_genres_action, new ImageLoadedCallback(progressBar) {
                    @Override
                    public void onSuccess() {
                        if (this.progressBar != null) {
                            this.progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                // Rows without an image name fall back to the launcher icon.
                holder.image_genres_action.setImageResource(R.mipmap.ic_launcher);
                progressBar.setVisibility(View.GONE);
            }

            if (holder.title != null && !holder.title.isEmpty()) {
                holder.text_video_title.setText("" + holder.title);
            } else {
                holder.text_video_title.setText("");
            }

            if (holder.time != null && !holder.time.isEmpty()) {
                holder.text_video_time.setText("" + holder.time);
            } else {
                holder.text_video_time.setText("");
            }

            // A new listener is set on every bind so the menu always acts on the row's current
            // position, even in a recycled view.
            holder.image_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IconizedMenu popup = new IconizedMenu(getActivity(), v);
                    MenuInflater inflater = popup.getMenuInflater();
                    v.setBackgroundColor(Color.BLACK);
                    inflater.inflate(R.menu.menu_main, popup.getMenu());
                    // Id and title are read when the menu opens, from this adapter's copy of the
                    // list.
                    final String videoId = array_list.get(position).get("id");
                    final String videotitle = array_list.get(position).get("title");
                    popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.addwatch: {

                                    addWatchList(videoId);
                                    break;
                                }
                                case R.id.addfavorite: {
                                    addFavouriteMovie(videoId);

                                    break;
                                }

                                case R.id.share: {
                                    shareMovie(videotitle, videoId);
                                    break;
                                }

                            }

                            // Returning true marks every menu click as handled, including items
                            // not listed above.
                            return true;
                        }
                    });

                    popup.show();
                }
            });


            return convert;
        }

        /**
         * Holds the row's child views so findViewById runs only when a row is first inflated, plus
         * the values last bound to it.
         */
        public class ViewHolder {
            ImageView image_genres_action, image_menu;
            TextView text_video_title, text_video_time;
            String url;
            String title;
            String time;
        }


    }


    /**
     * Carries a row's spinner into the Picasso callback. Both base methods do nothing; getView
     * overrides onSuccess to hide the spinner.
     */
    public class ImageLoadedCallback implements Callback {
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
     * Reports the host activity's start and stop to Google Analytics in step with this fragment's
     * lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());

    }

    /**
     * Sends the user and video ids to the watch-list endpoint when online; otherwise it only shows
     * a toast.
     */
    public void addWatchList(String VideoId) {

        if(Constant.isOnline(getActivity())) {

            String add_watch_list = "http://streamsite.example/api/service.php?method=addVideoToWatchLetter&userId=" + UserId + "&videoId=" + VideoId;
            new AddWatchList().execute(add_watch_list);
        }else{
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same flow as addWatchList, but against the favourites endpoint through AddFavorite.
     */
    public void addFavouriteMovie(String VideoId) {

        if(Constant.isOnline(getActivity())) {

            String add_favorite_list = "http://streamsite.example/api/service.php?method=addVideoFavorites&userId=" + UserId + "&videoId=" + VideoId;
            new AddFavorite().execute(add_favorite_list);
        }else{
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a plain-text message from two string resources around the title, ending with the
     * video's public link, and lets the user pick an app to send it.
     */
    public void shareMovie(String Title, String videoid) {

        String sendShareMessage = getResources().getString(R.string.share_message_check) + " "
                + Title
                + " "+getResources().getString(R.string.share_message_check_again) + " http://app.streamsite.example/video/" + videoid;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "StreamSite");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sendShareMessage);
        startActivity(Intent.createChooser(shareIntent, "Share link using"));
    }


    /**
     * Posts a watch-list addition and reports the outcome in a toast. onPreExecute shows an
     * indeterminate progress indicator via Constant.
     */
    class AddWatchList extends AsyncTask<String, String, String> {
        String final_result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant.showSimpleIndeterminate(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            // Creating service handler class instance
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
            if (getActivity() == null) return;
            super.onPostExecute(result);
            // Any value other than "1", including null after a failed call, leads to the "already
            // added" message.
            if("1".equals(final_result)) {
                Toast.makeText(getActivity(), "Movie Added Successfully", Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(getActivity(), "Already added this movie in your watchlist", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Mirrors AddWatchList for the favourites endpoint, with its own success and "already"
     * messages.
     */
    class AddFavorite extends AsyncTask<String, String, String> {
        String final_result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant.showSimpleIndeterminate(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            // Creating service handler class instance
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
            if (getActivity() == null) return;
            super.onPostExecute(result);
            // As with the watch list, a null result from a failed call also falls through to the
            // "already" message.
            if("1".equals(final_result)) {
                Toast.makeText(getActivity(), "Movie Favorite Successfully", Toast.LENGTH_SHORT).show();
            }
            else{

                Toast.makeText(getActivity(), "Already Favorite this movie in your favoritelist", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
