/*
 * Stand-in for the ad SDK's ad listener, not the real SDK: the ad service can't be had here.
 * InterstitialAd tells it when an ad is loaded and when a shown ad is closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
