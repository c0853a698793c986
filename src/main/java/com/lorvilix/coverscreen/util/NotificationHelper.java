package com.lorvilix.coverscreen.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * There is a single shared instance. The static context is replaced on every getInstance call, but
 * the manager keeps the one fetched when the instance was first created.
 */
public final class NotificationHelper
{
  private static NotificationHelper instance = null;
  private static Context context;
  private NotificationManager notificationManager = null;
  
  private NotificationHelper(Context context)
  {
    if (notificationManager == null) {
      this.notificationManager = ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
  }
  
  // searches the view tree from the last child backwards for the icon image view
  private ImageView findIconView(View view)
  {
    ImageView found = null;
    if ((view instanceof ViewGroup))
    {
      ViewGroup group = (ViewGroup)view;
      // Scans children from last to first. A match found inside a group counts only if its id is
      // android.R.id.icon, but a bare ImageView leaf is returned whatever its id.
      for (int i = group.getChildCount(); i > 0; i--)
      {
        ImageView child = findIconView(group.getChildAt(i - 1));
        if ((child != null) && (child.getId() == android.R.id.icon))
        {
          found = child;
          break;
        }
      }
    }
    else
    {
      if ((view instanceof ImageView)) {
        return (ImageView)view;
      }
    }
    return found;
  }
  
  public static NotificationHelper getInstance(Context newContext)
  {
    context = newContext;
    if (instance == null) {
      instance = new NotificationHelper(context);
    }
    return instance;
  }
  
  public final void cancel(int id)
  {
    this.notificationManager.cancel(id);
  }
  
  public final void showNotification(int id, int reserved, String tickerText, String title, String text, Intent intent, int flags, String iconName) {
    Notification notification = new Notification();
    notification.icon = android.R.drawable.ic_menu_share;
    notification.tickerText = tickerText;
    notification.flags = flags;
    // The request code is the notification id, so only a notification shown again under the same
    // id gets its extras replaced.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.setLatestEventInfo(context, title, text, pendingIntent);
    // With a null or empty iconName, the notification is posted with the layout's own icon.
    if ((iconName != null) && (iconName.length() != 0)) {
      try {
        ImageView iconView = findIconView(View.inflate(context, notification.contentView.getLayoutId(), null));
        CacheUtil.init();
        String iconPath = CacheUtil.getCachePath(context, CacheConfig.CACHE_DIR, iconName);
        Bitmap bitmap = ImageLoader.getInstance().loadBitmap(context, iconPath);
        // Without a cached bitmap, the layout's own icon stays.
        if (bitmap != null) {
            notification.contentView.setImageViewBitmap(iconView.getId(), bitmap);
        }
      }
      catch (Exception e)
      {
        // Any exception, including an icon view not being found, is logged and the layout's own
        // icon stays.
        Logger.log("NotificationManagerTool >> " + e.getMessage());
      }
    }
    this.notificationManager.notify(id, notification);
  }
}
