// Stand-in for AdMob's MobileAds (ad services are not rebuilt): there is nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, where AdMob initializes its SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
