/*
 * Robolectric tests for ImageLoader, CacheUtil and NotificationHelper against a local HTTP server.
 * Any path ending in .png gets a 1400 × 2000 PNG, and any other path gets a 404 with no body.
 * Every file path comes from CacheUtil under CacheConfig.CACHE_DIR.
 */
package com.lorvilix.coverscreen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Built once per test instance and served as every .png body.
     */
    private final byte[] png = png(1400, 2000);
    private HttpServer server;
    private String base;

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith(".png");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(found ? png : new byte[0]);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * init runs before every path, so each path follows the current storage state.
     */
    private String cached(String name) {
        CacheUtil.init();
        return CacheUtil.getCachePath(context, CacheConfig.CACHE_DIR, name);
    }

    @Test
    public void downloadStoresWholeBodiesOnly() throws Exception {
        String path = cached("a.png");
        // The saved file must match the whole body, and the folder must hold only that file, so
        // the download leaves no other file beside it.
        ImageLoader.downloadFile(base + "a.png", path);
        assertArrayEquals(png, Files.readAllBytes(new File(path).toPath()));
        assertEquals(1, new File(path).getParentFile().list().length);

        File old = new File(cached("old.png"));
        Files.write(old.toPath(), new byte[] {1});
        // An existing file is left as it was: its single byte 1 survives the download.
        ImageLoader.downloadFile(base + "old.png", old.getPath());
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(old.toPath()));

        // A 404 must create no file at all.
        ImageLoader.downloadFile(base + "missing", cached("missing"));
        assertFalse(new File(cached("missing")).exists());
    }

    @Test
    public void loadBitmapSamplesDownAndDropsBadFiles() throws Exception {
        String path = cached("big.png");
        Files.write(new File(path).toPath(), png);
        // 1400 × 2000 comes back as 350 × 500, a quarter of each side.
        Bitmap bitmap = ImageLoader.getInstance().loadBitmap(context, path);
        assertEquals(350, bitmap.getWidth());
        assertEquals(500, bitmap.getHeight());

        // Makes Robolectric's decoder reject bad bytes, so loadBitmap returns null and must delete
        // the file it could not read.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Files.write(new File(path).toPath(), new byte[] {1, 2, 3});
        assertNull(ImageLoader.getInstance().loadBitmap(context, path));
        assertFalse(new File(path).exists());
    }

    @Test
    public void loadAsyncCachesForTheNextCall() throws Exception {
        String url = base + "async.png";
        ImageLoader loader = ImageLoader.getInstance();
        // The first call finds nothing cached and returns null; polling then returns the drawable
        // once the background load has cached it, sampled down to 350 wide.
        assertNull(loader.loadAsync(context, url, cached("async.png"), LoadMode.DEFAULT));
        Drawable drawable = null;
        for (int i = 0; i < 500 && drawable == null; i++) {
            Thread.sleep(10);
            drawable = loader.loadAsync(context, url, cached("async.png"), LoadMode.DEFAULT);
        }
        assertEquals(350, ((BitmapDrawable) drawable).getBitmap().getWidth());
    }

    @Test
    public void notificationShowsTheCachedIcon() throws Exception {
        // Ids 7 and 8, with icon names "" and null, must each keep their own intent extras, "a"
        // and "b", instead of sharing one.
        ImageLoader.downloadFile(base + "icon.png", cached("icon.png"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper helper = NotificationHelper.getInstance(context);
        helper.showNotification(7, 0, "ticker", "title", "text", new Intent().putExtra("k", "a"), 0, "");
        helper.showNotification(8, 0, "ticker", "title", "text", new Intent().putExtra("k", "b"), 0, null);
        assertEquals("a", shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent().getStringExtra("k"));
        assertEquals("b", shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntent().getStringExtra("k"));
        helper.cancel(8);

        // Posting id 7 again with the downloaded file's name puts that icon in the content view,
        // sampled down to 350 wide.
        helper.showNotification(7, 0, "ticker", "title", "text", new Intent(), 0, "icon.png");
        Notification notification = shadowOf(manager).getNotification(7);
        ImageView icon = (ImageView) notification.contentView.apply(context, new FrameLayout(context))
                .findViewById(android.R.id.icon);
        assertEquals(350, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        helper.cancel(7);
        // After both cancels no notification is left.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
