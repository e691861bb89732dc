/*
 * Lets a signed-in user edit name, email and password, and sign out. onCreateView fills the fields
 * from the default SharedPreferences and shows the stored avatar in ProfileFragment's static
 * profile_image view. Tapping save copies the field texts into the shared String fields and runs
 * the Edit_Profile task, which posts them as a multipart form. On a result of "1", the task writes
 * the returned values into the fields and back under the same preference keys. A Google API client
 * is built here, connected in onStart and disconnected in onStop; logout clears its default
 * account, wipes every preference and opens LoginActivity.
 */
package com.norvira.videomoja.Profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.squareup.picasso.Picasso;
import com.norvira.videomoja.R;
import com.norvira.videomoja.authentication.LoginActivity;
import com.norvira.videomoja.constant.Constant;
import com.norvira.videomoja.constant.ServiceHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {

    EditText edit_username, edit_email, edit_password;
    TextView text_save, text_logout;
    /**
     * The first five hold the values read from preferences and, after a save tap, the text the
     * user typed; Edit_Profile sends these. The Get_ fields hold what the server sent back and are
     * only assigned inside Edit_Profile.
     */
    String UserID, Username, Useremail, Password, Imageprofile, Get_Id
            , Get_Username, Get_Useremail, Get_Avatar, Get_Password;
    GoogleApiClient mGoogleApiClient;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);



        edit_email = (EditText)view.findViewById(R.id.edit_email);
        edit_username = (EditText)view.findViewById(R.id.edit_username);
        edit_password = (EditText)view.findViewById(R.id.edit_password);
        text_logout = (TextView)view.findViewById(R.id.text_logout);
        text_save = (TextView)view.findViewById(R.id.text_save);

        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // These are the same keys Edit_Profile writes after a successful save, so the next opening
        // of this screen shows the server's values. A missing key gives null, which the checks
        // below turn into an empty field.
        UserID = sharedpreferences.getString("UserId", null);
        Username = sharedpreferences.getString("UserName", null);
        Useremail = sharedpreferences.getString("Email", null);
        Password = sharedpreferences.getString("Password", null);
        Imageprofile = sharedpreferences.getString("Image", null);

        if (Username != null && !Username.isEmpty()) {
            edit_username.setText("" + Username);
        }
        else
        {
            edit_username.setText("");
        }

        if (Useremail != null && !Useremail.isEmpty()) {
            edit_email.setText("" + Useremail);
        }
        else
        {
            edit_email.setText("");
        }


        if (Password != null && !Password.isEmpty()) {
            edit_password.setText("" + Password);
        }
        else
        {
            edit_password.setText("");
        }

        // The avatar goes into a view owned by ProfileFragment through its static field, so that
        // field must be non-null before this runs. Picasso shows the launcher icon while loading,
        // and the same icon is set directly when no image is stored.
        if (Imageprofile != null && !Imageprofile.isEmpty()) {
            Picasso.with(getActivity()).load(Imageprofile).placeholder(R.mipmap.ic_launcher).into(ProfileFragment.profile_image);
        }
        else
        {
            ProfileFragment.profile_image.setImageResource(R.mipmap.ic_launcher);
        }

        text_logout.setOnClickListener(this);
        text_save.setOnClickListener(this);

        // Drive is added only if it is available on the device, while Plus is required. Connecting
        // is left to onStart, and the callbacks registered here are this fragment's onConnected
        // and onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApiIfAvailable(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, new Plus.PlusOptions.Builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();

        return view;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_save:

                // The fields are read only when Constant.isOnline returns true; otherwise the
                // stored values stay untouched and only Constant.CheckInternet is called.
                if (Constant.isOnline(getActivity())) {

                    Username = edit_username.getText().toString();
                    Useremail = edit_email.getText().toString();
                   Password = edit_password.getText().toString();
                    // The task reads these fragment fields on its background thread, so they must
                    // be assigned before execute is called.
                    new Edit_Profile().execute();

                } else {
                    Constant.CheckInternet(getActivity());
                }

                break;
            case R.id.text_logout:
                // Clearing the default account needs a connected client, so this step is skipped
                // when onStart's connect has not completed. The connect call afterwards starts a
                // fresh connection.
                if (mGoogleApiClient.isConnected()) {
                    Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                    mGoogleApiClient.disconnect();
                    mGoogleApiClient.connect();
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // This removes every key in the default preferences, not only the ones this screen
                // reads. SettingFragment's Wifi and Notification flags are lost as well.
                preferences.edit().clear().commit();

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
                getActivity().finish();

            default:
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Once connected, the visible people are requested with this fragment as the callback;
        // onResult receives them and does nothing with them.
        Plus.PeopleApi.loadVisible(mGoogleApiClient, null)
                .setResultCallback(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }
    @Override
    public void onResult(People.LoadPeopleResult loadPeopleResult) {

    }



    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }


    }

    /**
     * Runs the profile update off the main thread. onPreExecute shows a progress indicator, and
     * doInBackground posts the form and parses the reply into result_final and the Get_ fields.
     * onPostExecute then hides the indicator and applies the outcome on the main thread.
     */
    class Edit_Profile extends AsyncTask<String, Void, Void> {
        String result_final;

        @Override
        protected void onPreExecute() {
            Constant.showSimpleIndeterminate(getActivity());
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                String url = "http://sample.example/api/service.php?method=editProfile";
                HttpPost postRequest = new HttpPost(url);


                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                try {



                    // Every part is always added, so the server always receives userId, username,
                    // email, password and avatar. For example, a null Username is sent as an empty
                    // username rather than the text null that "" + null would produce.
                    reqEntity.addPart("userId", new StringBody("" + UserID));
                    if (Username != null && !Username.isEmpty()) {
                        reqEntity.addPart("username", new StringBody("" + Username));
                    }
                    else
                    {
                        reqEntity.addPart("username", new StringBody(""));
                    }


                    if (Useremail != null && !Useremail.isEmpty()) {
                        reqEntity.addPart("email", new StringBody("" + Useremail));
                    }
                    else
                    {
                        reqEntity.addPart("email", new StringBody(""));
                    }


                    if (Password != null && !Password.isEmpty()) {

                        reqEntity.addPart("password", new StringBody("" + Password));
                    }
                    else
                    {

                        reqEntity.addPart("password", new StringBody(""));
                    }

                    // The avatar is attached as a file only when the stored Image value names an
                    // existing file on this device; any other value sends an empty avatar part.
                    if (Imageprofile != null && new File(Imageprofile).isFile()) {
                        reqEntity.addPart("avatar", new FileBody(new File(Imageprofile)));

                    }
                    else
                    {
                        reqEntity.addPart("avatar", new StringBody(""));
                    }



                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                postRequest.setEntity(reqEntity);
                HttpResponse response = httpClient.execute(postRequest,
                        localContext);
                String sResponse = EntityUtils.toString(response.getEntity());
                Log.d("Response", "" + response);
                if (sResponse != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(sResponse);
                        // result_final is set before data is read, so a reply with a result but no
                        // data object still reaches the result check in onPostExecute, with the
                        // Get_ fields keeping whatever they held before.
                        result_final = jsonObject.getString("result");
                        JSONObject jObject = jsonObject.getJSONObject("data");
                        Get_Id = jObject.getString("id");
                        Get_Username = jObject.getString("username");
                        Get_Useremail = jObject.getString("email");
                        Get_Avatar = jObject.getString("avatar");
                        Get_Password = jObject.getString("password");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                // Any network or parse failure is only logged and leaves result_final null, which
                // onPostExecute reports as "Try again later".
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress indicator is hidden before the detached-fragment check, so it is
            // dismissed even when the fragment has left its activity. After that check,
            // getActivity is non-null for the toasts and preferences below.
            ServiceHandler.hideProgress();
            if (getActivity() == null) return;
            if (result_final != null && !result_final.isEmpty()) {
                // Only the string "1" counts as success. Any other non-empty result, such as "0",
                // shows the problem toast and leaves the fields and preferences unchanged, while a
                // null or empty result shows the try-again toast.
                if (result_final.equals("1")) {

                    Toast.makeText(getActivity(), "Profile Update Successfully", Toast.LENGTH_SHORT).show();



                    if (Get_Username != null && !Get_Username.isEmpty()) {
                        edit_username.setText("" + Get_Username);
                    }
                    else
                    {
                        edit_username.setText("");
                    }

                    if (Get_Useremail != null && !Get_Useremail.isEmpty()) {
                        edit_email.setText("" + Get_Useremail);
                    }
                    else
                    {
                        edit_email.setText("");
                    }


                    if (Get_Password != null && !Get_Password.isEmpty()) {
                        edit_password.setText("" + Get_Password);

                    }
                    else
                    {

                        edit_password.setText("");
                    }

                    if (Get_Avatar != null && !Get_Avatar.isEmpty()) {
                        Picasso.with(getActivity()).load(Get_Avatar).placeholder(R.mipmap.ic_launcher).into(ProfileFragment.profile_image);
                    }
                    else
                    {
                        ProfileFragment.profile_image.setImageResource(R.mipmap.ic_launcher);
                    }

                    // The server's values replace the stored ones under the keys onCreateView
                    // reads, so the screen later reopens with what the server returned rather than
                    // what was typed.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Email", Get_Useremail);
                    editor.putString("UserName", Get_Username);
                    editor.putString("UserId", Get_Id);
                    editor.putString("Image", Get_Avatar);
                    editor.putString("Password", Get_Password);
                    editor.commit();

                }
                else
                {
                    Toast.makeText(getActivity(), "Sorry, Some problem occure", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(getActivity(), "Sorry, Try again later", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
