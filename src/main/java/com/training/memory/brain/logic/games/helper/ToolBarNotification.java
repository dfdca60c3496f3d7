/*
 * Builds an ongoing custom notification with three buttons and uses it to put a given Service into
 * the foreground. Each button opens SplashActivity with a different "from_request" extra. The
 * singleton holds the application context and the NotificationManager. showToolBar does nothing
 * when ServerParamManager reports the toolbar disabled. On Android O and later it first creates a
 * low-importance channel named after this class. cancelToolBar takes the service out of the
 * foreground and removes the notification.
 */
package com.training.memory.brain.logic.games.helper;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;

import bt.sys.ws.lk.core.CoreManager;

import com.stats.logging.EventLogger;
import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.activity.SplashActivity;

public final class ToolBarNotification {

    /**
     * Only ever set from getInstance, which passes the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static ToolBarNotification instance;
    private NotificationManager nm;

    private final Context context;

    private ToolBarNotification(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized ToolBarNotification getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new ToolBarNotification(ApplicationEx.getInstance().getApplicationContext());
        return instance;
    }

    /**
     * The request code is uptime plus seq, so the three buttons built in one call get distinct
     * codes and separate PendingIntents. Otherwise FLAG_UPDATE_CURRENT would make them share one
     * intent, with the last extra winning. Example: uptime 5000 gives codes 5001, 5002 and 5003.
     */
    private void setButtonIntent(RemoteViews views, int seq, int buttonId) {
        int requestCode = (int) SystemClock.uptimeMillis();
        Intent intent = new Intent(context, SplashActivity.class);
        final String key = "from_request";
        // A button id other than these three leaves the extra unset.
        switch (buttonId) {
            case R.id.btn1:
                intent.putExtra(key, "from_notification");
                break;
            case R.id.btn2:
                intent.putExtra(key, "from_notification_start_play");
                break;
            case R.id.btn3:
                intent.putExtra(key, "from_notification_performance");
                break;
        }

        // With CLEAR_TOP, if SplashActivity is already in the task, the activities above it are
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode + seq, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // assign click event to each button
        views.setOnClickPendingIntent(buttonId, pendingIntent);
    }

    public static void cancelToolBar(Service service) {
        // Passing true also removes the notification.
        service.stopForeground(true);
        EventLogger.logEvent("ToolsBarManger-----cancelToolBar");
    }

    public final void showToolBar(Service service) {
        // When the toolbar is disabled, the service is not moved to the foreground here.
        if (!ServerParamManager.isToolBarEnabled()) return;
        final Notification.Builder builder = new Notification.Builder(context);
        builder.setOngoing(true);//ongoing box set "not delete"
        builder.setPriority(Notification.PRIORITY_MAX);

        builder.setWhen(0);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setGroup(this.getClass().getSimpleName());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the full class name, matched by setChannelId below; creating it
            // again on later calls keeps the existing channel.
            final NotificationChannel notificationChannel = new NotificationChannel(this.getClass().getName(), this.getClass().getSimpleName(), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            if (nm != null) {
                nm.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(this.getClass().getName());
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tools_bar_layout);

        setButtonIntent(views, 1, R.id.btn1);
        setButtonIntent(views, 2, R.id.btn2);
        setButtonIntent(views, 3, R.id.btn3);

        builder.setSmallIcon(R.drawable.icon_small_launcher);

        builder.setContent(views);
        final Notification notification = builder.build();
        // Replaces the flags built so far with no-clear plus ongoing, so the user cannot swipe the
        // notification away.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        // Always id 1, so another call replaces the same notification.
        service.startForeground(1, notification);

        CoreManager.onForegroundStarted();
        EventLogger.logEvent("ToolsBarManger-----showToolBar");

    }
}
