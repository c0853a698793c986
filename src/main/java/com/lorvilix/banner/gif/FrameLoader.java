/*
 * Each pass stores the decoder's next frame in the view, asks the view's handler for a redraw,
 * then sleeps for that frame's delay.
 */
package com.lorvilix.banner.gif;

/** Steps the view through its decoder's frames, each shown for its own delay. */
final class FrameLoader extends Thread {
    private final GifView view;

    FrameLoader(GifView view) {
        this.view = view;
    }

    @Override
    public void run() {
        GifDecoder decoder;
        // view.decoder is read again on every pass, so a replacement decoder takes over and a null
        // one ends the thread.
        while (view.running && (decoder = view.decoder) != null) {
            view.frame = decoder.nextFrame();
            view.handler.sendMessage(view.handler.obtainMessage());
            try {
                sleep(decoder.getDelay());
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
