package com.lorvilix.banner.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.InputStream;

/**
 * Shows the current frame of a GifDecoder and sizes itself to the GIF plus padding. Decoder
 * progress arrives through onLoadResult.
 */
public final class GifView
  extends View
  implements FrameSource
{
  GifDecoder decoder = null;
  Bitmap frame = null;
  Handler handler = new RedrawHandler(this);
  
  private int drawMode = -1;
  private DecodeMode decodeMode = DecodeMode.SYNC_DECODER;
  private Rect clipRect = null;
  private FrameLoader frameLoader = null;
  
  boolean running = true;
  private boolean paused = false;
  
  public GifView(Context context)
  {
    super(context);
  }
  
  private void requestRedraw()
  {
    if (handler != null)
    {
      Message message = handler.obtainMessage();
      handler.sendMessage(message);
    }
  }
  
  public final void setStream(InputStream stream)
  {
    // The previous decoder is freed and its frame dropped before it is replaced, so only one
    // decoder at a time backs this view.
    if (decoder != null)
    {
      decoder.free();
      decoder = null;
      frame = null;
    }
    decoder = new GifDecoder(stream, this);
    
    decoder.start();
  }
  
  // status 1: a frame is ready, -1: decoding has finished
  @Override
  public final void onLoadResult(boolean success, int status)
  {
    // Failed results are ignored, as are results that arrive after the decoder field has been
    // cleared.
    if ((success) && (decoder != null)) {
      switch (decodeMode)
      {
      case WAIT_FINISH: 
        if (status == -1) {
          if (decoder.getFrameCount() > 1)
          {
            new FrameLoader(this).start();
          }
          else {
            requestRedraw();
          }
        }
        break;
      case COVER: 
        if (status == 1)
        {
          frame = decoder.getImage();
          requestRedraw();
        }
        else if (status == -1)
        {
          if (decoder.getFrameCount() > 1)
          {
            // The loader is created at most once per view, so later finish callbacks reuse it.
            if (frameLoader == null)
            {
              frameLoader = new FrameLoader(this);
              frameLoader.start();
            }
          }
          else {
            requestRedraw();
          }
        }
        break;
      case SYNC_DECODER: 
        if (status == 1)
        {
          frame = decoder.getImage();
          requestRedraw();
        }
        else if (status == -1)
        {
          requestRedraw();
        }
        else if (frameLoader == null)
        {
          frameLoader = new FrameLoader(this);
          frameLoader.start();
        }
        break;
      }
    }
  }
  
  @Override
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (decoder != null) {
      // If no callback has supplied a frame yet, the first draw takes the decoder's current image.
      if (frame == null) {
        frame = decoder.getImage();
      }
      if (frame != null)
      {
        // The save count is captured first so that restoreToCount undoes the padding translation.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (drawMode != -1)
        {
          canvas.drawBitmap(frame, (Rect) null, (Rect) null, (Paint) null);
        }
        else
        {
          canvas.drawBitmap(frame, 0.0F, 0.0F, null);
        }
        canvas.restoreToCount(saveCount);
      }
    }
  }
  
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Starts at 1x1 so the view never measures zero content before a decoder exists. For example,
    // a 100x50 GIF with 8 px padding on every side measures 116x66 before resolveSize.
    int height = 1;int width = 1;
    int paddingLeft = getPaddingLeft();int paddingRight = getPaddingRight();
    int paddingTop = getPaddingTop();int paddingBottom = getPaddingBottom();
    
    if (decoder != null)
    {
      width = decoder.width;
      height = decoder.height;
    }
    int measuredHeight = height + (paddingTop + paddingBottom);
    width += (paddingLeft + paddingRight);
    
    width = Math.max(width, getSuggestedMinimumWidth());
    measuredHeight = Math.max(measuredHeight, getSuggestedMinimumHeight());
    
    width = resolveSize(width, widthMeasureSpec);
    measuredHeight = resolveSize(measuredHeight, heightMeasureSpec);
    setMeasuredDimension(width, measuredHeight);
  }
}
