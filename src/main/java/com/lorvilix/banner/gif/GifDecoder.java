/*
 * run() reads the stream byte by byte and turns each image block into a Bitmap of the whole
 * canvas, appended with its delay under the object's lock; FrameSource hears of each append and of
 * the end unless free() was called first. Other threads step through the frames already decoded,
 * using nextFrame, getDelay, getImage and getFrameCount, while decoding goes on, since frames,
 * delays and current are only touched inside synchronized code. free() sets the volatile flag that
 * stops the decode loop and silences callbacks, then empties both lists.
 */
package com.lorvilix.banner.gif;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF (87a or 89a) on its own thread into full-size ARGB frames, each composed over the
 * one before as the previous frame's disposal says. Progress goes to the FrameSource.
 */
final class GifDecoder extends Thread {
    /**
     * Logical screen size from the header, 0 until decode() has read it.
     */
    int width = 0;
    int height = 0;

    private final InputStream in;
    private final FrameSource source;
    /**
     * frames and delays stay parallel: index i of each belongs to the same image.
     */
    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private final List<Integer> delays = new ArrayList<Integer>();
    /**
     * Index of the frame nextFrame last gave; with two frames the first call moves it from 0 to (0
     * + 1) % 2 = 1.
     */
    private int current = 0;
    /**
     * Written by free() on another thread and read by the decode loop and before each callback,
     * hence volatile.
     */
    private volatile boolean freed = false;

    GifDecoder(InputStream stream, FrameSource source) {
        // Buffered because every read() below fetches a single byte.
        this.in = new BufferedInputStream(stream);
        this.source = source;
    }

    @Override
    public void run() {
        boolean success;
        try {
            decode();
            success = true;
        } catch (IOException | RuntimeException e) {
            // not a GIF, broken data or a stream that breaks off
            success = false;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing more is read
            }
        }
        // Status -1 always marks the end, and success is false on any failure even after frames
        // were reported, as in "true 1" then "false -1".
        if (!freed) {
            source.onLoadResult(success, -1);
        }
    }

    private void decode() throws IOException {
        // ISO-8859-1 maps each byte to one char, so the six bytes compare exactly with the two
        // signatures.
        String signature = new String(readBytes(6), "ISO-8859-1");
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new IOException("not a GIF: " + signature);
        }
        // Both sizes are little-endian 16-bit values.
        width = readShort();
        height = readShort();
        // Bit 0x80 says a global colour table follows, and the low three bits give its size.
        int packed = read();
        read(); // background colour index: disposed areas become transparent instead
        read(); // pixel aspect ratio
        // With no global table, any image without its own table fails below.
        int[] globalTable = (packed & 0x80) != 0 ? readColorTable(packed) : null;
        // Holds the composed picture across frames and starts at 0 (transparent), so any area no
        // frame covers stays transparent.
        int[] canvas = new int[width * height];
        // delay, transparent and disposal come from the latest graphic control extension and apply
        // only to the next image, after which they are reset.
        int delay = 0;
        int transparent = -1;
        int disposal = 0;
        while (!freed) {
            int block = read();
            if (block == 0x3B) { // trailer
                return;
            } else if (block == 0x21) { // extension
                // After the four fields the block terminator is left, and skipBlocks consumes it
                // along with every sub-block of any other extension.
                if (read() == 0xF9) { // graphic control extension
                    read(); // block size
                    int flags = read();
                    // Disposal sits in bits 2 to 4: 2 clears the frame's area after it is shown,
                    // and 3 restores the canvas as it was before it.
                    disposal = (flags >> 2) & 7;
                    // In hundredths of a second.
                    delay = readShort();
                    int index = read();
                    // -1 matches no index from 0 to 255, so nothing is skipped when the flag is
                    // off.
                    transparent = (flags & 1) != 0 ? index : -1;
                }
                skipBlocks();
            } else if (block == 0x2C) { // image descriptor
                int left = readShort();
                int top = readShort();
                int w = readShort();
                int h = readShort();
                int flags = read();
                // A local table (image flag 0x80) wins over the global one, just for this image.
                int[] table = (flags & 0x80) != 0 ? readColorTable(flags) : globalTable;
                if (table == null) {
                    throw new IOException("no colour table");
                }
                byte[] pixels = decodeImageData(w * h);
                // Snapshot taken before drawing, so disposal 3 can bring the canvas back once the
                // frame is emitted.
                int[] before = disposal == 3 ? canvas.clone() : null;
                // Flag 0x40 marks interlaced rows.
                int[] rows = rowOrder(h, (flags & 0x40) != 0);
                for (int row = 0; row < h; row++) {
                    int y = top + rows[row];
                    // Pixels that fall outside the canvas are dropped instead of written.
                    for (int x = 0; x < w && y < height; x++) {
                        int index = pixels[row * w + x] & 0xFF;
                        // A transparent index leaves whatever earlier frames drew at that spot.
                        if (index != transparent && left + x < width) {
                            canvas[y * width + left + x] = table[index];
                        }
                    }
                }
                // The GIF delay is multiplied by 10 to get milliseconds, so 100 becomes 1000 ms; a
                // delay of 0 falls back to 100 ms.
                addFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888),
                        delay > 0 ? delay * 10 : 100);
                // Only the frame's rectangle is cleared, clipped to the canvas.
                if (disposal == 2) { // restore to background
                    for (int y = top; y < Math.min(top + h, height); y++) {
                        for (int x = left; x < Math.min(left + w, width); x++) {
                            canvas[y * width + x] = 0;
                        }
                    }
                } else if (before != null) { // restore to previous
                    canvas = before;
                }
                delay = 0;
                transparent = -1;
                disposal = 0;
            } else {
                // Any other byte ends decoding as a failure.
                throw new IOException("unknown block " + block);
            }
        }
    }

    /**
     * The count is taken inside the lock, so the status is the 1-based number of the frame just
     * added: the second frame reports 2.
     */
    private void addFrame(Bitmap bitmap, int delayMillis) {
        int count;
        synchronized (this) {
            frames.add(bitmap);
            delays.add(delayMillis);
            count = frames.size();
        }
        if (!freed) {
            source.onLoadResult(true, count);
        }
    }

    // the picture row of each decoded row: interlaced images come in four passes
    private static int[] rowOrder(int h, boolean interlaced) {
        // Interlaced passes start at rows 0, 4, 2, 1 with steps 8, 8, 4, 2, so every row appears
        // once; for h = 5 the order is {0, 4, 2, 1, 3}.
        int[] rows = new int[h];
        int[][] passes = interlaced ? new int[][] {{0, 8}, {4, 8}, {2, 4}, {1, 2}} : new int[][] {{0, 1}};
        int n = 0;
        for (int[] pass : passes) {
            for (int y = pass[0]; y < h; y += pass[1]) {
                rows[n++] = y;
            }
        }
        return rows;
    }

    // LZW with variable code size up to 12 bits, as GIF uses it
    private byte[] decodeImageData(int count) throws IOException {
        // The first byte sets clear = 1 << minCodeSize, end = clear + 1 and the first free code
        // clear + 2; with 2 these are 4, 5 and 6, read at 3 bits.
        int minCodeSize = read();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // All sub-blocks are joined before decoding, so a code may span a sub-block boundary.
        for (int size; (size = read()) != 0;) {
            data.write(readBytes(size));
        }
        byte[] bytes = data.toByteArray();
        int clear = 1 << minCodeSize;
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        // 4096 entries cover every 12-bit code, and the stack has one slot more for the extra byte
        // pushed when a code is not yet defined.
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        // Each root code stands for its own single byte.
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        byte[] pixels = new byte[count];
        int out = 0;
        int old = -1;
        byte first = 0;
        int bits = 0;
        int buffer = 0;
        int pos = 0;
        while (out < count) {
            // Bits fill from the low end, and codes come off the low end; the buffer never holds
            // more than 19 bits, so an int is enough.
            while (bits < codeSize && pos < bytes.length) {
                buffer |= (bytes[pos++] & 0xFF) << bits;
                bits += 8;
            }
            if (bits < codeSize) {
                break; // data ends early: the rest stays at index 0
            }
            int code = buffer & ((1 << codeSize) - 1);
            buffer >>>= codeSize;
            bits -= codeSize;
            // Clear resets code size, next code and old, so the code after it is a root again.
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == clear + 1) { // end of information
                break;
            }
            // The first code after a clear is emitted as it is and adds no table entry.
            if (old == -1) {
                first = suffix[code];
                pixels[out++] = first;
                old = code;
                continue;
            }
            int thisCode = code;
            int sp = 0;
            // For example, with old = 6 standing for "1 1" and code = next, the string is "1 1 1":
            // old's bytes plus its own first byte.
            if (code >= next) { // the code being defined now: old's string plus its first byte
                stack[sp++] = first;
                code = old;
            }
            // Walks from the code to its root, pushing suffixes, so popping the stack gives the
            // bytes in order.
            while (code >= clear) {
                stack[sp++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code];
            stack[sp++] = first;
            // Once the table holds 4096 entries no more are added, and the size stays at 12 bits
            // until a clear.
            if (next < 4096) {
                prefix[next] = old;
                suffix[next] = first;
                next++;
                // The code size grows once next reaches 2^codeSize: starting at 3 bits with next =
                // 6, two entries make next 8 and codes become 4 bits.
                if (next == 1 << codeSize && codeSize < 12) {
                    codeSize++;
                }
            }
            // A string running past count is cut off there.
            while (sp > 0 && out < count) {
                pixels[out++] = stack[--sp];
            }
            old = thisCode;
        }
        return pixels;
    }

    private int[] readColorTable(int flags) throws IOException {
        // 2 << n entries: low bits 1 give 4 colours; every entry gets alpha 0xFF.
        int[] table = new int[2 << (flags & 7)];
        byte[] rgb = readBytes(table.length * 3);
        for (int i = 0; i < table.length; i++) {
            table[i] = 0xFF000000 | (rgb[i * 3] & 0xFF) << 16 | (rgb[i * 3 + 1] & 0xFF) << 8 | (rgb[i * 3 + 2] & 0xFF);
        }
        return table;
    }

    private void skipBlocks() throws IOException {
        for (int size; (size = read()) != 0;) {
            readBytes(size);
        }
    }

    /**
     * End of stream becomes EOFException, so a cut-off file fails decode instead of feeding -1
     * values into it.
     */
    private int read() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private int readShort() throws IOException {
        // Low byte first.
        return read() | read() << 8;
    }

    private byte[] readBytes(int n) throws IOException {
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            bytes[i] = (byte) read();
        }
        return bytes;
    }

    synchronized int getFrameCount() {
        return frames.size();
    }

    // the first frame, or null before it is decoded
    synchronized Bitmap getImage() {
        return frames.isEmpty() ? null : frames.get(0);
    }

    // steps to the next decoded frame, back to the first after the last
    synchronized Bitmap nextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        // Wraps to the first frame after the last; with one frame it stays at 0.
        current = (current + 1) % frames.size();
        return frames.get(current);
    }

    // how long the frame nextFrame gave stays, in milliseconds
    synchronized int getDelay() {
        // Delay of the frame at current; 100 ms while there are no frames.
        return frames.isEmpty() ? 100 : delays.get(current);
    }

    /**
     * The flag is set before the lists are cleared; afterwards getImage and nextFrame give null,
     * getFrameCount 0 and getDelay 100.
     */
    void free() {
        freed = true;
        synchronized (this) {
            frames.clear();
            delays.clear();
        }
    }
}
