/*
 * Posts a single notification under a fixed id, so each call replaces the one before. showProgress
 * shows an indeterminate, ongoing bar, and showDone swaps it for a message that opens the exported
 * file when tapped. Both use a shared builder, which creates the channel on API 26 and later and
 * takes its title from the static exportFor, so callers must set that field before posting.
 */
package com.pelrelix.introyoutube.ui.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.pelrelix.introyoutube.R;
import com.pelrelix.introyoutube.utils.IntentUtils;

import java.io.File;

/**
 * The export's notification: progress while it runs, then done, and a tap opens the file.
 */
public final class ExportNotification {

    public static final int NOTIFICATION_ID = 8220;

    /**
     * What the running export is for: 1 share, 0 save.
     */
    public static int exportFor;

    private static final String CHANNEL_ID = "export";

    private ExportNotification() {
    }

    public static void showProgress(Context context) {
        // Zero max and zero progress, with indeterminate set, give a bar with no percentage, and
        // ongoing stops the user from swiping it away mid-export.
        manager(context).notify(NOTIFICATION_ID, builder(context)
                .setProgress(0, 0, true)
                .setOngoing(true)
                .build());
    }

    public static void showDone(Context context, File file, String format) {
        // The file goes out as a FileProvider content URI rather than a path, and the authority
        // must match a FileProvider declared under that name.
        Intent view = IntentUtils.getViewIntent(
                FileProvider.getUriForFile(context, "com.pelrelix.introyoutube.files", file),
                "gif".equals(format) ? "image/gif" : "video/mp4");
        // The read grant lets the viewer open the content URI, and NEW_TASK is needed because the
        // activity starts from a notification, outside any task.
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(context, 0, view,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager(context).notify(NOTIFICATION_ID, builder(context)
                .setContentText(context.getString(R.string.notification_done))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    public static void cancel(Context context, int id) {
        manager(context).cancel(id);
    }

    private static NotificationCompat.Builder builder(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(exportFor == 1
                        ? R.string.notification_sharing : R.string.notification_saving));
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
