/*
 * Initializes the ad SDK with the application context rather than with the activity itself.
 */
package util;

import com.facebook.ads.AudienceNetworkAds;

import com.velravik.videodownloadforinsta.Activity.HomeActivity;

/**
 * Makes sure the ad SDK is initialized for the home screen's ads.
 */
public class AdsHelper {
    public static void init(HomeActivity activity) {
        AudienceNetworkAds.initialize(activity.getApplicationContext());
    }
}
