package callbacks;

import com.facebook.ads.InterstitialAd;

import com.velravik.videodownloadforinsta.SplashExit.SplashExit.BackActivity;

/**
 * The exit screen's interstitial: once an ad has been shown and closed, the next one is requested.
 */
public class BackAdListener implements InterstitialAd.Listener {
    public final BackActivity activity;

    public BackAdListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
        BackActivity.loadAd(activity);
    }
}
