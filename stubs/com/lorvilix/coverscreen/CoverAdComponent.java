/*
 * Stand-in for the cover-ad service's SDK, which can't be had here. It has no ad server behind it,
 * so after init it always answers 2, "no ad available"; before init it answers 1.
 */
package com.lorvilix.coverscreen;

import android.content.Context;

public final class CoverAdComponent {
    private static String key = null;

    private CoverAdComponent() {
    }

    public static void init(Context context, String key) {
        CoverAdComponent.key = key;
    }

    public static int showAd(Context context) {
        return key == null ? 1 : 2;
    }
}
