package util;

import com.facebook.ads.AudienceNetworkAds;

import com.velravik.videodownloadforinsta.Activity.HomeActivity;

/**
 * Makes sure the ad SDK is initialized for the home screen's ads.
 */
public class AdsHelper {
    public static void init(HomeActivity activity) {
        if (!AudienceNetworkAds.initialized) {
            AudienceNetworkAds.initialize(activity.getApplicationContext());
        }
    }
}
