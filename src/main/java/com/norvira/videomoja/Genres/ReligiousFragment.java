/*
 * Shows one category of videos as a paged list: it fetches pages from a web service, lets the user
 * open a video, and offers watch-list, favourite and share actions from a per-row popup menu.
 * onCreateView starts the first load, and the pull-down and pull-up gestures call geneItems, which
 * builds the page URL and runs GetVideoList in the background. On success GetVideoList appends
 * rows to the shared arr_image list and replaces the adapter, and ImageAdapter renders each row.
 * The pagenumber field is advanced before each request and stepped back whenever the request
 * cannot be made or returns no result.
 */
package com.norvira.videomoja.Genres;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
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

public class ReligiousFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Every loaded row, each a map with the keys id, title, image and duration; pages are appended
     * in the order they arrive.
     */
    ArrayList<HashMap<String, String>> arr_image;
    ImageAdapter imageAdapter;
    String action_url, UserId;
    /**
     * pagenumber is the last page requested, 0 before any load; lastValueSize holds the scroll
     * position restored after a new page is shown.
     */
    int pagenumber = 0, lastValueSize;
    private Handler mHandler;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XListView grid_religious;
    /**
     * Sent as the menuId query parameter, so it selects which list the service returns.
     */
    public int categoryId = 8;
    private Tracker mTracker;
    /**
     * Screen name reported to the analytics tracker when the view is created.
     */
    String name="ReligiousVideoScreen";

    public ReligiousFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_religious, container, false);

        // The cast assumes the hosting activity's Application is MyApplication, which supplies the
        // shared tracker.
        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());

        // May be null if no id was stored; string concatenation in the add methods then writes the
        // text null into the URL.
        UserId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserId", null);

        arr_image = new ArrayList<HashMap<String, String>>();
        grid_religious = (XListView) view.findViewById(R.id.grid_religious);
        // Enables pull-up loading, so reaching the bottom calls onLoadMore.
        grid_religious.setPullLoadEnable(true);
        grid_religious.setXListViewListener(this);
        mHandler = new Handler();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);

        // Posting defers the first load until the layout is attached, so setRefreshing(true) can
        // show the spinner; the list is cleared first so the initial page starts from an empty
        // list.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        arr_image.clear();
                        swipeRefreshLayout.setRefreshing(true);
                        geneItems(); // first time data load
                    }
                }
        );
        grid_religious.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Reads arr_image directly by position rather than through the adapter; the id travels to
        // the detail screen as the VideoID extra.
        String videoID = arr_image.get(position).get("id");
        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
        intent.putExtra("VideoID", videoID);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);

    }

    // Load the next page of items.
    private void geneItems() {
        // Incremented before the request, so the first call fetches page 1; when offline it is
        // decremented back so the next attempt asks for the same page. Example: pagenumber 2
        // offline becomes 3 then 2 again.
        pagenumber++;
        if (Constant.isOnline(getActivity())) {
            action_url = "http://streamhub.example/api/service.php?method=getVideoListById&menuId=" + categoryId + "&getpage=" + pagenumber;
            // The request runs asynchronously, so callers return before any rows are added; rows
            // only appear in GetVideoList.onPostExecute.
            new GetVideoList().execute(action_url);
        } else {
            pagenumber--;
            Constant.CheckInternet(getActivity());
        }
    }

    // Stop the list's refresh and load-more indicators.
    private void onLoad() {
        grid_religious.stopRefresh();
        grid_religious.stopLoadMore();
        // Sets the text of the list's refresh-time label.
        grid_religious.setRefreshTime("刚刚");
    }

    // Pull down to refresh start
    @Override
    public void onRefresh() {

        // After a 2000 ms delay, resets paging to 0 and clears the rows so geneItems requests page
        // 1 again. onLoad then stops the list indicators straight away, before the new page has
        // arrived.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the delay; without an activity,
                // geneItems and the toast would have no context.
                if (getActivity() == null) return;
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        // Lifts all StrictMode thread-policy checks for the main thread, where
                        // this runnable runs.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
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
        }, 2000);
    }

    // Pull up to load more start
    @Override
    public void onLoadMore() {
        // Same delayed flow as onRefresh, but keeps pagenumber and the existing rows, so geneItems
        // asks for the next page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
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
        }, 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the hosting activity's start and stop to Google Analytics so session timing
        // follows this fragment's visibility.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }
    /**
     * Sends the stored user id and the given video id to the service's watch-list method; offline,
     * only a toast is shown and no request is made.
     */
    public void addWatchList(String VideoId)
    {
        if (Constant.isOnline(getActivity()))
        {
            String add_watch_list = "http://streamhub.example/api/service.php?method=addVideoToWatchLetter" + "&userId=" + UserId + "&videoId=" + VideoId;

            new AddWatchList().execute(add_watch_list);
        }
        else
        {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as addWatchList, but calls the favourites method.
     */
    public void addFavouriteMovie(String VideoId)
    {
        if (Constant.isOnline(getActivity()))
        {
            String add_favorite_list = "http://streamhub.example/api/service.php?method=addVideoFavorites" + "&userId=" + UserId + "&videoId=" + VideoId;
            new AddFavorite().execute(add_favorite_list);
        }
        else
        {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the share text from two string resources around the title, followed by a web link
     * ending in the video id, and offers it through the system chooser.
     */
    public void shareMovie(String Title, String videoid) {
        String url=getResources().getString(R.string.share_message_check) + " "+ Title + " "+ getResources().getString(R.string.share_message_check_again)+" "+ "http://app.streamhub.example/video/" +videoid;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "StreamHub");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        startActivity(Intent.createChooser(shareIntent, "Share link using"));
    }
    /**
     * Sends one watch-list request and reports the outcome in a toast.
     */
    class AddWatchList extends AsyncTask<String, String, String>
    {
        /**
         * Stays null if the response is missing or cannot be parsed, so that case gets the same
         * message as a non-1 result.
         */
        String final_result;

        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an indeterminate progress indicator through Constant before the request
            // starts.
            Constant.showSimpleIndeterminate(getActivity());
        }

        @Override
        protected String doInBackground(String... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(arg0[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getString throws if the key is absent, which lands in the catch and leaves
                    // final_result null.
                    final_result = jsonObject.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (getActivity() == null) return;
            super.onPostExecute(result);
            // Only the exact string 1 counts as success; any other value, including null, shows
            // the already-added message.
            if ("1".equals(final_result))
            {
                Toast.makeText(getActivity(), "Movie Added Successfully", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getActivity(), "Already added this movie in your watchlist", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Mirrors AddWatchList for the favourites request, with its own messages.
     */
    class AddFavorite extends AsyncTask<String, String, String>
    {
        String final_result;

        protected void onPreExecute() {
            super.onPreExecute();
            Constant.showSimpleIndeterminate(getActivity());
        }

        @Override
        protected String doInBackground(String... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(arg0[0], ServiceHandler.GET);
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
        protected void onPostExecute(String result)
        {
            if (getActivity() == null) return;
            super.onPostExecute(result);
            // As in AddWatchList, anything but the string 1 shows the already-favourite message.
            if ("1".equals(final_result))
            {
                Toast.makeText(getActivity(), "Movie Favorite Successfully", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getActivity(), "Already Favorite this movie in your favoritelist", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Renders rows from its own list, so later changes to arr_image show up only when GetVideoList
     * builds a new adapter.
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * Shared across calls and reassigned in every getView, so it only ever refers to the row
         * currently being bound.
         */
        ViewHolder holder = null;
        private Context context;
        ArrayList<HashMap<String, String>> array_list;
        public ImageAdapter(Context c, ArrayList<HashMap<String, String>> array_list) {
            context = c;
            // Copies the list it is given into a new list.
            this.array_list = new ArrayList<>(array_list);
        }

        public int getCount() {
            return array_list.size();
        }

        public Object getItem(int position) {
            // Returns the position rather than the row map; onItemClick looks the row up in
            // arr_image itself.
            return position;
        }

        public long getItemId(int Position) {
            return 0;
        }

        public View getView(final int position, View convert, ViewGroup arg2) {

            // New rows are inflated and their child views cached in a tag; recycled rows reuse the
            // cached holder so findViewById runs only once per row view.
            if (convert == null) {
                convert = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_genres_action, arg2, false);
                holder = new ViewHolder();
                holder.image_genres_action = (ImageView) convert.findViewById(R.id.image_genres_action);
                holder.text_video_title = (TextView) convert.findViewById(R.id.text_video_title);
                holder.image_menu = (ImageView) convert.findViewById(R.id.image_menu);
                holder.text_video_time = (TextView) convert.findViewById(R.id.text_time);

                convert.setTag(holder);
            } else {
                holder = (ViewHolder) convert.getTag();
            }

            holder.url = array_list.get(position).get("image");
            holder.title = array_list.get(position).get("title");
            holder.time = array_list.get(position).get("duration");

            ProgressBar progressBar = null;
            if (convert != null) {
                // The spinner is shown for every bind and is hidden only when Picasso succeeds or
                // no image name is present; ImageLoadedCallback.onError does nothing, so after a
                // failed load it stays visible.
                progressBar = (ProgressBar) convert.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            if (holder.url != null && !holder.url.isEmpty()) {
                // The image field holds a file name that is appended to a fixed base URL.
                Picasso.with(context).load("http://www.streamhub.example/content/uploads/images/" + holder.url).into(holder.image_genres_action, new ImageLoadedCallback(progressBar) {
                    @Override
                    public void onSuccess() {
                        if (this.progressBar != null) {
                            this.progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            } else {

                // A missing or empty image name falls back to the launcher icon and hides the
                // spinner at once.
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

            // A new listener is set on each bind so the menu acts on the position bound now; the
            // id and title are read from array_list when the icon is clicked.
            holder.image_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    IconizedMenu popup = new IconizedMenu(getActivity(), v);
                    MenuInflater inflater = popup.getMenuInflater();
                    // Darkens the tapped icon's background when the popup opens.
                    v.setBackgroundColor(Color.BLACK);
                    inflater.inflate(R.menu.menu_main, popup.getMenu());
                    final String videoId = array_list.get(position).get("id");
                    final String videotitle=array_list.get(position).get("title");
                    popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.addwatch:
                                    addWatchList(videoId);
                                    break;
                                case R.id.addfavorite:
                                    addFavouriteMovie(videoId);
                                    break;
                                case R.id.share:
                                    shareMovie(videotitle,videoId);
                                    break;
                                default:
                                    break;
                            }
                            // Every item, including ones with no matching case, is reported as
                            // handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            return convert;

        }

        /**
         * Caches a row's child views; url, title and time hold the values from the most recent
         * bind.
         */
        public class ViewHolder {

            ImageView image_genres_action, image_menu;
            TextView text_video_title, text_video_time;
            String url, title, time;
        }
    }

    /**
     * Holds the progress bar so the anonymous subclass in getView can hide it; both callbacks are
     * empty here.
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
     * Downloads one page in the background and merges it into the list on the main thread.
     */
    class GetVideoList extends AsyncTask<String, String, String> {
        String final_result;
        /**
         * Filled only on the background thread and read in onPostExecute, after the download has
         * finished.
         */
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(arg0[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    final_result = jsonObject.getString("result");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each element must have id, title, image and duration; a missing key throws,
                    // which drops the entire page because final_result is reset to null in the
                    // catch.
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
                    final_result = null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Returns early when the fragment has been detached, so no rows are added and
            // pagenumber is not rolled back.
            if (getActivity() == null) return;
            super.onPostExecute(result);
            if ("1".equals(final_result)) {
                arr_image.addAll(rows);
                // Remembers how far the user had scrolled before the adapter is replaced. Example:
                // rows 0 to 9 visible gives 10, and setSelection(10) then scrolls to row 10, the
                // eleventh row.
                lastValueSize = grid_religious.getLastVisiblePosition() + 1;

                // A new adapter is built from the whole list each time, since ImageAdapter keeps
                // its own copy and would not see the appended rows.
                imageAdapter = new ImageAdapter(getActivity(), arr_image);
                grid_religious.setAdapter(imageAdapter);
                grid_religious.setSelection(lastValueSize);
                swipeRefreshLayout.setRefreshing(false);
            } else {
                Toast.makeText(getActivity(), "No Item Found", Toast.LENGTH_SHORT).show();
                // Rolls back the page counter so the next load asks for the same page again.
                pagenumber--;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}
