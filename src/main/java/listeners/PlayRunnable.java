/*
 * Reads the preview's shared autoPlay flag when it runs, not when it is posted. A tap that turned
 * the flag off in the meantime leaves the play button visible.
 */
package listeners;

import android.view.View;

import com.velravik.videodownloadforinsta.Activity.PreviewActivity;

/**
 * Runs shortly after the preview asked the video to start: with autoPlay on, the play button is
 * hidden.
 */
public class PlayRunnable implements Runnable {
    public final PreviewActivity activity;

    public PlayRunnable(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.autoPlay) {
            activity.playButton.setVisibility(View.GONE);
        }
    }
}
