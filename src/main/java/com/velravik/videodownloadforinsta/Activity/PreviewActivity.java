/*
 * Shows one saved file full-screen, chosen by the "path" intent extra: a name ending in .mp4 plays
 * in the VideoView with the play button visible, and anything else is loaded as an image with
 * Glide while the video area is hidden. Click, prepare, completion and back listeners are attached
 * in both cases. Playback is stopped when the activity stops or is destroyed.
 */
package com.velravik.videodownloadforinsta.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.velravik.videodownloadforinsta.R;

import com.bumptech.glide.Glide;

import listeners.BackClickListener;
import listeners.PlayRunnable;
import listeners.VideoCompletionListener;
import listeners.VideoLayoutClickListener;
import listeners.VideoPreparedListener;

public class PreviewActivity extends AppCompatActivity {

    public String filePath = "";
    public boolean autoPlay = true;
    public RelativeLayout videoLayout, playLayout;
    public ImageView backButton, imageView, playButton;
    public VideoView videoView;


    @Override public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);

        if (getIntent() != null) {
            filePath = getIntent().getStringExtra("path");
        }

        videoLayout = findViewById(R.id.videolayout);
        playLayout = findViewById(R.id.playlayout);
        backButton = findViewById(R.id.back);
        imageView = findViewById(R.id.image);
        playButton = findViewById(R.id.play);
        videoView = findViewById(R.id.videoview);

        // The suffix test is case-sensitive, so a name ending in .MP4 takes the picture branch.
        if (filePath.endsWith(".mp4")) {
            playButton.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(filePath);
            videoView.start();

            // The Handler binds to the looper of the thread running onCreate, the main thread, so
            // PlayRunnable runs on the UI thread about 300 ms after playback starts.
            new Handler().postDelayed(new PlayRunnable(PreviewActivity.this),300);

        } else {
            // Picture...
            videoLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);

            // The placeholder drawable is shown until Glide has loaded the file into the view.
            Glide.with(PreviewActivity.this)
                    .load(filePath)
                    .placeholder(R.drawable.borderless)
                    .into(imageView);
        }

        videoLayout.setOnClickListener(new VideoLayoutClickListener(PreviewActivity.this));
        videoView.setOnPreparedListener(new VideoPreparedListener(PreviewActivity.this));
        videoView.setOnCompletionListener(new VideoCompletionListener(PreviewActivity.this));
        backButton.setOnClickListener(new BackClickListener(PreviewActivity.this));

    }


    @Override public void onDestroy() {
        super.onDestroy();
        if (videoView != null)
            videoView.stopPlayback();
    }

    @Override public void onStop() {
        // Stopping here ends playback as soon as the screen leaves view, not only when the
        // activity is destroyed.
        super.onStop();
        if (videoView != null)
            videoView.stopPlayback();
    }


}
