// Stand-in for the app's FbRevardedVideo ad glue (ad networks not rebuilt): no rewarded video loads or shows.
package com.misato.shortvideo.AdsWithoutAdmobNative;

import android.app.Activity;

public class FbRevardedVideo {
    public static void FbLoadRevardedVideo(Activity activity) {
    }

    public static void showRevarded() {
    }
}
