package listeners;

import com.facebook.ads.InterstitialAd;

import com.velravik.videodownloadforinsta.Activity.HomeActivity;

/**
 * Home's interstitial: once an ad has been shown and closed, the next one is requested.
 */
public class InterstitialListener implements InterstitialAd.Listener {
    public final HomeActivity activity;

    public InterstitialListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
        HomeActivity.loadAd(activity);
    }
}
