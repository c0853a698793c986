/*
 * Builds file paths inside the app cache, creating the named subfolder each time a path is asked
 * for.
 */
package com.lorvilix.coverscreen.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

final class CacheUtil {
    /**
     * False until init() runs, so before that the internal cache is used.
     */
    private static boolean external = false;

    private CacheUtil() {
    }

    // the cache goes to external storage while it is mounted, else to internal storage
    static void init() {
        external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    static String getCachePath(Context context, String dir, String name) {
        // getExternalCacheDir can return null, and then the internal cache dir is used.
        File root = external ? context.getExternalCacheDir() : null;
        File folder = new File(root != null ? root : context.getCacheDir(), dir);
        folder.mkdirs();
        return new File(folder, name).getPath();
    }
}
