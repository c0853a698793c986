/*
 * Has one mode, DEFAULT, which callers pass to ImageLoader.loadAsync.
 */
package com.lorvilix.coverscreen.util;

public enum LoadMode {
    DEFAULT
}
