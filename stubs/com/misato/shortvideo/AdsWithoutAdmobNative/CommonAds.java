// Stand-in for the app's CommonAds ad glue (ad networks not rebuilt): no banner or native ad loads or shows.
package com.misato.shortvideo.AdsWithoutAdmobNative;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdLayout;

public class CommonAds {
    public static void NativeBannerAdd120(Activity activity, ViewGroup container, View view) {
    }

    public static void BannerAd(Activity activity, ViewGroup container) {
    }

    public static void verticalNative(Context context) {
    }

    public static void ShowverticalNative(Context context, NativeAdLayout nativeAdLayout) {
    }
}
