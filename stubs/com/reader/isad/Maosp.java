/*
 * Stand-in for the Maosp interstitial-ad SDK, which can't be had here. It keeps the app id and
 * channel it was given and whether it was loaded and shown; no ad server exists behind it.
 */
package com.reader.isad;

import android.content.Context;

public final class Maosp {
    public final String appId;
    public final String channel;
    public boolean loaded = false;
    public boolean shown = false;

    private Maosp(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public static Maosp getInstance(Context context, String appId, String channel) {
        return new Maosp(appId, channel);
    }

    public static Maosp getInstance(Context context, String appId) {
        return new Maosp(appId, null);
    }

    public void setLa(Context context) {
    }

    public void load(Context context) {
        loaded = true;
    }

    public void show(Context context) {
        shown = loaded;
    }
}
