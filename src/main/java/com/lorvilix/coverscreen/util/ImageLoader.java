package com.lorvilix.coverscreen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A process-wide singleton that runs loads on a fixed pool of five threads. The cache holds soft
 * references keyed by URL, so memory pressure can clear entries.
 */
public final class ImageLoader
{
  private static ImageLoader instance = null;
  private ExecutorService executor = null;
  Map cache = new HashMap();
  private int screenWidth = 0;
  private int screenHeight = 0;
  
  private ImageLoader()
  {
    this.executor = Executors.newFixedThreadPool(5);
  }
  
  public static ImageLoader getInstance()
  {
    if (instance == null) {
      instance = new ImageLoader();
    }
    return instance;
  }
  
  // downloads into a temporary file and renames it when complete; does nothing if the target exists
  public static void downloadFile(String url, String path)
  {
    HttpURLConnection connection = null;
    FileOutputStream output = null;
    // The timestamp keeps the temp files of parallel downloads to one path apart. The rename means
    // the target path only appears after a complete copy.
    File tempFile = new File(path + "." + System.currentTimeMillis() + ".temp");
    File file = new File(path);
    // An existing target is never downloaded again or checked.
    if (file.exists()) {
      return;
    }
    try
    {
      connection = (HttpURLConnection)new URL(url).openConnection();
      // These are 20 second limits, one for connecting and one for each read.
      connection.setConnectTimeout(20000);
      connection.setReadTimeout(20000);
      connection.setRequestMethod("GET");
      connection.connect();
      InputStream input = connection.getInputStream();
      output = new FileOutputStream(tempFile);
      byte[] buffer = new byte[1024];
      for (;;)
      {
        int read = input.read(buffer);
        if (read == -1) {
          break;
        }
        output.write(buffer, 0, read);
      }
      output.flush();
      output.close();
      tempFile.renameTo(file);
    }
    catch (FileNotFoundException e)
    {
      Logger.logException(e);
    }
    catch (IOException e)
    {
      Logger.logException(e);
    }
    finally
    {
      // This runs on every outcome. Closing the stream a second time after success is harmless,
      // and a temp file left by a failed download is deleted.
      try
      {
        if (output != null) {
          output.close();
        }
        tempFile.delete();
        if (connection != null) {
          connection.disconnect();
        }
      }
      catch (IOException e)
      {
        Logger.logException(e);
      }
    }
  }
  
  public final Bitmap loadBitmap(Context context, String path)
  {
    if (!new File(path).exists()) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();

    // This bounds-only pass fills outWidth and outHeight without allocating pixels.
    options.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(path, options);

    int width = options.outWidth;
    int height = options.outHeight;

    // halve the sample size while both sides are still more than twice the screen size
    int sampleSize = 1;
    // For example, with 5000x8000 on a 1080x1920 screen, sample 2 gives 2500x4000 and sample 4
    // gives 1250x2000. Then the half width of 625 fits, and the loop stops at 4.
    while (true)
    {
      int halfWidth = width / 2;
      int maxWidth;
      // Screen size is looked up once and cached; 0 means not yet known.
      if (screenWidth > 0) {
        maxWidth = screenWidth;
      } else {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        maxWidth = metrics.widthPixels;
      }
      if (halfWidth <= maxWidth) {
        break;
      }
      int halfHeight = height / 2;
      int maxHeight;
      if (screenHeight > 0) {
        maxHeight = screenHeight;
      } else {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        maxHeight = screenHeight;
      }
      if (halfHeight <= maxHeight) {
        break;
      }
      width /= 2;
      height /= 2;
      sampleSize <<= 1;
    }
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inSampleSize = sampleSize;
    options.inJustDecodeBounds = false;
    File file = new File(path);
    Bitmap bitmap = null;
    if (file.exists())
    {
      bitmap = BitmapFactory.decodeFile(path, options);
      // A file that fails to decode is deleted so it no longer counts as present.
      if (bitmap == null) {
        file.delete();
      }
    }
    return bitmap;
  }
  
  public final Drawable loadDrawable(Context context, String url, String path)
  {
    if ((url == null) || (url.equals(""))) {
      return null;
    }
    File file = new File(path);
    if (file.exists())
    {
      try
      {
        // Refreshes the modification time each time the file is used.
        file.setLastModified(System.currentTimeMillis());
        return new BitmapDrawable(loadBitmap(context, path));
      }
      catch (Exception e)
      {
        Logger.logException(e);
        return null;
      }
      catch (OutOfMemoryError e) {}
    }
    // An out-of-memory error while decoding ends up here and returns null.
    return null;
  }
  
  public final Drawable loadAsync(Context context, String url, String path, LoadMode mode)
  {
    // A cleared soft reference counts as a miss, and the image is loaded again.
    if (cache.containsKey(url))
    {
      SoftReference reference = (SoftReference)cache.get(url);
      if (reference.get() != null) {
        return (Drawable)reference.get();
      }
    }
    LoadCallback callback = new LoadCallback(this, null, url);
    executor.submit(new LoadTask(this, context, url, path, true, callback));
    
    // Always returns null on a miss; the drawable is delivered later through the callback.
    return null;
  }
}
