/*
 * Shows the intro layout and waits for its button; tapping it opens LoginActivity and closes the
 * intro.
 */
package com.britelor.soulsapp.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.britelor.soulsapp.Activities.LoginActivity;
import com.britelor.soulsapp.R;

/**
 * Shown on the first run only: the app's intro, then on to LoginActivity.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);

        findViewById(R.id.intro_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroActivity.this, LoginActivity.class));
                // finish() takes the intro off the back stack, so Back from the login screen
                // leaves instead of returning here.
                finish();
            }
        });
    }
}
