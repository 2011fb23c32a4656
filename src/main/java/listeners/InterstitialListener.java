/*
 * Works like BackAdListener but for home. Only onAdClosed is overridden, passing the held activity
 * to HomeActivity's static loadAd. Other ad events do nothing.
 */
package listeners;

import com.google.android.gms.ads.AdListener;

import com.velravik.videodownloadforinsta.Activity.HomeActivity;

/**
 * Home's interstitial: once an ad has been shown and closed, the next one is requested.
 */
public class InterstitialListener extends AdListener {
    public final HomeActivity activity;

    public InterstitialListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        HomeActivity.loadAd(activity);
    }
}
