/*
 * Holds the cache folder's name; the private constructor prevents instances.
 */
package com.lorvilix.coverscreen.util;

final class CacheConfig {
    // the folder of the app's cache that downloaded images and icons go to
    static final String CACHE_DIR = "coverscreen";

    private CacheConfig() {
    }
}
