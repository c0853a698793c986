/*
 * Bound to the main looper, so whatever thread sends a message, invalidate runs on the main
 * thread.
 */
package com.lorvilix.banner.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RedrawHandler extends Handler {
    private final GifView view;

    RedrawHandler(GifView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.invalidate();
    }
}
