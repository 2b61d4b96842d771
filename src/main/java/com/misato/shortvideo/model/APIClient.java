/*
 * Builds a new Retrofit instance on every call, pointed at Constants.BASE_URL as it stands at that
 * moment.
 */
package com.misato.shortvideo.model;

import android.os.Handler;
import android.os.Looper;

import com.misato.shortvideo.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * A Retrofit on the base-URL setting whose callbacks run on the main thread.
     */
    public static Retrofit getClient() {
        // Callbacks are posted through a main-looper Handler, so response handlers may touch views
        // directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // BASE_URL is read when this client is built, so a later change affects only clients built
        // afterwards; Gson maps response bodies onto models such as MainAd.
        return new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
