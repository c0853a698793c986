/*
 * Its one method is called on the decoding thread, not on the thread that created the decoder.
 */
package com.lorvilix.banner.gif;

/** Receives a GifDecoder's progress: frame n ready (status n), the end (-1), or a failure. */
interface FrameSource {
    void onLoadResult(boolean success, int status);
}
