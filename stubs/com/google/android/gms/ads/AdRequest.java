/*
 * Stand-in for the ad SDK's ad request, not the real SDK: the ad service can't be had here. A
 * request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
