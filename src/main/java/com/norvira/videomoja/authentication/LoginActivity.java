/*
 * Logs a user in. Tapping text_login checks that both fields are filled, then, when online, starts
 * Login, which POSTs the username and password to the login endpoint. On result "1" the returned
 * user details are written to default shared preferences under keys that other screens read, such
 * as "UserId" and "UserName". MainActivity then opens and this activity finishes. The register and
 * forgot labels open RegisterActivity and ForgotActivity.
 */
package com.norvira.videomoja.authentication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvira.videomoja.R;
import com.norvira.videomoja.activity.MainActivity;
import com.norvira.videomoja.constant.AppConstant;
import com.norvira.videomoja.constant.Constant;
import com.norvira.videomoja.constant.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    EditText edit_login_username, edit_login_password;
    TextView text_login, text_login_register, text_login_forgot;
    /**
     * username and password are captured on the UI thread when the button is pressed, and read
     * later by Login's background step.
     */
    String login_url, username, password;
    Intent intent;

    /**
     * Filled from the response's data object on the background thread; written to preferences only
     * on result "1".
     */
    String UserId, UserName, Email, Password, ProfilePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        edit_login_username = (EditText) findViewById(R.id.edit_login_username);
        edit_login_password = (EditText) findViewById(R.id.edit_login_password);
        text_login = (TextView) findViewById(R.id.text_login);
        text_login_register = (TextView) findViewById(R.id.text_login_register);
        text_login_forgot = (TextView) findViewById(R.id.text_login_forgot);
        text_login.setOnClickListener(this);
        text_login_register.setOnClickListener(this);
        text_login_forgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_login:
                // The username is checked first, so only one error shows at a time; e.g. with both
                // fields empty only the username is flagged.
                if (edit_login_username.getText().toString().length() == 0) {
                    edit_login_username.setError("Please Enter Username");
                } else if (edit_login_password.getText().toString().length() == 0) {
                    edit_login_password.setError("Please Enter Password");
                } else {
                    username = edit_login_username.getText().toString();
                    password = edit_login_password.getText().toString();
                    if (Constant.isOnline(this)) {
                        // The URL holds no credentials; they are passed to the POST call
                        // separately.
                        login_url = AppConstant.TAG_BaseUrl + AppConstant.TAG_Method_Login;
                        new Login().execute(login_url);
                    } else {
                        Constant.CheckInternet(this);
                    }
                }
                break;
            case R.id.text_login_register:
                // No finish here, so the login screen stays on the back stack under
                // RegisterActivity.
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.open_next, R.anim.close_next);
                break;
            case R.id.text_login_forgot:
                intent = new Intent(LoginActivity.this, ForgotActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.open_next, R.anim.close_next);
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

    class Login extends AsyncTask<String, String, String> {
        String result_final;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request starts.
            Constant.showSimpleIndeterminate(LoginActivity.this);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();

            // The names "username" and "password" are passed along with the values captured in
            // onClick.
            String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.POST, "username", username, "password", password);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Read before "data", so a failed-login reply without a data object still
                    // yields a result and leads to the "Invalid" toast.
                    result_final = jsonObject.getString("result");

                    JSONObject jdata_object = jsonObject.getJSONObject("data");

                    UserId = jdata_object.getString(AppConstant.TAG_Login_UserId);
                    UserName = jdata_object.getString(AppConstant.TAG_Login_User_Name);
                    Email = jdata_object.getString(AppConstant.TAG_Login_Email);
                    Password = jdata_object.getString(AppConstant.TAG_Login_Password);
                    ProfilePic = jdata_object.getString(AppConstant.TAG_Login_User_Image);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result (no response or bad JSON) gives "Sorry", "1" saves the details and
            // moves on, and any other value gives "Invalid Username or Password".
            if (result_final != null && !result_final.isEmpty()) {
                if (result_final.equals("1")) {
                    SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("Email", Email);
                    editor.putString("UserName", UserName);
                    editor.putString("Image", ProfilePic);
                    editor.putString("UserId", UserId);
                    editor.putString("Password", Password);
                    // apply writes to disk in the background, but the new values are visible at
                    // once in memory to the screens opened next.
                    editor.apply();

                    Toast.makeText(getApplicationContext(), "Login Sucessfully...", Toast.LENGTH_SHORT).show();
                    intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.open_next, R.anim.close_next);
                    // Finishing takes the login screen off the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid Username or Password", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Sorry, some problem occure", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
