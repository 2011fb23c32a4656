/*
 * Stand-in for the ad SDK's full-screen (interstitial) ad, not the real SDK: the ad service can't
 * be had here. Every request is filled at once and the listener is told; show() displays nothing,
 * uses up the ad and tells the listener it was closed.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Bundle;

public class InterstitialAd {

    public interface Listener {
        void onAdLoaded();

        void onAdClosed();
    }

    public final Context context;
    public String placementId;
    public Listener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void loadAd(Bundle request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
