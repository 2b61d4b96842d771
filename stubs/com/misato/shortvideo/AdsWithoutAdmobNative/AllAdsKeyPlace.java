// Stand-in for the app's AllAdsKeyPlace ad glue (ad networks not rebuilt): no interstitial loads or shows.
package com.misato.shortvideo.AdsWithoutAdmobNative;

import android.app.Activity;

public class AllAdsKeyPlace {
    // 1 would mean a full-screen native ad is loaded; none ever is.
    public static int FullNativeAddLoaded = 0;

    public static void LoadInterstitialAds(Activity activity) {
    }

    public static void ShowInterstitialAdsOnCreate(Activity activity) {
    }
}
