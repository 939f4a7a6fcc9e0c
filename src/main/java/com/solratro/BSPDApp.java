/*
 * Acts as the app's Application object. It keeps a static reference to itself, and at startup it
 * sets up the image loader with an all-default config. It also creates one Volley request queue
 * the first time one is needed, and tags every queued request with the class's simple name.
 */
package com.solratro;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.image.loader.core.ImageLoader;
import com.image.loader.core.ImageLoaderConfig;

public class BSPDApp extends Application {
    public static final String TAG = BSPDApp.class.getSimpleName();

    private RequestQueue requestQueue;

    private static BSPDApp instance;

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized BSPDApp getInstance() {
        return instance;
    }

    public static void initImageLoader(Context context) {
        // No builder setters are called, so every component comes from fillDefaults.
        ImageLoaderConfig config = new ImageLoaderConfig.ConfigBuilder(context).build();
        ImageLoader.getInstance().init(config);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // All requests queued here share one tag, so they can be found or cancelled together by
        // that tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use with the application context and then reused.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // If image loader setup fails, the stack trace is printed and app startup carries on.
        try
        {
            initImageLoader(getApplicationContext());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
