package com.squareup.picasso;

import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/** Stand-in for Picasso: loads images over HTTP (real OkHttp) on background threads and sets
 *  them on ImageViews on the main thread. */
public class Picasso {

    private static Picasso singleton;

    /** The downloader and dispatcher that every request shares. */
    static final OkHttpClient CLIENT = new OkHttpClient();
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "Picasso");
        thread.setDaemon(true);
        return thread;
    });
    /** The newest request per view (main thread only), so a recycled view gets its last image. */
    static final Map<ImageView, RequestCreator> TARGETS = new WeakHashMap<>();

    private Picasso() {
    }

    public static synchronized Picasso get() {
        if (singleton == null) {
            singleton = new Picasso();
        }
        return singleton;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(path);
    }
}
