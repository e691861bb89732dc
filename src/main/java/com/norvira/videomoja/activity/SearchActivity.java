/*
 * Searches videos by text. Tapping text_search checks the input, builds a search URL and starts
 * SearchVideo. The task parses matching rows into its own list on a background thread. Its
 * onPostExecute then swaps that list into arr_search and sets a new VideoListAdapter, so each
 * search replaces the previous results instead of adding to them. Tapping a result opens
 * DescriptionVideo with that row's id, taken from arr_search, which holds the same rows the
 * adapter copied.
 */
package com.norvira.videomoja.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvira.videomoja.Genres.DescriptionVideo;
import com.norvira.videomoja.R;
import com.norvira.videomoja.adapter.VideoListAdapter;
import com.norvira.videomoja.constant.AppConstant;
import com.norvira.videomoja.constant.Constant;
import com.norvira.videomoja.constant.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    EditText edit_search;
    TextView text_search;
    ListView list_search;
    VideoListAdapter searchAdapter;
    /**
     * Starts empty and is replaced as a whole after each answered search.
     */
    ArrayList<HashMap<String, String>> arr_search = new ArrayList<HashMap<String, String>>();
    String search_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);

        edit_search = (EditText) findViewById(R.id.edit_search);
        text_search = (TextView) findViewById(R.id.text_search);
        list_search = (ListView) findViewById(R.id.list_search);
        text_search.setOnClickListener(this);
        list_search.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_search:
                // Only an empty field is rejected; text made of spaces passes on to
                // Constant.replaceSpace.
                if (edit_search.getText().toString().length() == 0) {
                    edit_search.setError("Please Enter Text");
                } else {
                    // The text returned by Constant.replaceSpace is what gets appended to the
                    // search URL.
                    String text = Constant.replaceSpace(edit_search.getText().toString());
                    if (Constant.isOnline(this)) {
                        search_url = AppConstant.TAG_BaseUrl + AppConstant.TAG_Method_SearchVideo + AppConstant.TAG_SearchVideo_Text + text;
                        new SearchVideo().execute(search_url);
                    } else {
                        Constant.CheckInternet(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Valid because arr_search and the adapter were built from the same list, in the same
        // order.
        String Videoid = arr_search.get(position).get("id");
        Intent i = new Intent(SearchActivity.this, DescriptionVideo.class);
        i.putExtra("VideoID", Videoid);
        startActivity(i);
        overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }

    class SearchVideo extends AsyncTask<String, String, String> {
        /**
         * Each task has its own list, so a search still running never writes into the rows the
         * screen is showing.
         */
        ArrayList<HashMap<String, String>> arr_found = new ArrayList<HashMap<String, String>>();
        /**
         * Null until "result" parses.
         */
        String final_result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant.showSimpleIndeterminate(SearchActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Set before "data" is read, so a response without data still counts as
                    // answered and replaces the list with an empty one.
                    final_result = jsonObject.getString("result");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        HashMap<String, String> in = new HashMap<String, String>();
                        in.put("id", obj.getString("id"));
                        in.put("title", obj.getString("title"));
                        in.put("image", obj.getString("image"));
                        in.put("duration", obj.getString("duration"));
                        arr_found.add(in);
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
            if (final_result != null && !final_result.isEmpty()) {
                // Replaced even when the result is not "1"; e.g. "0" with an empty data array
                // shows an empty list plus the toast.
                arr_search = arr_found;
                searchAdapter = new VideoListAdapter(SearchActivity.this, arr_search);
                list_search.setAdapter(searchAdapter);
                if (!final_result.equals("1")) {
                    Toast.makeText(getApplicationContext(), "No Item Found", Toast.LENGTH_SHORT).show();
                }
            } else {
                // With no result at all, the previous results stay on screen.
                Toast.makeText(getApplicationContext(), "Sorry, some problem occure", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
