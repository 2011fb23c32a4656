package ads;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * A full-screen ad; delegate is the SDK's interstitial that loads and shows it.
 */
public class FullscreenAd {
    public final InterstitialAd delegate;

    public FullscreenAd(Context context) {
        delegate = new InterstitialAd(context);
    }

    public void setAdUnitId(String adUnitId) {
        delegate.placementId = adUnitId;
    }

    public void setAdListener(InterstitialAd.Listener listener) {
        delegate.listener = listener;
    }

    public boolean isLoaded() {
        return delegate.isAdLoaded();
    }
}
