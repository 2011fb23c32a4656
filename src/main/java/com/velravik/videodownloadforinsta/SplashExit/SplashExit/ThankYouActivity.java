/*
 * A layout-only screen. Back calls finishAffinity, which finishes this activity and every activity
 * below it in the task that shares its affinity.
 */
package com.velravik.videodownloadforinsta.SplashExit.SplashExit;

import android.app.Activity;
import android.os.Bundle;

import com.velravik.videodownloadforinsta.R;

/**
 * Thanks the user for the rating; leaving it closes the app.
 */
public class ThankYouActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
