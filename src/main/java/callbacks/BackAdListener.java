/*
 * Only onAdClosed is overridden. It passes the held activity to BackActivity's static loadAd, and
 * every other ad event keeps AdListener's empty default.
 */
package callbacks;

import com.google.android.gms.ads.AdListener;

import com.velravik.videodownloadforinsta.SplashExit.SplashExit.BackActivity;

/**
 * The exit screen's interstitial: once an ad has been shown and closed, the next one is requested.
 */
public class BackAdListener extends AdListener {
    public final BackActivity activity;

    public BackAdListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        BackActivity.loadAd(activity);
    }
}
