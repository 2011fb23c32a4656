/*
 * Sets up the Audience Network ads SDK when the process starts and installs a StrictMode VM policy
 * with no checks enabled.
 */
package com.velravik.videodownloadforinsta.AdClass;

import android.app.Application;
import android.os.StrictMode;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);

        StrictMode.VmPolicy policy=new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
    }
}
