/*
 * Shows one video's details. onCreate reads the video id from the "VideoID" extra and the user id
 * from default shared preferences, then starts GetDescription when online, with a URL built from
 * both. GetDescription fetches the JSON on a background thread and stores each value in this
 * activity's fields. Its onPostExecute reads those fields back to fill the text views, load the
 * thumbnail with Picasso and render the embed HTML in the WebView. After a successful load with a
 * stored user id it starts AddWatchHistory, whose response is only logged.
 */
package com.norvira.videomoja.Genres;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norvira.videomoja.R;
import com.norvira.videomoja.constant.AppConstant;
import com.norvira.videomoja.constant.Constant;
import com.norvira.videomoja.constant.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class DescriptionVideo extends Activity {
    WebView web_description_video;
    ImageView image_description_video;
    TextView text_description_title, text_description_time, text_description_views, text_description_rate,
            text_description, text_description_tags, text_description_casts;
    /**
     * VideoId comes from the launching intent and UserId from preferences. final_result holds the
     * server's "result" value and stays null until a response parses.
     */
    String VideoId, UserId, description_url, watch_history_url, final_result;
    /**
     * Written in doInBackground and read in onPostExecute. Parsing stops at the first
     * JSONException, so a key missing from the response leaves every later field unset.
     */
    String Title, Time, Description, Image, EmbedCode, Rate, RateCount, TagName, MovieCasts, Views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_description_video);

        VideoId = getIntent().getStringExtra("VideoID");
        // Null when nobody has logged in; LoginActivity writes this key after a successful login.
        UserId = PreferenceManager.getDefaultSharedPreferences(this).getString("UserId", null);

        web_description_video = (WebView) findViewById(R.id.web_description_video);
        image_description_video = (ImageView) findViewById(R.id.image_description_video);
        text_description_title = (TextView) findViewById(R.id.text_description_title);
        text_description_time = (TextView) findViewById(R.id.text_description_time);
        text_description_views = (TextView) findViewById(R.id.text_description_views);
        text_description_rate = (TextView) findViewById(R.id.text_description_rate);
        text_description = (TextView) findViewById(R.id.text_description);
        text_description_tags = (TextView) findViewById(R.id.text_description_tags);
        text_description_casts = (TextView) findViewById(R.id.text_description_casts);
        // A WebView blocks scripts by default, and the embed HTML loaded later may need them.
        web_description_video.getSettings().setJavaScriptEnabled(true);

        if (Constant.isOnline(this)) {
            // UserId is concatenated as is, so a missing value becomes the text "null" in the
            // query.
            description_url = AppConstant.TAG_BaseUrl + AppConstant.TAG_Method_FullDescriptionVideo + AppConstant.TAG_Method_FullDescriptionVideo_VideoId + VideoId + AppConstant.TAG_Method_FullDescriptionVideo_UserId + UserId;
            new GetDescription().execute(description_url);
        } else {
            // When offline no request starts, and the views keep their layout defaults.
            Constant.CheckInternet(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Comes after the finish that super.onBackPressed performs, so the exit plays these
        // animations instead of the default ones.
        overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }

    /**
     * Runs the details request. doInBackground writes into the outer activity's fields and always
     * returns null, so onPostExecute ignores its argument and reads those fields.
     */
    class GetDescription extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background request starts.
            Constant.showSimpleIndeterminate(DescriptionVideo.this);
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            Log.d("response ", "" + jsonStr);
            // A null body leaves final_result null, which onPostExecute reports as a general
            // problem.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Read before "data", so a reply that has a result but no data object still
                    // sets final_result while the detail fields stay null.
                    final_result = jsonObject.getString("result");
                    JSONObject obj = jsonObject.getJSONObject("data");
                    Title = obj.getString(AppConstant.TAG_FullDescriptionVideo_Title);
                    Time = obj.getString(AppConstant.TAG_FullDescriptionVideo_Time);
                    Description = obj.getString(AppConstant.TAG_FullDescriptionVideo_Description);
                    Image = obj.getString(AppConstant.TAG_FullDescriptionVideo_Image);
                    EmbedCode = obj.getString(AppConstant.TAG_FullDescriptionVideo_Embeded_Code);
                    Rate = obj.getString(AppConstant.TAG_FullDescriptionVideo_Tag_Rate);
                    RateCount = obj.getString(AppConstant.TAG_FullDescriptionVideo_Tag_Rate_Count);
                    TagName = obj.getString(AppConstant.TAG_FullDescriptionVideo_Tag_Category1);
                    MovieCasts = obj.getString(AppConstant.TAG_FullDescriptionVideo_Tag_Category2);
                    Views = obj.getString("views");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // There are three outcomes: no result gives the "Sorry" toast, "1" fills the screen,
            // and any other value, e.g. "0", gives "No Item Found".
            if (final_result != null && !final_result.isEmpty()) {
                if (final_result.equals("1")) {
                    // The "" + prefix turns a null field into the text "null" before it reaches
                    // setText.
                    text_description_title.setText("" + Title);
                    text_description_time.setText("" + Time);
                    text_description_views.setText("Views : " + Views);
                    // Example: Rate "4.5" with RateCount "12" shows as "Rating : 4.5 (12)".
                    text_description_rate.setText("Rating : " + Rate + " (" + RateCount + ")");
                    text_description.setText("" + Description);
                    text_description_tags.setText("Tags : " + TagName);
                    text_description_casts.setText("Casts : " + MovieCasts);
                    // Image holds a path that is appended to AppConstant.TAG_Image_Url; with no
                    // path the launcher icon is shown.
                    if (Image != null && !Image.isEmpty()) {
                        Picasso.with(DescriptionVideo.this).load(AppConstant.TAG_Image_Url + Image).into(image_description_video);
                    } else {
                        image_description_video.setImageResource(R.mipmap.ic_launcher);
                    }
                    // A null base URL makes the WebView use about:blank as the page's base; the
                    // MIME type and encoding are fixed.
                    web_description_video.loadDataWithBaseURL(null, EmbedCode, "text/html", "utf-8", null);

                    // Watch history is recorded only for a logged-in user, and only after the
                    // details loaded with result "1".
                    if (UserId != null && !UserId.isEmpty()) {
                        watch_history_url = AppConstant.TAG_BaseUrl + AppConstant.TAG_Method_AddVideoToWatchHistory + AppConstant.TAG_Method_AddVideoToWatchHistory_VideoId + VideoId + AppConstant.TAG_Method_AddVideoToWatchHistory_UserId + UserId + AppConstant.TAG_Method_AddVideoToWatchHistory_CatId;
                        new AddWatchHistory().execute(watch_history_url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Item Found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Sorry, some problem occure", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fire-and-forget request: the response is logged and nothing on screen changes.
     */
    class AddWatchHistory extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
            Log.d("response ", "" + jsonStr);
            return null;
        }
    }
}
