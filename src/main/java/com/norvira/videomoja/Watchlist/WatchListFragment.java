/*
 * Pages through the logged-in user's watch list. Without a stored user id it opens
 * CheckLoginActivity and returns the bare layout; otherwise a Runnable posted to the refresh
 * layout triggers the first load. geneItems advances pagenumber and starts GetWatchList. That
 * task's background step appends rows to the shared arr_image, and its onPostExecute rebuilds the
 * adapter from the grown list. Pull-to-refresh clears the rows and goes back to page 1, while
 * load-more keeps them and asks for the next page; tapping a row opens DescriptionVideo with that
 * row's id.
 */
package com.norvira.videomoja.Watchlist;

import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norvira.videomoja.Genres.DescriptionVideo;
import com.norvira.videomoja.Home.CheckLoginActivity;
import com.norvira.videomoja.R;
import com.norvira.videomoja.adapter.VideoListAdapter;
import com.norvira.videomoja.constant.AppConstant;
import com.norvira.videomoja.constant.Constant;
import com.norvira.videomoja.constant.ServiceHandler;
import com.norvira.videomoja.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchListFragment extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {
    private XListView grid_watch_list;
    VideoListAdapter watchListAdapter;
    /**
     * Accumulates rows from every page fetched since the last refresh; each new adapter receives
     * its own copy of them.
     */
    ArrayList<HashMap<String, String>> arr_image;
    /**
     * success holds the "result" value written by GetWatchList's background step and is read in
     * its onPostExecute.
     */
    String watch_list_url, UserID, success;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler mHandler;
    /**
     * pagenumber is the last page requested, 0 before any request. lastValueSize is the list
     * position restored after the adapter is replaced.
     */
    int pagenumber = 0, lastValueSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_watch_list, container, false);
        UserID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserId", null);
        // No request can be built without an id, so the login check opens and none of the list
        // wiring below runs.
        if (UserID == null || UserID.isEmpty()) {
            Intent intent = new Intent(getActivity(), CheckLoginActivity.class);
            startActivity(intent);
            return view;
        }
        arr_image = new ArrayList<>();
        grid_watch_list = (XListView) view.findViewById(R.id.grid_watch_list);
        grid_watch_list.setPullLoadEnable(true);
        grid_watch_list.setXListViewListener(this);
        mHandler = new Handler();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);
        // Posted so that the first load runs after the view is attached, when the refresh spinner
        // can show.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                arr_image.clear();
                swipeRefreshLayout.setRefreshing(true);
                geneItems();
            }
        });
        grid_watch_list.setOnItemClickListener(this);
        return view;
    }

    /**
     * Ends both the pull-down and the load-more animations of the XListView, whichever one is
     * running.
     */
    private void onLoad() {
        grid_watch_list.stopRefresh();
        grid_watch_list.stopLoadMore();
        grid_watch_list.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Runs one second later on the main thread, through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // On SDK levels above GINGERBREAD, replaces this thread's StrictMode policy
                    // with one that permits every operation.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    // Set to 0 because geneItems increments first, so the refresh asks for page 1;
                    // e.g. after pages 1 to 3 were loaded, a refresh requests page 1 again.
                    pagenumber = 0;
                    arr_image.clear();
                    geneItems();
                    // geneItems only starts the request, so this runs before the new rows arrive.
                    // An exception here, such as when no adapter has been built yet, is caught
                    // below and shown as a toast.
                    watchListAdapter.notifyDataSetChanged();
                    onLoad();
                } catch (Exception e) {
                    onLoad();
                    Toast.makeText(getActivity(), "No Item Found", Toast.LENGTH_LONG).show();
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
                    // No reset here: pagenumber continues, e.g. from 2 to 3, and the new rows are
                    // appended after the existing ones.
                    geneItems();
                    watchListAdapter.notifyDataSetChanged();
                    onLoad();
                } catch (Exception e) {
                    onLoad();
                    Toast.makeText(getActivity(), "No Item Found", Toast.LENGTH_LONG).show();
                }
            }
        }, 1000);
    }

    private void geneItems() {
        // Incremented before the URL is built, so the first call requests page 1.
        pagenumber++;
        if (Constant.isOnline(getActivity())) {
            watch_list_url = AppConstant.TAG_BaseUrl + AppConstant.TAG_Method_WatchLetterList + AppConstant.TAG_WatchLetterList_UserId + UserID + AppConstant.TAG_WatchLetterList_GetPage + pagenumber;
            Log.d("Url is ", watch_list_url);
            // Runs asynchronously; the task reads watch_list_url from the field rather than from a
            // parameter.
            new GetWatchList().execute();
        } else {
            Constant.CheckInternet(getActivity());
        }
    }

    public class GetWatchList extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(watch_list_url, ServiceHandler.GET);
            Log.d("response ", "" + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Read before "data", so a missing or malformed data array still leaves a
                    // result to report.
                    success = jsonObject.getString("result");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        HashMap<String, String> in = new HashMap<>();
                        in.put("id", object.getString("id"));
                        in.put("title", object.getString("title"));
                        in.put("image", object.getString("image"));
                        in.put("duration", object.getString("duration"));
                        // Rows are added here on the background thread; the adapter is rebuilt
                        // only in onPostExecute.
                        arr_image.add(in);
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
            // No result (no response or unparseable JSON) gives the "Sorry" toast, "1" rebuilds
            // the list, and any other value gives "No Item Found". Every branch stops the refresh
            // spinner.
            if (success != null && !success.isEmpty()) {
                if (success.equals("1")) {
                    // Example: with rows 0 to 9 on screen the last visible position is 9, so the
                    // selection goes to 10 once the new adapter is set, close to where the user
                    // was.
                    lastValueSize = grid_watch_list.getLastVisiblePosition() + 1;
                    // The new adapter copies every row in arr_image, both the earlier pages and
                    // the new one.
                    watchListAdapter = new VideoListAdapter(getActivity(), arr_image);
                    grid_watch_list.setAdapter(watchListAdapter);
                    grid_watch_list.setSelection(lastValueSize);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Toast.makeText(getActivity(), "No Item Found", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                Toast.makeText(getActivity(), "Sorry, some problem occure", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the click position directly as an index into arr_image.
        String videoID = arr_image.get(position).get("id");
        Intent intent = new Intent(getActivity(), DescriptionVideo.class);
        intent.putExtra("VideoID", videoID);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }
}
