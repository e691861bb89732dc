/*
 * Sends a password-reset request for a username and email pair and reports the outcome. A click on
 * the submit text validates both fields, encodes them into a GET query stored in forgot_url, and
 * starts the ForgotPassword task only when Constant.isOnline reports a connection. The task reads
 * that stored URL on a background thread and keeps the reply's result field. Back on the UI thread
 * it maps that value to a message, moving to the login screen when the result is "1".
 */
package com.norvira.videomoja.authentication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvira.videomoja.R;
import com.norvira.videomoja.constant.Constant;
import com.norvira.videomoja.constant.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends Activity implements View.OnClickListener {
    EditText edit_forgot_username, edit_forgot_email;
    TextView text_forgot;
    ProgressDialog pDialog;
    /**
     * Written by onClick just before the task starts and read by doInBackground, so it must be set
     * before execute.
     */
    String forgot_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        edit_forgot_username = (EditText) findViewById(R.id.edit_forgot_username);
        edit_forgot_email = (EditText) findViewById(R.id.edit_forgot_email);
        text_forgot = (TextView) findViewById(R.id.text_forgot);
        text_forgot.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_forgot:
                // Username is checked before email, so only the first empty field gets an error
                // and nothing is sent.
                if(edit_forgot_username.getText().toString().length()==0){
                    edit_forgot_username.setError("Please Enter Username");
                }
                else if(edit_forgot_email.getText().toString().length()==0){
                    edit_forgot_email.setError("Please Enter Email");
                }
                else {
                    // Uri.encode escapes characters that would break the query, so a username like
                    // a&b is sent as a%26b instead of starting a new parameter.
                    String Username = Uri.encode(edit_forgot_username.getText().toString());
                    String email = Uri.encode(edit_forgot_email.getText().toString());
                    if (Constant.isOnline(this)) {
                        forgot_url = "http://service.example/api/service.php?method=forgotPassword&username=" + Username + "&email=" + email;
                        new ForgotPassword().execute();
                    } else {
                        Constant.CheckInternet(this);
                    }

                }
                break;
            default:
                break;
        }
    }

    public class ForgotPassword extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null if the reply is null, is not valid JSON or lacks a result key; onPostExecute
         * shows the generic problem message in that case.
         */
        String success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant.showSimpleIndeterminate(ForgotActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(forgot_url, ServiceHandler.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    success = jsonObject.getString("result");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Three outcomes: a missing result gives the generic message, "1" means the reset mail
            // was sent, and any other value means the pair did not match.
            if(success!=null && !success.isEmpty()) {
                if (success.equals("1")) {
                    Toast.makeText(getApplicationContext(), "New password is send on your registered Email", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    // Finishing removes this screen so pressing back on the login screen does not
                    // return here.
                    finish();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Username or Email is incorrect", Toast.LENGTH_LONG).show();
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "Sorry, some problem occure", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
