/*
 * Application subclass that records itself at startup for static access. It also builds the Glide
 * request options used for image loads.
 */
package com.briroza.core;

import android.app.Application;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** The application: keeps its instance and the image options of Glide loads. */
public class CoreApplication extends Application {
    private static CoreApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null, so static helpers must not be called earlier.
        instance = this;
    }

    public static CoreApplication getInstance() {
        return instance;
    }

    /** Options for an image of width x height; -1 keeps the image's own size. */
    public ImageOptions getImageOptions(int width, int height) {
        // Both original and decoded data are cached on disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only when both sizes are positive is the image resized; 0 or -1 on either side keeps the
        // original, as with (300, -1).
        return () -> width > 0 && height > 0 ? options.override(width, height) : options;
    }

    public interface ImageOptions {
        RequestOptions toRequestOptions();
    }
}
