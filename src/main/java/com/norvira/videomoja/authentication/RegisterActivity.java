/*
 * Creates an account from a username, email and password and signs the user in on success. A click
 * on the register text runs the checks in order (non-empty fields, matching confirmation, accepted
 * policy checkbox, email format, connectivity) and only then starts SignUp, which posts the values
 * held in fields on a background thread. The reply's result code and user data are parsed into
 * activity fields. On code "1" they are stored in the default SharedPreferences and MainActivity
 * is opened. The two policy links open external pages in a browser.
 */
package com.norvira.videomoja.authentication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvira.videomoja.R;
import com.norvira.videomoja.activity.MainActivity;
import com.norvira.videomoja.constant.Constant;
import com.norvira.videomoja.constant.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
    EditText edit_username, edit_password, edit_email, edit_confirm_password;
    CheckBox check_policy;
    TextView text_register, text_privacy_policy, text_terms;
    /**
     * username, password and email are copied from the inputs in onClick and read by SignUp off
     * the UI thread, so they must be set before execute.
     */
    String signup_url, username, password, email;
    Intent intent;

    /**
     * Filled from the reply's data object in doInBackground and written to preferences only when
     * the result is "1".
     */
    String UserId, UserName, Email, Password, ProfilePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        edit_username = (EditText) findViewById(R.id.edit_register_username);
        edit_password = (EditText) findViewById(R.id.edit_desired_password);
        edit_email = (EditText) findViewById(R.id.edit_register_email);
        text_terms = (TextView) findViewById(R.id.text_terms);
        text_privacy_policy = (TextView) findViewById(R.id.text_privacy_policy);
        edit_confirm_password = (EditText) findViewById(R.id.edit_confirm_password);
        check_policy = (CheckBox) findViewById(R.id.check_policy);
        text_register = (TextView) findViewById(R.id.text_register);
        text_register.setOnClickListener(this);
        text_privacy_policy.setOnClickListener(this);
        text_terms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_register:
                // Any exception during validation is only printed, so the click then has no
                // visible effect.
                try {
                    if (edit_username.getText().toString().equals("")) {
                        edit_username.setError("Enter UserName");
                    } else if (edit_email.getText().toString().equals("")) {
                        edit_email.setError("Enter Email");
                    } else if (edit_password.getText().toString().equals("")) {
                        edit_password.setError("Enter Password");
                    } else {
                        // Reached only with a non-empty password, so an empty confirmation always
                        // fails this comparison.
                        if (!edit_password.getText().toString().equals(edit_confirm_password.getText().toString()))
                            Toast.makeText(getApplicationContext(), "Password and Confirm Password does not match", Toast.LENGTH_SHORT).show();
                        else {
                            String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
                            username = edit_username.getText().toString();
                            password = edit_password.getText().toString();
                            email = edit_email.getText().toString();
                            // The policy box is checked before the email format, so with the box
                            // unticked that message appears even for a malformed address.
                            if(check_policy.isChecked()) {
                                if (email.matches(emailPattern)) {
                                    if (Constant.isOnline(this)) {
                                        signup_url = "http://service.example/api/service.php?method=signup";
                                        // The URL goes to the task as params[0]; the form values
                                        // travel through the fields.
                                        new SignUp().execute(signup_url);
                                    }
                                    else
                                        Constant.CheckInternet(this);
                                } else
                                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                            }
                            else
                                Toast.makeText(getApplicationContext(), "Please accept Tearms of Use and Privacy Policy", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Both policy links hand the page to whatever app handles ACTION_VIEW and leave this
            // screen open.
            case R.id.text_terms:
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.service.example/page/TOS"));
                startActivity(myIntent);
                break;
            case R.id.text_privacy_policy:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.service.example/page/Privacy-Policy"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }

    class SignUp extends AsyncTask<String, String, String> {
        /**
         * Stays null if the reply is null or has no parseable result, which onPostExecute reports
         * as the generic problem.
         */
        String result_final;

        @Override
        protected void onPreExecute() {
            Constant.showSimpleIndeterminate(RegisterActivity.this);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();

            // Field names and their values alternate after the method constant, sending username,
            // email and password in one POST.
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.POST, "username", username, "email", email, "password", password);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    result_final = jsonObject.getString("result");

                    // result_final is set before the data object is read, so a reply with a result
                    // but no data still reaches onPostExecute with its code while the user fields
                    // keep their earlier values.
                    JSONObject jdata_object = jsonObject.getJSONObject("data");

                    UserId = jdata_object.getString("id");
                    UserName = jdata_object.getString("username");
                    Email = jdata_object.getString("email");
                    Password = jdata_object.getString("password");
                    ProfilePic = jdata_object.getString("avatar");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The return value is unused; onPostExecute reads the outcome from result_final.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result_final!=null && !result_final.isEmpty()) {
                if (result_final.equals("1")) {
                    SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("Email", Email);
                    editor.putString("UserName", UserName);
                    editor.putString("Image", ProfilePic);
                    editor.putString("UserId", UserId);
                    editor.putString("Password", Password);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so MainActivity started next already sees these values.
                    editor.apply();

                    Toast.makeText(getApplicationContext(), "Login Sucessfully...", Toast.LENGTH_SHORT).show();
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    // Finishing removes the sign-up screen so back from MainActivity does not
                    // return to it.
                    finish();
                } else if (result_final.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Invalid Data Inserted.", Toast.LENGTH_SHORT).show();
                } else if (result_final.equals("2")) {
                    Toast.makeText(getApplicationContext(), "Email & Username Already Registered.", Toast.LENGTH_SHORT).show();
                } else if (result_final.equals("3")) {
                    Toast.makeText(getApplicationContext(), "Email Already Registered.", Toast.LENGTH_SHORT).show();
                } else if (result_final.equals("4")) {
                    Toast.makeText(getApplicationContext(), "Username Already Registered.", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "Sorry, some problem occure", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
