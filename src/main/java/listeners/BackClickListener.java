/*
 * Whatever PreviewActivity's onBackPressed does, including finishing, happens for a click too.
 * HistoryTest sees the activity finishing after one.
 */
package listeners;

import android.view.View;

import com.velravik.videodownloadforinsta.Activity.PreviewActivity;

/**
 * The preview's back button acts like the back key.
 */
public class BackClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public BackClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
