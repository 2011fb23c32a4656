/*
 * Stand-in for the ad SDK (Audience Network), not the real SDK: the ad service can't be had here.
 * It only records that the app initialized it.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        // The context argument is ignored in this stub; the real SDK uses it to initialize.
        initialized = true;
    }
}
