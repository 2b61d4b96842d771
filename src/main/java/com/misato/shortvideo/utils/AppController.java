/*
 * Serves as the Application class and stores a static handle to itself in onCreate, so any code
 * can reach the Volley queue, which is built on first use. The video cache proxy is likewise
 * created on first request and reused.
 */
package com.misato.shortvideo.utils;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The application: holds the one Volley queue and the video cache proxy.
 */
public class AppController extends Application {

    public static boolean entryFlag = false;
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs, so no request can be queued before the
        // application is created.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Casts the application context, so the manifest must name AppController as the application
     * class; one proxy is built and then reused.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        AppController app = (AppController) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    /**
     * The queue is created on first use; the tag, such as "comments", lets Volley cancel a group
     * of requests with cancelAll.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        req.setTag(tag);
        mRequestQueue.add(req);
    }
}
