/*
 * Does the work for one image: when asked it downloads url to path, then decodes the file through
 * the loader and hands the result, possibly null, to the callback.
 */
package com.lorvilix.coverscreen.util;

import android.content.Context;

final class LoadTask implements Runnable {
    private final ImageLoader loader;
    private final Context context;
    private final String url;
    private final String path;
    private final boolean download;
    private final LoadCallback callback;

    LoadTask(ImageLoader loader, Context context, String url, String path, boolean download, LoadCallback callback) {
        this.loader = loader;
        this.context = context;
        this.url = url;
        this.path = path;
        this.download = download;
        this.callback = callback;
    }

    @Override
    public void run() {
        // When download is false, the file already at path is decoded as it stands.
        if (download) {
            ImageLoader.downloadFile(url, path);
        }
        callback.onLoaded(loader.loadDrawable(context, url, path));
    }
}
