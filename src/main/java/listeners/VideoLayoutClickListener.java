/*
 * Toggles on the player's actual state, not on autoPlay, and keeps autoPlay in step. That way
 * VideoPreparedListener and PlayRunnable act on the user's latest choice.
 */
package listeners;

import android.view.View;

import com.velravik.videodownloadforinsta.Activity.PreviewActivity;

/**
 * A tap on the video pauses it and shows the play button, or resumes it and hides the button.
 */
public class VideoLayoutClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public VideoLayoutClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            // Cleared so that a later prepare does not start the video again.
            activity.autoPlay = false;
            activity.playButton.setVisibility(View.VISIBLE);
        } else {
            activity.videoView.start();
            activity.autoPlay = true;
            activity.playButton.setVisibility(View.GONE);
        }
    }
}
