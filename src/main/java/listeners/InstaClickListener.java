/*
 * A click listener that does nothing but call HomeActivity.openInstagram on the activity it was
 * built with.
 */
package listeners;

import android.view.View;

import com.velravik.videodownloadforinsta.Activity.HomeActivity;

public class InstaClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public InstaClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openInstagram();
    }
}
