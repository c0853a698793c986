/*
 * Called with a load's result: a null drawable is neither cached nor shown.
 */
package com.lorvilix.coverscreen.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/** Keeps a loaded drawable in the loader's cache and shows it in the receiver, when there is one. */
final class LoadCallback {
    private final ImageLoader loader;
    private final ImageView receiver;
    private final String url;

    LoadCallback(ImageLoader loader, ImageView receiver, String url) {
        this.loader = loader;
        this.receiver = receiver;
        this.url = url;
    }

    void onLoaded(final Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // A soft reference lets the drawable's memory be reclaimed, so a later lookup may find the
        // entry empty.
        loader.cache.put(url, new SoftReference<Drawable>(drawable));
        if (receiver != null) {
            // post runs setImageDrawable on the view's UI thread, not on the thread that called
            // onLoaded.
            receiver.post(() -> receiver.setImageDrawable(drawable));
        }
    }
}
