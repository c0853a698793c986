/*
 * Robolectric tests for GifView and GifDecoder that use GIFs built in memory: gif() writes one by
 * hand with a clear code before each index, and the last test feeds the output of ImageIO's GIF
 * writer. Decoding and animation run on other threads, so tests join the decoder or poll with
 * await.
 */
package com.lorvilix.banner.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GifViewTest {
    private static final int[] PALETTE = {Color.BLACK, Color.RED, Color.GREEN, Color.BLUE};

    // a GIF with PALETTE; each frame is {left, top, width, height, indexes...}, shown 1 s, index 3 transparent
    static byte[] gif(int width, int height, int[]... frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes());
        // Width and height are written as single low bytes, so they must stay below 256; flags
        // 0x81 mean a global table of 4 colours, then background index 0 and aspect 0.
        out.writeBytes(new byte[] {(byte) width, 0, (byte) height, 0, (byte) 0x81, 0, 0});
        for (int color : PALETTE) {
            // Casting to byte keeps the low 8 bits of each shift, so each colour is written as
            // red, green, blue.
            out.writeBytes(new byte[] {(byte) (color >> 16), (byte) (color >> 8), (byte) color});
        }
        for (int[] f : frames) {
            // Graphic control extension: flags 1 (transparency on, disposal 0), delay 100 low byte
            // and 0 high byte, transparent index 3, then the terminator.
            out.writeBytes(new byte[] {0x21, (byte) 0xF9, 4, 1, 100, 0, 3, 0});
            // Image descriptor with flags 0 (no local table, not interlaced), then minimum code
            // size 2, making clear 4 and end 5.
            out.writeBytes(new byte[] {0x2C, (byte) f[0], 0, (byte) f[1], 0, (byte) f[2], 0, (byte) f[3], 0, 0, 2});
            // a clear code before each index keeps every code at 3 bits
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int bits = 0;
            int count = 0;
            for (int i = 4; i <= f.length; i++) {
                // Each index adds 6 bits, clear then index: index 1 gives 4 | 8 = 12, read from
                // the low end as 4 then 1; after the last index comes end code 5 in 3 bits.
                bits |= (i < f.length ? 4 | f[i] << 3 : 5) << count;
                count += i < f.length ? 6 : 3;
                // Writes each whole byte and shifts it out, keeping the leftover bits.
                for (; count >= 8; count -= 8, bits >>>= 8) {
                    data.write(bits);
                }
            }
            data.write(bits);
            // A single sub-block holds at most 255 bytes, which caps a frame at roughly 339
            // indexes.
            out.write(data.size());
            out.writeBytes(data.toByteArray());
            out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    /**
     * Frame one fills the 3×2 canvas with RED, GREEN, transparent, BLACK, GREEN, BLACK; frame two
     * covers (1,1) and (2,1) with transparent and RED.
     */
    private static final byte[] TWO_FRAMES = gif(3, 2, new int[] {0, 0, 3, 2, 1, 2, 3, 0, 2, 0},
            new int[] {1, 1, 2, 1, 3, 1});

    /**
     * Polls every 10 ms for up to about 5 s and returns without failing; the next assertion
     * reports a timeout.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Returns ARGB values row by row.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Checks measuring, the first two frames, wrapping back to the first, and replacing the
     * stream.
     */
    @Test
    public void showsTheFirstFrameThenAnimates() throws Exception {
        GifView view = new GifView(RuntimeEnvironment.getApplication());
        view.setPadding(5, 4, 5, 4);
        view.setStream(new ByteArrayInputStream(TWO_FRAMES));
        view.decoder.join();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 13 × 10 is the GIF's 3 × 2 plus the padding: 3 + 5 + 5 and 2 + 4 + 4.
        assertEquals(13, view.getMeasuredWidth());
        assertEquals(10, view.getMeasuredHeight());
        Bitmap first = view.decoder.getImage();
        // The transparent index leaves 0, as the canvas started.
        assertArrayEquals(new int[] {Color.RED, Color.GREEN, 0, Color.BLACK, Color.GREEN, Color.BLACK}, pixels(first));

        // The loader moves on after the first frame's 1 s delay.
        await(() -> view.frame != first);
        // the second frame is drawn over the first; its transparent pixel keeps the first's
        assertArrayEquals(new int[] {Color.RED, Color.GREEN, 0, Color.BLACK, Color.GREEN, Color.RED}, pixels(view.frame));
        await(() -> view.frame == first); // after the second frame's second
        assertEquals(first, view.frame);

        GifDecoder old = view.decoder;
        view.setStream(new ByteArrayInputStream(gif(2, 1, new int[] {0, 0, 2, 1, 2, 2})));
        // setStream frees the old decoder at once, so its frame count is already 0.
        assertEquals(0, old.getFrameCount());
        view.decoder.join();
        await(() -> view.frame != null && view.frame.getWidth() == 2);
        assertArrayEquals(new int[] {Color.GREEN, Color.GREEN}, pixels(view.frame));
        // Clearing running ends the loader's loop.
        view.running = false;
    }

    /**
     * Runs a decoder to the end and records each callback as "success status"; the decoder is
     * handed back through the array so the test can inspect it.
     */
    private static List<String> decode(byte[] bytes, GifDecoder[] decoder) throws InterruptedException {
        List<String> results = new ArrayList<String>();
        decoder[0] = new GifDecoder(new ByteArrayInputStream(bytes), (ok, status) -> results.add(ok + " " + status));
        decoder[0].start();
        decoder[0].join();
        return results;
    }

    @Test
    public void reportsEachFrameAndFailures() throws Exception {
        GifDecoder[] decoder = new GifDecoder[1];
        assertEquals(Arrays.asList("true 1", "true 2", "true -1"), decode(TWO_FRAMES, decoder));
        // Failing the signature check gives no frames, only the failure.
        assertEquals(Arrays.asList("false -1"), decode("PNG not a gif".getBytes(), decoder));
        assertNull(decoder[0].getImage());
        // Cutting six bytes removes the second image's code size byte, its data and the trailer,
        // so reading hits end of stream after frame 1 has been reported.
        assertEquals(Arrays.asList("true 1", "false -1"),
                decode(Arrays.copyOf(TWO_FRAMES, TWO_FRAMES.length - 6), decoder));
    }

    /**
     * Compares every pixel of a 99 × 80 image, encoded by ImageIO, with the colours it was built
     * from.
     */
    @Test
    public void decodesCompressedInterlacedData() throws Exception {
        // The colour model's four entries are black, red, green and blue, the same as PALETTE, so
        // each expected value is PALETTE at the sample's index.
        BufferedImage image = new BufferedImage(99, 80, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(2, 4,
                new byte[] {0, -1, 0, 0}, new byte[] {0, 0, -1, 0}, new byte[] {0, 0, 0, -1}));
        int[] expected = new int[99 * 80];
        for (int i = 0; i < expected.length; i++) {
            int index = (i / 99 * 3 + i % 99 / 5 + i / 7 + i * i / 13) % 4;
            image.getRaster().setSample(i % 99, i / 99, 0, index);
            expected[i] = PALETTE[index];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        GifDecoder[] decoder = new GifDecoder[1];
        decode(out.toByteArray(), decoder);
        assertArrayEquals(expected, pixels(decoder[0].getImage()));
    }
}
