/*
 * Reacts only to playback reaching its end. It leaves the shared autoPlay flag unchanged, so the
 * flag still holds whatever the last tap or the preview set.
 */
package listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.velravik.videodownloadforinsta.Activity.PreviewActivity;

/**
 * When the video ends, the play button shows again.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PreviewActivity activity;

    public VideoCompletionListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.playButton.setVisibility(View.VISIBLE);
    }
}
