/*
 * Ignores its MediaPlayer argument and starts the preview's own VideoView, so a call with null
 * works too. With autoPlay off, the video waits for a tap.
 */
package listeners;

import android.media.MediaPlayer;

import com.velravik.videodownloadforinsta.Activity.PreviewActivity;

/**
 * Once the video is ready, it starts when autoPlay is on.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PreviewActivity activity;

    public VideoPreparedListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (activity.autoPlay) {
            activity.videoView.start();
        }
    }
}
