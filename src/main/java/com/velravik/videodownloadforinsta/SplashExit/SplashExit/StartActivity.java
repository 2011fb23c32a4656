/*
 * Shows the start layout. The start button opens the home screen and leaves this activity in the
 * back stack. Back instead replaces this screen with the exit screen.
 */
package com.velravik.videodownloadforinsta.SplashExit.SplashExit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velravik.videodownloadforinsta.Activity.HomeActivity;
import com.velravik.videodownloadforinsta.R;

/**
 * The launcher: Start opens the home screen, and back opens the exit screen.
 */
public class StartActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BackActivity.class));
        // Finishing right after starting BackActivity means returning from the exit screen does
        // not land here again.
        finish();
    }
}
