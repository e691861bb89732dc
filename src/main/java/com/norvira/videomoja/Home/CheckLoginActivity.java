/*
 * Gate screen that inflates the check-login layout and, when the user taps the register text,
 * opens LoginActivity and closes itself.
 */
package com.norvira.videomoja.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvira.videomoja.R;
import com.norvira.videomoja.authentication.LoginActivity;

public class CheckLoginActivity extends Activity{


    TextView text_check_login_register;
    LinearLayout linear_check_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_login);

        text_check_login_register = (TextView)findViewById(R.id.text_check_login_register);
        linear_check_login = (LinearLayout)findViewById(R.id.linear_check_login);

        text_check_login_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckLoginActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so pressing back on the
                // login screen does not return to this gate.
                finish();
            }
        });
    }
}
