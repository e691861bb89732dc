/*
 * Shows the signed-in user's watch history as a paged list fetched from a web service, with
 * pull-to-refresh, load-more, per-row actions and navigation to a video's details. onCreateView
 * reads the user id from default preferences and starts the first load. geneItems advances
 * pagenumber, writes the request URL into the shared watch_url field and launches GetWatchFeed,
 * whose onPostExecute appends the parsed rows to arr_image and hands a copy to WatchedAdapter.
 * Each row's menu calls addWatchList, addFavouriteMovie or shareMovie, and the first two run their
 * own background request and report the outcome with a toast.
 */
package com.norvira.videomoja.Profile;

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
import android.util.Log;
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norvira.videomoja.Genres.DescriptionVideo;
import com.norvira.videomoja.R;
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
 * Serves as the row click listener and as the listener for both the swipe layout and the
 * XListView, so onRefresh is reached from either pull gesture while onLoadMore comes only from the
 * list.
 */
public class WatchedFragment extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,XListView.IXListViewListener{
    private XListView grid_watched;
    WatchedAdapter watchedAdapter;
    /**
     * Master list of every row loaded so far, in page order; onItemClick indexes it by position,
     * so it has to stay aligned with what the adapter shows.
     */
    ArrayList<HashMap<String, String>> arr_image;
    /**
     * watch_url is written by geneItems just before GetWatchFeed starts and read in its
     * doInBackground, so it must be set before each execute.
     */
    String watch_url,UserID;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler mHandler;
    /**
     * pagenumber holds the last page requested; it starts at 0 so the first increment in geneItems
     * asks for page 1.
     */
    int pagenumber = 0,lastValueSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_watched, container, false);
        arr_image = new ArrayList<>();
        // If no user id is stored this is null, and string concatenation then puts the text "null"
        // into every request URL.
        UserID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserId",null);
        grid_watched = (XListView) view.findViewById(R.id.grid_watched);
        // Enables the footer load-more gesture that ends in onLoadMore.
        grid_watched.setPullLoadEnable(true);
        grid_watched.setXListViewListener(this);
        mHandler = new Handler();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);
        // Posting defers the first load until the layout is attached, so setRefreshing(true) shows
        // the spinner; this first request asks for page 1.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run()
            {
                arr_image.clear();
                swipeRefreshLayout.setRefreshing(true);
                geneItems();

            }
        });
        grid_watched.setOnItemClickListener(this);
        return view;
    }

    /**
     * Resets the XListView's header and footer states after a refresh or load-more, and sets its
     * refresh-time label to a fixed string.
     */
    private void onLoad() {
        grid_watched.stopRefresh();
        grid_watched.stopLoadMore();
        grid_watched.setRefreshTime("刚刚");
    }


    @Override
    public void onRefresh() {
        // Both handlers wait one second before acting; the runnable runs on the main thread's
        // handler, while the network call itself happens inside GetWatchFeed.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    // Resetting to 0 before geneItems makes the refresh request page 1 again; the
                    // rows are cleared here and the new page is appended when GetWatchFeed
                    // finishes.
                    pagenumber = 0;
                    arr_image.clear();
                    geneItems();
                    // geneItems only starts the task, so this notification runs before the new
                    // page arrives; the adapter is updated again in onPostExecute.
                    watchedAdapter.notifyDataSetChanged();
                    onLoad();

                }catch (Exception e)
                {
                    // Any exception in the block, for example watchedAdapter still being null
                    // because no page has loaded yet, stops the loading indicators and shows the
                    // empty-history message.
                    onLoad();
                    Toast.makeText(getActivity(),"No movies history yet, watch a movie to get started",Toast.LENGTH_LONG).show();
                }
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    // Without resetting pagenumber, geneItems requests the next page: after pages
                    // 1 and 2 have loaded, the next pull asks for getpage=3, and its rows are
                    // appended behind the existing ones.
                    geneItems();
                    watchedAdapter.notifyDataSetChanged();
                    onLoad();
                }catch (Exception e)
                {
                    onLoad();
                    Toast.makeText(getActivity(),"No movies history yet, watch a movie to get started",Toast.LENGTH_LONG).show();
                }
            }
        }, 1000);

    }
    /**
     * Increments pagenumber before building the URL, so the counter names the page just requested;
     * when offline, Constant.CheckInternet is called instead of starting the task.
     */
    private void geneItems() {
        pagenumber++;
        if (Constant.isOnline(getActivity())) {
            watch_url = "http://streamhost.example/api/service.php?method=watchedHistoryList&userId=" +UserID+"&getpage="+pagenumber;
            Log.d("Url is ",watch_url);
            new GetWatchFeed().execute();
        } else {
            Constant.CheckInternet(getActivity());
        }
    }

    /**
     * Fetches one page of history off the main thread into its own rows list, then merges it into
     * arr_image on the main thread; a new instance is created per page because an AsyncTask runs
     * only once.
     */
    public class GetWatchFeed extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the service's result code; it stays null when no response arrives or the JSON
         * cannot be parsed, which onPostExecute treats as a failure.
         */
        String success;
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(watch_url, ServiceHandler.GET);
            Log.d("response ", "" + jsonStr);
            // A null response skips parsing entirely, leaving success null.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // For a body like
                    // {"result":"1","data":[{"id":"7","title":"A","image":"a.jpg","duration":"1:30"}]}
                    // the loop yields one row map with the same four keys; a missing data array or
                    // any missing field throws JSONException and the whole page is dropped.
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
                        in.put("duration",time);
                        rows.add(in);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing success here makes a partly parsed page count as a failure, even if
                    // result was already read.
                    success = null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Three outcomes: "1" appends the page, any other non-empty code means no history
                // to show, and a null or empty code is reported as an error; every branch stops
                // the swipe spinner.
                if (success != null && !success.isEmpty()) {
                    if (success.equals("1")) {
                        arr_image.addAll(rows);
                        // The adapter is created on the first successful page and attached to the
                        // list; later pages replace its list with a fresh copy of arr_image, since
                        // the adapter keeps its own copy rather than sharing arr_image.
                        if (watchedAdapter == null) {
                            watchedAdapter = new WatchedAdapter(getActivity(), arr_image);
                            grid_watched.setAdapter(watchedAdapter);
                        } else {
                            watchedAdapter.arrayList = new ArrayList<>(arr_image);
                            watchedAdapter.notifyDataSetChanged();
                        }
                        swipeRefreshLayout.setRefreshing(false);


                    } else {
                        Toast.makeText(getActivity(), "No movies history yet, watch a movie to get started", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);

                    }

                } else {
                    Toast.makeText(getActivity(), "Sorry,some problem occure", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }

            } catch (Exception e) {
                // Exceptions raised while updating the views are printed instead of propagating
                // out of onPostExecute.
                e.printStackTrace();
            }

        }

    }

    /**
     * Binds each history map to a row view; it reads only its own copied list, so changes to
     * arr_image appear only after the arrayList field is replaced.
     */
    public class WatchedAdapter extends BaseAdapter {
        private Context context;
        ArrayList<HashMap<String, String>> arrayList;
        ViewHolder holder;
        public WatchedAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
            this.context = context;
            this.arrayList = new ArrayList<>(arrayList);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map; onItemClick reads arr_image
            // directly instead of going through this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and caches child views in a ViewHolder only for a new row; recycled rows
            // reuse the holder stored as the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.text_home_latest, parent, false);
                holder = new ViewHolder();
                holder.image_cancel = (ImageView) convertView.findViewById(R.id.image_cancel);
                holder.latest_image = (ImageView) convertView.findViewById(R.id.image_latest);
                holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
                holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                holder.image_menu = (ImageView)convertView.findViewById(R.id.image_menu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.url = arrayList.get(position).get("image");
            holder.title = arrayList.get(position).get("title");
            holder.time = arrayList.get(position).get("duration");
            // The progress bar is shown on every binding and hidden once the image loads, or at
            // once when there is no image path to load.
            ProgressBar progressBar = null;
            if (convertView != null) {
                progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }
            if(holder.url!=null && !holder.url.isEmpty()) {
                // The stored image value is a file name appended to the fixed uploads path, so
                // "a.jpg" is fetched from that folder by Picasso.
                Picasso.with(context)
                        .load("http://www.streamhost.example/content/uploads/images/" + holder.url)
                        .into(holder.latest_image, new ImageLoadedCallback(progressBar) {
                            // Overrides onSuccess of ImageLoadedCallback to hide this row's
                            // progress bar; the base class does nothing on success or error.
                            @Override
                            public void onSuccess() {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
            }
            else
            {
                // Rows without an image path show the launcher icon instead.
                holder.latest_image.setImageResource(R.mipmap.ic_launcher);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            if(holder.title!=null && !holder.title.isEmpty()) {
                holder.text_title.setText("" + holder.title);
            }
            else
            {
                // Setting empty text matters because a recycled row would otherwise keep the
                // previous row's title; the duration below is handled the same way.
                holder.text_title.setText("");
            }
            if(holder.time!=null && !holder.time.isEmpty()) {
                holder.text_time.setText("" + holder.time);
            }
            else
            {
                holder.text_time.setText("");
            }
            holder.image_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the popup on each tap; the video id and title are read from the list
                    // at the tapped position when the menu opens, and the chosen item dispatches
                    // to one of the fragment's three actions.
                    IconizedMenu popup = new IconizedMenu(getActivity(),v);
                    MenuInflater inflater=popup.getMenuInflater();
                    v.setBackgroundColor(Color.BLACK);
                    inflater.inflate(R.menu.menu_main, popup.getMenu());
                    holder.videoId=arrayList.get(position).get("id");
                    final String videotitle = arrayList.get(position).get("title");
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
                            // Returns true for every item, marking the click handled even for ids
                            // not listed in the switch.
                            return true;
                        }
                    });

                    popup.show();

                }
            });
            return convertView;
        }

        /**
         * Caches a row's child views together with the strings last bound to it.
         */
        public class ViewHolder {
            ImageView  image_cancel,image_menu;
            ImageView latest_image;
            TextView  text_title,
                    text_time;
            String url,title,time,videoId;
        }
    }
    /**
     * Carries a progress bar for Picasso callbacks; both methods are empty, so any behavior comes
     * from anonymous subclasses such as the one in getView.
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
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position maps directly into arr_image, and that row's id is passed to
        // DescriptionVideo under the VideoID extra.
        String videoID = arr_image.get(position).get("id");
        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
        intent.putExtra("VideoID", videoID);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }
    /**
     * Requests that the video be added to the user's watch list; the user id and video id are
     * concatenated into the query without encoding.
     */
    public void addWatchList(String VideoId)
    {
        if (Constant.isOnline(getActivity())) {
            String add_watch_list = "http://streamhost.example/api/service.php?method=addVideoToWatchLetter&userId=" + UserID + "&videoId=" + VideoId;
            new AddWatchList().execute(add_watch_list);
        }
        else
        {
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the response's result field in final_result; any value other than "1", including null
     * after a missing or unparsable response, leads to the already-added message.
     */
    class AddWatchList extends AsyncTask<String, String, String> {
        String final_result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an indeterminate progress indicator through Constant before the request
            // starts.
            Constant.showSimpleIndeterminate(getActivity());

        }

        protected String doInBackground(String... args) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(args[0], ServiceHandler.GET);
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

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if ("1".equals(final_result)) {
                Toast.makeText(getActivity(), "Movie Added Successfully", Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(getActivity(), "Already added this movie in your watchlist", Toast.LENGTH_SHORT).show();


            }
        }


    }
    /**
     * Mirrors addWatchList, but calls the favorites method of the service and runs an AddFavorite
     * task.
     */
    public void addFavouriteMovie(String VideoId)
    {
        if (Constant.isOnline(getActivity())) {
            String add_favorite_list = "http://streamhost.example/api/service.php?method=addVideoFavorites&userId=" + UserID + "&videoId=" + VideoId;
            new AddFavorite().execute(add_favorite_list);
        }
        else
        {
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the result the same way as AddWatchList: only "1" counts as success.
     */
    class AddFavorite extends AsyncTask<String, String, String> {
        String final_result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant.showSimpleIndeterminate(getActivity());

        }

        protected String doInBackground(String... args) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(args[0], ServiceHandler.GET);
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

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if ("1".equals(final_result)) {
                Toast.makeText(getActivity(), "Movie Favorite Successfully", Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(getActivity(), "Already Favorite this movie in your favoritelist", Toast.LENGTH_SHORT).show();


            }
        }


    }

    /****************************** share movie ***************************/
    public void shareMovie(String Title, String videoid)
    {
        // The share text is the first string resource, the title, the second string resource, then
        // a public video link ending in the id.
        String url = getResources().getString(R.string.share_message_check)+" " + Title +" "+getResources().getString(R.string.share_message_check_again)+" http://app.streamhost.example/video/"+ videoid;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "VideoMoja");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        // Wraps the send intent in a chooser so the user picks the target app each time.
        startActivity(Intent.createChooser(shareIntent, "Share link using"));


    }
}
